/*
 * Lists saved .mp4 and .avi files from a folder under the public Pictures directory in a
 * two-column grid, and lets the user select several to delete or to share with a messaging app.
 * initViews sets up the grid, adapter, bottom-bar buttons, swipe refresh and a local broadcast
 * receiver, then loads the list. The first load, swipe refresh and broadcast all go through
 * loadVideos, which refills videoItems in place and may insert null ad slots. Selection lives in
 * each item's selected flag plus the adapter's selectionMode, and the bottom options bar is shown
 * or hidden to match.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.autoreply.adapter.StatusListAdapter
import app.main.ResourceIds
import app.main.base.BaseFragment
import app.main.models.SelectedPath
import app.main.storage.AppPaths
import app.prefs.AppPreferences
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.util.Locale

class SaveVideosFragment : BaseFragment(), StatusListAdapter.OnStatusClickListener {

    private lateinit var statusAdapter: StatusListAdapter
    /**
     * Backing list for the grid; a null entry is an ad slot, not a file. The same list object is
     * passed to the adapter in initViews and is rebuilt in place by loadVideos.
     */
    val videoItems: ArrayList<SelectedPath?> = ArrayList()

    /**
     * A tap only toggles the item; it never turns selection mode on. Null ad slots are ignored.
     */
    override fun onItemClick(position: Int) {
        val status = videoItems[position]
        if (status == null) {
            //do nothing
        } else {
            status.selected = !status.selected
            statusAdapter.notifyItemChanged(position)
            // Once the last selected item is cleared, selection mode ends and the bottom bar is
            // hidden, so the bar is never left showing with nothing selected.
            val selectedItems = videoItems.filter { it?.selected == true }
            if (selectedItems.isEmpty()) {
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                statusAdapter.selectionMode = false
            }
        }
    }

    /**
     * A long press is what starts selection mode and shows the bar. Because it toggles, a long
     * press on an item that is already selected deselects it, but the bar stays visible.
     */
    override fun onItemLongClick(position: Int) {
        val status = videoItems[position]
        if (status == null) {
            //do nothing
        } else {
            statusAdapter.selectionMode = true

            status.selected = !status.selected
            statusAdapter.notifyItemChanged(position)

            requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View?) {

        val mLayoutManager = GridLayoutManager(activity, 2)
        // The adapter's view type is used directly as the span count out of 2, so the type values
        // also set each cell's width.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return statusAdapter.getItemViewType(position)
            }
        }
        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).layoutManager = mLayoutManager

        // statusAdapter must be assigned before loadVideos runs below, since loadVideos reads it
        // and it is lateinit.
        statusAdapter = StatusListAdapter(requireContext(), videoItems, true, this@SaveVideosFragment)
        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).adapter = statusAdapter
        requireView().findViewById<LinearLayout>(ResourceIds.llCancelImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llDeleteImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llSetStatus).setOnClickListener(this)

        loadVideos()

        // The receiver listens for local broadcasts whose action is this class's name; each one
        // triggers a full reload.
        val filter = IntentFilter(SaveVideosFragment::class.java.name)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mediaReceiver, filter)

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadVideos()
                requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).isRefreshing = false
            }

        })
    }

    /**
     * Without the storage permission, the list is left unchanged, but the adapter is still
     * notified and the empty-state views are still updated. If the folder is missing, the method
     * returns before touching the views at all.
     */
    fun loadVideos() {
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            val statusDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppPaths.statusVideosPath)
            if (!statusDir.exists()) {
                statusDir.mkdirs()
            }
            statusAdapter.selectionMode = false
            // This path is built by plain string concatenation, so AppPaths.statusVideosFolder has
            // to supply its own leading separator.
            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + AppPaths.statusVideosFolder
            val fileStatus = File(path)
            if (!fileStatus.exists()) return
            try {
                videoItems.clear()

                var videoCount = 0
                // The list follows the reverse of FileDateComparator's order. Files with other
                // extensions are skipped and do not count toward videoCount.
                fileStatus.listFiles()?.toList()
                    ?.sortedWith(FileDateComparator.INSTANCE)
                    ?.reversed()
                    ?.forEach { video ->
                        if (
                            video.name.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                            video.name.lowercase(Locale.getDefault()).endsWith(".avi")
                        ) {
                            val status = SelectedPath().apply { this.path = video.path }

                            // an empty slot for an ad after every six videos, only when online and not purchased
                            if (videoCount % 6 == 0 && videoCount != 0) {
                                if (videoItems.size != 0) {
                                    val connMgr = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                                    val networkInfo = connMgr!!.activeNetworkInfo
                                    val keyA = AppPreferences.holder.instance.getPreference("appPurchase", false)
                                    if (networkInfo != null && networkInfo.isConnected && !keyA!!) {
                                        videoItems.add(null)
                                    }
                                }
                            }

                            videoItems.add(status);
                            videoCount++
                        }
                    }

            } catch (e: Exception) { }
        }
        statusAdapter.notifyDataSetChanged()
        // The grid shows whenever the list has any entry, including a list of only ad slots.
        if (videoItems.size > 0) {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        // Clicks are matched against R.id values here, while the listeners were attached through
        // ResourceIds, so the two must refer to the same ids.
        super.onClick(view)
        when (view.id) {
            R.id.llCancelImage -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                videoItems.forEach { it?.selected = false }
                statusAdapter.notifyDataSetChanged()
            }
            R.id.llDeleteImage -> {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.txt_confirm_delete)
                builder.setMessage(R.string.txt_delete_message_video)
                // Deletion happens only in DeleteFilesListener, which gets this fragment when the
                // user confirms. "No" closes the dialog through the shared DismissListener.
                builder.setPositiveButton(R.string.txt_yes, DeleteFilesListener(this))
                builder.setNegativeButton(R.string.txt_no, DismissListener.INSTANCE)
                builder.show()
            }
            R.id.llSetStatus -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE

                val uris = ArrayList<Uri>()

                // add the selected videos as attachments by using their paths
                videoItems.forEach { item ->
                    if (item?.selected == true) {
                        // A content URI is built with the app's package name as the FileProvider
                        // authority, so a provider with that authority must be declared for these
                        // paths.
                        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName, File(item.path))
                        uris.add(uri)
                    }
                }

                val whatsAppIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                whatsAppIntent.type = "video/*"
                whatsAppIntent.setPackage("com.whatsapp")

                // The shared text is the sharevia string, ": ", then the rateUrl string with the
                // package name appended.
                val message = getString(R.string.sharevia) + ": " + getString(R.string.rateUrl) + requireActivity().packageName
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, message)
                whatsAppIntent.putExtra(Intent.EXTRA_STREAM, uris)
                try {
                    startActivity(whatsAppIntent)
                } catch (ex: Exception) {
                    Toast.makeText(requireContext(), R.string.error_whats_app_not_installed, Toast.LENGTH_LONG).show()
                }

                // Selection is cleared whether or not the share activity started.
                videoItems.forEach { it?.selected = false }
                statusAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_save_videos, container, false)
    }

    /**
     * This unregisters the receiver registered in initViews, so a rebuilt view does not leave a
     * second registration behind.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // initViews registers the receiver again when the view is built anew.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mediaReceiver)
    }

    private val mediaReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadVideos()
        }
    }

    override fun releaseResources() {}

    /**
     * This makes a second unregister attempt. Any exception from getting the context or
     * unregistering is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
            localBroadcastManager.unregisterReceiver(mediaReceiver)
        } catch (ignore: Exception) {
            //ignore this crash
        }
    }
}
