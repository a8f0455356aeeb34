/*
 * Receives the start, the value, an error and the completion of one task.
 */
package tasks;

import handles.TaskHandle;

public interface TaskObserver<T> {
    void onSubscribe(TaskHandle handle);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
