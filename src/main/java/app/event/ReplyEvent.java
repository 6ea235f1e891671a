/*
 * Fieldless event class whose meaning lies entirely in its type.
 */
package app.event;

public final class ReplyEvent {
}
