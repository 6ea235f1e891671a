package app.net;

/**
 * Callback with a start notice carrying a string, an error message and a finish signal.
 */
public interface StatusCallback {
    void onError(String str);

    void onFinish();

    void onStart(String str);
}
