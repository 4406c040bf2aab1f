/*
 * Two static executors. worker runs tasks one at a time in submission order. executor starts or
 * reuses a thread per task, with no upper bound.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads of the ad SDK: one serial worker and a pool for network requests. */
public class WorkerThread {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runOnWorkerThread(Runnable task) {
        worker.execute(task);
    }

    public static void submitOnExecutor(Runnable task) {
        // submit wraps the task in a Future that nobody reads, so an exception thrown by the task
        // is stored there and not seen elsewhere.
        executor.submit(task);
    }
}
