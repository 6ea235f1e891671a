package app.message.store;

/**
 * Declares no members.
 */
public interface BaseDao {
}
