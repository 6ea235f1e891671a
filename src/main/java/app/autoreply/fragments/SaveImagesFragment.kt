/*
 * Shows the image files from the app's status-images folder in a two-column grid and lets the user
 * select, delete or share them. loadImages rebuilds the shared items list from disk and is called
 * on setup, on swipe-to-refresh, after a delete and whenever a local broadcast with this class's
 * name as its action arrives. A long press enters selection mode and shows the bottom option bar,
 * and taps then toggle items. The bar's cancel, delete and share buttons all end by clearing the
 * selection, directly or through a reload. initViews must run before any other method, because
 * every other path touches statusAdapter.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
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
import app.utils.StorageUtils
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.util.Collections
import java.util.Locale

class SaveImagesFragment : BaseFragment(), StatusListAdapter.OnStatusClickListener {
    private lateinit var statusAdapter: StatusListAdapter
    /**
     * Holds a SelectedPath for each image in display order, plus null entries that loadImages
     * inserts between them. It is public because the nested DeleteClickListener reads it through
     * its fragment reference.
     */
    var items = ArrayList<SelectedPath?>()
    /**
     * Any local broadcast whose action matches the IntentFilter built in initViews triggers a full
     * reload from disk.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadImages()
        }
    }

    /**
     * Toggles the tapped item without entering selection mode itself. Once the last selected item
     * is cleared, the bar is hidden and selection mode ends. Null placeholder positions are
     * ignored.
     */
    override fun onItemClick(position: Int) {
        var selectedPath = items.get(position)
        if (selectedPath != null) {
            selectedPath.selected = !selectedPath.selected;
            statusAdapter.notifyItemChanged(position)
            val selectedCount = items.filter {
                it?.selected == true
            }
            if (selectedCount.size <= 0) {
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                statusAdapter.selectionMode = false
            }
        }

    }

    /**
     * Entering selection mode and showing the bar happen on every long press. A long press on an
     * item that is already selected deselects it but leaves the bar visible.
     */
    override fun onItemLongClick(position: Int) {
        var selectedPath = items.get(position)
        if (selectedPath != null) {
            statusAdapter.selectionMode = true
            selectedPath.selected = !selectedPath.selected;
            statusAdapter.notifyItemChanged(position)

            requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View) {
        val layoutManager = GridLayoutManager(activity, 2)
        // The adapter's view type value is used directly as the number of columns an item spans
        // out of the grid's 2.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return statusAdapter.getItemViewType(position)
            }
        }
        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).layoutManager = layoutManager
        // The adapter gets the same items list object, so later in-place changes only need a
        // notify call, not a new adapter.
        statusAdapter = StatusListAdapter(requireContext(), items, true, this@SaveImagesFragment)
        requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).adapter = statusAdapter
        requireView().findViewById<LinearLayout>(ResourceIds.llCancelImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llDeleteImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.llSetStatus).setOnClickListener(this)
        // loadImages runs before the receiver is registered, so the first fill does not depend on
        // a broadcast.
        loadImages()

        val filters = IntentFilter(
            SaveImagesFragment::class.java.getName()
        )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, filters)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh)
            .setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh)
            .setOnRefreshListener {
                loadImages()
                requireView().findViewById<SwipeRefreshLayout>(ResourceIds.sRefresh).isRefreshing = false
            }
    }

    fun loadImages() {

        // Without the storage permission, items is left as it was and only the notify and
        // empty-view toggle below run.
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/AutoReply/StatusImages"
            )
            // Reloading always leaves selection mode and hides the bar, so stale selection state
            // cannot survive a refresh.
            if (!file.exists()) file.mkdirs()
            statusAdapter.selectionMode = false
            requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
            val root =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString()
            val imagesDir = File(root + AppPaths.statusImagesFolder)
            if (!imagesDir.exists()) {
                // This early return skips the notify and the empty-view toggle, so whatever was
                // already on screen stays.
                return
            }
            try {
                // The list is cleared before listing. If listFiles returns null, spreading it
                // throws, the catch swallows it and the grid ends up empty.
                items.clear()
                val files = ArrayList(listOf(*imagesDir.listFiles()))
                Collections.sort(files, FileDateComparator.INSTANCE)
                // Reversing after the sort puts the list in the opposite order to FileDateComparator.
                Collections.reverse(files)

                // pos counts only accepted image files, not placeholders or skipped files, so the
                // spacing is measured in real images.
                var pos = 0
                for (file in files) {
                    val selectedPath = SelectedPath()
                    val name = file.getName()
                    // The extension check is case-insensitive, so "A.JPG" is accepted. Any other
                    // file is skipped and does not advance pos.
                    if (name.lowercase(Locale.getDefault()).endsWith(".jpeg") || name.lowercase(Locale.getDefault())
                            .endsWith(".png") || name.lowercase(Locale.getDefault())
                            .endsWith(".gif") || name.lowercase(Locale.getDefault()).endsWith(".jpg")
                    ) {
                        selectedPath.path = file.path
                        // after every six images a null placeholder is inserted when online and not purchased

                        if ((pos % 6 == 0) && pos != 0 && items.size != 0) {
                            val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                            val isConnected: Boolean = activeNetwork?.isConnected == true
                            if (isConnected && !AppPreferences.holder.instance.getPreference("appPurchase", false)) {
                                items.add(null)
                            }
                        }
                        items.add(selectedPath)
                        pos++
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // Runs even when loading failed, so the grid reflects whatever items now holds.
        statusAdapter.notifyDataSetChanged()
        if (items.size <= 0) {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(ResourceIds.imagesRecyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.llNoData).visibility = View.GONE
        }
    }

    /**
     * On confirmation, deletes the file of each selected entry and then reloads. The reload
     * rebuilds items with fresh, unselected entries.
     */
    class DeleteClickListener(val fragment: SaveImagesFragment) : 
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            val selectedCount =
                fragment.items.filter {
                    it?.selected == true
                }
            if (selectedCount.isNotEmpty()) {
                selectedCount.forEach {
                    StorageUtils.deleteStatus(it?.path.toString(), fragment.requireActivity())
                }
            }
            dialog?.dismiss()
            fragment.loadImages()

        }

    }

    /**
     * Only closes the dialog. Selection mode and the selected items stay as they were.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            // Clears every selection flag. The notifyDataSetChanged after the when block redraws
            // the grid.
            R.id.llCancelImage -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                items.forEach {
                    it?.selected = false
                }
            }

            R.id.llDeleteImage -> {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.txt_confirm_delete)
                builder.setMessage(R.string.txt_delete_message_image)
                builder.setPositiveButton(R.string.txt_yes, DeleteClickListener(this))
                builder.setNegativeButton(R.string.txt_no, CancelClickListener)
                builder.show()
                // Returns early so no redraw happens now. Any change comes from
                // DeleteClickListener's reload.
                return
            }

            R.id.llSetStatus -> {
                statusAdapter.selectionMode = false
                requireView().findViewById<LinearLayout>(ResourceIds.bottomOptions).visibility = View.GONE
                try {
                    // Each selected file becomes a content URI from FileProvider, with the app's
                    // package name as the authority. If nothing is selected, the list is empty but
                    // the intent is still sent.
                    val imageUris = ArrayList<Uri?>()
                    items.forEach {
                        if (it?.selected == true) {
                            imageUris.add(FileProvider.getUriForFile(requireContext(),
                                requireContext().getPackageName(),
                                File(it.path))
                            )
                        }

                    }

                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)

                    shareIntent.setType("image/*")

                    // The intent is limited to one target package. If no activity can handle it,
                    // startActivity throws and the catch shows the not-installed toast instead.
                    shareIntent.setPackage("com.whatsapp")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.sharevia) + ": " + getString(R.string.rateUrl) + requireActivity().packageName
                    )

                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris)
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), R.string.error_whats_app_not_installed, Toast.LENGTH_LONG).show()
                }
                // Selections are cleared whether or not the share started.
                items.forEach {
                    it?.selected = false
                }
            }

            else -> return
        }
        statusAdapter.notifyDataSetChanged()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_save_images, container, false)
    }

    /**
     * Unregistering here pairs with the registration in initViews, so rebuilding the view does not
     * leave two receivers that would each reload.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // initViews registers the receiver again when the view is built anew.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This second unregister is wrapped in a try because requireContext throws if the fragment
        // is no longer attached.
        try {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(refreshReceiver)
        } catch (ignored: Exception) {
        }
    }

    override fun releaseResources() {
    }
}
