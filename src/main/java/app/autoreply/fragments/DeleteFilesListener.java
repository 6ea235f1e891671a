/*
 * Runs as a dialog click handler that deletes the video files selected in a SaveVideosFragment. It
 * walks the fragment's video item list and deletes each selected path, using fallbacks when a file
 * survives. Once the loop ends it asks the fragment to reload, shows a toast and hides the bottom
 * options bar. The fragment supplies the selection and also receives the refresh, so it must still
 * have a view when the click arrives.
 */
package app.autoreply.fragments;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.main.ResourceIds;
import app.main.models.SelectedPath;
import app.main.storage.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteFilesListener implements DialogInterface.OnClickListener {
    /**
     * Fragment whose selected items are deleted and which is refreshed after every selected item
     * has been tried.
     */
    public final SaveVideosFragment fragment;

    public DeleteFilesListener(SaveVideosFragment saveVideosFragment) {
        this.fragment = saveVideosFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SaveVideosFragment saveVideosFragment = this.fragment;
        // Creates the status videos folder under the public Pictures directory, with any missing
        // parents, before the items are walked.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppPaths.statusVideosPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Iterator<SelectedPath> it = saveVideosFragment.getVideoItems().iterator();
        while (it.hasNext()) {
            SelectedPath next = it.next();
            // Null entries and unselected entries are skipped. A path listed twice is deleted on
            // its first visit and then found absent, so nothing more happens.
            if (next != null && next.selected) {
                try {
                    File target = new File(next.path);
                    target.delete();
                    // Fall back to the canonical path, then to app-private storage, if the file survives
                    if (target.exists()) {
                        // getCanonicalFile resolves relative parts and links and can throw
                        // IOException, which the catch below handles.
                        target.getCanonicalFile().delete();
                        if (target.exists()) {
                            Context context = saveVideosFragment.getContext();
                            if (context == null) {
                                // Reached only when the file survives both deletes. A fragment
                                // without a context then throws here, which stops the loop before
                                // the reload and the toast.
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Only the last path component is passed, and deleteFile resolves it
                            // inside the app's private files directory.
                            context.deleteFile(target.getName());
                        }
                    }
                } catch (IOException e) {
                    // An IOException from resolving the canonical path is printed, and the loop
                    // moves on to the next item.
                    e.printStackTrace();
                }
            }
        }
        // Reloaded once after all deletions. The toast follows regardless of whether each delete
        // succeeded.
        saveVideosFragment.loadVideos();
        Toast.makeText(saveVideosFragment.getContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
        // requireView throws if the fragment has no view, and the null check throws if the view
        // holds no bottomOptions id.
        LinearLayout linearLayout = this.fragment.requireView().findViewById(ResourceIds.bottomOptions);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "bottomOptions");
        linearLayout.setVisibility(View.GONE);
    }
}
