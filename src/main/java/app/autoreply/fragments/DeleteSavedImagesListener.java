/*
 * Deletes every selected item of SaveImagesFragment's list once the delete dialog is confirmed,
 * then has the fragment reload its images, shows a toast and hides the bottom options bar found
 * through requireView. Unlike the status variants it touches no adapter or empty-state view here.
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

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * was used to manage delete process
 */
public final class DeleteSavedImagesListener implements DialogInterface.OnClickListener {
    public final SaveImagesFragment owner;

    public DeleteSavedImagesListener(SaveImagesFragment saveImagesFragment) {
        this.owner = saveImagesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SaveImagesFragment saveImagesFragment = this.owner;
        // A null owner skips to the final throw, a NullPointerException raised before any folder
        // or file is touched.
        if (saveImagesFragment != null) {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/AutoReply/StatusImages");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Only non-null entries whose selected flag is set are deleted.
            for (SelectedPath selectedPath : saveImagesFragment.getItems()) {
                if (selectedPath != null) {
                    if (selectedPath.selected) {
                        try {
                            File file = new File(selectedPath.path);
                            file.delete();
                            // Each file is tried by its path, then by its canonical path, then by
                            // name in the app's private files directory, stopping as soon as it is
                            // gone.
                            if (file.exists()) {
                                file.getCanonicalFile().delete();
                                if (file.exists()) {
                                    Context context = saveImagesFragment.getContext();
                                    if (context != null) {
                                        context.deleteFile(file.getName());
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // An IOException from getCanonicalFile is logged and the loop moves to
                            // the next item.
                            e.printStackTrace();
                        }
                    }
                }
            }
            saveImagesFragment.loadImages();
            Toast.makeText(saveImagesFragment.getContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
            // requireView throws IllegalStateException if the fragment has no view at this point.
            LinearLayout bottomOptions = this.owner.requireView().findViewById(ResourceIds.bottomOptions);
            Intrinsics.checkExpressionValueIsNotNull(bottomOptions, "bottomOptions");
            bottomOptions.setVisibility(View.GONE);
            return;
        }
        throw null;
    }
}
