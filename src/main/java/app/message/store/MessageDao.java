package app.message.store;

/**
 * The sent-reply counts and clean-up that callers use without casting to ReplyMessageDaoImpl.
 */
public interface MessageDao {
    long countAllReplies();

    long countPersonalReplies();

    long countGroupReplies();

    void deleteAll();
}
