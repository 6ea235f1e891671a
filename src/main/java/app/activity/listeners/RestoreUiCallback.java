/*
 * Reports a restore on the main activity with snackbars on the drawer menu rather than the
 * settings button. A failure only shows the error. onFinish and onSuccess both show the restored
 * message and add a new FirstOptionFragment, so each of those calls adds one fragment.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.autoreply.fragments.FirstOptionFragment;
import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;
import app.net.StatusCallback;

import com.prilavex.autoreply.activity.MainActivity;

/**
 * Restore action listener implementation
 */
public final class RestoreUiCallback implements StatusCallback {
    public final MainActivity activity;

    public RestoreUiCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        // No progress dialog is closed here, unlike in the Drive restore listeners.
        SnackbarHelper.INSTANCE.showSnackbar(activity.findCachedView(ResourceIds.drawerMenu), activity.getString(R.string.error_data_restore));
    }

    @Override
    public void onFinish() {
        SnackbarHelper.INSTANCE.showSnackbar(activity.findCachedView(ResourceIds.drawerMenu), activity.getString(R.string.msg_data_restored));
        activity.addFragment(new FirstOptionFragment());
    }

    @Override
    public void onSuccess(String path) {
        SnackbarHelper.INSTANCE.showSnackbar(activity.findCachedView(ResourceIds.drawerMenu), activity.getString(R.string.msg_data_restored));
        activity.addFragment(new FirstOptionFragment());
    }
}
