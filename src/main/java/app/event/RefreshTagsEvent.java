/*
 * Marker with no state; it can be told apart only by type.
 */
package app.event;

public final class RefreshTagsEvent {
}
