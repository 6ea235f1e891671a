/*
 * Restores data when a backup file is picked from the SettingsFragment's list: onBackupFileClick
 * builds the file's full path and passes it to BackupHelperKt.importBackup with an anonymous
 * StatusCallback. Whichever callback arrives, it first cancels the owner's backupListDialog if
 * there is one, then shows a snackbar on the restore button found through the owner's view cache,
 * with an error text on failure and a restored message on finish or success.
 */
package app.autoreply.fragments;

import alina.allanas.autoreply.R;

import android.os.Environment;

import app.autoreply.adapter.BackupFileAdapter;
import app.backup.BackupHelperKt;
import app.main.ResourceIds;
import app.main.storage.AppPaths;
import app.main.storage.SnackbarHelper;
import app.net.StatusCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Restores the selected backup file and reports the result on the restore button.
 */
public final class RestoreCallbackHolder implements BackupFileAdapter.OnBackupFileClickListener {

    /**
     * Provides backupListDialog, the view cache and the localized strings used by every callback.
     */
    public final SettingsFragment owner;

    public RestoreCallbackHolder(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onBackupFileClick(String selectedFileName) {
        // A null file name throws before any import starts.
        if (selectedFileName == null) {
            Intrinsics.checkNotNullParameter(null, "selectedFileName");
            throw null;
        }
        // The path is the external storage root, then AppPaths.autoReplyPath, a separator and the
        // name: root R, folder F and name n give R + F + "/" + n where the separator is "/".
        BackupHelperKt.importBackup(Environment.getExternalStorageDirectory().toString() + AppPaths.autoReplyPath + File.separator + selectedFileName, new StatusCallback() {
            @Override
            public void onFailure(String message) {
                // The list dialog may never have been created, so it is cancelled only when
                // non-null.
                BottomSheetDialog backupListDialog = RestoreCallbackHolder.this.owner.backupListDialog;
                if (backupListDialog != null) {
                    backupListDialog.cancel();
                }
                SnackbarHelper helper = SnackbarHelper.INSTANCE;
                // If the restore button cannot be found, the not-null check throws and no snackbar
                // appears.
                MaterialButton btnRestore = (MaterialButton) RestoreCallbackHolder.this.owner.findCachedView(ResourceIds.btnRestore);
                Intrinsics.checkExpressionValueIsNotNull(btnRestore, "btnRestore");
                // Shows a fixed error text; the message passed in is not displayed.
                String string = RestoreCallbackHolder.this.owner.getString(R.string.error_data_restore);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.error_data_restore)");
                helper.showSnackbar(btnRestore, string);
            }

            @Override
            public void onFinish() {
                // Same closing step as onFailure, followed by the restored message instead of the
                // error text.
                BottomSheetDialog backupListDialog = RestoreCallbackHolder.this.owner.backupListDialog;
                if (backupListDialog != null) {
                    backupListDialog.cancel();
                }
                SnackbarHelper helper = SnackbarHelper.INSTANCE;
                MaterialButton btnRestore = (MaterialButton) RestoreCallbackHolder.this.owner.findCachedView(ResourceIds.btnRestore);
                Intrinsics.checkExpressionValueIsNotNull(btnRestore, "btnRestore");
                String string = RestoreCallbackHolder.this.owner.getString(R.string.msg_data_restored);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.msg_data_restored)");
                helper.showSnackbar(btnRestore, string);
            }

            // Closes the list and shows msg_data_restored, as onFinish does; a failure comes to
            // onFailure.
            @Override
            public void onSuccess(String path) {
                BottomSheetDialog backupListDialog = RestoreCallbackHolder.this.owner.backupListDialog;
                if (backupListDialog != null) {
                    backupListDialog.cancel();
                }
                SnackbarHelper helper = SnackbarHelper.INSTANCE;
                MaterialButton btnRestore = (MaterialButton) RestoreCallbackHolder.this.owner.findCachedView(ResourceIds.btnRestore);
                Intrinsics.checkExpressionValueIsNotNull(btnRestore, "btnRestore");
                String string = RestoreCallbackHolder.this.owner.getString(R.string.msg_data_restored);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.msg_data_restored)");
                helper.showSnackbar(btnRestore, string);
            }
        });
    }
}
