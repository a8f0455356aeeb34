/*
 * Registers a subscriber by event type, with no executor given.
 */
package events;

public interface DefaultRegistrar {
    <T> void register(Class<T> eventType, Subscriber<? super T> subscriber);
}
