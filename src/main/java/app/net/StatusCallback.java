package app.net;

/**
 * Callback of a backup or restore: onStart carries a failure message, onError the written
 * backup's path on success, and onFinish ends a restore that worked.
 */
public interface StatusCallback {
    void onError(String str);

    void onFinish();

    void onStart(String str);
}
