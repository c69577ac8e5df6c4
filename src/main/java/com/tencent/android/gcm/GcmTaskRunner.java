package com.tencent.android.gcm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The shared background runner of the GCM plug-in; GcmSingletons holds its one instance.
 */
public class GcmTaskRunner {
    /**
     * One thread runs the tasks one at a time, in the order they were submitted. The daemon flag
     * means a pending task never keeps the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "XGOtherPush");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static GcmTaskRunner getInstance() {
        return GcmSingletons.sharedInstance;
    }

    /** Runs the task off the caller's thread. */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
