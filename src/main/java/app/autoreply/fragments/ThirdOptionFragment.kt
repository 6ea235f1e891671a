/*
 * Builds a message analytics screen from AutoReplyDatabase counts: three pie charts compare
 * received messages with replies for all chats, individual chats and groups, with matching text
 * counters and two lists of per-conversation and per-group summaries. refreshStatistics is the one
 * path that rereads and redraws everything. It runs from initViews, from swipe-to-refresh and from
 * each ReplyEvent delivered on the main thread through EventBus, which is registered in onResume
 * and unregistered in onDestroy. Every database query runs synchronously on the calling thread.
 * refreshStatistics depends on both lateinit adapters and the fragment's view, so it can only run
 * after initViews.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.ResourceIds
import app.autoreply.adapter.ConversationAdapter
import app.main.base.BaseFragment
import app.event.ReplyEvent
import app.message.store.ReceiveMessageDaoImpl
import app.main.models.StatisticsSummary
import app.prefs.AppPreferences
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.prilavex.autoreply.activity.MainActivity
import com.prilavex.autoreply.databse.AutoReplyDatabase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThirdOptionFragment : BaseFragment() {

    /**
     * Assigned in initViews; if refreshStatistics runs first, reading an adapter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var individualMessagesAdapter: ConversationAdapter
    lateinit var groupMessagesAdapter: ConversationAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_analytics, container, false)
    }

    override fun initViews(view: View) {
        (activity as MainActivity).updateActionBar(R.string.message_analytics, false)
        // context!! throws when the fragment is not attached.
        individualMessagesAdapter = ConversationAdapter(context!!)
        view.findViewById<RecyclerView>(ResourceIds.rvIndividualMessages).let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = individualMessagesAdapter
        }
        groupMessagesAdapter = ConversationAdapter(context!!)
        view.findViewById<RecyclerView>(ResourceIds.rvGroupMessages).let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = groupMessagesAdapter
        }
        view.findViewById<SwipeRefreshLayout>(ResourceIds.swRefresh).let { swipeRefreshLayout ->
            swipeRefreshLayout.setColorSchemeColors(
                    activity!!.themeColor(0)
            )
            swipeRefreshLayout.setOnRefreshListener {
                // The spinner is stopped at once because the refresh below runs synchronously and
                // finishes before the listener returns.
                swipeRefreshLayout.isRefreshing = false
                refreshStatistics()
            }
        }
        // First fill of the charts and lists, once the adapters exist.
        refreshStatistics()
    }

    /**
     * Each section follows the same order: query the counts, draw the pie chart, write the
     * counters, then rebuild the list. requireView throws IllegalStateException if this is reached
     * while the fragment has no view.
     */
    fun refreshStatistics() {
        val totalMessages = AutoReplyDatabase.instance!!.receiveMessageDao().countAllMessages()
        val totalReplies = AutoReplyDatabase.instance!!.replyMessageDao().countAllReplies()
        setupPieChart(
                requireView().findViewById(ResourceIds.pieChartMessage),
                totalMessages,
                totalReplies
        )
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalMessag).text = totalMessages.toString()
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalReply).text = totalReplies.toString()

        val personalMessages = AutoReplyDatabase.instance!!.receiveMessageDao().countSingleMessages()
        val personalReplies = AutoReplyDatabase.instance!!.replyMessageDao().countPersonalReplies()
        setupPieChart(
                requireView().findViewById(ResourceIds.pieChartIndividual),
                personalMessages,
                personalReplies
        )
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalIndividualMessag).text = personalMessages.toString()
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalIndividualReply).text = personalReplies.toString()
        // The list is emptied first so rows from an earlier refresh are not duplicated.
        individualMessagesAdapter.rows.clear()
        individualMessagesAdapter.notifyDataSetChanged()
        (AutoReplyDatabase.instance!!.receiveMessageDao() as ReceiveMessageDaoImpl).converCounts
                .forEach { conversation ->
                    val summary = StatisticsSummary()
                    summary.title = conversation.converName
                    summary.totalReceivedCount = conversation.receivedCount
                    summary.totalReplyCount = conversation.replyCount
                    individualMessagesAdapter.rows.add(summary)
                    // After every tenth row, an empty (null) row is added when online and not purchased
                    if (individualMessagesAdapter.itemCount % 10 == 0) {
                        // "appPurchase" defaults to false, so with no stored value the null rows
                        // are added whenever a network is connected.
                        if (activity!!.isOnline() && !AppPreferences.holder.instance.getPreference("appPurchase", false)) {
                            individualMessagesAdapter.rows.add(null)
                        }
                    }
                }
        individualMessagesAdapter.notifyDataSetChanged()
        // The whole individual section is hidden when no rows were added.
        requireView().findViewById<ConstraintLayout>(ResourceIds.clIndividuleMessage).visibility =
                if (individualMessagesAdapter.itemCount > 0) View.VISIBLE else View.GONE
        val groupMessages = AutoReplyDatabase.instance!!.receiveMessageDao().countGroupMessages()
        val groupReplies = AutoReplyDatabase.instance!!.replyMessageDao().countGroupReplies()
        setupPieChart(
                requireView().findViewById(ResourceIds.pieChartGroup),
                groupMessages,
                groupReplies
        )
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalGroupMessag).text = groupMessages.toString()
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvTotalGroupReply).text = groupReplies.toString()
        groupMessagesAdapter.rows.clear()
        groupMessagesAdapter.notifyDataSetChanged()
        (AutoReplyDatabase.instance!!.receiveMessageDao() as ReceiveMessageDaoImpl).groupCounts
                .forEach { group ->
                    val summary = StatisticsSummary()
                    summary.title = group.groupName
                    summary.totalReceivedCount = group.receivedCount
                    summary.totalReplyCount = group.replyCount
                    groupMessagesAdapter.rows.add(summary)
                    // Same placeholder rule as the individual list, counted separately for groups.
                    if (groupMessagesAdapter.itemCount % 10 == 0) {
                        if (activity!!.isOnline() && !AppPreferences.holder.instance.getPreference("appPurchase", false)) {
                            groupMessagesAdapter.rows.add(null)
                        }
                    }
                }
        groupMessagesAdapter.notifyDataSetChanged()
        // Hidden when no group rows were added.
        requireView().findViewById<ConstraintLayout>(ResourceIds.clGroupMessages).visibility =
                if (groupMessagesAdapter.itemCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing for a null chart. Otherwise it builds two slices, received messages then
     * replies, and styles the chart with no legend, no entry labels and no description.
     */
    fun setupPieChart(chartMessage: PieChart?, messages: Long, replies: Long) {
        if (chartMessage != null) {
            chartMessage.setDrawCenterText(true)
            chartMessage.rotationAngle = 0f
            chartMessage.isRotationEnabled = true
            chartMessage.isHighlightPerTapEnabled = true
            chartMessage.setDrawEntryLabels(false)
            chartMessage.contentDescription = ""
            chartMessage.description = null
            chartMessage.setNoDataText("")
            val entries: ArrayList<PieEntry> = ArrayList()
            // Slice order matches the color list: messages take colorPrimary and replies take
            // colorPrimaryDark.
            entries.add(PieEntry(messages.toFloat()))
            entries.add(PieEntry(replies.toFloat()))

            val dataSet = PieDataSet(entries, "")
            val messagesColors: ArrayList<Int> = ArrayList<Int>()
            messagesColors.add(activity!!.themeColor(0))
            messagesColors.add(activity!!.themeColor(1))
            dataSet.colors = messagesColors
            dataSet.sliceSpace = 0f
            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter())
            data.setValueTextSize(11f)
            data.setValueTextColor(Color.BLACK)
            chartMessage.data = data
            chartMessage.highlightValues(null)
            val pieData = chartMessage.data as PieData
            // A new PieDataSet draws values by default, so this toggle turns the value labels off.
            pieData.dataSets.forEach { it.setDrawValues(!it.isDrawValuesEnabled) }
            // The center text is cleared in the else branch because refreshes reuse the same
            // chart, so an earlier "no messages" text would otherwise stay visible.
            if (messages == 0L && replies == 0L) {
                chartMessage.setCenterText(getString(R.string.no_messages))
                chartMessage.setCenterTextSize(10f)
            } else
                chartMessage.setCenterText("")
            val legend = chartMessage.legend
            legend.isEnabled = false
            chartMessage.invalidate()
            // The animation replays on every refresh, including swipe and event refreshes.
            chartMessage.animateY(1400, Easing.EaseInOutQuad)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ThreadMode.MAIN makes refreshStatistics touch views on the main thread, whatever thread
     * posted the event; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshAnalyticsEvent: ReplyEvent) {
        refreshStatistics()
    }

    override fun releaseResources() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here, not in onPause or onDestroyView, keeps events arriving while
        // the fragment is paused or its view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every resume, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}

// Reads colorPrimary (index 0) or colorPrimaryDark (index 1) from the theme
private fun Context.themeColor(index: Int): Int {
    val typedArray = obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.colorPrimary, R.attr.colorPrimaryDark))
    // Index 0 or 1 selects the attribute. If the theme does not define it, R.color.colorPrimary is
    // returned.
    val color = typedArray.getColor(index, ContextCompat.getColor(this, R.color.colorPrimary))
    // The TypedArray must be recycled once the color has been read, before returning.
    typedArray.recycle()
    return color
}

// True when there is a connected active network
private fun Activity.isOnline(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when there is no default network, which counts as offline.
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
