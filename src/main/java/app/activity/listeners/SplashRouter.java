/*
 * Routes the user on from the splash screen. When run, it reads the secure setting that lists
 * enabled notification listeners and opens the main screen if NotificationService's class name
 * appears in it, otherwise the permission screen. It then plays a slide transition and finishes
 * the splash activity, so Back does not return to it.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import android.content.Intent;
import android.provider.Settings;

import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.activity.PermissionActivity;
import com.prilavex.autoreply.activity.SplashActivity;
import com.prilavex.autoreply.notification.NotificationService;

import kotlin.text.StringsKt;

public final class SplashRouter implements Runnable {
    public final SplashActivity activity;

    public SplashRouter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The setting can be null when it has never been written, so the null check below comes
        // first.
        String enabledListeners = Settings.Secure.getString(this.activity.getContentResolver(), "enabled_notification_listeners");
        // Go to the main screen only once notification access has been granted
        if (enabledListeners != null && StringsKt.contains(enabledListeners, NotificationService.class.getName(), false)) {
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, PermissionActivity.class));
        }

        // The transition must be set right after startActivity so that it applies to that launch.
        this.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        this.activity.finish();
    }
}
