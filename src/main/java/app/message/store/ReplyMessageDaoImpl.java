/*
 * Stores reply records in the replymessage table through Room and answers count queries over it.
 * The constructor builds an OR REPLACE insert and an unconditional delete, which insert and
 * deleteAll run inside transactions. Each count method acquires a pooled query, reads the single
 * count column and releases the query in a finally block. The date and conversation counts match
 * rmid against receivemessage ids, so they depend on rows written elsewhere.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.ReplyRecord;
import app.main.storage.JsonHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReplyMessageDaoImpl implements MessageDao {
    public final JsonHelper dateConverter = new JsonHelper();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ReplyRecord> __insertionAdapterOfReplyRecord;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ReplyMessageDaoImpl(RoomDatabase _roomDatabase) {
        this.__db = _roomDatabase;
        this.__insertionAdapterOfReplyRecord = new EntityInsertionAdapter<ReplyRecord>(_roomDatabase) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so a record without an id is not stored with
                // key 0; OR REPLACE replaces a row that clashes on a unique key instead of
                // failing.
                return "INSERT OR REPLACE INTO `replymessage`(`rmid`,`mrid`,`replymessageText`,`isFromGroup`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, ReplyRecord _value) {
                // Position 1 (rmid) takes receivedMessageId and position 2 (mrid) takes
                // replyMessageId; the count queries filter on mrid and join on rmid, so swapping
                // them would break those counts.
                _statement.bindLong(1, _value.receivedMessageId);
                _statement.bindLong(2, _value.replyMessageId);
                if (_value.replyMessageText == null) {
                    _statement.bindNull(3);
                } else {
                    _statement.bindString(3, _value.replyMessageText);
                }
                // Stored as 1 or 0, the exact values countGroupReplies and countPersonalReplies
                // test.
                _statement.bindLong(4, _value.fromGroup ? 1 : 0);
                _statement.bindLong(5, _value.id);
                _statement.bindString(6, dateConverter.formatDate(_value.createDate));
                _statement.bindString(7, dateConverter.formatDate(_value.updateDate));
            }
        };
        // Created and discarded; these flags are never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // No WHERE clause, so executing it empties replymessage.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from replymessage";
            }
        };
    }

    /**
     * Returns the row id from insertAndReturnId; setTransactionSuccessful is reached only if the
     * insert did not throw, so a failure rolls back in endTransaction.
     */
    public long insert(ReplyRecord replyRecord) {
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfReplyRecord.insertAndReturnId(replyRecord);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released only after endTransaction, in the finally
        // block, so the shared statement is returned even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Counts replies for rule mrid whose rmid points at a receivemessage row in converName with
     * createDate between fromDate and toDate, both ends included. A null argument binds SQL NULL,
     * and =, >= and <= against NULL are never true, so any null among the three strings gives 0.
     */
    public long countReplyMessagesByDate(long mrid, String fromDate, String toDate, String converName) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from replymessage where mrid =? and rmid in (select id from receivemessage " +
                "where createDate >=? and createDate <=? and converName=?)", 4);
        _statement.bindLong(1, mrid);
        if (fromDate == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, fromDate);
        }
        if (toDate == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, toDate);
        }
        if (converName == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, converName);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            long _result;
            // count(*) yields one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, on success or
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like countReplyMessagesByDate without the date range; a null converName gives 0.
     */
    public long countReplyMessagesByConver(long mrid, String converName) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from replymessage where mrid =? and rmid in (select id from receivemessage" +
                " where converName =?)", 2);
        _statement.bindLong(1, mrid);
        if (converName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, converName);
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
            _cursor.close();
            _statement.release();
        }
    }

    public long countGroupReplies() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage where isFromGroup=1", 0);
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
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Since insert writes only 1 or 0 to isFromGroup, for rows written through it this count plus
     * countGroupReplies equals countAllReplies, e.g. 3 group and 5 personal rows give 8.
     */
    public long countPersonalReplies() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage where isFromGroup=0", 0);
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
            _cursor.close();
            _statement.release();
        }
    }

    public long countAllReplies() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM replymessage ", 0);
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
            _cursor.close();
            _statement.release();
        }
    }
}
