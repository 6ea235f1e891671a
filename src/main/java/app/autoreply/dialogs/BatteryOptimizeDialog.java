/*
 * A bottom sheet about battery optimization. Its two buttons are wired to
 * BatteryOptimizeClickListener in mode 0 (optimize) and mode 1 (never ask), with the dialog as
 * owner. The listener reads the dialog's context field and calls cancel on it.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.main.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public final class BatteryOptimizeDialog extends BottomSheetDialog {
    /**
     * BatteryOptimizeClickListener reads this in mode 0 to start activities, so it must stay set.
     */
    public Context context;

    public BatteryOptimizeDialog(Context context) {
        super(context);
        this.context = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_battery_optimization, null, false);
        setContentView(viewDialog);

        ((MaterialButton) findViewById(ResourceIds.btnOptimize)).setOnClickListener(new BatteryOptimizeClickListener(0, this));
        ((MaterialButton) findViewById(ResourceIds.btnNeverAsk)).setOnClickListener(new BatteryOptimizeClickListener(1, this));
    }
}
