package mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread, where views may be touched.
 */
public class MainThreadScheduler {
    public static Executor get() {
        // A new Handler is made on each call; all of them post to the one main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
