/*
 * Empty marker class; only its type can distinguish it from others.
 */
package app.event;

public final class BroadcastEvent {

}
