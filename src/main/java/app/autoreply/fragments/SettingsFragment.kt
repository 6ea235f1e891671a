/*
 * Drives the settings screen: a reply-notification checkbox, local backup and restore to external
 * storage, a theme picker sheet, and buttons that post drive-backup and clear-cache events on
 * EventBus. When the "appPurchase" flag is false and an ad is ready, a button tap first shows an
 * interstitial from the app-wide ad provider. It passes a code that onPositionClick later maps
 * back to the same action, and initViews registers this fragment as the provider's listener.
 * Backup and restore need WRITE_EXTERNAL_STORAGE, which EasyPermissions requests before re-running
 * the annotated method once it is granted. Views used by result callbacks go through a
 * per-fragment cache that releaseResources empties.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.ResourceIds
import app.autoreply.adapter.ColorAdapter
import app.ads.PositionClickListener
import app.backup.BackupHelperKt.exportBackup
import app.main.base.BaseFragment
import app.autoreply.dialogs.BackupFilesDialog
import app.event.ClearCacheEvent
import app.event.BackupEvent
import app.prefs.AppPreferences
import app.main.storage.AppPaths
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

//setting menu fragment
class SettingsFragment : BaseFragment(),
    EasyPermissions.PermissionCallbacks, CompoundButton.OnCheckedChangeListener, PositionClickListener {
    /**
     * Codes handed to showInterstitial in onClick and matched again in onPositionClick; the backup
     * action uses a literal 0 rather than a named field.
     */
    private val restoreRequestCode = 1
    private val driveRequestCode = 2
    private val clearCacheRequestCode = 3
    @JvmField
    var backupListDialog: BackupFilesDialog? = null
    /**
     * Assigned anew on each theme row tap in onClick; being lateinit, reading it before the first
     * tap throws.
     */
    lateinit var themeDialog: BottomSheetDialog
    /**
     * Created lazily by findCachedView; entries point at views of the current hierarchy until
     * releaseResources clears them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * EasyPermissions calls this again when request code 1000 is granted, so a backup started
     * before permission resumes without a second tap.
     */
    @AfterPermissionGranted(1000)
    private fun methodRequiresBackupPermission() {
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // Makes sure the backup directory exists before writing; the file path below is
                // built separately from autoReplyFolder.
                var path =
                    Environment.getExternalStorageDirectory().toString() + AppPaths.autoReplyPath
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Locale.ENGLISH keeps the timestamp in ASCII digits whatever the device locale.
                // The pattern gives day, month, four-digit year, hour, minute and second joined by
                // underscores, so names differ per second and contain no spaces or colons.
                val simpleDateFormat =
                    SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH)
                path = Environment.getExternalStorageDirectory()
                    .toString() + AppPaths.autoReplyFolder + "autoreply" + simpleDateFormat.format(
                    Date()
                ) + AppPaths.fileExtension
                // BackupCallback receives this fragment together with the same path the export
                // writes to.
                exportBackup(path, BackupCallback(this, path))
            } catch (e: Exception) {
            }
        } else {
            // The request uses code 1000 so that the annotation above brings control back into
            // this method once the user grants it.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.msg_permission),
                1000,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Re-run by EasyPermissions after request code 2000 is granted.
     */
    @AfterPermissionGranted(2000)
    private fun methodRequiresRestoreBackupPermission() {
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val file =
                File(Environment.getExternalStorageDirectory().toString() + AppPaths.autoReplyPath)
            // Creates the backup folder on first use so the listing below has a directory to read.
            if (!file.exists()) {
                val dir =
                    File(Environment.getExternalStorageDirectory().toString() + AppPaths.autoReplyPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }
            val backupList = ArrayList<String>()
            try {
                // If listFiles returns null, the spread below throws, the exception is swallowed,
                // and the finally block falls through to the no-backup message.
                val files = file.listFiles()
                val list: MutableList<File> = ArrayList(listOf(*files))
                // Sorted with FileDateComparator before filtering, so the picker lists names in
                // that comparator's order.
                Collections.sort(list, FileDateComparator.INSTANCE)
                for (backupFile in list) {
                    // The name is lowercased before the check, so only files whose lowercased name
                    // ends with fileExtension are listed and other files in the folder are
                    // skipped.
                    if (backupFile.name.lowercase(Locale.getDefault()).endsWith(AppPaths.fileExtension)) {
                        backupList.add(backupFile.name)
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Placed in finally so the user gets either the picker or a message even when
                // listing threw.
                if (backupList.size > 0) {
                    val dialog = BackupFilesDialog(
                        activity!!, backupList, RestoreCallbackHolder(this)
                    )
                    backupListDialog = dialog
                    dialog.show()
                } else {
                    val currentActivity = activity!!
                    // The message ends with the searched folder path so the user can see where
                    // backups are expected.
                    val message = getString(R.string.error_nobackupfound) + file.path
                    val mBottomSheetDialog = BottomSheetDialog(currentActivity)
                    val sheetView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_message, null)
                    val dialogTv = sheetView.findViewById<AppCompatTextView>(R.id.tvMessage)
                    dialogTv.text = message
                    mBottomSheetDialog.setContentView(sheetView)
                    mBottomSheetDialog.show()
                }
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.msg_permission),
                2000,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    /**
     * Only permanent denials lead anywhere: the settings dialog sends the user to the app's system
     * settings, the one place the permission can still be granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val context = requireContext()
            // TextUtils.isEmpty(null) is true, so every label takes the first branch and uses the
            // library's or platform's default string.
            AppSettingsDialog.Builder(this)
                .setRationale(if (TextUtils.isEmpty(null)) context.getString(pub.devrel.easypermissions.R.string.rationale_ask_again) else null)
                .setTitle(if (TextUtils.isEmpty(null)) context.getString(pub.devrel.easypermissions.R.string.title_settings_dialog) else null)
                .setPositiveButton(if (TextUtils.isEmpty(null)) context.getString(android.R.string.ok) else null)
                .setNegativeButton(if (TextUtils.isEmpty(null)) context.getString(android.R.string.cancel) else null)
                .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                .build().show()
        }
    }

    /**
     * Positions match the codes onClick passes to showInterstitial: 0 backup, 1 restore, 2 drive
     * event, 3 clear-cache event, and any other value does nothing. The isAdded checks keep the
     * permission helpers, which need the activity, from running once the fragment is detached.
     */
    override fun onPositionClick(position: Int) {
        if (position == 0) {
            if (isAdded) {
                methodRequiresBackupPermission()
            }
        } else if (position == restoreRequestCode) {
            if (isAdded) {
                methodRequiresRestoreBackupPermission()
            }
        } else if (position == driveRequestCode) {
            EventBus.getDefault().post(
                BackupEvent()
            )
        } else if (position == clearCacheRequestCode) {
            EventBus.getDefault().post(
                ClearCacheEvent()
            )
        }
    }

    override fun initViews(view: View) {
        // Registers this fragment as the ad provider's listener so interstitial codes come back
        // through onPositionClick; onDestroyView undoes this.
        AppAutoReply.instance?.adProvider?.listener = this
        (activity as MainActivity).updateActionBar(R.string.settings, false)

        // The checkbox is set from the preference (default true) before its listener is attached
        // below, so the initial state is not written back.
        val cbShowReplyNotification = requireView().findViewById<AppCompatCheckBox>(ResourceIds.cbShowReplyNotification)
        cbShowReplyNotification.isChecked = AppPreferences.holder.instance
            .getPreference("isShowReplyNotification", true)
        requireView().findViewById<MaterialButton>(ResourceIds.btnBackup).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ResourceIds.btnRestore).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ResourceIds.btnDriveBackupRestore).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(ResourceIds.rlTheme).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ResourceIds.btnClearCatch).setOnClickListener(this)
        requireView().findViewById<AppCompatCheckBox>(ResourceIds.cbShowReplyNotification).setOnCheckedChangeListener(this)

        // If the "appPurchase" flag is false, a native ad is shown in adContainer when a provider
        // exists; if it is true, the whole ad card is hidden.
        if (!AppPreferences.holder.instance
                .getPreference("appPurchase", false)
        ) {
            val provider = AppAutoReply.instance?.adProvider
            if (provider != null) {
                val adContainer = requireView().findViewById<FrameLayout>(ResourceIds.adContainer)
                provider.showNative(adContainer)
            }
        } else {
            requireView().findViewById<CardView>(ResourceIds.card_ad1).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Builds a fresh bottom sheet on each tap with a four-column grid of colors, passing
            // the active theme to ColorAdapter; ThemeSelectListener is given this fragment.
            R.id.rlTheme -> {
                val sheetView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_colorview, null, false)
                themeDialog = BottomSheetDialog(activity!!)
                themeDialog.setContentView(sheetView)
                val dialogTitle = sheetView.findViewById<AppCompatTextView>(R.id.tvColorTitle)
                dialogTitle.text = getString(R.string.select_theme)
                val rvColors = sheetView.findViewById<RecyclerView>(R.id.rvColors)
                rvColors.layoutManager = GridLayoutManager(activity, 4)
                val selectedColor = AppPreferences.holder.instance.activeTheme
                val themeSelectListener = ThemeSelectListener(this)
                val colorAdapter = ColorAdapter(activity!!, selectedColor, themeSelectListener)
                rvColors.adapter = colorAdapter
                themeDialog.show()
            }
            // The same pattern holds for all four buttons below. If the "appPurchase" flag is
            // false and an ad is ready, the interstitial gets the action's code and the action
            // waits for onPositionClick; otherwise the action runs at once.
            R.id.btnBackup -> {
                if (!AppPreferences.holder.instance
                        .getPreference("appPurchase", false)
                ) {
                    val provider = AppAutoReply.instance?.adProvider
                    if (provider != null && provider.isAdReady()) {
                        provider.showInterstitial(0)
                    } else {
                        methodRequiresBackupPermission()
                    }
                } else {
                    methodRequiresBackupPermission()
                }
            }
            R.id.btnRestore -> if (!AppPreferences.holder.instance
                    .getPreference("appPurchase", false)
            ) {
                val provider = AppAutoReply.instance?.adProvider
                if (provider != null && provider.isAdReady()) {
                    provider.showInterstitial(restoreRequestCode)
                } else {
                    methodRequiresRestoreBackupPermission()
                }
            } else {
                methodRequiresRestoreBackupPermission()
            }
            R.id.btnDriveBackupRestore -> {
                if (!AppPreferences.holder.instance
                        .getPreference("appPurchase", false)
                ) {
                    val provider = AppAutoReply.instance?.adProvider
                    if (provider != null && provider.isAdReady()) {
                        provider.showInterstitial(driveRequestCode)
                    } else {
                        EventBus.getDefault().post(
                            BackupEvent()
                        )
                    }
                } else {
                    EventBus.getDefault().post(
                        BackupEvent()
                    )
                }
            }
            // Posts ClearCacheEvent either directly or after the interstitial with code 3; the
            // handler is subscribed elsewhere on the bus.
            R.id.btnClearCatch -> {
                if (!AppPreferences.holder.instance
                        .getPreference("appPurchase", false)
                ) {
                    val provider = AppAutoReply.instance?.adProvider
                    if (provider != null && provider.isAdReady()) {
                        provider.showInterstitial(clearCacheRequestCode)
                    } else {
                        EventBus.getDefault().post(
                            ClearCacheEvent()
                        )
                    }
                } else {
                    EventBus.getDefault().post(
                        ClearCacheEvent()
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The app-wide ad provider lets go of this fragment once its view is gone.
        val ad = AppAutoReply.instance?.adProvider
        // The identity check leaves alone a listener that another screen set after this one.
        if (ad != null && ad.listener == this) ad.listener = null
    }

    override fun releaseResources() {
        // Emptying the cache makes later lookups go to the current view instead of views from a
        // destroyed hierarchy.
        viewCache?.clear()
    }

    /**
     * The result callbacks anchor their snackbars on views found here; null once the view is gone.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        // A missing or null entry triggers a fresh lookup, so an id absent from the layout is
        // searched again on every call.
        if (cachedView == null) {
            // Without a view, nothing is looked up or cached.
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions dispatches onPermissionsGranted and onPermissionsDenied
        // and re-runs the @AfterPermissionGranted method for codes 1000 and 2000.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (compoundButton.id) {
            // Writes under the same key initViews reads, so the checkbox keeps its state across
            // visits.
            R.id.cbShowReplyNotification -> AppPreferences.holder.instance.savePreference(
                "isShowReplyNotification",
                isChecked
            )
        }
    }

    /**
     * Fragments switched with hide and show are not recreated, so the title is reset here each
     * time this one becomes visible. A null activity ends in the catch and is only logged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            try {
                (activity as MainActivity?)!!.updateActionBar(R.string.settings, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
