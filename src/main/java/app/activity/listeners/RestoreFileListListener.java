/*
 * Handles the Drive search started for a restore. With at least one file, it downloads the first
 * one on the Drive service's executor and passes the result to RestoreDataListener, with
 * RestoreFailureListener for a failed download. With no files, it reports that no backup was found
 * and closes the progress dialog.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import app.drive.DriveDownloadTask;
import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.prilavex.autoreply.activity.MainActivity;

public final class RestoreFileListListener<TResult> implements OnSuccessListener<FileList> {
    public final MainActivity activity;

    public RestoreFileListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FileList fileList) {
        if (fileList.getFiles().size() > 0) {
            File backupFile = fileList.getFiles().get(0);
            // Without a Drive service, the method returns before any download starts.
            if (activity.driveService == null) return;
            String fileId = backupFile.getId();
            Task<?> downloadTask = Tasks.call(activity.driveService.executor, new DriveDownloadTask(activity.driveService, fileId));
            Task<?> task = downloadTask.addOnSuccessListener(new RestoreDataListener(this));
            // addOnSuccessListener normally returns the download task itself, so the failure
            // listener receives its errors.
            if (task == null) return;
            task.addOnFailureListener(new RestoreFailureListener(this));
        } else {
            SnackbarHelper.INSTANCE.showSnackbar(activity.findCachedView(ResourceIds.ibtnSetting), activity.getString(R.string.nobackup_found));
            activity.dismissProgressDialog();
        }
    }

}
