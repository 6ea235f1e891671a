/*
 * Event object whose only data is the enabled flag, fixed at construction.
 */
package app.event;

public final class ActiveStateEvent {
    public final boolean enabled;
    public ActiveStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
