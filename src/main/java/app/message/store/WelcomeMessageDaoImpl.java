package app.message.store;

import android.database.Cursor;

import app.main.models.ReplyHistoryEntry;
import app.main.storage.JsonHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inserts and counts welcomeMessage rows keyed by reply id, package name and conversation name.
 */
public final class WelcomeMessageDaoImpl implements WelcomeMessageDao {
    public final JsonHelper dateConverter = new JsonHelper();
    public final i.w.e __db;
    public final i.w.c __insertionAdapterOfReplyHistoryEntry;

    public WelcomeMessageDaoImpl(i.w.e _roomDatabase) {
        this.__db = _roomDatabase;
        this.__insertionAdapterOfReplyHistoryEntry = new i.w.c(_roomDatabase) {
            @Override
            public String b() {
                // OR REPLACE with nullif on id, as in the other insert adapters: id 0 is written
                // as NULL.
                return "INSERT OR REPLACE INTO `welcomeMessage`(`mrid`,`converName`,`packageName`,`isFromGroup`,`id`,`createDate`," +
                        "`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void d(i.y.a.f.e _statement, Object _entity) {
                ReplyHistoryEntry _value = (ReplyHistoryEntry) _entity;
                // mrid takes replyMessageId. count() filters on this column with its replyId
                // argument.
                _statement.a.bindLong(1, _value.replyMessageId);
                if (_value.converName == null) {
                    _statement.a.bindNull(2);
                } else {
                    _statement.a.bindString(2, _value.converName);
                }
                if (_value.packageName == null) {
                    _statement.a.bindNull(3);
                } else {
                    _statement.a.bindString(3, _value.packageName);
                }
                _statement.a.bindLong(4, _value.fromGroup ? 1 : 0);
                _statement.a.bindLong(5, _value.id);
                _statement.a.bindString(6, dateConverter.formatDate(_value.createDate));
                _statement.a.bindString(7, dateConverter.formatDate(_value.updateDate));
            }
        };
        // Created and discarded; these flags are never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * __db.g() runs only after the insert returns without throwing, and __db.d() runs in every
     * case.
     */
    public long insert(ReplyHistoryEntry welcomeMessages) {
        this.__db.b();
        try {
            long _result = this.__insertionAdapterOfReplyHistoryEntry.g(welcomeMessages);
            this.__db.g();
            return _result;
        } finally {
            this.__db.d();
        }
    }

    /**
     * All three filters use =. A null packageName or converName binds NULL, which matches no row.
     * So rows inserted with those fields null are never counted.
     */
    public long count(long replyId, String packageName, String converName) {
        i.w.g _statement = i.w.g.o("SELECT count(*) FROM welcomeMessage where mrid = ? and packageName = ? and converName " +
                "= ?", 3);
        _statement.B(1, replyId);
        if (packageName == null) {
            _statement.S(2);
        } else {
            _statement.T(2, packageName);
        }
        if (converName == null) {
            _statement.S(3);
        } else {
            _statement.T(3, converName);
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
}
