/*
 * Moves the video viewer on to its next clip when one finishes playing. It advances the activity's
 * shared position index through the activity's video list and passes over a null entry. It then
 * loads that clip's path into the cached video view and starts it. Past the end of the list, it
 * parks the position on the last index.
 */
package app.activity.listeners;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import app.main.ResourceIds;

import com.prilavex.autoreply.activity.VideoViewerActivity;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoViewerActivity activity;

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The pre-increment moves to the next clip before any check. For example, with 3 videos
        // and position 1, position becomes 2, which is in range.
        if (++this.activity.position < this.activity.videos.size()) {
            // Null entries are skipped
            if (this.activity.videos.get(this.activity.position) == null) {
                ++this.activity.position;
            }
        }

        if (this.activity.position < this.activity.videos.size()) {
            try {
                VideoView videoView = (VideoView) this.activity.findCachedView(ResourceIds.videoView);
                if (videoView != null) {
                    String path = this.activity.videos.get(this.activity.position).path;
                    // Turn URL-encoded spaces back into plain spaces
                    Pattern pattern = Pattern.compile("%20");
                    Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(pattern)");
                    // A null path fails here and never reaches the matcher.
                    if (path == null) {
                        Intrinsics.checkNotNullParameter(null, "input");
                        throw null;
                    }
                    String decodedPath = pattern.matcher(path).replaceAll(" ");
                    Intrinsics.checkExpressionValueIsNotNull(decodedPath, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    videoView.setVideoURI(Uri.parse(decodedPath));
                    VideoView startView = (VideoView) this.activity.findCachedView(ResourceIds.videoView);
                    if (startView != null) {
                        startView.start();
                        return;
                    }
                }
                // This is reached when either cached view lookup returns null. The throw is not an
                // IndexOutOfBoundsException, so it is not caught below.
                Intrinsics.throwNpe();
                throw null;
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }

        // This is reached once the position has run past the end. For example, with 3 videos,
        // position 3 becomes 2, so the index stays valid for the activity.
        this.activity.position = this.activity.videos.size() - 1;
    }

    public VideoCompletionListener(VideoViewerActivity activity) {
        this.activity = activity;
    }
}
