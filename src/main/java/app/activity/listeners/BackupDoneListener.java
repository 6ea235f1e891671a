/*
 * Reports a successful upload over an existing Drive backup file: it shows the backup-success
 * snackbar on the settings button and closes the progress dialog. It reaches the activity directly
 * through the DriveFileListListener it holds.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Backup complete listener
 */
public final class BackupDoneListener<TResult> implements OnSuccessListener<Void> {
    public final DriveFileListListener fileListHandler;

    public BackupDoneListener(DriveFileListListener fileListHandler) {
        this.fileListHandler = fileListHandler;
    }

    @Override
    public void onSuccess(Void aVoid) {
        SnackbarHelper.INSTANCE.showSnackbar(fileListHandler.activity.findCachedView(ResourceIds.ibtnSetting), fileListHandler.activity.getString(R.string.backup_successfully));
        fileListHandler.activity.dismissProgressDialog();
    }
}
