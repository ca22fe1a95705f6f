package com.obsadex.task;

import com.mintegral.msdk.base.common.e.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one at a time on a single background thread, in the order they were queued, and
 * reports each task's end to its callback after the task's a() has returned.
 */
public final class TaskLoader {

    /**
     * One thread gives strict queue order: a task starts only after the previous task and its
     * callback have finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "obsadex-loader");
            // Daemon, so a queued or running task never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    TaskLoader() {
    }

    /**
     * Queues the task; the same task may be queued again. The callback gets a.a_2.e when a()
     * returns, or a.a_2.f when it throws. A null task is ignored.
     */
    public void queue(final a task, final a.b callback) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    task.a();
                    status = a.a_2.e;
                } catch (RuntimeException ex) {
                    status = a.a_2.f;
                }
                // The callback runs on the loader thread, not on the thread that queued the task.
                if (callback != null) {
                    callback.a(status);
                }
            }
        });
    }
}
