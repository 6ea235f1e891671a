/*
 * Handles a failed Google sign-in by showing the login-failure snackbar on the settings button. It
 * closes no progress dialog, because the dialog is only shown after sign-in succeeds.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreply.activity.MainActivity;

/**
 * Auth Failure Listener
 */
public final class SignInFailureListener implements OnFailureListener {
    public final MainActivity activity;

    public SignInFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception it) {
        SnackbarHelper.INSTANCE.showSnackbar(activity.findCachedView(ResourceIds.ibtnSetting), activity.getString(R.string.error_login_fail));
    }
}
