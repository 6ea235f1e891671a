/*
 * Stores and reads received messages in the receivemessage table through Room, and builds
 * statistics and message logs by joining that table with replymessage on rmid. Writes go through
 * insertionAdapter inside a transaction, and deleteAll runs a reused compiled delete statement.
 * Every read acquires a pooled RoomSQLiteQuery, binds its arguments (a null string binds SQL
 * NULL), walks the cursor, and closes the cursor and releases the query in finally. Date fields
 * pass through the shared JsonHelper: they are formatted to text on insert and parsed back in the
 * two single-row finders. The log queries return createDate as raw text.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.ContactStats;
import app.main.models.GroupStats;
import app.main.models.MessageLogEntry;
import app.main.models.ReceivedMessage;
import app.main.storage.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiveMessageDaoImpl implements ReceiveMessageDao {

    /**
     * The Room database that every statement and query here runs against; its transactions wrap
     * insert and deleteAll.
     */
    public final RoomDatabase database;

    /**
     * Turns the Date fields into the text stored in createDate and updateDate and back again; it
     * is shared by the insert binding and the two single-row finders, so both sides use the same
     * text form.
     */
    public final JsonHelper converter = new JsonHelper();

    public final EntityInsertionAdapter<ReceivedMessage> insertionAdapter;

    /**
     * Compiled once and reused; each use must pair acquire with release, as deleteAll does, or the
     * shared statement stays held.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public ReceiveMessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ReceivedMessage>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in place of an id of 0 and writes any other id as
                // given. Example: a message with id 0 gets a NULL id value, while id 42 writes 42
                // and, through OR REPLACE, replaces a row with a clashing key.
                return "INSERT OR REPLACE INTO `receivemessage`(`packageName`,`converName`,`groupName`,`isFromGroup`,`messageType`,`number`,`messageText`,`time`,`mgt`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReceivedMessage message) {
                String packageName = message.packageName;
                if (packageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, packageName);
                }
                String converName = message.converName;
                if (converName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, converName);
                }
                String groupName = message.groupName;
                if (groupName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, groupName);
                }
                // fromGroup becomes 1 or 0; these are the values the count, stats and log queries
                // filter on through isFromGroup.
                statement.bindLong(4, message.fromGroup ? 1 : 0);
                statement.bindLong(5, (long) message.messageType);
                String phoneNumber = message.phoneNumber;
                if (phoneNumber == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, phoneNumber);
                }
                String messageText = message.messageText;
                if (messageText == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, messageText);
                }
                statement.bindLong(8, message.time);
                // messageGroup is written to the mgt column, which findByMgtAndMessageTextAndTime
                // matches on and reads back into messageGroup.
                String messageGroup = message.messageGroup;
                if (messageGroup == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, messageGroup);
                }
                // Placeholder 10 sits inside nullif in the SQL, so binding 0 here ends up as NULL
                // rather than 0.
                statement.bindLong(10, message.id);
                // Both dates are stored as formatted text. The between queries compare this text
                // directly, so its string order is what decides their date ranges.
                String createDateText = converter.formatDate(message.createDate);
                statement.bindString(11, createDateText);
                String updateDateText = converter.formatDate(message.updateDate);
                statement.bindString(12, updateDateText);
            }
        };

        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from receivemessage";
            }
        };
    }

    /**
     * Same sequence as the other DAOs' inserts: the new row's id is returned.
     */
    @Override
    public long insert(ReceivedMessage message) {
        // The insert runs in its own transaction, so the row is written and the id is returned
        // only if the whole insert succeeds.
        this.database.beginTransaction();
        try {
            long id = this.insertionAdapter.insertAndReturnId(message);
            // Success is marked only after insertAndReturnId returns. If it throws, endTransaction
            // runs without that mark, the insert is rolled back and the exception propagates.
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared holder even when the delete fails.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }

    /**
     * Ids of the stored messages from this number with this text at or after the given time.
     */
    @Override
    public List<Long> getDuplicateMessages(String number, long time, String messageText) {
        // time>= makes the window inclusive. Example: for time 1000, stored rows with the same
        // number and text at 1000 and at 1500 are both returned, while one at 999 is not.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM receivemessage where number=? and time>=? and messageText=?", 3);
        // A null number binds NULL, and number=NULL is never true in SQL, so a null number or a
        // null text gives an empty list rather than an error.
        if (number == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, number);
        }
        query.bindLong(2, time);
        if (messageText == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, messageText);
        }

        List<Long> ids = new ArrayList<>();
        Cursor cursor = this.database.query(query);
        try {
            // Column 0 is id, the only selected column; the list keeps the cursor's row order, and
            // no matches give an empty list.
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    public List<GroupStats> getGroupCounts() {
        // Groups received group messages by groupName. recivedCount counts the non-null names in
        // each group, and for each message the inner select counts its replymessage rows; SUM adds
        // those per group. Example: group A with two messages having one reply and no replies
        // yields recivedCount 2 and replyCount 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.groupName,count(rm.groupName) recivedCount,SUM((select count(*) from replymessage where rmid = rm.id)) replyCount from receivemessage rm where rm.isFromGroup=1 group by rm.groupName", 0);

        ArrayList<GroupStats> list;
        Cursor cursor = this.database.query(query);
        try {

            int groupNamePostion = cursor.getColumnIndexOrThrow("groupName");
            int receivedCountPostion = cursor.getColumnIndexOrThrow("recivedCount");
            int replyCountPostion = cursor.getColumnIndexOrThrow("replyCount");

            // The list is sized to the row count, which is one row per distinct group name.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GroupStats item = new GroupStats();

                // Any received group message with a NULL groupName produces a NULL-named group
                // row. The check below then throws, so the whole call fails, with finally still
                // closing the cursor.
                String groupName = cursor.getString(groupNamePostion);
                // the model does not accept a null name
                if (groupName == null) {
                    Intrinsics.checkNotNullParameter(null, "<set-?>");
                    throw null;
                }
                item.groupName = groupName;

                // replyCount is a SUM of count(*) values. A group row always has at least one
                // message, so the sum is a number rather than NULL.
                item.receivedCount = cursor.getLong(receivedCountPostion);

                item.replyCount = cursor.getLong(replyCountPostion);

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public List<ContactStats> getConverCounts() {
        // Same shape as getGroupCounts, but for messages stored with fromGroup false, grouped by
        // converName; recivedCount and replyCount are derived the same way.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,count(rm.converName) recivedCount,SUM((select count(*) from replymessage where rmid = rm.id)) replyCount from receivemessage rm where rm.isFromGroup=0 group by rm.converName", 0);

        ArrayList<ContactStats> list;
        Cursor cursor = this.database.query(query);
        try {

            int groupNamePostion = cursor.getColumnIndexOrThrow("converName");
            int receivedCountPostion = cursor.getColumnIndexOrThrow("recivedCount");
            int replyCountPostion = cursor.getColumnIndexOrThrow("replyCount");

            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ContactStats item = new ContactStats();

                // A NULL converName in any non-group message aborts the call, as in
                // getGroupCounts.
                String converName = cursor.getString(groupNamePostion);
                // the model does not accept a null name
                if (converName == null) {
                    Intrinsics.checkNotNullParameter(null, "<set-?>");
                    throw null;
                }
                item.converName = converName;

                item.receivedCount = cursor.getLong(receivedCountPostion);

                item.replyCount = cursor.getLong(replyCountPostion);

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public long countByMessageTextAndConver(String messageText, String convername) {
        // Counts exact matches on both values; a null argument binds NULL, which equality never
        // matches, so the result is then 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from receivemessage where messageText=? and converName=?", 2);
        if (messageText == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageText);
        }
        if (convername == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, convername);
        }

        long count = 0;
        Cursor cursor = this.database.query(query);
        try {
            // count(*) always yields one row; the guard only keeps the default 0 in case no row
            // comes back.
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }

    public long countGroupMessages() {
        // isFromGroup holds the 1 or 0 written by the insert binding, so this counts messages
        // stored with fromGroup true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage where isFromGroup = 1", 0);
        long count = 0;
        Cursor cursor = this.database.query(query);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }

    public long countSingleMessages() {
        // Counts messages stored with fromGroup false, using the same read pattern as
        // countGroupMessages.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage where isFromGroup = 0", 0);
        long count = 0;
        Cursor cursor = this.database.query(query);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }

    public long countAllMessages() {
        // Counts every stored row, whatever its isFromGroup value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM receivemessage", 0);
        long count = 0;
        Cursor cursor = this.database.query(query);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }

    public ReceivedMessage findByNumberAndTime(String number, long time) {
        // The time must match exactly. With no ORDER BY, which of several matching rows LIMIT 1
        // keeps is left to SQLite, and no match returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receivemessage where number=? and time=? LiMIT 1", 2);
        if (number == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, number);
        }
        query.bindLong(2, time);

        ReceivedMessage cursorItem = null;
        Cursor cursor = this.database.query(query);
        try {

            // Positions are resolved before moving the cursor, so an empty result still checks
            // that every column exists; a missing one throws IllegalArgumentException.
            int packageNamePostion = cursor.getColumnIndexOrThrow("packageName");
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int groupNamePostion = cursor.getColumnIndexOrThrow("groupName");
            int isFromGroupPostion = cursor.getColumnIndexOrThrow("isFromGroup");
            int messageTypePostion = cursor.getColumnIndexOrThrow("messageType");
            int numberPostion = cursor.getColumnIndexOrThrow("number");
            int messageTextPostion = cursor.getColumnIndexOrThrow("messageText");
            int timePostion = cursor.getColumnIndexOrThrow("time");
            int mgtPostion = cursor.getColumnIndexOrThrow("mgt");
            int idPostion = cursor.getColumnIndexOrThrow("id");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");
            int updateDatePostion = cursor.getColumnIndexOrThrow("updateDate");

            if (cursor.moveToFirst()) {
                cursorItem = new ReceivedMessage();

                String packageName = cursor.getString(packageNamePostion);
                cursorItem.setPackageName(packageName);

                String converName = cursor.getString(converNamePostion);
                cursorItem.setConverName(converName);

                String groupName = cursor.getString(groupNamePostion);
                cursorItem.setGroupName(groupName);

                // Any non-zero stored value reads back as true.
                boolean isFromGroup = cursor.getInt(isFromGroupPostion) != 0;
                cursorItem.fromGroup = isFromGroup;

                int messageType = cursor.getInt(messageTypePostion);
                cursorItem.messageType = messageType;

                String storedNumber = cursor.getString(numberPostion);
                cursorItem.setPhoneNumber(storedNumber);

                String messageText = cursor.getString(messageTextPostion);
                cursorItem.setMessageText(messageText);

                long storedTime = cursor.getLong(timePostion);
                cursorItem.time = storedTime;

                // The mgt column goes back into messageGroup, mirroring how the insert binding
                // wrote it.
                String mgt = cursor.getString(mgtPostion);
                cursorItem.setMessageGroup(mgt);

                long id = cursor.getLong(idPostion);
                cursorItem.id = id;

                // The date text is parsed back through the same converter that formatted it on
                // insert.
                String createDateText = cursor.getString(createDatePostion);
                java.util.Date createDate = converter.parseDate(createDateText);
                cursorItem.setCreateDate(createDate);

                String updateDateText = cursor.getString(updateDatePostion);
                java.util.Date updateDate = converter.parseDate(updateDateText);
                cursorItem.setUpdateDate(updateDate);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return cursorItem;
    }

    public ReceivedMessage findByMgtAndMessageTextAndTime(String mgt, String messageText, long time) {
        // All three values must match exactly; a null mgt or null text binds NULL, never matches,
        // and so the method returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receivemessage where mgt=? and messageText=? and time=? LiMIT 1", 3);
        if (mgt == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, mgt);
        }
        if (messageText == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, messageText);
        }
        query.bindLong(3, time);

        ReceivedMessage cursorItem = null;
        Cursor cursor = this.database.query(query);
        try {

            int packageNamePostion = cursor.getColumnIndexOrThrow("packageName");
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int groupNamePostion = cursor.getColumnIndexOrThrow("groupName");
            int isFromGroupPostion = cursor.getColumnIndexOrThrow("isFromGroup");
            int messageTypePostion = cursor.getColumnIndexOrThrow("messageType");
            int numberPostion = cursor.getColumnIndexOrThrow("number");
            int messageTextPostion = cursor.getColumnIndexOrThrow("messageText");
            int timePostion = cursor.getColumnIndexOrThrow("time");
            int mgtPostion = cursor.getColumnIndexOrThrow("mgt");
            int idPostion = cursor.getColumnIndexOrThrow("id");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");
            int updateDatePostion = cursor.getColumnIndexOrThrow("updateDate");

            // Reads only the first row into a new object, field by field, in the same way as
            // findByNumberAndTime.
            if (cursor.moveToFirst()) {
                cursorItem = new ReceivedMessage();

                String packageName = cursor.getString(packageNamePostion);
                cursorItem.setPackageName(packageName);

                String converName = cursor.getString(converNamePostion);
                cursorItem.setConverName(converName);

                String groupName = cursor.getString(groupNamePostion);
                cursorItem.setGroupName(groupName);

                boolean isFromGroup = cursor.getInt(isFromGroupPostion) != 0;
                cursorItem.fromGroup = isFromGroup;

                int messageType = cursor.getInt(messageTypePostion);
                cursorItem.messageType = messageType;

                String storedNumber = cursor.getString(numberPostion);
                cursorItem.setPhoneNumber(storedNumber);

                String storedMessageText = cursor.getString(messageTextPostion);
                cursorItem.setMessageText(storedMessageText);

                long storedTime = cursor.getLong(timePostion);
                cursorItem.time = storedTime;

                String storedMgt = cursor.getString(mgtPostion);
                cursorItem.setMessageGroup(storedMgt);

                long id = cursor.getLong(idPostion);
                cursorItem.id = id;

                String createDateText = cursor.getString(createDatePostion);
                java.util.Date createDate = converter.parseDate(createDateText);
                cursorItem.setCreateDate(createDate);

                String updateDateText = cursor.getString(updateDatePostion);
                java.util.Date updateDate = converter.parseDate(updateDateText);
                cursorItem.setUpdateDate(updateDate);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return cursorItem;
    }

    public List<MessageLogEntry> getRecentMessages(int isFromGroup) {
        // The left join keeps received messages that have no reply, giving them a null
        // replyMessageText, and repeats a message once per reply. Example: a message with two
        // replies gives two entries with the same receiveMessage. Rows come highest id first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? order by rm.id desc", 1);
        // isFromGroup is 1 for group messages and 0 for single ones, matching how fromGroup is
        // stored.
        query.bindLong(1, (long) isFromGroup);

        ArrayList<MessageLogEntry> list;
        Cursor cursor = this.database.query(query);
        try {
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int receiveMessagePostion = cursor.getColumnIndexOrThrow("receiveMessage");
            int replyMessageTextPostion = cursor.getColumnIndexOrThrow("replyMessageText");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");

            // The list is sized to the number of joined rows, not to the number of received
            // messages.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageLogEntry item = new MessageLogEntry();

                String converName = cursor.getString(converNamePostion);
                item.converName = converName;

                String receiveMessage = cursor.getString(receiveMessagePostion);
                item.receivedMessage = receiveMessage;

                String replyMessageText = cursor.getString(replyMessageTextPostion);
                item.replyMessageText = replyMessageText;

                // createDate is returned as the stored text and is not parsed into a Date.
                String createDate = cursor.getString(createDatePostion);
                item.createDate = createDate;

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public List<MessageLogEntry> getMessagesBetween(int isFromGroup, String startDate, String endDate) {
        // Both bounds are compared as text with the stored createDate and are inclusive at each
        // end. They must use the text form formatDate writes, since the order is string order. A
        // null bound binds NULL and matches nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? and  rm.createDate >=? and rm.createDate <=? order by rm.id desc", 3);
        query.bindLong(1, (long) isFromGroup);
        if (startDate == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startDate);
        }
        if (endDate == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endDate);
        }

        ArrayList<MessageLogEntry> list;
        Cursor cursor = this.database.query(query);
        try {
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int receiveMessagePostion = cursor.getColumnIndexOrThrow("receiveMessage");
            int replyMessageTextPostion = cursor.getColumnIndexOrThrow("replyMessageText");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");

            // Each joined row becomes one entry, with a null replyMessageText when the message has
            // no reply.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageLogEntry item = new MessageLogEntry();

                String converName = cursor.getString(converNamePostion);
                item.converName = converName;

                String receiveMessage = cursor.getString(receiveMessagePostion);
                item.receivedMessage = receiveMessage;

                String replyMessageText = cursor.getString(replyMessageTextPostion);
                item.replyMessageText = replyMessageText;

                String createDate = cursor.getString(createDatePostion);
                item.createDate = createDate;

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    public List<MessageLogEntry> getLatestMessages(int isFromGroup) {
        // The concatenated 10 gives LIMIT 10. The limit counts joined rows, so a message with two
        // replies takes two of the ten places.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? order by rm.id desc Limit " + 10, 1);
        query.bindLong(1, (long) isFromGroup);

        ArrayList<MessageLogEntry> list;
        Cursor cursor = this.database.query(query);
        try {
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int receiveMessagePostion = cursor.getColumnIndexOrThrow("receiveMessage");
            int replyMessageTextPostion = cursor.getColumnIndexOrThrow("replyMessageText");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");

            // At most ten entries, newest id first, built the same way as in getRecentMessages.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageLogEntry item = new MessageLogEntry();

                String converName = cursor.getString(converNamePostion);
                item.converName = converName;

                String receiveMessage = cursor.getString(receiveMessagePostion);
                item.receivedMessage = receiveMessage;

                String replyMessageText = cursor.getString(replyMessageTextPostion);
                item.replyMessageText = replyMessageText;

                String createDate = cursor.getString(createDatePostion);
                item.createDate = createDate;

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    public List<MessageLogEntry> getLatestMessagesBetween(int isFromGroup, String startDate, String endDate) {
        // Same filter and date rules as getMessagesBetween, but capped at 10 joined rows, highest
        // id first. The cap applies after the date filter, so it yields the latest ten rows inside
        // the range.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rm.converName,rm.messageText as receiveMessage, rp.replymessageText as replyMessageText,  rm.createDate from receivemessage rm left join replymessage rp ON rm.id = rp.rmid where rm.isFromGroup = ? and  rm.createDate >=? and rm.createDate <=? order by rm.id desc Limit 10", 3);
        query.bindLong(1, (long) isFromGroup);
        if (startDate == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startDate);
        }
        if (endDate == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endDate);
        }

        ArrayList<MessageLogEntry> list;
        Cursor cursor = this.database.query(query);
        try {
            int converNamePostion = cursor.getColumnIndexOrThrow("converName");
            int receiveMessagePostion = cursor.getColumnIndexOrThrow("receiveMessage");
            int replyMessageTextPostion = cursor.getColumnIndexOrThrow("replyMessageText");
            int createDatePostion = cursor.getColumnIndexOrThrow("createDate");

            // Fewer than ten rows in the range give a shorter list, and none give an empty one.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageLogEntry item = new MessageLogEntry();

                String converName = cursor.getString(converNamePostion);
                item.converName = converName;

                String receiveMessage = cursor.getString(receiveMessagePostion);
                item.receivedMessage = receiveMessage;

                String replyMessageText = cursor.getString(replyMessageTextPostion);
                item.replyMessageText = replyMessageText;

                String createDate = cursor.getString(createDatePostion);
                item.createDate = createDate;

                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

}
