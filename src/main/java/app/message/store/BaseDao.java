/*
 * Declares the MessageRule operations a rule store must provide: insert, delete, update, lookup by
 * string id, and two list queries.
 */
package app.message.store;

import java.util.List;

import app.main.models.MessageRule;

/**
 * The rule queries that ReplyRuleDaoImpl implements.
 */
public interface BaseDao {
    long insert(MessageRule messageRule);

    void delete(MessageRule messageRule);

    void update(MessageRule messageRule);

    MessageRule findById(String id);

    List<MessageRule> getAll();

    List<MessageRule> getActiveByAppType(int appType);
}
