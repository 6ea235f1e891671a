package com.prilavex.autoreply.databse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilavex.autoreply.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.main.models.AugmentedSkuDetails;
import app.main.models.ContactStats;
import app.main.models.GroupStats;
import app.main.models.MessageRule;
import app.main.models.ReceivedMessage;
import app.main.models.ReplyHistoryEntry;
import app.main.models.ReplyRecord;
import app.main.models.TagModel;
import app.message.store.AugmentedSkuDaoImpl;
import app.message.store.BaseDao;
import app.message.store.ReceiveMessageDao;
import app.message.store.ReceiveMessageDaoImpl;
import app.message.store.ReplyMessageDaoImpl;
import app.message.store.TagDaoImpl;
import app.message.store.WelcomeMessageDao;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyDatabaseTest {
    private AutoReplyDatabase database;

    @Before
    public void openDatabase() {
        database = FreshApp.database();
    }

    private static MessageRule rule(int appType, int delay, String pattern) {
        MessageRule rule = new MessageRule();
        rule.waAppType = appType;
        rule.delayInSecond = delay;
        rule.receivedMessagePatterns.add(pattern);
        rule.replyMessages.add("reply to " + pattern);
        return rule;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    @Test
    public void rulesAreStoredListedByAppInDelayOrderUpdatedAndDeleted() {
        BaseDao rules = database.replyRuleDao();
        MessageRule slow = rule(0, 30, "hello");
        slow.days = new Boolean[]{true, false, true, false, true, false, true};
        slow.specificTime = true;
        slow.dayStartTime.set(2, "08:30");
        slow.createDate = new Date(1_600_000_000_000L);
        slow.id = rules.insert(slow);
        MessageRule fast = rule(0, 5, "price");
        fast.id = rules.insert(fast);
        MessageRule otherApp = rule(1, 0, "hi");
        otherApp.id = rules.insert(otherApp);
        MessageRule inactive = rule(0, 1, "off");
        inactive.active = false;
        inactive.id = rules.insert(inactive);

        List<MessageRule> active = rules.getActiveByAppType(0);
        assertEquals(2, active.size());
        assertEquals(fast.id, active.get(0).id);
        MessageRule read = active.get(1);
        assertEquals(Arrays.asList("hello"), read.receivedMessagePatterns);
        assertEquals(Arrays.asList("reply to hello"), read.replyMessages);
        assertEquals(Arrays.asList(slow.days), Arrays.asList(read.days));
        assertTrue(read.specificTime);
        assertEquals("08:30", read.dayStartTime.get(2));
        assertEquals("20:00", read.dayEndTime.get(6));
        assertEquals(day(slow.createDate), day(read.createDate));

        read.replyMessages.add("second reply");
        read.active = false;
        rules.update(read);
        rules.delete(fast);
        List<MessageRule> all = rules.getAll();
        assertEquals(3, all.size());
        assertEquals(Arrays.asList("reply to hello", "second reply"), all.get(0).replyMessages);
        assertFalse(all.get(0).active);
        assertTrue(rules.getActiveByAppType(0).isEmpty());
    }

    @Test
    public void tagsAreStoredUpdatedListedAndDeleted() {
        TagDaoImpl tags = (TagDaoImpl) database.tagDao();
        TagModel name = new TagModel();
        name.title = "#my_name";
        name.message = "Alex";
        name.id = tags.insertTag(name);
        TagModel site = new TagModel();
        site.title = "#site";
        site.message = "example.org";
        site.active = false;
        site.id = tags.insertTag(site);

        assertEquals(2, tags.getAllTags().size());
        assertEquals(1, tags.getActiveTags().size());
        assertEquals("Alex", tags.getActiveTags().get(0).message);

        site.active = true;
        site.message = "example.com";
        tags.updateTag(site);
        assertEquals("example.com", tags.getActiveTags().get(1).message);

        tags.deleteTag(name);
        assertEquals(1, tags.getAllTags().size());
        assertEquals("#site", tags.getAllTags().get(0).title);
    }

    private static ReceivedMessage message(String sender, String group, String text, long time) {
        ReceivedMessage message = new ReceivedMessage();
        message.packageName = "com.whatsapp";
        message.converName = sender;
        message.phoneNumber = sender;
        message.fromGroup = group != null;
        message.groupName = group == null ? "" : group;
        message.messageGroup = group == null ? "" : group;
        message.messageText = text;
        message.time = time;
        return message;
    }

    private static ReplyRecord reply(ReceivedMessage to, long ruleId) {
        ReplyRecord reply = new ReplyRecord();
        reply.receivedMessageId = to.id;
        reply.replyMessageId = ruleId;
        reply.fromGroup = to.fromGroup;
        reply.replyMessageText = "ok";
        return reply;
    }

    @Test
    public void messageAndReplyLogsCountFindDuplicatesAndClear() {
        ReceiveMessageDao received = database.receiveMessageDao();
        ReplyMessageDaoImpl replies = (ReplyMessageDaoImpl) database.replyMessageDao();
        ReceivedMessage ann = message("Ann", null, "hello", 10_000);
        ann.id = received.insert(ann);
        ReceivedMessage annAgain = message("Ann", null, "hello", 20_000);
        annAgain.id = received.insert(annAgain);
        ReceivedMessage bob = message("Bob", "Family", "dinner?", 30_000);
        bob.id = received.insert(bob);
        replies.insert(reply(ann, 7));
        replies.insert(reply(bob, 7));
        replies.insert(reply(bob, 8));

        assertEquals(1, received.getDuplicateMessages("Ann", 20_000 - 100, "hello").size());
        assertTrue(received.getDuplicateMessages("Ann", 30_000 - 100, "hello").isEmpty());
        assertEquals(bob.id, received.findByMgtAndMessageTextAndTime("Family", "dinner?", 30_000).id);
        assertNull(received.findByNumberAndTime("Ann", 15_000));

        assertEquals(3, received.countAllMessages());
        assertEquals(2, received.countSingleMessages());
        assertEquals(1, received.countGroupMessages());
        assertEquals(3, replies.countAllReplies());
        assertEquals(1, replies.countPersonalReplies());
        assertEquals(2, replies.countGroupReplies());
        // what the pause rule reads: replies of one rule in one conversation
        assertEquals(1, replies.countReplyMessagesByConver(7, "Ann"));
        assertEquals(2, ((ReceiveMessageDaoImpl) received).countByMessageTextAndConver("hello", "Ann"));
        List<ContactStats> contacts = ((ReceiveMessageDaoImpl) received).getConverCounts();
        assertEquals(1, contacts.size());
        assertEquals(2, contacts.get(0).receivedCount);
        List<GroupStats> groups = ((ReceiveMessageDaoImpl) received).getGroupCounts();
        assertEquals("Family", groups.get(0).groupName);
        assertEquals(2, groups.get(0).replyCount);

        database.messageDao().deleteAll();
        received.deleteAll();
        assertEquals(0, received.countAllMessages());
        assertEquals(0, replies.countAllReplies());
    }

    @Test
    public void welcomeRowsAndCachedProductsAreKept() {
        WelcomeMessageDao welcome = database.welcomeMessageDao();
        ReplyHistoryEntry entry = new ReplyHistoryEntry();
        entry.replyMessageId = 3;
        entry.packageName = "com.whatsapp";
        entry.converName = "Ann";
        welcome.insert(entry);
        assertEquals(1, welcome.count(3, "com.whatsapp", "Ann"));
        assertEquals(0, welcome.count(3, "com.whatsapp", "Bob"));

        AugmentedSkuDaoImpl products = (AugmentedSkuDaoImpl) database.augmentedSkuDao();
        products.insertionAdapter.insertAndReturnId(new AugmentedSkuDetails(true, "monthly", "subs", "$1.00", "Monthly", "One month", "{}"));
        products.insertionAdapter.insertAndReturnId(new AugmentedSkuDetails(true, "monthly", "subs", "$2.00", "Monthly", "One month", "{}"));
        assertEquals("$2.00", products.findBySku("monthly").price);
        assertNull(products.findBySku("yearly"));
    }

    @Test
    public void oldestSchemaIsMigratedKeepingItsRows() {
        database.close();
        AutoReplyDatabase.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase(AutoReplyDatabase.NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AutoReplyDatabase.NAME), null);
        old.execSQL("CREATE TABLE replyrule (waAppType INTEGER NOT NULL, isActive INTEGER NOT NULL, receivedMessagePattern TEXT NOT NULL, replyOption INTEGER NOT NULL, similarityThreshhold INTEGER NOT NULL, replyMessages TEXT NOT NULL, replyType INTEGER NOT NULL, delayInSecond INTEGER NOT NULL, replyTo INTEGER NOT NULL, specificContactsOrGroupsCompareType INTEGER NOT NULL, specificContactsOrGroups TEXT NOT NULL, ignoreContactsOrGroupsCompareType INTEGER NOT NULL, ignoreContactsOrGroups TEXT NOT NULL, isSpecificTime INTEGER NOT NULL, days TEXT NOT NULL, dayStartTime TEXT NOT NULL, dayEndTime TEXT NOT NULL, repeatReply INTEGER NOT NULL, imagePath TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)");
        old.execSQL("CREATE TABLE receivemessage (packageName TEXT NOT NULL, converName TEXT NOT NULL, groupName TEXT NOT NULL, isFromGroup INTEGER NOT NULL, messageType INTEGER NOT NULL, number TEXT NOT NULL, messageText TEXT NOT NULL, time INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)");
        old.execSQL("CREATE TABLE tags (tagTitle TEXT NOT NULL, message TEXT NOT NULL, isActive INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)");
        old.execSQL("INSERT INTO replyrule VALUES (0, 1, 'hi', 2, 50, '[\"hello there\"]', 0, 4, 0, 0, '', 0, '', 0, '[true,true,true,true,true,true,true]', '[]', '[]', 1, '', 1, '2020-01-02 03:04:05', '2020-01-02 03:04:05')");
        old.execSQL("INSERT INTO receivemessage VALUES ('com.whatsapp', 'Ann', '', 0, 0, 'Ann', 'hi', 5, 1, '2020-01-02 03:04:05', '2020-01-02 03:04:05')");
        old.execSQL("INSERT INTO tags VALUES ('#name', 'Alex', 1, 1, '2020-01-02 03:04:05', '2020-01-02 03:04:05')");
        old.setVersion(1);
        old.close();

        AutoReplyDatabase migrated = AutoReplyDatabase.getInstance(context);
        List<MessageRule> rules = migrated.replyRuleDao().getActiveByAppType(0);
        assertEquals(1, rules.size());
        assertEquals("hi", rules.get(0).receivedMessagePattern);
        assertEquals(Arrays.asList("hello there"), rules.get(0).replyMessages);
        assertEquals(-1, rules.get(0).textStyle);
        assertEquals(2, rules.get(0).pauseRuleType);
        assertEquals(1, migrated.receiveMessageDao().countAllMessages());
        assertEquals("Alex", migrated.tagDao().getAllTags().get(0).message);
        assertEquals(0, migrated.messageDao().countAllReplies());
        assertEquals(AutoReplyDatabase.VERSION, migrated.getOpenHelper().getReadableDatabase().getVersion());
    }
}
