/*
 * Dialog click handler that records on MainActivity which Drive action to run, then starts Google
 * sign-in on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.prilavex.autoreply.activity.MainActivity;

public final class BackupRestoreChoiceListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the behavior depends only on kind.
        int kind = this.kind;
        // Kind 0 selects a backup (0), kind 1 a restore (restoreAction). Both then start the
        // Google Drive sign-in.
        if(kind==0) {
            MainActivity mainActivity = (MainActivity) this.target;
            // A null target fails with NullPointerException in both branches; this branch throws
            // it explicitly.
            if (mainActivity == null) {
                throw null;
            }
            // Set before sign-in starts, so the chosen action is already on the activity when
            // startGoogleSignIn runs.
            mainActivity.driveAction = 0;
            MainActivity.startGoogleSignIn(mainActivity);

        }else {
            if(kind!=1) {
                throw null;
            }

            MainActivity mainActivity = (MainActivity) this.target;
            mainActivity.driveAction = mainActivity.restoreAction;
            MainActivity.startGoogleSignIn(mainActivity);
        }
    }


    public BackupRestoreChoiceListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
