package app.event;

/**
 * Holds no data; posting an instance signals by type alone.
 */
public final class RulesChangedEvent {
}
