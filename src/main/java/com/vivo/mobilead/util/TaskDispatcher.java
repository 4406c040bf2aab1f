/*
 * Sends a task to the main thread. On the main thread it runs at once, inside the caller; from any
 * other thread it is posted to HandlerHolder's handler and runs later.
 */
package com.vivo.mobilead.util;

import android.os.Looper;

/** Runs listener callbacks on the main thread. */
public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Runnable task) {
        // The current thread is recognised as the main one by comparing loopers. A thread without
        // a looper gets null here, so its tasks are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HandlerHolder.getInstance().getHandler().post(task);
        }
    }
}
