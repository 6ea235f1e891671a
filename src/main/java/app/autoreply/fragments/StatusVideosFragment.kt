/*
 * Lists video statuses found in the WhatsApp status folder on external storage, lets the user
 * select some, and deletes or copies the selected files. loadStatusVideos fills mediaItems, which
 * StatusListAdapter shows in a two-column grid, and may insert null entries between videos.
 * updateEmptyState then swaps the grid for an empty-state layout when nothing was found. A long
 * click starts selection mode and shows the bottom bar, plain clicks toggle items, and the bar's
 * cancel, delete and save buttons are handled in onClick.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.ResourceIds
import app.autoreply.adapter.StatusListAdapter
import app.main.base.BaseFragment
import app.main.models.SelectedPath
import app.prefs.AppPreferences
import app.main.storage.AppPaths
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale

class StatusVideosFragment : BaseFragment(), StatusListAdapter.OnStatusClickListener {

    lateinit var statusAdapter: StatusListAdapter

    /**
     * Handed to the adapter and rebuilt in place by loadStatusVideos; null entries have no file
     * path, and every loop over the list skips them with a safe call.
     */
    val mediaItems = ArrayList<SelectedPath?>()

    override fun onItemClick(position: Int) {
        val item = mediaItems[position]
        item?.let {
            item.selected = !item.selected
            statusAdapter.notifyItemChanged(position)
            // Counting after the toggle means deselecting the last selected item hides the bar and
            // ends selection mode, e.g. one selected item tapped again gives a count of 0.
            val selectedIds = mediaItems.count {
                it?.selected == true
            }
            if (selectedIds <= 0) {
                val llBottomOptions =
                    findCachedView(ResourceIds.bottomOptions) as LinearLayout
                llBottomOptions.visibility = View.GONE
                statusAdapter.selectionMode = false
            }
        }
    }

    override fun onItemLongClick(position: Int) {
        val item = mediaItems[position]
        item?.let {
            // Selection mode is switched on before the toggle so the redraw requested below
            // already sees it on.
            statusAdapter.selectionMode = true
            item.selected = !item.selected
            statusAdapter.notifyItemChanged(position)
            val llBottomOptions =
                findCachedView(ResourceIds.bottomOptions) as LinearLayout
            llBottomOptions.visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View) {
        val context = requireContext()
        statusAdapter = StatusListAdapter(context, mediaItems, false, this)
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Each position's view type is used directly as its span count out of the two columns,
            // so the adapter's type values decide whether an entry fills one column or the whole
            // row.
            override fun getSpanSize(position: Int): Int = statusAdapter.getItemViewType(position)
        }
        val imagesRecyclerView =
            findCachedView(ResourceIds.imagesRecyclerView) as RecyclerView
        imagesRecyclerView.layoutManager = layoutManager
        imagesRecyclerView.adapter = statusAdapter
        (findCachedView(ResourceIds.llCancelImage) as LinearLayout).setOnClickListener(this)
        (findCachedView(ResourceIds.llDeleteImage) as LinearLayout).setOnClickListener(this)
        (findCachedView(ResourceIds.llSaveImage) as LinearLayout).setOnClickListener(this)
        // Must come after statusAdapter is assigned, since loading sets the adapter's
        // selectionMode and reading the lateinit field earlier would throw; updateEmptyState then
        // reads the filled list.
        loadStatusVideos()
        updateEmptyState()
        val sRefresh = findCachedView(ResourceIds.sRefresh) as SwipeRefreshLayout
        sRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
        sRefresh.setOnRefreshListener {
            loadStatusVideos()
            // The list was changed in place, so the whole adapter is told to rebind; the bottom
            // bar is hidden because loading switched selection mode off.
            statusAdapter.notifyDataSetChanged()
            updateEmptyState()
            (findCachedView(ResourceIds.bottomOptions) as LinearLayout).visibility = View.GONE
            val sRefresh = findCachedView(ResourceIds.sRefresh) as SwipeRefreshLayout
            // Stops the refresh spinner; the reload above runs directly on this thread, so it has
            // already finished.
            sRefresh.isRefreshing = false
        }
    }

    fun updateEmptyState() {
        if (mediaItems.size <= 0) {
            (findCachedView(ResourceIds.imagesRecyclerView) as RecyclerView).visibility = View.GONE
            (findCachedView(ResourceIds.llNoData) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(ResourceIds.imagesRecyclerView) as RecyclerView).visibility = View.VISIBLE
            (findCachedView(ResourceIds.llNoData) as LinearLayout).visibility = View.GONE
        }
    }

    fun loadStatusVideos() {
        statusAdapter.selectionMode = false
        // Built from the external storage root, e.g. a root of /storage/emulated/0 gives
        // /storage/emulated/0/WhatsApp/Media/.Statuses/.
        val whatsAppStatusPath = Environment.getExternalStorageDirectory().toString() +
                "/WhatsApp/Media/.Statuses/"
        val targetPath = File(whatsAppStatusPath)
        // Returns before the list is cleared, so entries from an earlier load stay in mediaItems
        // when the folder is missing.
        if (!targetPath.exists()) return
        try {
            mediaItems.clear()
            val listFile = targetPath.listFiles()!!.toMutableList()
            listFile.sortWith(StatusVideoDateComparator.INSTANCE)
            // Reversing gives the opposite of StatusVideoDateComparator's order.
            Collections.reverse(listFile)
            var index = 0
            for (file in listFile) {
                val name = file.name.lowercase(Locale.getDefault())
                // Names are compared in lower case, so "CLIP.MP4" also matches; other files leave
                // index unchanged.
                if (name.endsWith(".mp4") || name.endsWith(".avi")) {
                    val selectedPath = SelectedPath()
                    selectedPath.path = file.path
                    // A null entry goes in before every sixth video while online and not purchased
                    if (index % 6 == 0 && index != 0 && mediaItems.size != 0) {
                        val cm =
                            requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        val activeNetwork: NetworkInfo? = cm!!.activeNetworkInfo
                        if (activeNetwork != null && activeNetwork.isConnected) {
                            val purchased =
                                AppPreferences.holder.instance.getPreference("appPurchase", false)
                            if (!purchased) {
                                mediaItems.add(null)
                            }
                        }
                    }
                    mediaItems.add(selectedPath)
                    index++
                }
            }
        } catch (e: Exception) {
            // An unreadable status folder leaves the list as it is
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llCancelImage -> {
                statusAdapter.selectionMode = false
                val llBottomOptions =
                    findCachedView(ResourceIds.bottomOptions) as LinearLayout
                llBottomOptions.visibility = View.GONE
                // map is used only for its side effect of clearing every flag; its result is
                // discarded.
                mediaItems.map {
                    it?.selected = false
                }
                statusAdapter.notifyDataSetChanged()
            }
            R.id.llDeleteImage -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.txt_confirm_delete)
                    .setMessage(R.string.txt_delete_message_video)
                    .setPositiveButton(R.string.txt_yes, DeleteStatusVideosListener(this))
                    .setNegativeButton(R.string.txt_no, StatusVideosDismissListener.INSTANCE)
                    .show()
            }
            R.id.llSaveImage -> {
                statusAdapter.selectionMode = false
                val llBottomOptions =
                    findCachedView(ResourceIds.bottomOptions) as LinearLayout
                llBottomOptions.visibility = View.GONE
                val folderName = AppPaths.statusVideosPath
                val path = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    folderName
                )
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failed create shows up as an IOException when a file is copied.
                if (!path.exists()) {
                    path.mkdirs()
                }
                var saved = true
                for (item in mediaItems) {
                    item?.let {
                        if (item.selected) {
                            // Text after the last slash, e.g. ".../.Statuses/abc.mp4" gives
                            // "abc.mp4"; a path with no slash is kept whole because lastIndexOf
                            // returns -1.
                            val fileName = item.path.substring(item.path.lastIndexOf("/") + 1)
                            try {
                                val sourceFile = File(item.path)
                                val targetFile = File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                        .toString() + AppPaths.statusVideosFolder + fileName
                                )
                                val context = requireContext()
                                // use closes both streams even when a read or write throws; the
                                // loop copies at most 1024 bytes per pass until read returns -1 at
                                // end of file.
                                FileInputStream(sourceFile).use { inputStream ->
                                    FileOutputStream(targetFile).use { outputStream ->
                                        val buffer = ByteArray(1024)
                                        while (true) {
                                            val read = inputStream.read(buffer)
                                            if (read == -1) break
                                            outputStream.write(buffer, 0, read)
                                        }
                                        // Asks the media scanner to index the copy with a video
                                        // MIME type; the null callback means its result is
                                        // ignored.
                                        MediaScannerConnection.scanFile(
                                            context, arrayOf(
                                                targetFile.path
                                            ), arrayOf("video/*"), null
                                        )
                                    }
                                }
                            } catch (e: IOException) {
                                // A failed copy skips only that file; the loop goes on, and the
                                // success toast is left out.
                                e.printStackTrace()
                                saved = false
                            }
                        }
                    }
                }
                // saved starts true and only a caught IOException clears it, so with nothing
                // selected the toast still shows.
                if (saved) Toast.makeText(context, R.string.file_saved_success, Toast.LENGTH_SHORT).show()
                // A local broadcast whose action is SaveVideosFragment's class name, sent whether
                // or not every copy worked, so receivers registered for that action in this
                // process can react.
                val intent = Intent(
                    SaveVideosFragment::class.java.name
                )
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                mediaItems.map {
                    it?.selected = false
                }
                statusAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_friends_videos, container, false)

    /**
     * Same memo as in HelpFragment; cleared in onDestroyView so a recreated view hierarchy is
     * looked up afresh.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun releaseResources() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        // Null entries are looked up again, so an id missing from the layout is retried on each
        // call; without a fragment view the method returns null.
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            cache[id] = cachedView
        }
        return cachedView
    }
}
