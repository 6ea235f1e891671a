/*
 * Closes the image viewer when the attached view is clicked, by finishing the ImageViewerActivity
 * it was given at construction.
 */
package app.activity.listeners;

import android.view.View;

import com.prilavex.autoreply.activity.ImageViewerActivity;

/**
 * Close image viewer listener
 */
public final class ImageViewerCloseListener implements View.OnClickListener {
    public final ImageViewerActivity activity;

    public ImageViewerCloseListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
