/*
 * Makes a clickable view act like the system back key on the main activity, by forwarding each
 * click to onBackPressed so the same back handling applies.
 */
package app.activity.listeners;

import android.view.View;

import com.prilavex.autoreply.activity.MainActivity;

/**
 * Back button clicked listener on main activity
 */
public final class MainBackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onBackPressed();
    }
}
