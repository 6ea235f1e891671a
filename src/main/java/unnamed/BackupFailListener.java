/*
 * Failure callback for a Google Play services task that reports a failed backup. It shows the
 * backup_fail text in a snackbar anchored to the settings button of the listener's activity, then
 * dismisses the progress dialog. The target must be a DriveFileListListener, because its activity
 * is used for every step.
 */
package unnamed;

import alina.allanas.autoreply.R;

import androidx.appcompat.widget.AppCompatImageButton;

import app.activity.listeners.DriveFileListListener;
import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnFailureListener;

public final class BackupFailListener implements OnFailureListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onFailure(Exception it) {
        // Kinds 0 and 1 run identical steps, and any other kind throws a NullPointerException via
        // throw null.
        int kind = this.kind;
        if(kind!=0) {
            if(kind!=1) {
                throw null;
            }else {
                SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                // Throws ClassCastException if the cached view is not an AppCompatImageButton.
                AppCompatImageButton settingsButton = (AppCompatImageButton) (((DriveFileListListener) this.target).activity.findCachedView(ResourceIds.ibtnSetting));
                String text = ((DriveFileListListener) this.target).activity.getString(R.string.backup_fail);
                snackbarHelper.showSnackbar(settingsButton, text);
                ((DriveFileListListener) this.target).activity.dismissProgressDialog();
            }

        }else {
            SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
            AppCompatImageButton settingsButton = (AppCompatImageButton) (((DriveFileListListener) this.target).activity.findCachedView(ResourceIds.ibtnSetting));
            String text = ((DriveFileListListener) this.target).activity.getString(R.string.backup_fail);
            snackbarHelper.showSnackbar(settingsButton, text);
            ((DriveFileListListener) this.target).activity.dismissProgressDialog();

        }

    }


    /**
     * The target is cast only when a failure arrives, so a wrong type shows up in onFailure, not
     * here.
     */
    public BackupFailListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
