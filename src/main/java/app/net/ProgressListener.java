package app.net;

/**
 * Receives progress as a single int. No range is enforced here.
 */
public interface ProgressListener {
    void onProgress(int position);
}
