/*
 * Registers a subscriber by event type, naming the executor it runs on.
 */
package events;

import java.util.concurrent.Executor;

public interface Registrar {
    <T> void registerOn(Class<T> eventType, Executor executor, Subscriber<? super T> subscriber);
}
