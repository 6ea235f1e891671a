package com.prilavex.autoreply.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Looper;

import alina.allanas.autoreply.R;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.event.ReplyEvent;
import app.main.models.MessageRule;
import app.main.models.TagModel;
import app.message.store.ReplyMessageDaoImpl;
import app.message.store.TagDaoImpl;
import app.prefs.AppPreferences;
import app.style.TextStyler;

/** The reply engine as a messenger meets it: its notifications posted to NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class ReplyEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AutoReplyDatabase database;
    private Messenger messenger;
    private int replyEvents;

    @Before
    public void setUp() {
        database = FreshApp.database();
        messenger = new Messenger();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        messenger.controller.destroy();
    }

    @Subscribe
    public void onReply(ReplyEvent event) {
        replyEvents++;
    }

    private static MessageRule rule(int replyOption, String pattern, String... replies) {
        MessageRule rule = new MessageRule();
        rule.replyOption = replyOption;
        if (pattern != null) {
            rule.receivedMessagePatterns.add(pattern);
        }
        rule.replyMessages.addAll(Arrays.asList(replies));
        return rule;
    }

    /** Makes the rule the only one saved. */
    private MessageRule only(MessageRule rule) {
        database.getOpenHelper().getWritableDatabase().execSQL("delete from replyrule");
        rule.id = database.replyRuleDao().insert(rule);
        return rule;
    }

    /** Whether a message from sender (in group, unless null) is answered. */
    private boolean answered(String group, String sender, String text) {
        return !(group == null ? messenger.post(sender, text)
                : messenger.postInGroup(group, sender, text)).isEmpty();
    }

    private Notification notice(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (app.getPackageName().equals(notification.getChannelId())
                    && title.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void aMatchingMessageIsAnsweredLoggedAndNoticed() {
        MessageRule rule = only(rule(2, "price", "It is 5 euro"));
        assertEquals(Arrays.asList("It is 5 euro"), messenger.post("Ann Lee", "What is the PRICE?"));
        assertEquals(1, ((ReplyMessageDaoImpl) database.replyMessageDao()).countReplyMessagesByConver(rule.id, "Ann Lee"));
        assertEquals(1, replyEvents);
        Notification notice = notice("Ann Lee");
        assertEquals("What is the PRICE? > It is 5 euro",
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        AppPreferences.holder.getInstance().savePreference("isShowReplyNotification", false);
        assertTrue(answered(null, "Bob", "price?"));
        assertNull(notice("Bob"));
    }

    @Test
    public void eachMatchModeDecidesAsTheRuleSays() {
        Object[][] cases = {
                {0, null, "anything at all", true},
                {1, "Hello", "Hello", true}, {1, "Hello", "hello", false},
                {2, "price", "The PRICE?", true}, {2, "price", "cost", false},
                {3, "hi", "Hi there", true}, {3, "hi", "oh hi", false},
                {4, "thanks", "many THANKS", true}, {4, "thanks", "thanks a lot", false},
                {5, "hello", "HELLO", true}, {5, "hello", "hello you", false},
                {6, "hello", "helo", true}, {6, "hello", "help", false},
                {7, "\\d{4}", "2024", true}, {7, "\\d{4}", "year 2024", false},
                {8, "stop ", "STOP", false}, {8, "stop", "go on", true},
                {9, "hi", "say hi now", true}, {9, "hi", "this", false},
                {2, null, "empty pattern list", false},
        };
        for (Object[] c : cases) {
            MessageRule rule = rule((Integer) c[0], (String) c[1], "ok");
            rule.similarityThreshold = 80;
            only(rule);
            assertEquals(Arrays.toString(c), c[3], answered(null, "Ann", (String) c[2]));
        }

        // A regex that does not compile matches nothing, and the other rules and the event still run.
        replyEvents = 0;
        only(rule(7, "(", "never"));
        database.replyRuleDao().insert(rule(0, null, "ok"));
        assertEquals(Arrays.asList("ok"), messenger.post("Ann", "("));
        assertEquals(1, replyEvents);
    }

    @Test
    public void welcomeIsSentOncePerConversationAndOncePerGroup() {
        MessageRule welcome = rule(10, null, "Welcome!");
        welcome.replyTo = 2;
        only(welcome);
        assertEquals(Arrays.asList("Welcome!"), messenger.post("Ann", "hi"));
        assertFalse(answered(null, "Ann", "hi again"));
        assertEquals(Arrays.asList("Welcome!"), messenger.postInGroup("Team", "Bob", "hello all"));
        assertFalse(answered("Team", "Cid", "hey"));
        assertTrue(answered(null, "Bob", "hi"));
    }

    @Test
    public void replyToAndContactListsChooseWhoIsAnswered() {
        MessageRule rule = rule(0, null, "ok");
        rule.replyTo = 0;
        only(rule);
        assertTrue(answered(null, "Ann", "hi"));
        assertFalse(answered("Team", "Ann", "hi"));
        rule.replyTo = 1;
        only(rule);
        assertFalse(answered(null, "Ann", "hi"));
        assertTrue(answered("Team", "Ann", "hi"));
        rule.replyTo = 2;
        only(rule);
        assertTrue(answered(null, "Ann", "hi") && answered("Team", "Ann", "hi"));

        rule.specificContactsOrGroups = "ann, team";
        only(rule);
        assertTrue(answered(null, "Ann Lee", "hi") && answered("Team", "Bob", "hi"));
        assertFalse(answered(null, "Bob", "hi"));
        rule.specificContactsOrGroupsCompareType = 1;
        rule.specificContactsOrGroups = "ann";
        only(rule);
        assertTrue(answered(null, "ANN", "hi"));
        assertFalse(answered(null, "Ann Lee", "hi"));

        rule.specificContactsOrGroups = "";
        rule.ignoreContactsOrGroups = "bob";
        only(rule);
        assertFalse(answered(null, "Bobby", "hi"));
        assertTrue(answered(null, "Ann", "hi"));
        rule.ignoreContactsOrGroupsCompareType = 1;
        only(rule);
        assertFalse(answered(null, "BOB", "hi"));
        assertTrue(answered(null, "Bobby", "hi"));
    }

    @Test
    public void daysAndTimesGateTheRule() {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = now.get(Calendar.HOUR_OF_DAY);
        MessageRule rule = rule(0, null, "ok");
        rule.specificTime = true;
        Arrays.fill(rule.days, true);
        rule.days[today] = false;
        only(rule);
        assertFalse(answered(null, "Ann", "hi"));

        Arrays.fill(rule.days, false);
        rule.days[today] = true;
        rule.dayStartTime.set(today, (hour + 22) % 24 + ":00");
        rule.dayEndTime.set(today, (hour + 2) % 24 + ":00");
        only(rule);
        assertTrue(answered(null, "Ann", "hi"));
        rule.dayStartTime.set(today, (hour + 2) % 24 + ":00");
        rule.dayEndTime.set(today, (hour + 22) % 24 + ":00");
        only(rule);
        assertFalse(answered(null, "Ann", "hi"));
    }

    @Test
    public void replyTypeAndRepeatCountChooseWhatIsSent() {
        MessageRule rule = rule(0, null, "a", "b");
        only(rule);
        assertEquals(Arrays.asList("a"), messenger.post("Ann", "hi"));
        rule.replyType = 1;
        only(rule);
        assertEquals(Arrays.asList("a", "b"), messenger.post("Ann", "hi"));
        rule.repeatReply = 2;
        only(rule);
        assertEquals(Arrays.asList("a", "b", "a", "b"), messenger.post("Ann", "hi"));
        rule.repeatReply = 3;
        rule.replyType = 0;
        only(rule);
        assertEquals(Arrays.asList("a", "a", "a"), messenger.post("Ann", "hi"));

        rule.repeatReply = 1;
        rule.replyType = 2;
        only(rule);
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            List<String> one = messenger.post("Ann", "hi");
            assertEquals(1, one.size());
            seen.addAll(one);
        }
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), seen);
    }

    @Test
    public void aDelayedReplyComesAfterItsDelay() throws Exception {
        MessageRule rule = rule(0, null, "later");
        rule.delayInSecond = 1;
        only(rule);
        long start = System.currentTimeMillis();
        messenger.post("Ann", "hi");
        assertTrue(messenger.replies().isEmpty());
        assertEquals(Arrays.asList("later"), messenger.awaitReplies(1));
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void thePauseRuleHoldsBackRepliesToTheSameConversation() {
        int[] units = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH};
        for (int type = 0; type < 3; type++) {
            MessageRule rule = rule(0, null, "ok");
            rule.pauseRuleType = type;
            rule.pauseRuleTime = 1;
            only(rule);
            assertTrue(answered(null, "Ann", "hi"));
            assertFalse(answered(null, "Ann", "hi"));
            assertTrue(answered(null, "Bob", "hi"));
            // Ann's last message is now older than the pause.
            Calendar earlier = Calendar.getInstance();
            earlier.add(units[type], -2);
            database.getOpenHelper().getWritableDatabase().execSQL("update receivemessage set createDate = ?",
                    new Object[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(earlier.getTime())});
            assertTrue("pause type " + type, answered(null, "Ann", "hi"));
        }

        MessageRule every = rule(0, null, "ok");
        every.pauseRuleType = 3;
        every.pauseRuleTime = 2;
        only(every);
        List<Boolean> answered = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            answered.add(answered(null, "Ann", "ping"));
        }
        assertEquals(Arrays.asList(true, false, true, false), answered);
    }

    @Test
    public void placeholdersTagsAndTextStyleShapeTheReply() {
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        TagDaoImpl tags = (TagDaoImpl) database.tagDao();
        TagModel shop = new TagModel();
        shop.title = "#shop";
        shop.message = "Lee's Shop";
        tags.insertTag(shop);
        TagModel old = new TagModel();
        old.title = "#old";
        old.message = "gone";
        old.active = false;
        tags.insertTag(old);
        only(rule(0, null, "#ReceivedMessage|#sendername|#SenderFirstName|#SenderLastName|#DAY_OF_WEEK|#day_of_week"
                + "|#App_URL|#SHOP|#old|#BatteryLevel|#Date #Hour_24:#MINUTE"));

        String reply = messenger.post("Ann Marie Lee", "where?").get(0);
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        String start = "where?|Ann Marie Lee|Ann|Marie|" + day + "|#day_of_week|*" + app.getString(R.string.appurl)
                + "*|Lee's Shop||\uD83D\uDD0B 76%|\uD83D\uDDD3 ";
        assertTrue(reply, reply.startsWith(start));
        assertTrue(reply, reply.substring(start.length()).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));

        MessageRule styled = rule(0, null, "Hello there");
        styled.textStyle = 1;
        only(styled);
        String expected = TextStyler.applyTextStyle(1, "Hello there");
        assertNotEquals("Hello there", expected);
        assertEquals(Arrays.asList(expected), messenger.post("Ann", "hi"));
    }

    @Test
    public void duplicatesOtherAppsAndInactiveRulesGetNoReply() {
        MessageRule rule = only(rule(0, null, "ok"));
        assertTrue(answered(null, "Ann", "hi"));
        assertTrue(messenger.repostLast().isEmpty());
        assertEquals(1, replyEvents);

        assertTrue(messenger.postFrom("org.telegram.messenger", "Ann", "hi").isEmpty());
        String[] packages = {app.getString(R.string.wa_official_package), app.getString(R.string.wa_business_package),
                app.getString(R.string.wa_gb_package), app.getString(R.string.wa_og_package)};
        for (int type = 0; type < 4; type++) {
            rule.waAppType = type;
            only(rule);
            assertTrue(messenger.postFrom(packages[(type + 1) % 4], "Ann", "hi").isEmpty());
            assertFalse(packages[type], messenger.postFrom(packages[type], "Ann", "hi").isEmpty());
        }
        rule.active = false;
        only(rule);
        assertTrue(messenger.postFrom(packages[3], "Ann", "hi").isEmpty());
    }

    @Test
    public void theActiveNotificationShowsWhileOnWithAccessAndSwitchingOffRemovesItAndStopsReplies() {
        ServiceController<NotificationService> noAccess = Robolectric.buildService(NotificationService.class).create();
        assertNull(shadowOf(noAccess.get()).getLastForegroundNotification());
        noAccess.destroy();

        MainActivity activity = MainScreen.start();
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Notification active = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(active);
        assertEquals(app.getString(R.string.app_currntly_active), active.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getPackageName() + "_mute", active.getChannelId());

        activity.findViewById(R.id.swActive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.holder.getInstance().getPreference("isenable", true));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            assertNotEquals(app.getPackageName() + "_mute", shown.getChannelId());
        }
        only(rule(0, null, "ok"));
        assertFalse(answered(null, "Ann", "hi"));
        service.destroy();
    }
}
