/*
 * Declares the received-message operations callers rely on: duplicate and exact-match lookups, an
 * insert returning the new row's id, counts split by group flag, and deleting everything.
 */
package app.message.store;

import java.util.List;

import app.main.models.ReceivedMessage;

/**
 * The received-message queries that callers use without casting to ReceiveMessageDaoImpl.
 */
public interface ReceiveMessageDao {
    List<Long> getDuplicateMessages(String number, long time, String messageText);

    ReceivedMessage findByMgtAndMessageTextAndTime(String mgt, String messageText, long time);

    ReceivedMessage findByNumberAndTime(String number, long time);

    long insert(ReceivedMessage message);

    long countAllMessages();

    long countSingleMessages();

    long countGroupMessages();

    void deleteAll();
}
