/*
 * Handles confirmation of the delete dialog for StatusVideosFragment: selected media items are
 * removed from disk, the fragment reloads its videos and refreshes its empty state, a toast
 * appears, and the adapter is notified before the bottom options bar is hidden. Files are removed
 * with up to three attempts each, and an IOException on one file does not stop the others.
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
public final class DeleteStatusVideosListener implements DialogInterface.OnClickListener {
    public final StatusVideosFragment owner;

    public DeleteStatusVideosListener(StatusVideosFragment statusVideosFragment) {
        this.owner = statusVideosFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StatusVideosFragment statusVideosFragment = this.owner;
        // A null owner falls through to the final throw before any folder or file is touched.
        if (statusVideosFragment != null) {
            // Creates the public Pictures/AutoReply/StatusImages folder when missing; the
            // deletions below work from each item's own path.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/AutoReply/StatusImages");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            for (SelectedPath selectedPath : statusVideosFragment.getMediaItems()) {
                if (selectedPath != null) {
                    if (selectedPath.selected) {
                        try {
                            File file = new File(selectedPath.path);
                            file.delete();
                            // When the plain delete leaves the file, tries its canonical path,
                            // then a same-named file in the app's private storage; a null context
                            // there throws and aborts the remaining items.
                            if (file.exists()) {
                                file.getCanonicalFile().delete();
                                if (file.exists()) {
                                    Context context = statusVideosFragment.getContext();
                                    if (context != null) {
                                        context.deleteFile(file.getName());
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reload and empty-state refresh run only after every item was processed, so the list
            // is rebuilt once per confirmation.
            statusVideosFragment.loadStatusVideos();
            statusVideosFragment.updateEmptyState();
            Toast.makeText(statusVideosFragment.getContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
            RecyclerView.Adapter statusAdapter = statusVideosFragment.statusAdapter;
            if (statusAdapter != null) {
                statusAdapter.notifyDataSetChanged();
                // Uses the fragment's view cache rather than requireView, unlike the images
                // listener; a null result makes the next check throw.
                LinearLayout bottomOptions = (LinearLayout) this.owner.findCachedView(ResourceIds.bottomOptions);
                Intrinsics.checkExpressionValueIsNotNull(bottomOptions, "bottomOptions");
                // A null statusAdapter throws after the toast has shown.
                bottomOptions.setVisibility(View.GONE);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
            throw null;
        }
        throw null;
    }
}
