package app.message.store;

import app.main.models.ReplyHistoryEntry;

/**
 * The welcome-message log that the reply engine reads and writes.
 */
public interface WelcomeMessageDao {
    long count(long replyId, String packageName, String converName);

    long insert(ReplyHistoryEntry entry);
}
