/*
 * Reports a failed backup, whether the upload task failed or an exception was caught while
 * building the JSON. It shows the backup-fail snackbar on the settings button and closes the
 * progress dialog, and it never reads the exception.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Listen backup failure
 */
public final class BackupFailureListener implements OnFailureListener {
    public final BackupDataUploadListener uploadTask;

    public BackupFailureListener(BackupDataUploadListener uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public final void onFailure(Exception it) {
        SnackbarHelper.INSTANCE.showSnackbar(uploadTask.fileListHandler.activity.findCachedView(ResourceIds.ibtnSetting), uploadTask.fileListHandler.activity.getString(R.string.backup_fail));
        uploadTask.fileListHandler.activity.dismissProgressDialog();
    }
}
