package app.message.store;

/**
 * Declares no members, so it sets no requirement on implementers.
 */
public interface MessageDao {
}
