package com.quarenor.system.loppy.service;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the realtime payload handlers one after another on one background thread, in the order
 * the payloads arrived (each handler advances the stored sequence cursors).
 */
public class ParserExecutor extends ThreadPoolExecutor {

    public ParserExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
