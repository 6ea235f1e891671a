/*
 * Click handler that closes the video viewer by finishing its activity, which returns the user to
 * the previous screen.
 */
package app.activity.listeners;

import android.view.View;

import com.prilavex.autoreply.activity.VideoViewerActivity;

public final class VideoCloseListener implements View.OnClickListener {
    public final VideoViewerActivity activity;

    public VideoCloseListener(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
