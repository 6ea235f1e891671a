/*
 * Empty event type; nothing but its class identifies it.
 */
package app.event;

public final class UpgradeRequestedEvent {

}
