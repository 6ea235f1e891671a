/*
 * Backs the abstract database with one DAO object per table family, each made once per database
 * and returned by every call to its accessor. createOpenHelper wires DatabaseCreateCallback into
 * RoomOpenHelper, which checks the stored identity hash, and on open records the database and
 * starts the invalidation tracker over the six names in TABLES. clearAllTables empties those same
 * six tables in one transaction.
 */
package com.prilavex.autoreply.databse;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.database.DatabaseCreateCallback;
import app.message.store.AugmentedSkuDao;
import app.message.store.AugmentedSkuDaoImpl;
import app.message.store.BaseDao;
import app.message.store.MessageDao;
import app.message.store.ReceiveMessageDao;
import app.message.store.ReceiveMessageDaoImpl;
import app.message.store.ReplyMessageDaoImpl;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDao;
import app.message.store.TagDaoImpl;
import app.message.store.WelcomeMessageDao;
import app.message.store.WelcomeMessageDaoImpl;

/**
 * Room's implementation of AutoReplyDatabase: the open helper with DatabaseCreateCallback, which
 * creates the tables and writes the identity hash, and the six DAOs.
 */
public final class AutoReplyDatabase_Impl extends AutoReplyDatabase {
    /**
     * Passed as both the expected and the legacy hash; a file whose stored hash differs fails the
     * open in RoomOpenHelper.
     */
    static final String IDENTITY_HASH = "5c3175894573022977220c609777d948";
    /**
     * Used by both the invalidation tracker and clearAllTables, so a table missing here is neither
     * watched for changes nor emptied.
     */
    static final String[] TABLES = {"replyrule", "receivemessage", "tags", "augmentedSkuDetails", "replymessage", "welcomeMessage"};

    /**
     * Built once per database object, so repeated accessor calls share the same DAO.
     */
    private final ReplyRuleDaoImpl replyRuleDao = new ReplyRuleDaoImpl(this);
    private final TagDaoImpl tagDao = new TagDaoImpl(this);
    private final ReceiveMessageDaoImpl receiveMessageDao = new ReceiveMessageDaoImpl(this);
    private final ReplyMessageDaoImpl replyMessageDao = new ReplyMessageDaoImpl(this);
    private final WelcomeMessageDaoImpl welcomeMessageDao = new WelcomeMessageDaoImpl(this);
    private final AugmentedSkuDaoImpl augmentedSkuDao = new AugmentedSkuDaoImpl(this);

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // onOpen must store the database and start the tracker; without these calls, observers of
        // the tables would get no change notices.
        DatabaseCreateCallback delegate = new DatabaseCreateCallback(this, VERSION) {
            @Override
            protected void onOpen(SupportSQLiteDatabase database) {
                mDatabase = database;
                internalInitInvalidationTracker(database);
            }
        };
        // The same hash twice means only that one hash is accepted.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the configuration, which carries NAME from the builder.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps: no shadow tables and no views to track.
        return new InvalidationTracker(this, new HashMap<String, String>(), new HashMap<String, Set<String>>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Asking for the writable database opens the file first if it is not yet open.
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        // One transaction: if any DELETE throws, endTransaction runs without success and every
        // table keeps its rows.
        beginTransaction();
        try {
            // Rows go table by table in TABLES order; names are back-quoted in the SQL.
            for (String table : TABLES) {
                database.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Each accessor returns its field, never a new object.
     */
    @Override
    public BaseDao replyRuleDao() {
        return replyRuleDao;
    }

    @Override
    public TagDao tagDao() {
        return tagDao;
    }

    @Override
    public ReceiveMessageDao receiveMessageDao() {
        return receiveMessageDao;
    }

    @Override
    public MessageDao replyMessageDao() {
        return replyMessageDao;
    }

    @Override
    public WelcomeMessageDao welcomeMessageDao() {
        return welcomeMessageDao;
    }

    @Override
    public AugmentedSkuDao augmentedSkuDao() {
        return augmentedSkuDao;
    }
}
