/*
 * Carries no fields, so only its class distinguishes it from other events.
 */
package app.event;

public final class RefreshServiceNotificationEvent {
}
