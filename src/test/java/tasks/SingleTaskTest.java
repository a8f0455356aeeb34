package tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import handles.TaskHandle;

public class SingleTaskTest {
    private static TaskObserver<String> recorder(List<String> events) {
        return new TaskObserver<String>() {
            @Override
            public void onSubscribe(TaskHandle handle) {
                events.add("subscribe");
            }

            @Override
            public void onNext(String value) {
                events.add("next:" + value);
            }

            @Override
            public void onError(Throwable e) {
                events.add("error:" + e.getMessage());
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        };
    }

    @Test
    public void valueAndErrorAreDeliveredOnTheObserveExecutorAfterWorkOnTheSubscribeExecutor() {
        List<Runnable> work = new ArrayList<>();
        List<Runnable> main = new ArrayList<>();
        List<String> events = new ArrayList<>();
        SingleTask.fromCallable(() -> "v").subscribeOn(work::add).observeOn(main::add).subscribe(recorder(events));
        SingleTask.<String>fromCallable(() -> {
            throw new IllegalStateException("boom");
        }).subscribeOn(work::add).observeOn(main::add).subscribe(recorder(events));
        assertEquals(List.of("subscribe", "subscribe"), events);

        work.forEach(Runnable::run);
        assertEquals(2, events.size());
        main.forEach(Runnable::run);
        assertEquals(List.of("subscribe", "subscribe", "next:v", "complete", "error:boom"), events);
    }
}
