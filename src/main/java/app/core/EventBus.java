/*
 * Delivers posted events to subscribers registered for the event's class, running each handler on
 * the executor stored with that subscriber. Until flushPending is called, post only queues events
 * in pendingEvents. flushPending detaches the queue, sets it to null so later posts dispatch at
 * once, and replays the queued events in the order they were posted. Registration and the
 * pending-queue switch run under the instance lock; handler lookup returns the per-type
 * ConcurrentHashMap's entries, and post iterates them after that lock is released.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import events.DefaultRegistrar;
import events.Event;
import events.Registrar;
import events.Subscriber;

class EventBus implements Registrar, DefaultRegistrar {
    /**
     * Plain HashMap, so every read and write goes through a synchronized method. The inner
     * ConcurrentHashMap keeps one entry per subscriber, so registering the same subscriber again
     * replaces its executor.
     */
    private final Map<Class<?> /* Event type */, ConcurrentHashMap<Subscriber<Object> /* Listener */, Executor>> subscribers = new HashMap<>();
    // Events posted before flushPending() runs are queued here
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor defaultExecutor;

    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    /**
     * Returns a live view of the entry set, not a copy, found by the exact class getType returns.
     * A subscriber registered for a superclass is therefore not matched, and an unknown type
     * yields an empty set.
     */
    private synchronized Set<Map.Entry<Subscriber<Object>, Executor>> subscribersFor(Event<?> event) {
        Map<Subscriber<Object>, Executor> subs = subscribers.get(event.getType());
        return subs == null ? Collections.emptySet() : subs.entrySet();
    }
    
    private static void dispatch(Map.Entry l, Event e) {
        ((Subscriber<Object>) l.getKey()).handle(e);
    }

    @Override
    public synchronized <T> void registerOn(Class <T> eventType, Executor executor, Subscriber<? super T> subscriber) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // The check and the put run inside the same synchronized method, so two first
        // registrations for one type cannot create two maps.
        if (!subscribers.containsKey(eventType)) {
            subscribers.put(eventType, new ConcurrentHashMap<>());
        }
        subscribers.get(eventType).put(((Subscriber<Object>) subscriber), executor);
    }

    @Override
    public <T> void register(Class<T> eventType, Subscriber<? super T> subscriber) {
        registerOn(eventType, defaultExecutor, subscriber);
    }

    void flushPending() {
        Collection<Event<?>> events;
        synchronized (this) {
            // Taking the queue and nulling the field under one lock means a post racing with this
            // call either lands in the detached queue or dispatches directly.
            events = pendingEvents;
            if (events != null) {
                pendingEvents = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            // pendingEvents is already null here, so each replayed post dispatches right away
            // instead of being queued again.
            for (Event<?> e : events) {
                post(e);
            }
        }
    }

    public void post(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Before the first flush no subscriber sees the event.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry l : subscribersFor(event)) {
            Executor executor = (Executor) l.getValue();
            // Each subscriber gets its own task, so with different executors the handlers for one
            // event may run in any order, possibly after post has returned.
            executor.execute(() -> dispatch(l, event));
        }
    }
}
