/*
 * Runs when the delete dialog is confirmed for StatusImagesFragment: every selected entry of its
 * media list is deleted from disk, then the fragment reloads its images, refreshes the empty
 * state, notifies its adapter and hides the bottom options bar. Each file gets up to three delete
 * attempts, and an IOException on one file is logged without stopping the loop.
 */
package app.autoreply.fragments;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ResourceIds;
import app.main.models.SelectedPath;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * was used to manage delete process
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final StatusImagesFragment owner;

    public DeleteConfirmListener(StatusImagesFragment statusImagesFragment) {
        this.owner = statusImagesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StatusImagesFragment statusImagesFragment = this.owner;
        if (statusImagesFragment == null) {
            throw null;
        }
        // Creates the public Pictures/AutoReply/StatusImages folder when absent; the deletions
        // below work from each item's own path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/AutoReply/StatusImages");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Null entries and unselected entries are skipped.
        for (SelectedPath selectedPath : statusImagesFragment.getMediaItems()) {
            if (selectedPath != null) {
                if(selectedPath.selected) {
                    try {
                        File file1 = new File(selectedPath.path);
                        file1.delete();
                        // If the plain path delete leaves the file, retries on the canonical path
                        // with links and relative parts resolved, then by name in the app's
                        // private files directory.
                        if (file1.exists()) {
                            file1.getCanonicalFile().delete();
                            if (file1.exists()) {
                                Context context = statusImagesFragment.getContext();
                                if (context != null) {
                                    context.deleteFile(file1.getName());
                                } else {
                                    // Without a context the last fallback cannot run, and a
                                    // NullPointerException ends the whole click, leaving later
                                    // items untouched.
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An IOException from resolving the canonical path only affects this file;
                        // the loop continues with the next item.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reloads from disk after all deletions so the list and the empty state reflect what
        // remains.
        statusImagesFragment.loadStatusImages();
        statusImagesFragment.updateEmptyState();
        Toast.makeText(statusImagesFragment.getContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
        RecyclerView.Adapter statusAdapter = statusImagesFragment.statusAdapter;
        if (statusAdapter != null) {
            statusAdapter.notifyDataSetChanged();
            LinearLayout bottomOptions = this.owner.requireView().findViewById(ResourceIds.bottomOptions);
            Intrinsics.checkExpressionValueIsNotNull(bottomOptions, "bottomOptions");
            // A null statusAdapter throws after the toast, leaving the options bar
            // visible.
            bottomOptions.setVisibility(View.GONE);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
        throw null;
    }
}
