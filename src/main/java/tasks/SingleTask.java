package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import handles.TaskHandle;

/**
 * One value computed by a callable on one executor and delivered to an observer on another.
 */
public class SingleTask<T> {
    private final Callable<T> callable;
    /**
     * Both executors default to running in place, so without subscribeOn the callable runs inside
     * subscribe on the caller's thread.
     */
    private Executor workExecutor = Runnable::run;
    private Executor deliveryExecutor = Runnable::run;

    private SingleTask(Callable<T> callable) {
        this.callable = callable;
    }

    public static <T> SingleTask<T> fromCallable(Callable<T> callable) {
        return new SingleTask<>(callable);
    }

    /**
     * Returns this for chaining; only the last call of each setter counts.
     */
    public SingleTask<T> subscribeOn(Executor executor) {
        workExecutor = executor;
        return this;
    }

    public SingleTask<T> observeOn(Executor executor) {
        deliveryExecutor = executor;
        return this;
    }

    /**
     * Tells the observer at once that the task started, then runs the callable and delivers its
     * value and completion, or its error.
     */
    public void subscribe(TaskObserver<T> observer) {
        // onSubscribe runs on the caller's thread before any work, whatever the executors are.
        observer.onSubscribe(new TaskHandle());
        workExecutor.execute(() -> {
            try {
                T value = callable.call();
                // onNext and onComplete run in one task, so the observer gets them back to back on
                // the delivery executor.
                deliveryExecutor.execute(() -> {
                    observer.onNext(value);
                    observer.onComplete();
                });
            } catch (Exception e) {
                deliveryExecutor.execute(() -> observer.onError(e));
            }
        });
    }
}
