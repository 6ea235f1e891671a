package app.message.store;

/**
 * Declares no members. The public methods of TagDaoImpl are not declared here.
 */
public interface TagDao {
}
