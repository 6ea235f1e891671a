/*
 * Stores reply rules in the replyrule table of a RoomDatabase and reads them back as MessageRule
 * objects. The constructor builds four statement adapters that map a rule's fields onto numbered
 * SQL parameters. Booleans become 1 or 0, and lists, the day array and the dates become text
 * through one shared JsonHelper. insert, update and delete each run one adapter call inside its
 * own transaction. findById, getAll and getActiveByAppType run a query, look up every column index
 * by name once, and rebuild rules with the reverse conversions, so each read converter must match
 * the write converter used for the same column.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.MessageRule;
import app.main.storage.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseDao for MessageRule rows, with write paths and read paths that must agree on the
 * replyrule column names and on how each field is encoded. A change to a MessageRule field means
 * editing every bind method and every read loop together, or rows written by one path will not
 * read back correctly through another.
 */
public final class ReplyRuleDaoImpl implements BaseDao {
    /**
     * Shared by every method here: the adapters are bound to it in the constructor, the write
     * methods open and close transactions on it, and the queries run their cursors through it.
     */
    public final RoomDatabase database;

    /**
     * Backs insert(). Its statement uses REPLACE on conflict, so writing a rule whose key or
     * another unique value already exists removes the old row and stores the new one instead of
     * failing.
     */
    public final EntityInsertionAdapter<MessageRule> insertOrReplaceAdapter;

    /**
     * Built with the same column list and bind order as insertOrReplaceAdapter, but with ABORT on
     * conflict, so a clashing row would make the statement fail instead of replacing the old row.
     */
    public final EntityInsertionAdapter<MessageRule> insertOrAbortAdapter;

    /**
     * Backs delete(). It matches rows only by id, so the other fields of the rule passed in play
     * no part in which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<MessageRule> deleteAdapter;

    /**
     * Backs update(). It rewrites every column of the row whose id equals the rule's id.
     */
    public final EntityDeletionOrUpdateAdapter<MessageRule> updateAdapter;

    /**
     * One converter instance is used for all encoding in the bind methods and all decoding in the
     * queries, so every column written as JSON or date text is read back with the matching parse
     * method.
     */
    public final JsonHelper jsonHelper = new JsonHelper();

