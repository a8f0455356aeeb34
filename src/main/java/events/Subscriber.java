/*
 * Callback that receives events of the type it was registered for.
 */
package events;

public interface Subscriber<T> {
    void handle(Event<T> event);
}
