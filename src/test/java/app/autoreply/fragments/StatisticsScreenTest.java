/*
 * Robolectric tests of the statistics tab insert received messages and replies straight through
 * the DAOs, open tab 3 and lay it out at a fixed size. The chart helper checks that each pie
 * chart's two entries match its two total labels, and the rows helper checks that the adapter's
 * rows match the bound row views. Each helper returns the agreed text, so a test compares one
 * string per chart or list. Other tests cover the empty state, a refresh after a ReplyEvent, and
 * the ad row that follows the tenth contact.
 */
package app.autoreply.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import app.autoreply.adapter.ConversationAdapter;
import app.event.ReplyEvent;
import app.main.models.ReceivedMessage;
import app.main.models.ReplyRecord;
import app.main.models.StatisticsSummary;
import app.message.store.ReplyMessageDaoImpl;
import app.prefs.AppPreferences;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {
    private AutoReplyDatabase database;

    @Before
    public void setUp() {
        database = FreshApp.database();
    }

    /**
     * A null group means an individual chat, which gets an empty group name. The time comes from
     * nanoTime, and the DAO's insert result becomes the message id that replies link to.
     */
    private ReceivedMessage received(String sender, String group) {
        ReceivedMessage message = new ReceivedMessage();
        message.packageName = "com.whatsapp";
        message.converName = sender;
        message.fromGroup = group != null;
        message.groupName = group == null ? "" : group;
        message.messageText = "hi";
        message.time = System.nanoTime();
        message.id = database.receiveMessageDao().insert(message);
        return message;
    }

    /**
     * The reply copies fromGroup from its message, so it counts in the same chart (individual or
     * group) as that message. The reply message id is always 1.
     */
    private void reply(ReceivedMessage to) {
        ReplyRecord reply = new ReplyRecord();
        reply.receivedMessageId = to.id;
        reply.replyMessageId = 1;
        reply.fromGroup = to.fromGroup;
        reply.replyMessageText = "ok";
        ((ReplyMessageDaoImpl) database.replyMessageDao()).insert(reply);
    }

    /** "messages/replies" as the chart holds them, and as the two total labels under it show. */
    private static String chart(View screen, int chartId, int messagesId, int repliesId) {
        // Entry 0 holds messages and entry 1 holds replies; both are truncated to int so that, for
        // example, 4.0 and 3.0 read "4/3", matching the labels.
        PieDataSet set = ((PieChart) screen.findViewById(chartId)).getData().getDataSet();
        String shown = ((TextView) screen.findViewById(messagesId)).getText() + "/"
                + ((TextView) screen.findViewById(repliesId)).getText();
        String held = (int) set.getEntryForIndex(0).getValue() + "/" + (int) set.getEntryForIndex(1).getValue();
        assertEquals(held, shown);
        return held;
    }

    /** Each row of a list as "title received/replies", read from the bound row views. */
    private static String rows(View screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        StringBuilder text = new StringBuilder();
        // Expected text comes from the adapter's rows. The shown text is rebuilt from the laid-out
        // children, so every row must be laid out, which openStatistics ensures with its tall
        // measure.
        for (StatisticsSummary row : ((ConversationAdapter) list.getAdapter()).rows) {
            text.append(row.title).append(' ').append(row.totalReceivedCount).append('/').append(row.totalReplyCount).append(';');
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.tvTitle)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvRecivedMessage)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.tvReplyMessage)).getText()).append(';');
        }
        assertEquals(text.toString(), shown.toString());
        return text.toString();
    }

    /**
     * Exactly 1080 wide and at most 5000 high, then laid out at the measured height, so both lists
     * lay out all their rows without scrolling.
     */
    private static View openStatistics(MainActivity activity) {
        ThirdOptionFragment screen = (ThirdOptionFragment) MainScreen.openTab(activity, 3);
        View view = screen.requireView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /**
     * Ann has 2 messages and 1 reply, Bob 1 individual message and no reply, and Bob's Family
     * group 1 message with 2 replies. That gives totals of 4/3, individual 3/1 and group 1/2.
     * Group rows are titled by group name, not sender.
     */
    @Test
    public void showsTotalsPerChartAndCountsPerContactAndGroup() {
        ReceivedMessage ann = received("Ann", null);
        reply(ann);
        received("Ann", null);
        received("Bob", null);
        ReceivedMessage family = received("Bob", "Family");
        reply(family);
        reply(family);

        View screen = openStatistics(MainScreen.start());

        assertEquals("4/3", chart(screen, R.id.pieChartMessage, R.id.tvTotalMessag, R.id.tvTotalReply));
        assertEquals("3/1", chart(screen, R.id.pieChartIndividual, R.id.tvTotalIndividualMessag, R.id.tvTotalIndividualReply));
        assertEquals("1/2", chart(screen, R.id.pieChartGroup, R.id.tvTotalGroupMessag, R.id.tvTotalGroupReply));
        assertEquals("Ann 2/1;Bob 1/0;", rows(screen, R.id.rvIndividualMessages));
        assertEquals("Family 1/2;", rows(screen, R.id.rvGroupMessages));
    }

    /**
     * With no data, every chart reads 0/0, both lists are empty and their sections are GONE, and
     * the main chart's centre text is the no_messages string.
     */
    @Test
    public void emptyLogsShowZerosAndEmptyLists() {
        View screen = openStatistics(MainScreen.start());

        assertEquals("0/0", chart(screen, R.id.pieChartMessage, R.id.tvTotalMessag, R.id.tvTotalReply));
        assertEquals("0/0", chart(screen, R.id.pieChartIndividual, R.id.tvTotalIndividualMessag, R.id.tvTotalIndividualReply));
        assertEquals("0/0", chart(screen, R.id.pieChartGroup, R.id.tvTotalGroupMessag, R.id.tvTotalGroupReply));
        assertEquals("", rows(screen, R.id.rvIndividualMessages));
        assertEquals("", rows(screen, R.id.rvGroupMessages));
        assertEquals(View.GONE, screen.findViewById(R.id.clIndividuleMessage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.clGroupMessages).getVisibility());
        assertEquals(screen.getContext().getString(R.string.no_messages),
                ((PieChart) screen.findViewById(R.id.pieChartMessage)).getCenterText().toString());
    }

    /**
     * A reply added while the screen is open appears once a ReplyEvent is posted and the looper
     * drained. Laying out again at the same size rebinds the rows before they are read.
     */
    @Test
    public void aReplyWhileOpenRefreshesTheScreen() {
        ReceivedMessage ann = received("Ann", null);
        View screen = openStatistics(MainScreen.start());
        assertEquals("Ann 1/0;", rows(screen, R.id.rvIndividualMessages));

        reply(ann);
        EventBus.getDefault().post(new ReplyEvent());
        shadowOf(Looper.getMainLooper()).idle();
        screen.layout(0, 0, 1080, screen.getHeight());

        assertEquals("1/1", chart(screen, R.id.pieChartMessage, R.id.tvTotalMessag, R.id.tvTotalReply));
        assertEquals("Ann 1/1;", rows(screen, R.id.rvIndividualMessages));
    }

    /**
     * Ten contacts give 11 items: position 10 is a null row that binds as an AdViewHolder. Storing
     * appPurchase as true and posting a ReplyEvent drops the count back to 10.
     */
    @Test
    public void anAdRowFollowsTheTenthContactWhenOnlineAndNotPurchased() {
        for (int i = 0; i < 10; i++) {
            received("Contact" + i, null);
        }
        View screen = openStatistics(MainScreen.start());
        RecyclerView list = screen.findViewById(R.id.rvIndividualMessages);
        ConversationAdapter adapter = (ConversationAdapter) list.getAdapter();
        assertEquals(11, adapter.getItemCount());
        assertNull(adapter.rows.get(10));
        // an empty (no-fill) ad row has no height, so the list does not lay it out: bind it as the list would
        RecyclerView.ViewHolder ad = adapter.createViewHolder(list, adapter.getItemViewType(10));
        adapter.bindViewHolder(ad, 10);
        assertTrue(ad instanceof ConversationAdapter.AdViewHolder);

        AppPreferences.holder.getInstance().savePreference("appPurchase", true);
        EventBus.getDefault().post(new ReplyEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapter.getItemCount());
    }
}
