/*
 * Provides one process-wide countdown that forwards each tick and the finish to a single listener.
 * Calling start has no effect until setTotalMill has built the timer. Each later setTotalMill
 * cancels the current timer and replaces it. The listener set through setScrollListener survives
 * these replacements and is read again at every tick, so it can be swapped while a countdown runs.
 */
package com.app.user.World.widget;

import com.app.util.MyCountDownTimer;

public class CustomTimer {
    private static CustomTimer instance;
    private MyCountDownTimer countDownTimer;
    private CountDownListener countDownListener;
    private Object object = new Object();
    private long totalMill;

    /**
     * Creates the shared instance lazily and takes the lock only while it is still missing.
     */
    public static CustomTimer getInstance(){
        if(instance == null){
            synchronized (CustomTimer.class){
                if(instance == null){
                    instance = new CustomTimer();
                }
            }
        }
        return instance;
    }

    public void cancel(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public void setScrollListener(CountDownListener listener){
        this.countDownListener = listener;
    }

    /**
     * Ticks are fixed at 1000 ms; for example, 5000 gives a tick about every second until the
     * finish.
     */
    public void setTotalMill(long mill){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        totalMill = mill;
        countDownTimer = new MyCountDownTimer(mill,1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if(countDownListener != null){
                    countDownListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cancels the finished timer before notifying the listener.
                countDownTimer.cancel();
                if(countDownListener != null){
                    countDownListener.onFinish();
                }
            }
        });
    }


    /**
     * Does nothing until setTotalMill has created a timer.
     */
    public void start(){
        if(countDownTimer != null){
            countDownTimer.start();
        }
    }





    public interface CountDownListener{
        void onFinish();

        void onTick(long mill);
    }


}
