package com.quarenor.ui.helper;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Class to handle threading
 */
public class Threading
{
    final static Handler handler = new Handler();
    final static ThreadPoolExecutor poolexecutor = new ThreadPoolExecutor(2, 4, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30));

    /**
     * Hidden constr.
     */
    private Threading()
    {
    }

    /**
     * Add a Runnable to the main thread.
     * 
     * @param r the runnable
     * @param msec the delay in milliseconds
     */
    public static void onMain(final Runnable r, final int msec)
    {
        handler.postDelayed(r, msec);
    }

    /**
     * Add a Runnable to a background thread.
     * 
     * @param r the runnable
     */
    public static void onBackground(final Runnable r)
    {
        poolexecutor.execute(r);
    }
}
