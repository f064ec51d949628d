/*
 * Keeps cleanup callbacks in one process-wide instance. When release is called, it runs them in
 * registration order.
 */
package com.calculator.calculatorplus.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs, once, the release of everything registered, e.g. when the main activity is destroyed.
 */
public class ReleaseManager {

    private static final ReleaseManager instance = new ReleaseManager();
    private final List<Runnable> releasables = new ArrayList<>();

    public static ReleaseManager getInstance() {
        return instance;
    }

    public void register(Runnable releasable) {
        releasables.add(releasable);
    }

    public void release() {
        for (Runnable releasable : releasables) {
            releasable.run();
        }
        // Clearing afterwards means a second release runs nothing until callbacks are registered
        // again.
        releasables.clear();
    }
}