    /**
     * Builds only the statement holders; no SQL runs here. Each adapter gives its SQL text through
     * createQuery and fills the parameters for one rule through bind when a write method calls it.
     */
    public ReplyRuleDaoImpl(final RoomDatabase db) {
        this.database = db;
        // The bind body below is repeated almost line for line in the other insert adapter and in
        // the update adapter, so a change to the column list must be made in all three places.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<MessageRule>(db) {
            @Override
            public String createQuery() {
                // The id parameter goes through nullif(?, 0), so a rule whose id is 0 is inserted
                // with NULL in that column. For example, a new MessageRule left at id 0 is not
                // stored under key 0, while a rule with id 7 is written with 7 as given.
                return "INSERT OR REPLACE INTO `replyrule`(`waAppType`,`isActive`,`receivedMessagePattern`,`receivedMessagePatterns`,`replyOption`,`similarityThreshhold`,`replyMessages`,`textStyle`,`replyType`,`delayInSecond`,`replyTo`,`specificContactsOrGroupsCompareType`,`specificContactsOrGroups`,`ignoreContactsOrGroupsCompareType`,`ignoreContactsOrGroups`,`isSpecificTime`,`days`,`dayStartTime`,`dayEndTime`,`repeatReply`,`imagePath`,`isDfEnable`,`dfLanguage`,`dfCredential`,`isWebServerEnable`,`webServerUrl`,`webServerHeaderKey`,`webServerHeaderValue`,`pauseRuleType`,`pauseRuleTime`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // Parameter positions are 1-based and follow the column list in createQuery exactly.
            // For example, position 6 must receive similarityThreshold because the sixth column
            // named is similarityThreshhold, and a shifted index would silently store values in
            // the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, MessageRule value) {
                stmt.bindLong(1, value.waAppType);
                // The boolean is stored as 1 for true and 0 for false. The read paths turn any
                // non-zero value back into true.
                final int _tmp = value.active ? 1 : 0;
                stmt.bindLong(2, _tmp);
                // Nullable text columns get an explicit bindNull, because the text bind is not
                // given a null value on these columns.
                if (value.receivedMessagePattern == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.receivedMessagePattern);
                }
                // List fields are stored as JSON text and read back with parseStringList. These
                // results are bound with bindString and no null branch, unlike the nullable text
                // columns above, so the converter output is expected to be non-null.
                final String _tmp_1 = jsonHelper.stringListToJson(value.receivedMessagePatterns);
                stmt.bindString(4, _tmp_1);
                stmt.bindLong(5, value.replyOption);
                stmt.bindLong(6, value.similarityThreshold);
                final String _tmp_2 = jsonHelper.stringListToJson(value.replyMessages);
                stmt.bindString(7, _tmp_2);
                stmt.bindLong(8, value.textStyle);
                stmt.bindLong(9, value.replyType);
                stmt.bindLong(10, value.delayInSecond);
                stmt.bindLong(11, value.replyTo);
                stmt.bindLong(12, value.specificContactsOrGroupsCompareType);
                if (value.specificContactsOrGroups == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.specificContactsOrGroups);
                }
                stmt.bindLong(14, value.ignoreContactsOrGroupsCompareType);
                if (value.ignoreContactsOrGroups == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.ignoreContactsOrGroups);
                }
                final int _tmp_3 = value.specificTime ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                // The days array uses the boolean-array converter, not the string-list one;
                // findById and the list queries decode this column with parseBooleanArray to
                // match.
                final String _tmp_4 = jsonHelper.booleanArrayToJson(value.days);
                stmt.bindString(17, _tmp_4);
                final String _tmp_5 = jsonHelper.stringListToJson(value.dayStartTime);
                stmt.bindString(18, _tmp_5);
                final String _tmp_6 = jsonHelper.stringListToJson(value.dayEndTime);
                stmt.bindString(19, _tmp_6);
                stmt.bindLong(20, value.repeatReply);
                if (value.imagePath == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.imagePath);
                }
                final int _tmp_7 = value.dfEnabled ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                if (value.dfLanguage == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.dfLanguage);
                }
                if (value.dfCredential == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.dfCredential);
                }
                final int _tmp_8 = value.webServerEnabled ? 1 : 0;
                stmt.bindLong(25, _tmp_8);
                if (value.webServerUrl == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.webServerUrl);
                }
                final String _tmp_9 = jsonHelper.stringListToJson(value.webServerHeaderKeys);
                stmt.bindString(27, _tmp_9);
                final String _tmp_10 = jsonHelper.stringListToJson(value.webServerHeaderValues);
                stmt.bindString(28, _tmp_10);
                stmt.bindLong(29, value.pauseRuleType);
                stmt.bindLong(30, value.pauseRuleTime);
                // Position 31 is the parameter wrapped by nullif in the insert SQL, so the id
                // value bound here decides whether the row keeps this id or gets NULL for a zero
                // id.
                stmt.bindLong(31, value.id);
                // Dates are stored as text from formatDate and restored with parseDate. Both ends
                // must keep the same format, or stored dates will not parse back.
                final String _tmp_11 = jsonHelper.formatDate(value.createDate);
                stmt.bindString(32, _tmp_11);
                final String _tmp_12 = jsonHelper.formatDate(value.updateDate);
                stmt.bindString(33, _tmp_12);
            }
        };

        // Same 33 columns and the same nullif treatment of a zero id as the replace adapter, but
        // with ABORT conflict handling. insert() does not call it; it writes through the replace
        // adapter.
        this.insertOrAbortAdapter = new EntityInsertionAdapter<MessageRule>(db) {
            @Override
            public String createQuery() {
                // ABORT stops the statement on a constraint conflict, such as an id already in the
                // table, and raises an error instead of replacing the existing row.
                return "INSERT OR ABORT INTO `replyrule`(`waAppType`,`isActive`,`receivedMessagePattern`,`receivedMessagePatterns`,`replyOption`,`similarityThreshhold`,`replyMessages`,`textStyle`,`replyType`,`delayInSecond`,`replyTo`,`specificContactsOrGroupsCompareType`,`specificContactsOrGroups`,`ignoreContactsOrGroupsCompareType`,`ignoreContactsOrGroups`,`isSpecificTime`,`days`,`dayStartTime`,`dayEndTime`,`repeatReply`,`imagePath`,`isDfEnable`,`dfLanguage`,`dfCredential`,`isWebServerEnable`,`webServerUrl`,`webServerHeaderKey`,`webServerHeaderValue`,`pauseRuleType`,`pauseRuleTime`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageRule value) {
                stmt.bindLong(1, value.waAppType);
                final int _tmp = value.active ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.receivedMessagePattern == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.receivedMessagePattern);
                }
                final String _tmp_1 = jsonHelper.stringListToJson(value.receivedMessagePatterns);
                stmt.bindString(4, _tmp_1);
                stmt.bindLong(5, value.replyOption);
                stmt.bindLong(6, value.similarityThreshold);
                final String _tmp_2 = jsonHelper.stringListToJson(value.replyMessages);
                stmt.bindString(7, _tmp_2);
                stmt.bindLong(8, value.textStyle);
                stmt.bindLong(9, value.replyType);
                stmt.bindLong(10, value.delayInSecond);
                stmt.bindLong(11, value.replyTo);
                stmt.bindLong(12, value.specificContactsOrGroupsCompareType);
                if (value.specificContactsOrGroups == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.specificContactsOrGroups);
                }
                stmt.bindLong(14, value.ignoreContactsOrGroupsCompareType);
                if (value.ignoreContactsOrGroups == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.ignoreContactsOrGroups);
                }
                final int _tmp_3 = value.specificTime ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                final String _tmp_4 = jsonHelper.booleanArrayToJson(value.days);
                stmt.bindString(17, _tmp_4);
                final String _tmp_5 = jsonHelper.stringListToJson(value.dayStartTime);
                stmt.bindString(18, _tmp_5);
                final String _tmp_6 = jsonHelper.stringListToJson(value.dayEndTime);
                stmt.bindString(19, _tmp_6);
                stmt.bindLong(20, value.repeatReply);
                if (value.imagePath == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.imagePath);
                }
                final int _tmp_7 = value.dfEnabled ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                if (value.dfLanguage == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.dfLanguage);
                }
                if (value.dfCredential == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.dfCredential);
                }
                final int _tmp_8 = value.webServerEnabled ? 1 : 0;
                stmt.bindLong(25, _tmp_8);
                if (value.webServerUrl == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.webServerUrl);
                }
                final String _tmp_9 = jsonHelper.stringListToJson(value.webServerHeaderKeys);
                stmt.bindString(27, _tmp_9);
                final String _tmp_10 = jsonHelper.stringListToJson(value.webServerHeaderValues);
                stmt.bindString(28, _tmp_10);
                stmt.bindLong(29, value.pauseRuleType);
                stmt.bindLong(30, value.pauseRuleTime);
                stmt.bindLong(31, value.id);
                final String _tmp_11 = jsonHelper.formatDate(value.createDate);
                stmt.bindString(32, _tmp_11);
                final String _tmp_12 = jsonHelper.formatDate(value.updateDate);
                stmt.bindString(33, _tmp_12);
            }
        };

        // Binds only the key, so deleting works from a MessageRule that holds just an id. A rule
        // whose id matches no row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MessageRule>(db) {
            @Override
            public String createQuery() {
                // The single parameter is the id matched in the WHERE clause, filled by the bind
                // method below.
                return "DELETE FROM `replyrule` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageRule value) {
                // The only parameter is position 1. If a second condition is added to the WHERE
                // clause, it needs its own bind call here.
                stmt.bindLong(1, value.id);
            }
        };

        // Updates a row in place, matched by its current id. Every column is rewritten from the
        // rule, so fields left unset on the MessageRule replace the stored values.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageRule>(db) {
            @Override
            public String createQuery() {
                // Lists 34 parameters: 33 for the SET clause in the same order as the insert
                // column list, then one more for the WHERE id. There is no nullif here, so an id
                // of 0 is written and matched as 0.
                return "UPDATE OR ABORT `replyrule` SET `waAppType` = ?,`isActive` = ?,`receivedMessagePattern` = ?,`receivedMessagePatterns` = ?,`replyOption` = ?,`similarityThreshhold` = ?,`replyMessages` = ?,`textStyle` = ?,`replyType` = ?,`delayInSecond` = ?,`replyTo` = ?,`specificContactsOrGroupsCompareType` = ?,`specificContactsOrGroups` = ?,`ignoreContactsOrGroupsCompareType` = ?,`ignoreContactsOrGroups` = ?,`isSpecificTime` = ?,`days` = ?,`dayStartTime` = ?,`dayEndTime` = ?,`repeatReply` = ?,`imagePath` = ?,`isDfEnable` = ?,`dfLanguage` = ?,`dfCredential` = ?,`isWebServerEnable` = ?,`webServerUrl` = ?,`webServerHeaderKey` = ?,`webServerHeaderValue` = ?,`pauseRuleType` = ?,`pauseRuleTime` = ?,`id` = ?,`createDate` = ?,`updateDate` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageRule value) {
                stmt.bindLong(1, value.waAppType);
                final int _tmp = value.active ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.receivedMessagePattern == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.receivedMessagePattern);
                }
                final String _tmp_1 = jsonHelper.stringListToJson(value.receivedMessagePatterns);
                stmt.bindString(4, _tmp_1);
                stmt.bindLong(5, value.replyOption);
                stmt.bindLong(6, value.similarityThreshold);
                final String _tmp_2 = jsonHelper.stringListToJson(value.replyMessages);
                stmt.bindString(7, _tmp_2);
                stmt.bindLong(8, value.textStyle);
                stmt.bindLong(9, value.replyType);
                stmt.bindLong(10, value.delayInSecond);
                stmt.bindLong(11, value.replyTo);
                stmt.bindLong(12, value.specificContactsOrGroupsCompareType);
                if (value.specificContactsOrGroups == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.specificContactsOrGroups);
                }
                stmt.bindLong(14, value.ignoreContactsOrGroupsCompareType);
                if (value.ignoreContactsOrGroups == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.ignoreContactsOrGroups);
                }
                final int _tmp_3 = value.specificTime ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                final String _tmp_4 = jsonHelper.booleanArrayToJson(value.days);
                stmt.bindString(17, _tmp_4);
                final String _tmp_5 = jsonHelper.stringListToJson(value.dayStartTime);
                stmt.bindString(18, _tmp_5);
                final String _tmp_6 = jsonHelper.stringListToJson(value.dayEndTime);
                stmt.bindString(19, _tmp_6);
                stmt.bindLong(20, value.repeatReply);
                if (value.imagePath == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.imagePath);
                }
                final int _tmp_7 = value.dfEnabled ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                if (value.dfLanguage == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.dfLanguage);
                }
                if (value.dfCredential == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.dfCredential);
                }
                final int _tmp_8 = value.webServerEnabled ? 1 : 0;
                stmt.bindLong(25, _tmp_8);
                if (value.webServerUrl == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.webServerUrl);
                }
                final String _tmp_9 = jsonHelper.stringListToJson(value.webServerHeaderKeys);
                stmt.bindString(27, _tmp_9);
                final String _tmp_10 = jsonHelper.stringListToJson(value.webServerHeaderValues);
                stmt.bindString(28, _tmp_10);
                stmt.bindLong(29, value.pauseRuleType);
                stmt.bindLong(30, value.pauseRuleTime);
                // This id fills the SET clause, so the row keeps its own id after the update.
                stmt.bindLong(31, value.id);
                final String _tmp_11 = jsonHelper.formatDate(value.createDate);
                stmt.bindString(32, _tmp_11);
                final String _tmp_12 = jsonHelper.formatDate(value.updateDate);
                stmt.bindString(33, _tmp_12);
                // Position 34 is the WHERE key. Because it takes the same value as position 31, an
                // update can never move a row to a different id. For example, a rule with id 12
                // rewrites only row 12.
                stmt.bindLong(34, value.id);
            }
        };
    }

    /**
     * Returns the row id that the insert adapter reports for the written row, which lets a caller
     * holding a rule with id 0 learn the id it was stored under.
     */
    @Override
    public long insert(final MessageRule appMessage) {
        // setTransactionSuccessful() is reached only when the write returns without throwing.
        // endTransaction() in the finally block runs on every path. The write has to stay between
        // beginTransaction() and setTransactionSuccessful().
        this.database.beginTransaction();
        try {
            // The adapter result is kept in a local so that it is returned only after
            // setTransactionSuccessful() has run.
            final long _result = this.insertOrReplaceAdapter.insertAndReturnId(appMessage);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the delete inside its own transaction. If the adapter throws, setTransactionSuccessful
     * is skipped and endTransaction in finally rolls the change back.
     */
    @Override
    public void delete(final MessageRule appMessage) {
        // A transaction is opened before the adapter runs, so the statement executes with the
        // transaction open and endTransaction in finally closes it on both the success and the
        // failure path.
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(appMessage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Applies the same transaction pattern as delete. The number of rows the update adapter
     * changed is discarded, so an update for an id that has no row ends quietly with no change.
     */
    @Override
    public void update(final MessageRule appMessage) {
        this.database.beginTransaction();
        try {
            // handle() binds the rule and runs the UPDATE OR ABORT statement. A constraint
            // conflict throws here, and the transaction is then rolled back without being marked
            // successful.
            this.updateAdapter.handle(appMessage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one rule by id and returns it fully decoded, or null when no row matches.
     */
    @Override
    public MessageRule findById(final String id) {
        // The id arrives as a String and is bound as text, not as a number like the id column
        // written by the adapters.
        final String _sql = "SELECT * FROM replyrule where id=?";
        // The second argument is the number of ? placeholders in the SQL, here one. The query
        // object is released in the finally block once it is no longer needed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Parameter index 1 is the only placeholder. Adding another condition to the SQL needs a
        // larger count in acquire and another bind call.
        _statement.bindString(_argIndex,id);
        // The cursor comes from the shared database and is closed in finally even if decoding a
        // column throws.
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column indexes are looked up by name rather than by position, so the order of SELECT
            // * does not matter. A missing column makes getColumnIndexOrThrow throw before any row
            // is read.
            final int _cursorIndexOfWaAppType = _cursor.getColumnIndexOrThrow("waAppType");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isActive");
            final int _cursorIndexOfReceivedMessagePattern = _cursor.getColumnIndexOrThrow("receivedMessagePattern");
            final int _cursorIndexOfReceivedMessagePatterns = _cursor.getColumnIndexOrThrow("receivedMessagePatterns");
            final int _cursorIndexOfReplyOption = _cursor.getColumnIndexOrThrow("replyOption");
            final int _cursorIndexOfSimilarityThreshold = _cursor.getColumnIndexOrThrow("similarityThreshhold");
            final int _cursorIndexOfReplyMessages = _cursor.getColumnIndexOrThrow("replyMessages");
            final int _cursorIndexOfTextStyle = _cursor.getColumnIndexOrThrow("textStyle");
            final int _cursorIndexOfReplyType = _cursor.getColumnIndexOrThrow("replyType");
            final int _cursorIndexOfDelayInSecond = _cursor.getColumnIndexOrThrow("delayInSecond");
            final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("replyTo");
            final int _cursorIndexOfSpecificContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("specificContactsOrGroupsCompareType");
            final int _cursorIndexOfSpecificContactsOrGroups = _cursor.getColumnIndexOrThrow("specificContactsOrGroups");
            final int _cursorIndexOfIgnoreContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroupsCompareType");
            final int _cursorIndexOfIgnoreContactsOrGroups = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroups");
            final int _cursorIndexOfSpecificTime = _cursor.getColumnIndexOrThrow("isSpecificTime");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final int _cursorIndexOfDayStartTime = _cursor.getColumnIndexOrThrow("dayStartTime");
            final int _cursorIndexOfDayEndTime = _cursor.getColumnIndexOrThrow("dayEndTime");
            final int _cursorIndexOfRepeatReply = _cursor.getColumnIndexOrThrow("repeatReply");
            final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            final int _cursorIndexOfDfEnabled = _cursor.getColumnIndexOrThrow("isDfEnable");
            final int _cursorIndexOfDfLanguage = _cursor.getColumnIndexOrThrow("dfLanguage");
            final int _cursorIndexOfDfCredential = _cursor.getColumnIndexOrThrow("dfCredential");
            final int _cursorIndexOfWebServerEnabled = _cursor.getColumnIndexOrThrow("isWebServerEnable");
            final int _cursorIndexOfWebServerUrl = _cursor.getColumnIndexOrThrow("webServerUrl");
            final int _cursorIndexOfWebServerHeaderKeys = _cursor.getColumnIndexOrThrow("webServerHeaderKey");
            final int _cursorIndexOfWebServerHeaderValues = _cursor.getColumnIndexOrThrow("webServerHeaderValue");
            final int _cursorIndexOfPauseRuleType = _cursor.getColumnIndexOrThrow("pauseRuleType");
            final int _cursorIndexOfPauseRuleTime = _cursor.getColumnIndexOrThrow("pauseRuleTime");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            // Declared final and assigned exactly once in each branch below, so the method returns
            // either a filled rule or null.
            final MessageRule _result;
            // Only the first row is read. If more rows matched, they would be ignored.
            if(_cursor.moveToFirst()) {
                _result = new MessageRule();
                _result.waAppType = _cursor.getInt(_cursorIndexOfWaAppType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActive);
                // Any non-zero stored value becomes true. For example, a stored 1 gives true and a
                // stored 0 gives false.
                _result.active = _tmp != 0;
                _result.setReceivedMessagePattern(_cursor.getString(_cursorIndexOfReceivedMessagePattern));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
                // Turns the JSON text written by stringListToJson back into the list field. Each
                // list column below follows the same pattern.
                _result.receivedMessagePatterns = jsonHelper.parseStringList(_tmp_1);
                _result.replyOption = _cursor.getInt(_cursorIndexOfReplyOption);
                _result.similarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReplyMessages);
                _result.replyMessages = jsonHelper.parseStringList(_tmp_2);
                _result.textStyle = _cursor.getInt(_cursorIndexOfTextStyle);
                _result.replyType = _cursor.getInt(_cursorIndexOfReplyType);
                _result.delayInSecond = _cursor.getInt(_cursorIndexOfDelayInSecond);
                _result.replyTo = _cursor.getInt(_cursorIndexOfReplyTo);
                _result.specificContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfSpecificContactsOrGroupsCompareType);
                _result.setSpecificContactsOrGroups(_cursor.getString(_cursorIndexOfSpecificContactsOrGroups));
                _result.ignoreContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfIgnoreContactsOrGroupsCompareType);
                _result.setIgnoreContactsOrGroups(_cursor.getString(_cursorIndexOfIgnoreContactsOrGroups));
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfSpecificTime);
                _result.specificTime = _tmp_3 != 0;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDays);
                // Decoded with parseBooleanArray to match booleanArrayToJson on the write side.
                // Using the string-list parser here would not restore the array.
                _result.days = jsonHelper.parseBooleanArray(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDayStartTime);
                _result.dayStartTime = jsonHelper.parseStringList(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDayEndTime);
                _result.dayEndTime = jsonHelper.parseStringList(_tmp_6);
                _result.repeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
                _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDfEnabled);
                _result.dfEnabled = _tmp_7 != 0;
                _result.setDfLanguage(_cursor.getString(_cursorIndexOfDfLanguage));
                _result.setDfCredential(_cursor.getString(_cursorIndexOfDfCredential));
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfWebServerEnabled);
                _result.webServerEnabled = _tmp_8 != 0;
                _result.setWebServerUrl(_cursor.getString(_cursorIndexOfWebServerUrl));
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfWebServerHeaderKeys);
                _result.webServerHeaderKeys = jsonHelper.parseStringList(_tmp_9);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfWebServerHeaderValues);
                _result.webServerHeaderValues = jsonHelper.parseStringList(_tmp_10);
                _result.pauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
                _result.pauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
                // The id is read as a long, the same width the adapters bind with bindLong.
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfCreateDate);
                // The dates go through the setters with values from parseDate, matching formatDate
                // on the write side.
                _result.setCreateDate(jsonHelper.parseDate(_tmp_11));
                final String _tmp_12;
                _tmp_12 = _cursor.getString(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(jsonHelper.parseDate(_tmp_12));
            } else {
                // No matching row gives null rather than an empty MessageRule, so callers must
                // check for null before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed first, then the query object is released. After release,
            // _statement must not be used again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every stored rule in ascending id order. An empty table gives an empty list, not
     * null.
     */
    @Override
    public List<MessageRule> getAll() {
        // ORDER BY id keeps the list order stable across calls. Without it, SQLite would return
        // rows in no guaranteed order.
        final String _sql = "SELECT * FROM replyrule order by id";
        // The argument count is 0 because this SQL has no placeholders, so no bind call follows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfWaAppType = _cursor.getColumnIndexOrThrow("waAppType");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isActive");
            final int _cursorIndexOfReceivedMessagePattern = _cursor.getColumnIndexOrThrow("receivedMessagePattern");
            final int _cursorIndexOfReceivedMessagePatterns = _cursor.getColumnIndexOrThrow("receivedMessagePatterns");
            final int _cursorIndexOfReplyOption = _cursor.getColumnIndexOrThrow("replyOption");
            final int _cursorIndexOfSimilarityThreshold = _cursor.getColumnIndexOrThrow("similarityThreshhold");
            final int _cursorIndexOfReplyMessages = _cursor.getColumnIndexOrThrow("replyMessages");
            final int _cursorIndexOfTextStyle = _cursor.getColumnIndexOrThrow("textStyle");
            final int _cursorIndexOfReplyType = _cursor.getColumnIndexOrThrow("replyType");
            final int _cursorIndexOfDelayInSecond = _cursor.getColumnIndexOrThrow("delayInSecond");
            final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("replyTo");
            final int _cursorIndexOfSpecificContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("specificContactsOrGroupsCompareType");
            final int _cursorIndexOfSpecificContactsOrGroups = _cursor.getColumnIndexOrThrow("specificContactsOrGroups");
            final int _cursorIndexOfIgnoreContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroupsCompareType");
            final int _cursorIndexOfIgnoreContactsOrGroups = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroups");
            final int _cursorIndexOfSpecificTime = _cursor.getColumnIndexOrThrow("isSpecificTime");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final int _cursorIndexOfDayStartTime = _cursor.getColumnIndexOrThrow("dayStartTime");
            final int _cursorIndexOfDayEndTime = _cursor.getColumnIndexOrThrow("dayEndTime");
            final int _cursorIndexOfRepeatReply = _cursor.getColumnIndexOrThrow("repeatReply");
            final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            final int _cursorIndexOfDfEnabled = _cursor.getColumnIndexOrThrow("isDfEnable");
            final int _cursorIndexOfDfLanguage = _cursor.getColumnIndexOrThrow("dfLanguage");
            final int _cursorIndexOfDfCredential = _cursor.getColumnIndexOrThrow("dfCredential");
            final int _cursorIndexOfWebServerEnabled = _cursor.getColumnIndexOrThrow("isWebServerEnable");
            final int _cursorIndexOfWebServerUrl = _cursor.getColumnIndexOrThrow("webServerUrl");
            final int _cursorIndexOfWebServerHeaderKeys = _cursor.getColumnIndexOrThrow("webServerHeaderKey");
            final int _cursorIndexOfWebServerHeaderValues = _cursor.getColumnIndexOrThrow("webServerHeaderValue");
            final int _cursorIndexOfPauseRuleType = _cursor.getColumnIndexOrThrow("pauseRuleType");
            final int _cursorIndexOfPauseRuleTime = _cursor.getColumnIndexOrThrow("pauseRuleTime");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            // The list is sized to the row count up front, so it does not need to grow while rows
            // are added.
            final List<MessageRule> _result = new ArrayList<MessageRule>(_cursor.getCount());
            // moveToNext starts before the first row and returns false once all rows are read. An
            // empty result skips the loop and returns the empty list.
            while(_cursor.moveToNext()) {
                final MessageRule _item;
                _item = new MessageRule();
                _item.waAppType = _cursor.getInt(_cursorIndexOfWaAppType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp != 0;
                _item.setReceivedMessagePattern(_cursor.getString(_cursorIndexOfReceivedMessagePattern));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
                _item.receivedMessagePatterns = jsonHelper.parseStringList(_tmp_1);
                _item.replyOption = _cursor.getInt(_cursorIndexOfReplyOption);
                _item.similarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReplyMessages);
                _item.replyMessages = jsonHelper.parseStringList(_tmp_2);
                _item.textStyle = _cursor.getInt(_cursorIndexOfTextStyle);
                _item.replyType = _cursor.getInt(_cursorIndexOfReplyType);
                _item.delayInSecond = _cursor.getInt(_cursorIndexOfDelayInSecond);
                _item.replyTo = _cursor.getInt(_cursorIndexOfReplyTo);
                _item.specificContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfSpecificContactsOrGroupsCompareType);
                _item.setSpecificContactsOrGroups(_cursor.getString(_cursorIndexOfSpecificContactsOrGroups));
                _item.ignoreContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfIgnoreContactsOrGroupsCompareType);
                _item.setIgnoreContactsOrGroups(_cursor.getString(_cursorIndexOfIgnoreContactsOrGroups));
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfSpecificTime);
                _item.specificTime = _tmp_3 != 0;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDays);
                _item.days = jsonHelper.parseBooleanArray(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDayStartTime);
                _item.dayStartTime = jsonHelper.parseStringList(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDayEndTime);
                _item.dayEndTime = jsonHelper.parseStringList(_tmp_6);
                _item.repeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
                _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDfEnabled);
                _item.dfEnabled = _tmp_7 != 0;
                _item.setDfLanguage(_cursor.getString(_cursorIndexOfDfLanguage));
                _item.setDfCredential(_cursor.getString(_cursorIndexOfDfCredential));
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfWebServerEnabled);
                _item.webServerEnabled = _tmp_8 != 0;
                _item.setWebServerUrl(_cursor.getString(_cursorIndexOfWebServerUrl));
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfWebServerHeaderKeys);
                _item.webServerHeaderKeys = jsonHelper.parseStringList(_tmp_9);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfWebServerHeaderValues);
                _item.webServerHeaderValues = jsonHelper.parseStringList(_tmp_10);
                _item.pauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
                _item.pauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(jsonHelper.parseDate(_tmp_11));
                final String _tmp_12;
                _tmp_12 = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(jsonHelper.parseDate(_tmp_12));
                // Each row becomes a new MessageRule, so no objects are shared between entries in
                // the returned list.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only the active rules for one app type, sorted by delay so that rules with the
     * shortest delayInSecond come first.
     */
    @Override
    public List<MessageRule> getActiveByAppType(final int appType) {
        // isActive = 1 matches the 1 that the bind methods store for true. ORDER BY delayInSecond
        // is ascending, and rules with equal delays come back in no set order.
        final String _sql = "SELECT * FROM replyrule where waAppType = ? and isActive = 1 order by delayInSecond";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The app type is bound as a number, which matches the bindLong write of waAppType, so a
        // stored value such as 2 matches an argument of 2.
        _statement.bindLong(_argIndex, appType);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfWaAppType = _cursor.getColumnIndexOrThrow("waAppType");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isActive");
            final int _cursorIndexOfReceivedMessagePattern = _cursor.getColumnIndexOrThrow("receivedMessagePattern");
            final int _cursorIndexOfReceivedMessagePatterns = _cursor.getColumnIndexOrThrow("receivedMessagePatterns");
            final int _cursorIndexOfReplyOption = _cursor.getColumnIndexOrThrow("replyOption");
            final int _cursorIndexOfSimilarityThreshold = _cursor.getColumnIndexOrThrow("similarityThreshhold");
            final int _cursorIndexOfReplyMessages = _cursor.getColumnIndexOrThrow("replyMessages");
            final int _cursorIndexOfTextStyle = _cursor.getColumnIndexOrThrow("textStyle");
            final int _cursorIndexOfReplyType = _cursor.getColumnIndexOrThrow("replyType");
            final int _cursorIndexOfDelayInSecond = _cursor.getColumnIndexOrThrow("delayInSecond");
            final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("replyTo");
            final int _cursorIndexOfSpecificContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("specificContactsOrGroupsCompareType");
            final int _cursorIndexOfSpecificContactsOrGroups = _cursor.getColumnIndexOrThrow("specificContactsOrGroups");
            final int _cursorIndexOfIgnoreContactsOrGroupsCompareType = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroupsCompareType");
            final int _cursorIndexOfIgnoreContactsOrGroups = _cursor.getColumnIndexOrThrow("ignoreContactsOrGroups");
            final int _cursorIndexOfSpecificTime = _cursor.getColumnIndexOrThrow("isSpecificTime");
            final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
            final int _cursorIndexOfDayStartTime = _cursor.getColumnIndexOrThrow("dayStartTime");
            final int _cursorIndexOfDayEndTime = _cursor.getColumnIndexOrThrow("dayEndTime");
            final int _cursorIndexOfRepeatReply = _cursor.getColumnIndexOrThrow("repeatReply");
            final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            final int _cursorIndexOfDfEnabled = _cursor.getColumnIndexOrThrow("isDfEnable");
            final int _cursorIndexOfDfLanguage = _cursor.getColumnIndexOrThrow("dfLanguage");
            final int _cursorIndexOfDfCredential = _cursor.getColumnIndexOrThrow("dfCredential");
            final int _cursorIndexOfWebServerEnabled = _cursor.getColumnIndexOrThrow("isWebServerEnable");
            final int _cursorIndexOfWebServerUrl = _cursor.getColumnIndexOrThrow("webServerUrl");
            final int _cursorIndexOfWebServerHeaderKeys = _cursor.getColumnIndexOrThrow("webServerHeaderKey");
            final int _cursorIndexOfWebServerHeaderValues = _cursor.getColumnIndexOrThrow("webServerHeaderValue");
            final int _cursorIndexOfPauseRuleType = _cursor.getColumnIndexOrThrow("pauseRuleType");
            final int _cursorIndexOfPauseRuleTime = _cursor.getColumnIndexOrThrow("pauseRuleTime");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
            final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            // Sized from the filtered row count. If no active rule exists for the app type, the
            // list is empty rather than null.
            final List<MessageRule> _result = new ArrayList<MessageRule>(_cursor.getCount());
            // Rows are decoded in cursor order, so the delay sort from the SQL carries over into
            // the returned list.
            while(_cursor.moveToNext()) {
                final MessageRule _item;
                _item = new MessageRule();
                _item.waAppType = _cursor.getInt(_cursorIndexOfWaAppType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActive);
                // The query already restricts rows to isActive = 1, so every rule returned here
                // has active set to true.
                _item.active = _tmp != 0;
                _item.setReceivedMessagePattern(_cursor.getString(_cursorIndexOfReceivedMessagePattern));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
                _item.receivedMessagePatterns = jsonHelper.parseStringList(_tmp_1);
                _item.replyOption = _cursor.getInt(_cursorIndexOfReplyOption);
                _item.similarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReplyMessages);
                _item.replyMessages = jsonHelper.parseStringList(_tmp_2);
                _item.textStyle = _cursor.getInt(_cursorIndexOfTextStyle);
                _item.replyType = _cursor.getInt(_cursorIndexOfReplyType);
                _item.delayInSecond = _cursor.getInt(_cursorIndexOfDelayInSecond);
                _item.replyTo = _cursor.getInt(_cursorIndexOfReplyTo);
                _item.specificContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfSpecificContactsOrGroupsCompareType);
                _item.setSpecificContactsOrGroups(_cursor.getString(_cursorIndexOfSpecificContactsOrGroups));
                _item.ignoreContactsOrGroupsCompareType = _cursor.getInt(_cursorIndexOfIgnoreContactsOrGroupsCompareType);
                _item.setIgnoreContactsOrGroups(_cursor.getString(_cursorIndexOfIgnoreContactsOrGroups));
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfSpecificTime);
                _item.specificTime = _tmp_3 != 0;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDays);
                _item.days = jsonHelper.parseBooleanArray(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDayStartTime);
                _item.dayStartTime = jsonHelper.parseStringList(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDayEndTime);
                _item.dayEndTime = jsonHelper.parseStringList(_tmp_6);
                _item.repeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
                _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDfEnabled);
                _item.dfEnabled = _tmp_7 != 0;
                _item.setDfLanguage(_cursor.getString(_cursorIndexOfDfLanguage));
                _item.setDfCredential(_cursor.getString(_cursorIndexOfDfCredential));
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfWebServerEnabled);
                _item.webServerEnabled = _tmp_8 != 0;
                _item.setWebServerUrl(_cursor.getString(_cursorIndexOfWebServerUrl));
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfWebServerHeaderKeys);
                _item.webServerHeaderKeys = jsonHelper.parseStringList(_tmp_9);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfWebServerHeaderValues);
                _item.webServerHeaderValues = jsonHelper.parseStringList(_tmp_10);
                _item.pauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
                _item.pauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfCreateDate);
                _item.setCreateDate(jsonHelper.parseDate(_tmp_11));
                final String _tmp_12;
                _tmp_12 = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(jsonHelper.parseDate(_tmp_12));
                // Each decoded rule is appended in delay order. Callers can rely on index 0 having
                // the smallest delay among the returned rules.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and query object are freed here on every path, including when a converter
            // or getColumnIndexOrThrow throws partway through the loop.
            _cursor.close();
            _statement.release();
        }
    }
}
