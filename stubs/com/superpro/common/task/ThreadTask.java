// Stand-in for the maker's task library (not served): a task posted to a thread; every thread
// value runs on the main thread here.
package com.superpro.common.task;

import com.ox.component.utils.thread.ThreadPool;

public abstract class ThreadTask implements Runnable {

    protected final int thread;

    public ThreadTask(int thread) {
        this.thread = thread;
    }

    public static void postDelayed(ThreadTask task, long delayMillis, int thread) {
        ThreadPool.postDelayed(task, delayMillis);
    }
}
