package com.alritra.gamesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the SDK's network and DNS work.
 */
public class TySdkThreadPool {

    private static final ExecutorService sPool = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        sPool.execute(task);
    }
}
