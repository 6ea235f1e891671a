/*
 * Opens the system notification-access settings when the toggle is switched on and the app's
 * NotificationService is not yet listed as an enabled listener. Switching it off does nothing.
 */
package app.activity.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.prilavex.autoreply.activity.PermissionActivity;
import com.prilavex.autoreply.notification.NotificationService;

import kotlin.text.StringsKt;

/**
 * Notification access toggle action listener
 */
public final class NotificationAccessListener implements CompoundButton.OnCheckedChangeListener {
    public final PermissionActivity activity;

    public NotificationAccessListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean it) {
        if (it) {
            String flat = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
            // The secure setting holds the enabled listeners as one string, so a case-sensitive
            // substring search for the service's class name decides it. A null setting counts as
            // not enabled.
            if (flat == null || !StringsKt.contains(flat, NotificationService.class.getName(), false)) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                activity.startActivity(intent);
            }
        }
    }
}
