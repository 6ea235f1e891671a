/*
 * Finishes a newly created Drive backup: when the upload task succeeds, it shows the
 * backup-success snackbar on the settings button and closes the progress dialog. It reaches the
 * activity through the upload listener's list handler.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Backup complete listener
 */
public final class BackupCreatedListener<TResult> implements
        OnSuccessListener<Void> {
    public final BackupDataUploadListener uploadTask;

    public BackupCreatedListener(BackupDataUploadListener uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onSuccess(Void aVoid) {
        SnackbarHelper.INSTANCE.showSnackbar(uploadTask.fileListHandler.activity.findCachedView(ResourceIds.ibtnSetting), uploadTask.fileListHandler.activity.getString(R.string.backup_successfully));
        uploadTask.fileListHandler.activity.dismissProgressDialog();
    }
}
