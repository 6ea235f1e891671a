/*
 * Shows status images as a selectable two-column grid and lets the user save or delete the
 * selected ones. loadStatusImages fills the shared mediaItems list from the statuses folder, and
 * may insert null placeholder rows along the way. The StatusListAdapter draws that same list.
 * Clicks on items toggle selection and show or hide the bottom options bar. onClick then acts on
 * every selected entry and redraws the grid. updateEmptyState switches between the grid and the
 * no-data view after each reload.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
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
import app.autoreply.adapter.StatusListAdapter
import app.main.ResourceIds
import app.main.base.BaseFragment
import app.main.models.SelectedPath
import app.main.storage.AppPaths
import app.prefs.AppPreferences
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale

class StatusImagesFragment : BaseFragment(), StatusListAdapter.OnStatusClickListener {

    /**
     * Mutated in place and never reassigned, so the adapter built in initViews keeps working on
     * this same list object. Null entries are placeholder rows, and selection code skips them.
     */
    var mediaItems: ArrayList<SelectedPath?> = ArrayList()
    lateinit var statusAdapter: StatusListAdapter

    /**
     * The grid layout manager is attached before the adapter exists. getSpanSize reads
     * statusAdapter only when the grid lays out, which happens after the adapter is assigned.
     */
    override fun initViews(view: View) {

        val linearLayoutManager = GridLayoutManager(activity, 2)
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Span size is taken directly from the adapter's view type, so each view type must
                // be 1 or 2 to fit within the grid's two spans.
                return statusAdapter.getItemViewType(position)
            }
        }
        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).layoutManager =
            linearLayoutManager
        statusAdapter = StatusListAdapter(context!!, mediaItems, false, this@StatusImagesFragment)

        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).adapter =
            statusAdapter

        // At this point the list is still empty, so the no-data view shows until the load below
        // fills it.
        updateEmptyState()
        requireView().findViewById<LinearLayout>(ResourceIds.llCancelImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llDeleteImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llSaveImage).setOnClickListener(this)

        loadStatusImages()

        updateEmptyState()

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh)
            .setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        // A pull-to-refresh reloads the list and redraws it, clears any open selection bar and
        // stops the spinner.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh)
            .setOnRefreshListener {
                loadStatusImages()
                statusAdapter.notifyDataSetChanged()
                updateEmptyState()
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).isRefreshing =
                    false
            }


    }

    /**
     * Toggles one item. When the last selected item is cleared, the count drops to 0, the bar
     * hides and selection mode ends. For example, two selected items clicked off in turn leave a
     * count of 1 and then 0.
     */
    override fun onItemClick(position: Int) {
        mediaItems[position]?.let {
            it.selected = !it.selected
            statusAdapter.notifyItemChanged(position)
            val count = mediaItems.filter { selectedPath ->
                selectedPath?.selected == true
            }.size
            if (count <= 0) {
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility =
                    View.GONE
                statusAdapter.selectionMode = false
            }
        }
    }

    /**
     * A long press turns on selection mode and toggles the pressed item. The options bar is then
     * shown whatever the resulting count.
     */
    override fun onItemLongClick(position: Int) {
        mediaItems[position]?.let {
            statusAdapter.selectionMode = true
            it.selected = !it.selected
            statusAdapter.notifyItemChanged(position)
            requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility =
                View.VISIBLE
        }
    }

    /**
     * Shows the no-data view when the list has no entries at all, placeholders included.
     */
    fun updateEmptyState() {
        if (mediaItems.size <= 0) {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility = View.GONE
        }
    }

    /**
     * Clears mediaItems and refills it from the statuses folder, newest order as given by
     * reversing DateSorter. If the folder is missing, the method returns before clearing, so the
     * current items stay.
     */
    fun loadStatusImages() {
        statusAdapter.selectionMode = false
        val path =
            "${Environment.getExternalStorageDirectory()}/WhatsApp/Media/.Statuses/"
        val filesDir = File(path)
        if (!filesDir.exists()) {
            return
        }

        try {
            mediaItems.clear()
            // If listFiles returns null, the !! throws into the catch below, and the list stays
            // cleared.
            val listFiles = ArrayList(filesDir.listFiles()?.toList()!!)
            Collections.sort(listFiles, DateSorter.INSTANCE)
            // Items are shown in the reverse of DateSorter's order.
            listFiles.reverse()

            var count = 0
            for (listFile in listFiles) {
                // The name is lowercased so the extension check ignores case, for example "A.JPG"
                // matches.
                val name: String = listFile.name.lowercase(Locale.getDefault())
                if (name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(
                        ".jpg"
                    )
                ) {
                    val selectedPath = SelectedPath()
                    selectedPath.path = listFile.path
                    // every sixth item gets a null placeholder row while online and without purchase
                    if (count % 6 == 0 && count != 0 && activity!!
                            .getSystemService(Context.CONNECTIVITY_SERVICE)
                            .let {
                                (it as ConnectivityManager).activeNetworkInfo?.isConnected
                            } == true && !AppPreferences.holder.instance.getPreference(
                            "appPurchase",
                            false
                        )
                    ) {
                        mediaItems.add(null)
                    }
                    mediaItems.add(selectedPath)
                    count++
                }

            }
            return

        } catch (e: Exception) {
        }
    }


    /**
     * The cancel and save branches fall through to the final notifyDataSetChanged so the cleared
     * selections redraw. Delete returns early and leaves the list to its dialog listener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llCancelImage -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility =
                    View.GONE
                // map is used only for its side effect of clearing every selection flag.
                mediaItems.map {
                    it?.selected = false
                }
            }
            R.id.llDeleteImage -> {
                AlertDialog.Builder(context!!).apply {

                    setTitle(R.string.txt_confirm_delete)
                    setMessage(R.string.txt_delete_message_image)
                    setPositiveButton(R.string.txt_yes, DeleteConfirmListener(this@StatusImagesFragment))
                    setNegativeButton(R.string.txt_no, CancelListener.INSTANCE)
                    show()
                }
                return
            }
            // Leaves selection mode, creates the AutoReply/StatusImages folder under public
            // Pictures, then copies each selected file.
            R.id.llSaveImage -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility =
                    View.GONE
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).let {
                    val file = File(it, "/AutoReply/StatusImages")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                }
                // saved turns false once any copy throws an IOException. The remaining items are
                // still tried, but the success toast is then skipped.
                var saved = true
                mediaItems.forEach {
                    if (it?.selected == true) {
                        // The file name is the text after the last slash, for example "abc.jpg"
                        // from ".../.Statuses/abc.jpg".
                        val name = it.path.substring(it.path.lastIndexOf("/") + 1)
                        try {
                            val sourceFile = File(it.path)
                            val destFile =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    .toString() + AppPaths.statusImagesFolder + name
                            val file = File(destFile)
                            val ctx = context!!

                            // use closes both streams even when a copy fails. An IOException is
                            // logged, the loop moves on to the next selected item and no success
                            // toast follows.
                            FileInputStream(sourceFile).use { input ->
                                FileOutputStream(file).use { output ->
                                    val buffer = ByteArray(1024)
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // file. Only the count actually read is written, so the last,
                                    // partial chunk is not padded.
                                    while (true) {
                                        val read = input.read(buffer)
                                        if (read == -1) break
                                        output.write(buffer, 0, read)
                                    }

                                    // Asks the media scanner to index the new copy as an image so
                                    // gallery apps can find it.
                                    MediaScannerConnection.scanFile(
                                        ctx,
                                        arrayOf(file.path),
                                        arrayOf("image/*"),
                                        null
                                    )
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            saved = false
                        }
                    }
                }


                if (saved) Toast.makeText(context, R.string.file_saved_success, Toast.LENGTH_SHORT)
                    .show()
                // The broadcast action is SaveImagesFragment's class name, so local receivers
                // registered for that action hear about the save even when no copy succeeded.
                val intent = Intent(SaveImagesFragment::class.java.name)
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                // Selections are cleared after the copy loop, so the loop still sees which items
                // were picked.
                mediaItems.map {
                    it?.selected = false
                }
            }
            else -> return
        }
        statusAdapter.notifyDataSetChanged()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates fragment_friends_images, whose views initViews then looks up through
        // ResourceIds.
        return inflater.inflate(R.layout.fragment_friends_images, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty override of the BaseFragment hook, since this fragment keeps nothing beyond its list
     * and adapter.
     */
    override fun releaseResources() {

    }
}
