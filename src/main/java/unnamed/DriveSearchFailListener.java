/*
 * Failure callback for a Google Play services task. It reports the error in a snackbar anchored to
 * MainActivity's settings button, then dismisses the progress dialog. The target must be a
 * MainActivity, and kind chooses which message text is shown.
 */
package unnamed;

import alina.allanas.autoreply.R;

import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreply.activity.MainActivity;

public final class DriveSearchFailListener implements OnFailureListener {
    public final Object target;
    // 0: backup failed, 1: no backup found
    public final int kind;

    @Override
    public final void onFailure(Exception it) {

        int kind = this.kind;
        // Any kind other than 0 or 1 throws a NullPointerException.
        if(kind!=0) {
            if(kind!=1) {
                throw null;
            }else {
                // Only kind 1 logs the exception, and a null message skips the log line.
                String err = it.getMessage();
                if (err != null) {
                    Log.e("error", err);
                }

                SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                // Kind 1 uses the nobackup_found text where kind 0 uses backup_fail; the rest of
                // the two branches is the same.
                AppCompatImageButton settingsButton = (AppCompatImageButton) (((MainActivity) this.target).findCachedView(ResourceIds.ibtnSetting));
                String text = ((MainActivity) this.target).getString(R.string.nobackup_found);
                snackbarHelper.showSnackbar(settingsButton, text);
                ((MainActivity) this.target).dismissProgressDialog();
            }

        }else {
            SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
            AppCompatImageButton settingsButton = (AppCompatImageButton) (((MainActivity) this.target).findCachedView(ResourceIds.ibtnSetting));
            String text = ((MainActivity) this.target).getString(R.string.backup_fail);
            snackbarHelper.showSnackbar(settingsButton, text);
            ((MainActivity) this.target).dismissProgressDialog();

        }


    }

    /**
     * The target is cast only inside onFailure, so passing something other than a MainActivity
     * fails with ClassCastException when the callback fires.
     */
    public DriveSearchFailListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
