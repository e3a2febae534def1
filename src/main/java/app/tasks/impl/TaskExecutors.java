/*
 * An Executor that posts each command to the main looper's queue, so listeners run later on the UI
 * thread.
 */
package app.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors on which task listeners run. */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
