package app.message.store;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.ReplyRecord;
import app.main.storage.JsonHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes the replymessage table. Every count method returns 0 rather than failing when
 * the cursor has no row.
 */
public final class ReplyMessageDaoImpl implements MessageDao {
    public final JsonHelper dateConverter = new JsonHelper();
    public final i.w.e __db;
    public final i.w.c __insertionAdapterOfReplyRecord;
    public final i.w.h_2 __preparedStmtOfDeleteAll;

    public ReplyMessageDaoImpl(i.w.e _roomDatabase) {
        this.__db = _roomDatabase;
        this.__insertionAdapterOfReplyRecord = new i.w.c(_roomDatabase) {
            @Override
            public String b() {
                // A row with a conflicting key is replaced, not rejected. nullif turns an id of 0
                // into NULL, so a new entity with id 0 is not written with a literal id 0.
                return "INSERT OR REPLACE INTO `replymessage`(`rmid`,`mrid`,`replymessageText`,`isFromGroup`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void d(i.y.a.f.e _statement, Object _entity) {
                ReplyRecord _value = (ReplyRecord) _entity;
                // Bound positions follow the column list: rmid takes receivedMessageId and mrid
                // takes replyMessageId. Reordering either side swaps the two ids.
                _statement.a.bindLong(1, _value.receivedMessageId);
                _statement.a.bindLong(2, _value.replyMessageId);
                if (_value.replyMessageText == null) {
                    _statement.a.bindNull(3);
                } else {
                    _statement.a.bindString(3, _value.replyMessageText);
                }
                // Only 1 or 0 is ever written here. countGroupReplies and countPersonalReplies
                // match exactly these values.
                _statement.a.bindLong(4, _value.fromGroup ? 1 : 0);
                _statement.a.bindLong(5, _value.id);
                _statement.a.bindString(6, dateConverter.formatDate(_value.createDate));
                _statement.a.bindString(7, dateConverter.formatDate(_value.updateDate));
            }
        };
        // Created and discarded; these flags are never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAll = new i.w.h_2(_roomDatabase) {
            @Override
            public String b() {
                return "delete from replymessage";
            }
        };
    }

    public long insert(ReplyRecord replyRecord) {
        this.__db.b();
        try {
            long _result = this.__insertionAdapterOfReplyRecord.g(replyRecord);
            this.__db.g();
            return _result;
        } finally {
            this.__db.d();
        }
    }

    @Override
    public void deleteAll() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.b();
        try {
            _stmt.executeUpdateDelete();
            this.__db.g();
        } finally {
            this.__db.d();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Counts replies with this mrid whose rmid is the id of a receivemessage row in the range and
     * conversation. Both bounds are inclusive: fromDate "a" and toDate "b" keep rows where "a" <=
     * createDate <= "b". A null argument is bound as NULL, and a comparison with NULL is never
     * true, so the result is then 0.
     */
    public long countReplyMessagesByDate(long mrid, String fromDate, String toDate, String converName) {
        i.w.g _statement = i.w.g.o("select count(*) from replymessage where mrid =? and rmid in (select id from receivemessage " +
                "where createDate >=? and createDate <=? and converName=?)", 4);
        _statement.B(1, mrid);
        if (fromDate == null) {
            _statement.S(2);
        } else {
            _statement.T(2, fromDate);
        }
        if (toDate == null) {
            _statement.S(3);
        } else {
            _statement.T(3, toDate);
        }
        if (converName == null) {
            _statement.S(4);
        } else {
            _statement.T(4, converName);
        }
        Cursor _cursor = this.__db.f(_statement);
        try {
            long _result;
            // count(*) without GROUP BY yields one row, so the 0 branch is only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like countReplyMessagesByDate without the date range. A null converName matches nothing, so
     * it gives 0.
     */
    public long countReplyMessagesByConver(long mrid, String converName) {
        i.w.g _statement = i.w.g.o("select count(*) from replymessage where mrid =? and rmid in (select id from receivemessage" +
                " where converName =?)", 2);
        _statement.B(1, mrid);
        if (converName == null) {
            _statement.S(2);
        } else {
            _statement.T(2, converName);
        }
        Cursor _cursor = this.__db.f(_statement);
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
     * For rows written by the insert adapter, this and countPersonalReplies add up to
     * countAllReplies.
     */
    public long countGroupReplies() {
        i.w.g _statement = i.w.g.o("SELECT count(*) FROM replymessage where isFromGroup=1", 0);
        Cursor _cursor = this.__db.f(_statement);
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

    public long countPersonalReplies() {
        i.w.g _statement = i.w.g.o("SELECT count(*) FROM replymessage where isFromGroup=0", 0);
        Cursor _cursor = this.__db.f(_statement);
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
        i.w.g _statement = i.w.g.o("SELECT count(*) FROM replymessage ", 0);
        Cursor _cursor = this.__db.f(_statement);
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
