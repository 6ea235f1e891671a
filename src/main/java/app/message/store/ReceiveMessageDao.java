package app.message.store;

/**
 * Declares no members; all queries are on ReceiveMessageDaoImpl.
 */
public interface ReceiveMessageDao {
}
