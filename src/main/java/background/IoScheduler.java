package background;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file and storage work off the main thread.
 */
public class IoScheduler {
    /**
     * Threads are created as concurrent tasks need them, and idle ones are reused.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static Executor get() {
        return IO;
    }
}
