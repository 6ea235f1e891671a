/*
 * Marker event without fields, identified solely by its class.
 */
package app.event;

public final class WebServerEvent {
}
