/*
 * Shows the stored reply tags in a swipeable list and lets the user create, edit, toggle and
 * delete them. The shared state is tagModelList: loadTags refills it from the DAO, and each change
 * writes the DAO first, then updates the list and adapter, then calls updateEmptyState. Swipes go
 * through itemTouchHelper. A left swipe deletes with a Snackbar undo, and a right swipe opens the
 * same bottom-sheet editor that the add button opens. Changes post RefreshEvent("refreshTagWeb"),
 * and a RefreshTagsEvent reloads the list while the fragment is registered on EventBus between
 * onResume and onDestroy.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.AdsManager
import app.ads.PositionClickListener
import app.autoreply.adapter.TagRowAdapter
import app.main.ResourceIds
import app.main.base.BaseFragment
import app.event.RefreshEvent
import app.event.RefreshTagsEvent
import app.main.models.TagModel
import app.message.store.TagDaoImpl
import app.net.SelectionListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity
import com.prilavex.autoreply.databse.AutoReplyDatabase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPreferences
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Implements SelectionListener so TagRowAdapter can report row toggles to onSelected. It also
 * implements PositionClickListener because initViews registers it as the ad provider's listener.
 */
class TagsFragment : BaseFragment(), SelectionListener, PositionClickListener {

    /**
     * This one ArrayList instance is handed to TagRowAdapter in initViews. It is only ever changed
     * in place (clear, addAll, removeAt, add), so adapter positions index straight into it.
     */
    private val tagModelList = ArrayList<TagModel>()
    private var tagsAdapter: TagRowAdapter? = null
    /**
     * Holds the most recent editor sheet so Save, Cancel and onPositionClick can close it. Each
     * showTagDialog call replaces it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    // Swipe left deletes a tag, swipe right opens it for editing
    private val itemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Returning false means drag-to-reorder never moves rows, so only swipes have an
            // effect.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            // The sign of dX picks the label. A negative value (dragging left) paints the red
            // Delete card, a positive value paints the Edit card, and at exactly 0 nothing extra
            // is drawn. Exceptions while drawing are swallowed.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                try {
                    if (dX < 0f) {
                        drawSwipeAction(this@TagsFragment, c, viewHolder, false)
                    } else if (dX > 0f) {
                        drawSwipeAction(this@TagsFragment, c, viewHolder, true)
                    }
                } catch (e: Exception) {
                }
            }

            // On a right swipe the tag is kept, so notifyItemChanged rebinds the swiped-out row
            // and brings it back into view before the editor opens for that same position.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                try {
                    if (direction == ItemTouchHelper.LEFT) {
                        deleteTag(viewHolder.adapterPosition)
                    } else {
                        val position = viewHolder.adapterPosition
                        tagsAdapter!!.notifyItemChanged(position)
                        showTagDialog(position)
                    }
                } catch (e: Exception) {
                }
            }

        })

    /**
     * Must run before loadTags, because loadTags dereferences tagsAdapter with !!.
     */
    override fun initViews(view: View) {
        AppAutoReply.instance.adProvider.listener = this
        (activity as MainActivity).updateActionBar(R.string.tags, false)
        // reverseLayout is true, so tagModelList[0] sits at the bottom and later tags are stacked
        // above it.
        val dataMessageLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        dataMessageLayoutManager.stackFromEnd = true
        view.findViewById<RecyclerView>(ResourceIds.rvTags).layoutManager = dataMessageLayoutManager
        tagsAdapter = TagRowAdapter(requireActivity(), tagModelList, this)
        view.findViewById<RecyclerView>(ResourceIds.rvTags).adapter = tagsAdapter
        itemTouchHelper.attachToRecyclerView(view.findViewById<RecyclerView>(ResourceIds.rvTags))
        view.findViewById<FloatingActionButton>(ResourceIds.addTag).setOnClickListener(this)
        loadTags()
        view.findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        // loadTags reads the DAO synchronously on this thread, so the spinner can be switched off
        // right after it returns.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).setOnRefreshListener {
            reloadTags(this)
            view.findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).isRefreshing = false
        }
    }

    /**
     * A position of -1 means create mode and edits a fresh TagModel. Any other position edits the
     * object already in tagModelList, which is changed in place only when Save passes validation.
     */
    private fun showTagDialog(position: Int) {
        val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_create_tag, null, false)
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        bottomSheetDialog!!.setContentView(dialogView)
        // Not cancelable, so the sheet closes only through Save, Cancel or onPositionClick.
        bottomSheetDialog!!.setCancelable(false)
        val tvTitle: AppCompatTextView = dialogView.findViewById<AppCompatTextView>(R.id.tvAddTagTitle)
        val edtTagName: AppCompatEditText = dialogView.findViewById<AppCompatEditText>(R.id.edtTagName)
        val edtMessage: AppCompatEditText = dialogView.findViewById<AppCompatEditText>(R.id.edtMessage)
        val tagModel = (if ((position != -1)) tagModelList[position] else TagModel())
        if (position != -1) {
            tvTitle.text = getString(R.string.edit_tag)
        } else {
            tvTitle.text = getString(R.string.create_new_tag)
        }
        edtTagName.setText(tagModel.title)
        edtMessage.setText(tagModel.message)
        val btnSave: MaterialButton = dialogView.findViewById<MaterialButton>(R.id.btnSave)
        val btnCancel: MaterialButton = dialogView.findViewById<MaterialButton>(R.id.btnCancel)
        // The name is checked first, then the message. Each empty value shows its own message
        // sheet, focuses the field and returns while the editor stays open.
        btnSave.setOnClickListener(View.OnClickListener { view: View? ->
            val tagName: String = edtTagName.text.toString().trim()
            if (TextUtils.isEmpty(tagName)) {
                val errorActivity = requireActivity()
                val messageDialog = BottomSheetDialog(errorActivity)
                val messageView = LayoutInflater.from(errorActivity).inflate(R.layout.dialog_message, null)
                messageView.findViewById<AppCompatTextView>(R.id.tvMessage).text = getString(R.string.please_provide_tag)
                messageDialog.setContentView(messageView)
                messageDialog.show()
                edtTagName.requestFocus()
                return@OnClickListener
            }

            val message: String = edtMessage.text.toString().trim()
            if (TextUtils.isEmpty(message)) {
                val errorActivity = requireActivity()
                val messageDialog = BottomSheetDialog(errorActivity)
                val messageView = LayoutInflater.from(errorActivity).inflate(R.layout.dialog_message, null)
                messageView.findViewById<AppCompatTextView>(R.id.tvMessage).text = getString(R.string.please_provide_message)
                messageDialog.setContentView(messageView)
                messageDialog.show()
                edtMessage.requestFocus()
                return@OnClickListener
            }
            // Only plain spaces are replaced. For example, "summer sale" becomes "summer_sale" and
            // then "#summer_sale", while "#vip" stays "#vip".
            tagModel.title = (tagName.replace(" ", "_"))
            if (!tagModel.title.startsWith("#")) {
                tagModel.title = ("#${tagModel.title}")
            }
            tagModel.message = message
            val tagDao: TagDaoImpl = AutoReplyDatabase.getInstance().tagDao() as TagDaoImpl
            // An id of 0 marks a model that was never stored, so it is inserted. An edited tag
            // keeps its non-zero id and is updated instead.
            if ((tagModel.id == 0L)) {
                tagDao.insertTag(tagModel)
            } else {
                tagDao.updateTag(tagModel)
            }

            // The flag defaults to false, so without a stored preference the ad branch is taken
            // whenever an ad is ready.
            var isPurchased = AppPreferences.holder.instance.getPreference("appPurchase", false)

            val adsManager: AdsManager? = AppAutoReply.instance.adProvider
            // If an interstitial is shown, nothing is reloaded here. onPositionClick reloads on
            // position 0, and this fragment is the provider's listener. Without an ad, the list
            // reloads at once.
            if (isPurchased == false && adsManager != null && adsManager.isAdReady()) {
                adsManager.showInterstitial(0)
            } else {
                reloadTags(this@TagsFragment)
            }

            EventBus.getDefault().post(RefreshEvent("refreshTagWeb"))
            bottomSheetDialog!!.cancel()
        })
        btnCancel.setOnClickListener(View.OnClickListener { view: View? ->
            bottomSheetDialog!!.cancel()
        })
        bottomSheetDialog!!.show()
    }

    /**
     * Replaces the whole list contents with the DAO's allTags and redraws every row, then updates
     * the no-data layout.
     */
    private fun loadTags() {
        tagModelList.clear()
        tagModelList.addAll((AutoReplyDatabase.getInstance().tagDao() as TagDaoImpl).allTags)
        tagsAdapter!!.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * The base handler runs first. Only a click whose id is R.id.addTag opens the editor, and it
     * opens in create mode.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.addTag) {
            showTagDialog(-1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.tag_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The app-wide ad provider lets go of this fragment once its view is gone.
        val ad = AppAutoReply.instance?.adProvider
        // The listener is cleared only if it still points at this fragment, so a screen that
        // registered later keeps its connection.
        if (ad != null && ad.listener == this) ad.listener = null
    }

    /**
     * item indexes tagModelList. The active flag is flipped, the whole model is persisted, only
     * that row is rebound, and a toast reports the new state.
     */
    override fun onSelected(item: Int) {
        val tagEntity: TagModel = tagModelList[item]
        tagEntity.active = !tagEntity.active
        val tagDao: TagDaoImpl = AutoReplyDatabase.getInstance().tagDao() as TagDaoImpl
        tagDao.updateTag(tagEntity)
        tagsAdapter!!.notifyItemChanged(item)
        if (tagEntity.active) {
            Toast.makeText(requireActivity(), getString(R.string.tag_activated), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireActivity(), getString(R.string.tag_deactivated), Toast.LENGTH_SHORT).show()
        }
        EventBus.getDefault().post(RefreshEvent("refreshTagWeb"))
    }

    /**
     * Runs on the main thread because loadTags touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshTagsEvent: RefreshTagsEvent) {
        loadTags()
    }

    /**
     * The tag is removed from the DAO and the list before the Snackbar appears. Undo re-inserts
     * the same object at its old index, so deleting position 2 of 5 leaves 4 rows and undo
     * restores it to position 2. RefreshEvent is posted on delete and again on undo.
     */
    private fun deleteTag(position: Int) {
        val tagEntity: TagModel = tagModelList[position]
        val tagDao: TagDaoImpl = AutoReplyDatabase.getInstance().tagDao() as TagDaoImpl
        tagDao.deleteTag(tagEntity)
        tagModelList.removeAt(position)
        tagsAdapter!!.notifyDataSetChanged()
        updateEmptyState()
        Snackbar.make(requireView().findViewById(ResourceIds.rvTags), getString(R.string.tag_removed), Snackbar.LENGTH_LONG).setAction(getString(R.string.undo)) { v: View? ->
            val tagDaoImpl: TagDaoImpl = AutoReplyDatabase.getInstance().tagDao() as TagDaoImpl
            tagDaoImpl.insertTag(tagEntity)
            tagModelList.add(position, tagEntity)
            tagsAdapter!!.notifyDataSetChanged()
            updateEmptyState()
            EventBus.getDefault().post(RefreshEvent("refreshTagWeb"))
        }.
                apply { view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorred)) }.
                setActionTextColor(Color.WHITE).
                show()
        EventBus.getDefault().post(RefreshEvent("refreshTagWeb"))
    }

    /**
     * Delegates to loadTags on the given fragment. Every caller here passes this fragment.
     */
    private fun reloadTags(tagsFragment: TagsFragment){
            tagsFragment.loadTags()
    }

    /**
     * Draws a rounded card inset by _10sdp horizontally and _5sdp vertically from the row bounds,
     * in colorPrimary for a right swipe and colorred for a left one, then a white label. The Edit
     * text starts one label width in from the card's left edge. Delete ends half a width in from
     * the right, so a 40px label starts at right minus 60. The baseline is centerY plus half the
     * text size.
     */
    fun drawSwipeAction(fragment: TagsFragment, canvas: Canvas, viewHolder: RecyclerView.ViewHolder, isRightCase: Boolean) {
        val corners = fragment.resources.getDimension(R.dimen._5sdp)
        val textMargin = fragment.resources.getDimension(R.dimen._5sdp)
        val margin = fragment.resources.getDimension(R.dimen._10sdp)
        val itemView: View = viewHolder.itemView
        val paint = Paint()
        paint.isAntiAlias = true
        paint.typeface = ResourcesCompat.getFont(fragment.requireActivity(), R.font.regular)
        val rect = RectF(itemView.left + margin, itemView.top + textMargin, itemView.right - margin, itemView.bottom - textMargin)
        paint.color = ContextCompat.getColor(fragment.requireActivity(),
                if (isRightCase) (if (isRightCase) R.color.colorPrimary else R.color.colorred) else R.color.colorred)
        canvas.drawRoundRect(rect, corners, corners, paint)
        val textSize = fragment.resources.getDimension(R.dimen._16sdp)
        paint.color = Color.WHITE
        paint.textSize = textSize

        if (isRightCase) {
            val textWidth = paint.measureText(fragment.getString(R.string.edit))
            val textX: Float = rect.left + textWidth
            canvas.drawText(fragment.getString(R.string.edit), textX, rect.centerY() + textSize / 2f, paint)
        } else {
            val textWidth = paint.measureText(fragment.getString(R.string.delete))
            val textX: Float = rect.right - (textWidth + textWidth / 2f)
            canvas.drawText(fragment.getString(R.string.delete), textX, rect.centerY() + textSize / 2f, paint)
        }
    }

    /**
     * The isRegistered guard is needed because onResume runs on every return to the screen, while
     * unregistering only happens in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Does nothing when the fragment is not added or has no view. Otherwise llNoData is visible
     * only when tagModelList is empty.
     */
    private fun updateEmptyState() {
        if (isAdded) view?.findViewById<LinearLayout>(ResourceIds.llNoData)?.visibility =
            if (tagModelList.isEmpty()) View.VISIBLE
            else View.GONE
    }

    /**
     * Only position 0 acts, and only while the fragment is added. It closes a showing editor and
     * reloads the list. Other positions are ignored.
     */
    override fun onPositionClick(position: Int) {
        if (position == 0 && isAdded) {
            // Close bottom sheet if open
            bottomSheetDialog?.let {
                if (it.isShowing) {
                    it.cancel()
                }
            }
            loadTags()
        }
    }

    override fun releaseResources() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onResume.
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the fragment becomes visible again, it restores the tags title in the action bar and
     * refreshes the empty state. A failed cast to MainActivity is caught and printed so the
     * empty-state update still runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden){
            try {
                (activity as MainActivity).updateActionBar(R.string.tags, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            updateEmptyState()
        }
    }
}
