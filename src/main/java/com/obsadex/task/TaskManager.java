package com.obsadex.task;

import android.content.Context;

/**
 * Process-wide owner of the loader that runs request tasks off the caller's thread.
 */
public final class TaskManager {

    private static TaskManager instance;

    private final TaskLoader loader = new TaskLoader();

    private TaskManager() {
    }

    /**
     * Returns the single manager. The context may be null (a released request); the manager keeps
     * no reference to it.
     */
    public static synchronized TaskManager getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls share one manager and one
        // loader thread.
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public TaskLoader getLoader() {
        return loader;
    }
}
