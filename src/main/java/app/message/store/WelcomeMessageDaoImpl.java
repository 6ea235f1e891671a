/*
 * Logs welcome messages in the welcomeMessage table and counts entries per rule, app package and
 * conversation. insert writes one ReplyHistoryEntry through an OR REPLACE adapter inside a
 * transaction, and count runs a pooled query over the mrid, packageName and converName columns
 * that insert fills.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.ReplyHistoryEntry;
import app.main.storage.JsonHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WelcomeMessageDaoImpl implements WelcomeMessageDao {
    public final JsonHelper dateConverter = new JsonHelper();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ReplyHistoryEntry> __insertionAdapterOfReplyHistoryEntry;

    public WelcomeMessageDaoImpl(RoomDatabase _roomDatabase) {
        this.__db = _roomDatabase;
        this.__insertionAdapterOfReplyHistoryEntry = new EntityInsertionAdapter<ReplyHistoryEntry>(_roomDatabase) {
            @Override
            public String createQuery() {
                // Position 1 (mrid) takes replyMessageId, the value count compares with its
                // replyId argument. nullif stores an id of 0 as NULL so a new entry is not written
                // with key 0, and OR REPLACE replaces a row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `welcomeMessage`(`mrid`,`converName`,`packageName`,`isFromGroup`,`id`,`createDate`," +
                        "`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, ReplyHistoryEntry _value) {
                _statement.bindLong(1, _value.replyMessageId);
                if (_value.converName == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindString(2, _value.converName);
                }
                if (_value.packageName == null) {
                    _statement.bindNull(3);
                } else {
                    _statement.bindString(3, _value.packageName);
                }
                // Stored as 1 or 0; count does not filter on it.
                _statement.bindLong(4, _value.fromGroup ? 1 : 0);
                _statement.bindLong(5, _value.id);
                _statement.bindString(6, dateConverter.formatDate(_value.createDate));
                _statement.bindString(7, dateConverter.formatDate(_value.updateDate));
            }
        };
        // Created and discarded; these flags are never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * __db.setTransactionSuccessful() runs only after the insert returns without throwing, and __db.endTransaction() runs in every
     * case.
     */
    public long insert(ReplyHistoryEntry welcomeMessages) {
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfReplyHistoryEntry.insertAndReturnId(welcomeMessages);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Counts entries matching all three values; after two inserts for rule 5 with the same package
     * and conversation, count(5, that package, that conversation) returns 2, unless a unique key
     * made the second replace the first. A null packageName or converName binds NULL, which =
     * never matches, so the result is then 0.
     */
    public long count(long replyId, String packageName, String converName) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM welcomeMessage where mrid = ? and packageName = ? and converName " +
                "= ?", 3);
        _statement.bindLong(1, replyId);
        if (packageName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, packageName);
        }
        if (converName == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, converName);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closes the cursor before releasing the pooled query, whether or not reading threw.
            _cursor.close();
            _statement.release();
        }
    }
}
