package app.activity.listeners;

import app.net.StatusCallback;

/**
 * Empty Listener implementation
 */
public final class EmptyRestoreCallback implements StatusCallback {
    /**
     * Every callback is ignored, for callers that need no restore feedback.
     */
    @Override
    public void onFailure(String message) {
        // do nothing
    }

    @Override
    public void onFinish() {
        // do nothing
    }

    @Override
    public void onSuccess(String path) {
        // do nothing
    }
}
