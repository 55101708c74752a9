/*
 * Runs a repeating loop on an Android Handler that calls a ScrollListener every 3000 ms until stop
 * is called or the listener is cleared. start schedules the first call one interval later, and
 * each run schedules the next one. stop drops every pending post. isRuning records whether a run
 * is scheduled. getInstance offers a shared instance, but the constructor stays open, so callers
 * can also keep their own.
 */
package com.app.user.World.widget;

import android.os.Handler;

/**
 * <p>Title: HandlerTimer</p>
 */
public class HandlerTimer {
    private static HandlerTimer instance;
    private ScrollListener scrollListener;
    private int INTERVAL = 3000;
    private static final int        LOOP_MSG = 1;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * run happens on that thread.
     */
    private Handler handler = new Handler();
    private boolean isRuning = false;

    private Runnable runnable=new  Runnable(){
        @Override
        public  void run() {
            // With no listener the loop stops without rescheduling and clears isRuning.
            if(scrollListener != null){
                scrollListener.onScroll();
                // Clears any other pending post first, so only one run stays queued at a time.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this,INTERVAL);
            } else {
                isRuning = false;
            }
        }
    };

    public static HandlerTimer getInstance(){
        if(instance == null){
            synchronized (HandlerTimer.class){
                if(instance == null){
                    instance = new HandlerTimer();
                }
            }
        }
        return instance;
    }


    public void setScrollListener(ScrollListener listener){
        this.scrollListener = listener;
    }

    public boolean isLoopIng(){
        if(handler == null)
            return false;
        return isRuning;
    }

    /**
     * Does not check isRuning itself; callers such as WorldBoardView check isLoopIng first.
     */
    public synchronized void start(){
        if(handler != null){
            handler.postDelayed(runnable,INTERVAL);
            isRuning = true;
        }
    }

    public synchronized void stop(){
        if(handler != null){
            //清除
            handler.removeCallbacksAndMessages(null);
            isRuning = false;
        }
    }

    public interface ScrollListener{
        void onScroll();
    }
}
