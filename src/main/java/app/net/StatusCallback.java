package app.net;

/**
 * Callback of a backup or restore: onFailure carries a failure message, onSuccess the written
 * backup's path, and onFinish ends a restore that worked.
 */
public interface StatusCallback {
    void onSuccess(String path);

    void onFinish();

    void onFailure(String message);
}
