/*
 * Handles clicks for both buttons of the battery optimization dialog, with mode choosing the
 * action. Mode 0 opens the system battery optimization settings and then the app's own activity on
 * API 23 and later, and closes the dialog. Mode 1 saves a preference not to ask again and closes
 * the dialog.
 */
package app.autoreply.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.prefs.AppPreferences;

import com.prilavex.autoreply.activity.BatteryOptimizActivity;

public final class BatteryOptimizeClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are handled. In both modes owner must be a BatteryOptimizeDialog, or the cast
     * throws.
     */
    public final int mode;
    public final Object owner;

    public BatteryOptimizeClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Context context = ((BatteryOptimizeDialog) owner).context;

                // The settings action exists only from API 23. On older versions nothing is
                // launched and the dialog just closes.
                if (Build.VERSION.SDK_INT >= 23) {
                    context.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));

                    context.startActivity(new Intent(context, BatteryOptimizActivity.class));
                }
                ((BatteryOptimizeDialog) owner).cancel();
                break;
            }
            case 1: {
                AppPreferences.holder.getInstance().savePreference("neverAskBatteryOptimize", Boolean.TRUE);
                ((BatteryOptimizeDialog) owner).cancel();
                break;
            }
            default:
                // Any mode other than 0 or 1 throws when the button is clicked.
                throw new NullPointerException();
        }
    }
}
