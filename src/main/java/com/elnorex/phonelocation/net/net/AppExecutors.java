/*
 * Runs network work on one shared cached thread pool, which creates threads as needed and reuses
 * idle ones.
 */
package com.elnorex.phonelocation.net.net;

import java.util.concurrent.*;

public class AppExecutors {
    private static final Executor networkIO = Executors.newCachedThreadPool();

    public static void runNetworkIO(Runnable runnable) {
        networkIO.execute(runnable);
    }
}
