package com.ralviria.recordlib.service.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs the log writes in the order they were handed in.
 */
public class WriteLogThreadPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "WriteLogThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static void executeOnFullTaskExecutor(Runnable task) {
        executor.execute(task);
    }
}
