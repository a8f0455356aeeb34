/*
 * Unit tests for LazyValue, SetProvider and EventBus. They check that a null result still counts
 * as computed and when providers are called. They check that a get made while resolution is
 * running waits for the full set. They check that posted events wait for flushPending and then go
 * to subscribers by exact type, on each subscriber's executor.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import events.Event;
import provider.Provider;

public class CoreTest {
    @Test
    public void lazyValueComputesOnceEvenANullResult() {
        AtomicInteger calls = new AtomicInteger();
        LazyValue<String> value = new LazyValue<>(() -> {
            calls.incrementAndGet();
            return null;
        });
        assertNull(value.get());
        assertNull(value.get());
        // The supplier ran once although it returned null both times.
        assertEquals(1, calls.get());
    }

    @Test
    public void setProviderResolvesOnFirstGetAndLaterAddsAtOnce() {
        AtomicInteger calls = new AtomicInteger();
        Provider<String> a = () -> "a" + calls.incrementAndGet();
        Provider<String> b = () -> "b" + calls.incrementAndGet();
        SetProvider<String> set = new SetProvider<>(List.of(a, b));
        // Building the set calls no provider; the first get calls both.
        assertEquals(0, calls.get());
        assertEquals(2, set.get().size());

        set.add(() -> "c" + calls.incrementAndGet());
        // After resolution, add calls the new provider at once, as the third call, so its value is
        // c3.
        assertEquals(3, calls.get());
        assertTrue(set.get().contains("c3"));
    }

    @Test
    public void aGetDuringTheFirstResolutionWaitsForEveryProvider() throws Exception {
        CountDownLatch resolving = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        SetProvider<String> set = new SetProvider<>(List.of(() -> "a", () -> {
            resolving.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "b";
        }));
        // This thread blocks inside the second provider once it counts down resolving.
        new Thread(set::get).start();
        resolving.await();
        FutureTask<Integer> second = new FutureTask<>(() -> set.get().size());
        new Thread(second).start();
        // The pause lets the second get arrive while resolution is held. It must still return 2,
        // not a partial set of 1.
        Thread.sleep(200);
        release.countDown();
        assertEquals(2, (int) second.get());
    }

    static class Base {
    }

    static class Derived extends Base {
    }

    /**
     * Event has one method, so a lambda that returns the type is enough.
     */
    static <T> Event<T> event(Class<T> type) {
        return () -> type;
    }

    @Test
    public void eventBusHoldsPostsUntilFlushThenDeliversByExactTypeOnEachExecutor() {
        List<Runnable> defaultQueue = new ArrayList<>();
        List<Runnable> ownQueue = new ArrayList<>();
        EventBus bus = new EventBus(defaultQueue::add);
        List<String> received = new ArrayList<>();
        bus.register(Base.class, e -> received.add("base:" + e.getType().getSimpleName()));
        bus.registerOn(Derived.class, (Executor) ownQueue::add, e -> received.add("derived:" + e.getType().getSimpleName()));

        bus.post(event(Derived.class));
        bus.post(event(Base.class));
        // Nothing reaches any executor before flushPending.
        assertTrue(defaultQueue.isEmpty() && ownQueue.isEmpty());

        bus.flushPending();
        // Each event reaches only the subscriber of its exact class, since Derived isn't delivered
        // to the Base subscriber, so each queue gets one task.
        assertEquals(1, defaultQueue.size());
        assertEquals(1, ownQueue.size());
        ownQueue.get(0).run();
        defaultQueue.get(0).run();
        // The own queue runs first, so the received order follows the order the executors run, not
        // the order of posting.
        assertEquals(List.of("derived:Derived", "base:Base"), received);
    }
}
