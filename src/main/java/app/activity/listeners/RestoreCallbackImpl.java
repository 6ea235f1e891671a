/*
 * Receives the outcome of restoring a downloaded backup from its JSON text and reports it on the
 * main activity. It reaches the activity through the RestoreDataListener and that listener's
 * RestoreFileListListener. onFailure and onFinish both show a snackbar and close the progress
 * dialog, while onSuccess changes nothing.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import android.util.Log;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;
import app.net.StatusCallback;

/**
 * Implementation of restore data handler
 */
public final class RestoreCallbackImpl implements StatusCallback {
    public final RestoreDataListener restoreListener;

    public RestoreCallbackImpl(RestoreDataListener restoreListener) {
        this.restoreListener = restoreListener;
    }

    /**
     * The failure message is logged and the user sees the restore error.
     */
    @Override
    public void onFailure(String message) {
        Log.e("Error", message);
        SnackbarHelper.INSTANCE.showSnackbar(restoreListener.restoreFileListener.activity.findCachedView(ResourceIds.ibtnSetting), restoreListener.restoreFileListener.activity.getString(R.string.error_data_restore));
        restoreListener.restoreFileListener.activity.dismissProgressDialog();
    }

    /**
     * A completed restore shows the restored message on the settings button and closes the
     * progress dialog opened at sign-in.
     */
    @Override
    public void onFinish() {
        SnackbarHelper.INSTANCE.showSnackbar(restoreListener.restoreFileListener.activity.findCachedView(ResourceIds.ibtnSetting), restoreListener.restoreFileListener.activity.getString(R.string.msg_data_restored));
        restoreListener.restoreFileListener.activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(String path) {
        // do nothing
    }
}
