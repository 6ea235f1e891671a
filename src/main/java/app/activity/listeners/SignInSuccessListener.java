/*
 * After a Google sign-in succeeds, it builds a Drive client for the account, stores it on the main
 * activity as a DriveService and shows a progress dialog the user cannot cancel. It then starts a
 * Drive search on the service's executor and routes the file list by the activity's driveAction. A
 * backup goes to DriveFileListListener and a restore to RestoreFileListListener, each paired with
 * a DriveSearchFailListener. The listeners further down each chain read the activity's Drive
 * service and progress dialog set here.
 */
package app.activity.listeners;

import alina.allanas.autoreply.R;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.drive.DriveFetchTask;
import app.drive.DriveService;
import app.prefs.AppPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.prilavex.autoreply.activity.MainActivity;

import java.util.Collections;

import unnamed.DriveSearchFailListener;

/**
 * Google sign in success listener
 */
public final class SignInSuccessListener<TResult> implements OnSuccessListener<GoogleSignInAccount> {
    public final MainActivity activity;

    public SignInSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
        Task<?> backupTask;
        OnFailureListener failureListener;
        // The credential asks only for the DRIVE_FILE scope, which limits Drive access to files
        // this app created or opened.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                activity, Collections.singleton(DriveScopes.DRIVE_FILE));

        credential.setSelectedAccount(googleSignInAccount.getAccount());

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory factory = new GsonFactory();
        // The preference "driveRootUrl" points the client at a Drive replacement on this machine,
        // which asks for no token; unset, the client talks to Google's service with the credential.
        String rootUrl = AppPreferences.holder.getInstance().getPreference("driveRootUrl", (String) null);
        Drive.Builder builder = new Drive.Builder(
                transport,
                factory,
                rootUrl == null ? credential : null);
        // The root URL is applied only when the preference is set; otherwise the builder keeps its
        // default Drive endpoint.
        Drive googleDriveService = (rootUrl == null ? builder : builder.setRootUrl(rootUrl))
                .setApplicationName(activity.getString(R.string.app_name))
                .build();

        // The Drive service is stored before any task starts, since every later listener reads
        // activity.driveService.
        activity.driveService = new DriveService(googleDriveService);
        // The dialog cannot be cancelled by the user; the listeners that end a backup or restore
        // dismiss it through dismissProgressDialog.
        activity.progressDialog = new MaterialAlertDialogBuilder(activity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                .setCancelable(false)
                .setView(R.layout.progress)
                .show();
        // The transparent window background leaves only the progress layout visible.
        Window window = activity.progressDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int action = activity.driveAction;
        // Action 0 runs a backup and restoreAction runs a restore. Any other value starts no
        // Drive call.
        if (action == 0) {
            // Backup operation
            if (activity.driveService == null) return;
            // DriveFetchTask runs on the service's executor, and its FileList result goes to
            // DriveFileListListener, which either uploads over the found file or creates a new
            // one.
            backupTask = Tasks.call(activity.driveService.executor, new DriveFetchTask(activity.driveService)).addOnSuccessListener(new DriveFileListListener(activity));
            if (backupTask == null) return;
            failureListener = new DriveSearchFailListener(0, activity);
        } else if (action == activity.restoreAction) {
            // Restore operation
            if (activity.driveService == null) return;
            // The same search feeds RestoreFileListListener, which downloads the first file found.
            backupTask = Tasks.call(activity.driveService.executor, new DriveFetchTask(activity.driveService)).addOnSuccessListener(new RestoreFileListListener(activity));
            if (backupTask == null) return;
            failureListener = new DriveSearchFailListener(1, activity);
        } else {
            return;
        }
        // The failure listener is attached once after the branch, to the task returned by
        // addOnSuccessListener.
        backupTask.addOnFailureListener(failureListener);
    }
}
