/*
 * Takes the downloaded backup as a pair and restores from its second element, the JSON text,
 * handing the outcome to a RestoreCallbackImpl. When that text is null, it shows the restore-error
 * snackbar and closes the progress dialog itself, since no callback will run.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import androidx.core.util.Pair;

import app.backup.BackupHelperKt;
import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Backup download listener
 */
public final class RestoreDataListener<TResult> implements OnSuccessListener<Pair<?, String>> {
    public final RestoreFileListListener restoreFileListener;

    public RestoreDataListener(RestoreFileListListener restoreFileListener) {
        this.restoreFileListener = restoreFileListener;
    }

    @Override
    public void onSuccess(Pair<?, String> it) {
        // The first element of the pair is never read here.
        String backUpString = it.second;
        if (backUpString != null) {
            BackupHelperKt.restoreFromJson(backUpString, new RestoreCallbackImpl(this));
        } else {
            SnackbarHelper.INSTANCE.showSnackbar(restoreFileListener.activity.findCachedView(ResourceIds.ibtnSetting), restoreFileListener.activity.getString(R.string.error_data_restore));
            restoreFileListener.activity.dismissProgressDialog();
        }
    }
}
