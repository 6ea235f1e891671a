/*
 * Handles a failed backup download: it logs the exception's message, shows the restore-error
 * snackbar on the settings button and closes the progress dialog. It reaches the main activity
 * through its RestoreFileListListener.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import android.util.Log;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Restore Failure Listener
 */
public final class RestoreFailureListener implements OnFailureListener {
    public final RestoreFileListListener restoreFileListener;

    public RestoreFailureListener(RestoreFileListListener restoreFileListener) {
        this.restoreFileListener = restoreFileListener;
    }

    @Override
    public final void onFailure(Exception it) {
        // The message is logged only when it has one; Log.e throws on a null message.
        if (it.getMessage() != null) {
            Log.e("error", it.getMessage());
        }
        // The user sees the same restore error whether the download failed or the later JSON
        // restore failed.
        SnackbarHelper.INSTANCE.showSnackbar(restoreFileListener.activity.findCachedView(ResourceIds.ibtnSetting), restoreFileListener.activity.getString(R.string.error_data_restore));
        restoreFileListener.activity.dismissProgressDialog();
    }
}
