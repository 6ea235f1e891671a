/*
 * Switches auto-reply on or off from a toggle. It saves the checked state under the isenable
 * preference, then posts two EventBus events to refresh the active status and the service
 * notification. One shared instance can serve every toggle.
 */
package app.activity.listeners;

import android.widget.CompoundButton;

import app.event.RefreshEvent;
import app.event.RefreshServiceNotificationEvent;
import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Service toggle listener
 */
public final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final ServiceToggleListener instance = new ServiceToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPreferences.holder.getInstance().savePreference("isenable", isChecked);
        EventBus.getDefault().post(new RefreshEvent("refreshActiveStatusWeb"));
        EventBus.getDefault().post(new RefreshServiceNotificationEvent());
    }
}
