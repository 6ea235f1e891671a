/*
 * Reads and writes rows of the tags table through Room. The constructor builds four adapters over
 * one column layout: an OR REPLACE insert, an OR ABORT insert, a delete by id and an update by id,
 * each turning dates into strings through dateConverter. insertTag, deleteTag and updateTag each
 * wrap one adapter call in a transaction, while getTagById and getAllTags run pooled queries and
 * rebuild TagModel objects column by column. getActiveTags filters the result of getAllTags in
 * memory.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.TagModel;
import app.main.storage.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public final class TagDaoImpl implements TagDao {
    /**
     * formatDate produces the createDate and updateDate strings every adapter writes, and
     * parseDate turns them back in both readers.
     */
    public final JsonHelper dateConverter = new JsonHelper();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TagModel> __insertionAdapterOfTagModel;
    /**
     * Same columns as __insertionAdapterOfTagModel but OR ABORT, so a row clashing on a unique key
     * makes the insert fail instead of replacing the existing row.
     */
    public final EntityInsertionAdapter<TagModel> __insertionAdapterOfTagModel_1;
    public final EntityDeletionOrUpdateAdapter<TagModel> __deletionAdapterOfTagModel;
    public final EntityDeletionOrUpdateAdapter<TagModel> __updateAdapterOfTagModel;

    public TagDaoImpl(RoomDatabase _roomDatabase) {
        this.__db = _roomDatabase;
        this.__insertionAdapterOfTagModel = new EntityInsertionAdapter<TagModel>(_roomDatabase) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so a tag without an id is not stored with key
                // 0; OR REPLACE replaces an existing row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `tags`(`tagTitle`,`message`,`isActive`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, TagModel _value) {
                // A null title or message is bound as SQL NULL; active is stored as 1 or 0, which
                // the readers map back with a nonzero test.
                if (_value.title == null) {
                    _statement.bindNull(1);
                } else {
                    _statement.bindString(1, _value.title);
                }
                if (_value.message == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindString(2, _value.message);
                }
                _statement.bindLong(3, _value.active ? 1 : 0);
                _statement.bindLong(4, _value.id);
                _statement.bindString(5, dateConverter.formatDate(_value.createDate));
                _statement.bindString(6, dateConverter.formatDate(_value.updateDate));
            }
        };
        this.__insertionAdapterOfTagModel_1 = new EntityInsertionAdapter<TagModel>(_roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `tags`(`tagTitle`,`message`,`isActive`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,nullif(?, 0),?," +
                        "?)";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, TagModel _value) {
                if (_value.title == null) {
                    _statement.bindNull(1);
                } else {
                    _statement.bindString(1, _value.title);
                }
                if (_value.message == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindString(2, _value.message);
                }
                _statement.bindLong(3, _value.active ? 1 : 0);
                _statement.bindLong(4, _value.id);
                _statement.bindString(5, dateConverter.formatDate(_value.createDate));
                _statement.bindString(6, dateConverter.formatDate(_value.updateDate));
            }
        };
        this.__deletionAdapterOfTagModel = new EntityDeletionOrUpdateAdapter<TagModel>(_roomDatabase) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the tag's other fields do not affect which row goes; an
                // id that matches no row deletes nothing.
                return "DELETE FROM `tags` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, TagModel _value) {
                _statement.bindLong(1, _value.id);
            }
        };
        this.__updateAdapterOfTagModel = new EntityDeletionOrUpdateAdapter<TagModel>(_roomDatabase) {
            @Override
            public String createQuery() {
                // The id is bound twice: position 4 rewrites id with the same value and position 7
                // picks the row, so a tag cannot change its own id here. An id matching no row
                // updates nothing without error; OR ABORT makes a constraint violation fail the
                // statement.
                return "UPDATE OR ABORT `tags` SET `tagTitle` = ?,`message` = ?,`isActive` = ?,`id` = ?,`createDate` = ?,`updateDate` = ? " +
                        "WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement _statement, TagModel _value) {
                if (_value.title == null) {
                    _statement.bindNull(1);
                } else {
                    _statement.bindString(1, _value.title);
                }
                if (_value.message == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindString(2, _value.message);
                }
                _statement.bindLong(3, _value.active ? 1 : 0);
                _statement.bindLong(4, _value.id);
                _statement.bindString(5, dateConverter.formatDate(_value.createDate));
                _statement.bindString(6, dateConverter.formatDate(_value.updateDate));
                _statement.bindLong(7, _value.id);
            }
        };
    }

    /**
     * Uses the OR REPLACE adapter. __db.setTransactionSuccessful() is reached only when the insert did not throw, and
     * __db.endTransaction() runs in every case.
     */
    public long insertTag(TagModel message) {
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfTagModel.insertAndReturnId(message);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * setTransactionSuccessful is skipped if handle throws, so endTransaction then rolls the
     * delete back.
     */
    public void deleteTag(TagModel message) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfTagModel.handle(message);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as deleteTag; the changed-row count that handle returns is dropped.
     */
    public void updateTag(TagModel tag) {
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfTagModel.handle(tag);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the tag with the given id bound as text, or null when no row matches. Column
     * positions are looked up by name first, and getColumnIndexOrThrow throws if one is missing.
     */
    public TagModel getTagById(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tags where id=?", 1);
        _statement.bindString(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfTagTitle = _cursor.getColumnIndexOrThrow("tagTitle");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isActive");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            TagModel _result = null;
            if (_cursor.moveToFirst()) {
                _result = new TagModel();
                _result.setTitle(_cursor.getString(_cursorIndexOfTagTitle));
                _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                // Any nonzero isActive reads as true: 1 gives true, 0 gives false.
                _result.active = _cursor.getInt(_cursorIndexOfActive) != 0;
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.setCreateDate(dateConverter.parseDate(_cursor.getString(_cursorIndexOfCreateDate)));
                _result.setUpdateDate(dateConverter.parseDate(_cursor.getString(_cursorIndexOfUpdateDate)));
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, also when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The tags switched on, in the order of getAllTags.
     */
    @Override
    public List<TagModel> getActiveTags() {
        List<TagModel> _result = new ArrayList<>();
        // Each call runs the full getAllTags query; with tags 1 (active), 2 (inactive), 3 (active)
        // the result is [1, 3], in id order.
        for (TagModel _item : getAllTags()) {
            if (_item.active) {
                _result.add(_item);
            }
        }
        return _result;
    }

    @Override
    public List<TagModel> getAllTags() {
        // Ascending id order, which getActiveTags keeps as well.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tags order by id", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfTagTitle = _cursor.getColumnIndexOrThrow("tagTitle");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isActive");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            // Capacity comes from the row count; an empty table yields an empty list, not null.
            List<TagModel> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once.
            while (_cursor.moveToNext()) {
                TagModel _item = new TagModel();
                _item.setTitle(_cursor.getString(_cursorIndexOfTagTitle));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.active = _cursor.getInt(_cursorIndexOfActive) != 0;
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.setCreateDate(dateConverter.parseDate(_cursor.getString(_cursorIndexOfCreateDate)));
                _item.setUpdateDate(dateConverter.parseDate(_cursor.getString(_cursorIndexOfUpdateDate)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
