package app.event;

/**
 * Asks for the cached messages to be cleared; carries no data, subscribers react to the type alone.
 */
public final class ClearCacheEvent {
    public ClearCacheEvent() {
    }
}
