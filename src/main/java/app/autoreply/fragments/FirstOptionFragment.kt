/*
 * Shows the stored auto-reply rules in a list and lets the user act on each one: a rule click
 * flips its active flag, a swipe to the right opens it for editing and a swipe to the left deletes
 * it with an undo option. The rules list is one field handed to the adapter; loadRules refills it
 * from the database DAO, and each change is followed by notifyDataSetChanged and, where the count
 * can reach zero, an empty-state update. Changes are announced on the default EventBus as a
 * RefreshEvent, and a RulesChangedEvent causes a reload. The first row bound starts a guided tour
 * over that row, which chains into a tour of the activity's controls.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.autoreply.adapter.MessageRuleAdapter
import app.main.base.BaseFragment
import app.event.RefreshEvent
import app.event.RulesChangedEvent
import app.net.ProgressListener
import app.main.models.MessageRule

import com.google.android.material.snackbar.Snackbar
import com.luseen.spacenavigation.SpaceNavigationView
import com.prilavex.autoreply.activity.MainActivity
import com.prilavex.autoreply.databse.AutoReplyDatabase

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig

class FirstOptionFragment : BaseFragment(), View.OnClickListener, ProgressListener {

    /**
     * Backing list for the adapter, indexed by adapter position in the click, swipe and delete
     * handlers; it is only refilled in place, never replaced.
     */
    private val rules = arrayListOf<MessageRule>()
    /**
     * Set in initViews, so loadRules and every other method that notifies it throws until
     * initViews has run.
     */
    private lateinit var messageRuleAdapter: MessageRuleAdapter
    /**
     * Written only by onClick; nothing in this fragment reads it for any other purpose.
     */
    private var mLastClickTime: Long = 0


    /**
     * Called back with the clicked row's position, which is used directly as an index into rules.
     */
    override fun onRuleClick(position: Int) {
        val rule = rules[position]
        // The flag is flipped on the shared MessageRule object, so the list already holds the new
        // state before the database row is updated.
        rule.active = !rule.active
        AutoReplyDatabase.instance!!.replyRuleDao().update(rule)
        // A full refresh redraws every row, including the toggled row's active indicator.
        messageRuleAdapter.notifyDataSetChanged()
        if (rule.active) {
            Toast.makeText(
                context!!,
                getString(R.string.rule_activated),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                context!!,
                getString(R.string.rule_deactivated),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Posted after every change to the stored rules: here, after a delete and after an undo.
        EventBus.getDefault()
            .post(RefreshEvent("refreshRuleWeb"))

    }

    /**
     * Registration is done here and undone only in onDestroy, so events still arrive while the
     * fragment is paused or hidden.
     */
    override fun onResume() {
        super.onResume()
        // The check stops a second register call when onResume runs again, since EventBus rejects
        // registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Paints the coloured rounded background and its label behind a row being swiped; isSwipeLeft
     * is true for a positive dX, which gives the primary colour with the edit label, and false for
     * a negative dX, which gives the red colour with the delete label.
     */
    private fun drawSwipeActions(
        canvas: Canvas,
        currentItemViewHolder: RecyclerView.ViewHolder,
        isSwipeLeft: Boolean
    ) {
        // Margin and corner radius share one dimension; the rectangle is inset vertically by
        // margin and horizontally by padding from the row's bounds.
        val margin = resources.getDimension(R.dimen._5sdp)
        val corners = resources.getDimension(R.dimen._5sdp)
        val padding = resources.getDimension(R.dimen._10sdp)
        val itemView = currentItemViewHolder.itemView
        // A single Paint is reused: first for the background fill, then recoloured white and given
        // a text size for the label.
        val paintSwipeBackground = Paint()
        paintSwipeBackground.isAntiAlias = true
        paintSwipeBackground.typeface =
            ResourcesCompat.getFont(context!!, R.font.regular)

        val rect = RectF(
            itemView.left.toFloat() + padding,
            itemView.top.toFloat() + margin,
            itemView.right.toFloat() - padding,
            itemView.bottom.toFloat() - margin
        )
        paintSwipeBackground.color =
            if (isSwipeLeft) ContextCompat.getColor(
                context!!,
                R.color.colorPrimary
            ) else ContextCompat.getColor(
                context!!,
                R.color.colorred
            )
        canvas.drawRoundRect(
            rect,
            corners,
            corners,
            paintSwipeBackground
        )
        val textSize = resources.getDimension(R.dimen._16sdp)
        paintSwipeBackground.color = Color.WHITE
        paintSwipeBackground.textSize = textSize
        // Edit text starts one text width in from the left edge; for example a width of 60 puts it
        // at rect.left + 60. The baseline sits half the text size below the centre line.
        if (isSwipeLeft) {
            val textWidth =
                paintSwipeBackground.measureText(getString(R.string.edit))
            canvas.drawText(
                getString(R.string.edit),
                rect.left + textWidth,
                rect.centerY() + textSize / 2,
                paintSwipeBackground
            )
        } else {
            // Delete text starts one and a half text widths before the right edge; for a width of
            // 60 it starts 90 before rect.right and so ends 30 short of it.
            val textWidth =
                paintSwipeBackground.measureText(getString(R.string.delete))
            canvas.drawText(
                getString(R.string.delete),
                rect.right - (textWidth / 2 + textWidth),
                rect.centerY() + textSize / 2,
                paintSwipeBackground
            )
        }
    }

    /**
     * Create showcase view.
     *
     * @param    showcaseView    target view on which showcase focus
     * @param    showcaseTitle   showcase title
     * @param    dismissText     dismiss text
     */
    fun createShowcase(
        showcaseView: View,
        showcaseTitle: String,
        dismissText: String
    ): MaterialShowcaseView {
        // Needs an attached activity, because activity!! throws while the fragment is detached.
        return MaterialShowcaseView.Builder(activity!!)
            .setMaskColour(Color.parseColor("#dd000000"))
            .setTarget(showcaseView)
            .setTitleText(showcaseTitle)
            .setDismissText(dismissText)
            .build()
    }

    // LEFT | RIGHT, used for both drag and swipe directions
    private val itemTouchHelperCallback =
        object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            // ItemTouchHelper draws through the RecyclerView's decoration pass, which runs before
            // the rows, so what is painted here shows beneath the sliding row. Both drag and swipe
            // are enabled for left and right. This callback property must stay above
            // itemTouchHelper, because property initialisers run top to bottom.
            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // The superclass call applies the dX translation to the row; the background is
                // then painted in the space the row uncovers.
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                // Any exception during drawing, for example resources lookups while the fragment
                // is detached, is dropped so the swipe animation goes on.
                try {

                    // At dX of exactly 0 nothing is drawn.
                    if (dX < 0) {
                        drawSwipeActions(
                            canvas,
                            viewHolder,
                            false
                        )
                    } else if (dX > 0) {
                        drawSwipeActions(
                            canvas,
                            viewHolder,
                            true
                        )
                    }
                } catch (ignored: Exception) {
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Returning false means a drag never moves an item, so the list order cannot
                // change by dragging.
                return false
            }

            // Swiping left deletes and any other direction, which here can only be right, opens
            // the editor.
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // adapterPosition can be RecyclerView.NO_POSITION, which is -1, while a row is
                // being removed; rules[-1] then throws, and the catch absorbs it.
                try {
                    if (direction == ItemTouchHelper.LEFT) {
                        deleteRule(viewHolder.adapterPosition)
                    } else {
                        openEditRule(viewHolder.adapterPosition)
                    }
                } catch (ignored: Exception) {
                }
            }
        }

    private val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun initViews(view: View) {
        (activity as MainActivity).updateActionBar(
            R.string.app_name, false
        )

        // The third argument turns on reverseLayout, so rows are laid out in reverse adapter
        // order; stackFromEnd is also set on the same manager.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        layoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.rvRules).layoutManager = layoutManager
        // The adapter is given the rules list, this fragment as its listener, and a bind callback
        // that drives the tour.
        messageRuleAdapter = MessageRuleAdapter(
            context!!, rules, this,
            object : MessageRuleAdapter.ItemBoundCallback {
                // Held on the callback object, so it lasts as long as this adapter; a new adapter
                // from a later initViews starts with false again.
                private var tourStarted = false

                override fun onItemBound(holderView: View) {
                    // onItemBound fires on every bind of row 0, but the library records the tour
                    // as done only once it is finished, so the tour is started on the first bind
                    // alone. The sequence ID "ruleShowcase" keeps it from showing again after.
                    if (tourStarted) return
                    tourStarted = true
                    // A zero delay lets each step appear as soon as the previous one is dismissed,
                    // and the steps are drawn over the navigation bar too.
                    val config = ShowcaseConfig()
                    config.setDelay(0)
                    config.setRenderOverNavigationBar(true)
                    // All three steps target views inside the bound row, so the tour points at
                    // real row content.
                    val tapTargetSequence = MaterialShowcaseSequence(
                        activity, "ruleShowcase"
                    )
                    tapTargetSequence.setConfig(config)
                    tapTargetSequence.addSequenceItem(
                        createShowcase(
                            holderView.findViewById(R.id.tvRecivedMessageTitle),
                            getString(R.string.swip_left_to_right_for_edit_rule),
                            getString(R.string.next)
                        )
                    )
                    tapTargetSequence.addSequenceItem(
                        createShowcase(
                            holderView.findViewById(R.id.tvRecivedMessage),
                            getString(R.string.swipe_right_to_left_for_delete_rule),
                            getString(R.string.next)
                        )
                    )
                    tapTargetSequence.addSequenceItem(
                        createShowcase(
                            holderView.findViewById(R.id.ivActiveStatus),
                            getString(R.string.enable_disable_rule_info),
                            getString(R.string.next)
                        )
                    )
                    tapTargetSequence.setOnItemDismissedListener(object :
                        MaterialShowcaseSequence.OnSequenceItemDismissedListener {
                        override fun onDismiss(
                            showcaseView: MaterialShowcaseView,
                            position: Int
                        ) {
                            // Position 2 is the third and last rule item, ivActiveStatus. When it
                            // is dismissed, the home sequence is chained on so that it follows the
                            // rule tour.
                            if (position == 2) {
                                // Cast to MainActivity, because the steps below are built with
                                // that activity's createShowcaseView helper.
                                val activity = getActivity() as MainActivity
                                val homeConfig = ShowcaseConfig()
                                homeConfig.setDelay(0)
                                homeConfig.setRenderOverNavigationBar(true)
                                // A separate sequence ID, so this tour is recorded as done on its
                                // own, apart from the rule tour.
                                val tapTargetSequence =
                                    MaterialShowcaseSequence(activity, "homeShowcase")
                                tapTargetSequence.setConfig(homeConfig)
                                tapTargetSequence.addSequenceItem(
                                    activity.createShowcaseView(
                                        activity.findViewById<SwitchCompat>(R.id.swActive),
                                        activity.getString(R.string.enable_or_disable_autoreply),
                                        activity.getString(
                                            R.string.next
                                        )
                                    )
                                )
                                tapTargetSequence.addSequenceItem(
                                    activity.createShowcaseView(
                                        activity.findViewById<AppCompatImageButton>(R.id.ibtnSetting),
                                        activity.getString(
                                            R.string.change_the_themes_backup_and_restore_rules
                                        ),
                                        activity.getString(R.string.next)
                                    )
                                )

                                // The target is the third child of the navigation view, its centre
                                // button between two items on each side. This depends on that
                                // view's child order, so it must be updated if the bar layout changes.
                                tapTargetSequence.addSequenceItem(
                                    activity.createShowcaseView(
                                        activity.findViewById<SpaceNavigationView>(
                                            R.id.navigationView
                                        ).getChildAt(
                                            2
                                        ),
                                        activity.getString(R.string.tap_on_this_button_for_create_new_rules),
                                        activity.getString(
                                            R.string.got_it
                                        )
                                    )
                                )

                                tapTargetSequence.start()
                            }
                        }
                    })

                    // Starts the three-step rule tour; the chained home tour starts only from the
                    // dismiss listener above.
                    tapTargetSequence.start()
                }
            })
        // Adapter and swipe helper are both attached before the first load, so loadRules' notify
        // reaches a bound list.
        requireView().findViewById<RecyclerView>(R.id.rvRules).adapter = messageRuleAdapter
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rvRules))
        loadRules()
        // The refresh spinner uses the primary colour.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefresh)
            .setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        requireView().findViewById<SwipeRefreshLayout>(R.id.sRefresh)
            .setOnRefreshListener {
                // loadRules reads the DAO synchronously, so the spinner can be cleared right after
                // it returns.
                loadRules()
                requireView().findViewById<SwipeRefreshLayout>(R.id.sRefresh).isRefreshing =
                    false
            }
    }

    /**
     * Delivered on the main thread, because loadRules touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RulesChangedEvent) {
        loadRules()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {
    }

    /**
     * Hides the soft keyboard when one is shown and a view has focus; a finishing or missing
     * activity is skipped.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val mActivity = activity as AppCompatActivity?
        if (mActivity != null && !mActivity.isFinishing) {
            val imm = mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive && mActivity.currentFocus != null) {
                // hide the soft keyboard
                val view = mActivity.currentFocus
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            }
        }
        // The time is recorded only once 1000 ms have passed since the last recorded click; clicks
        // at 5000 ms and 5600 ms leave it at 5000.
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
            mLastClickTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Runs when the fragment is shown again after being hidden, not on first display.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            // A failure to update the title or to load rules is printed and skipped, and the empty
            // state is still updated afterwards.
            try {
                (activity as MainActivity).updateActionBar(
                    R.string.app_name,
                    false
                )
                loadRules()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            updateEmptyState()
        }
    }

    /**
     * Open the selected rule in edit mode.
     *
     * @param position int
     */
    fun openEditRule(position: Int) {
        // Throws if position is outside rules, which the swipe handler's catch absorbs.
        val rule = rules[position]
        val addRuleFragment = AddRuleFragment()
        val bundle = Bundle()
        // The rule goes in under its class's full name, so the receiving fragment must read it
        // with the same key.
        bundle.putSerializable(MessageRule::class.java.name, rule)
        addRuleFragment.arguments = bundle
        (activity as MainActivity).addFragment(addRuleFragment, this)
    }

    /**
     * Delete a rule from the database.
     *
     * @param position int
     */
    fun deleteRule(position: Int) {
        // The rule and position are captured before removal so the undo action can put the same
        // object back at the same index.
        val rule = rules[position]
        // The row is removed from the database first, then from the list, so both agree before the
        // list is redrawn.
        AutoReplyDatabase.instance!!.replyRuleDao().delete(rule)
        rules.removeAt(position)
        messageRuleAdapter.notifyDataSetChanged()
        // Deleting the last rule brings up the empty-state view.
        updateEmptyState()
        val snackbar: Snackbar = Snackbar
            .make(
                requireView().findViewById<RecyclerView>(R.id.rvRules),
                getString(R.string.auto_reply_rule_removed),
                Snackbar.LENGTH_LONG
            )
        // Undo reinserts the captured rule into the database and the list, then announces the
        // change the same way as the delete.
        snackbar.setAction(getString(R.string.undo), object : View.OnClickListener {
            override fun onClick(view: View) {
                AutoReplyDatabase.instance!!.replyRuleDao().insert(rule)
                rules.add(position, rule)
                messageRuleAdapter.notifyDataSetChanged()
                updateEmptyState()

                EventBus.getDefault()
                    .post(RefreshEvent("refreshRuleWeb"))
            }
        })
        // Red background and white action text, matching the red delete swipe background.
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorred))
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.show()
        // Posted right away, before the snackbar can be undone; an undo posts a second event.
        EventBus.getDefault()
            .post(RefreshEvent("refreshRuleWeb"))
    }

    /**
     * Update the empty state of the screen.
     */
    fun updateEmptyState() {
        // isAdded guards requireView, which throws when the fragment has no view.
        if (isAdded) {
            // An empty list shows the no-data layout; one or more rules hides it completely with
            // GONE.
            if (rules.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
            }
        }
    }

    /**
     * Load all rules from the database.
     */
    fun loadRules() {
        // The list is cleared and refilled in place rather than replaced, so the adapter keeps
        // working on the same list object.
        rules.clear()
        rules.addAll(AutoReplyDatabase.instance!!.replyRuleDao().all)
        // Empty state is set before the adapter is notified; both read the list that has just been
        // refilled.
        updateEmptyState()
        messageRuleAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onResume, which stays active until this point.
        EventBus.getDefault().unregister(this)
    }


}
