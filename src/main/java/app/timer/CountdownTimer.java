package app.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.app.util.LogUtils;

/**
 * Repeating timer that calls {@link #onTick(long)} once per interval until stopped.
 */
public abstract class CountdownTimer {
    /**
     * Log tag for the tick-duration debug line.
     */
    public static final String TAG = "a";

    public boolean stopped = false;
    public long interval;

    public CountdownTimer(long interval) {
        this.interval = interval;
    }

    public synchronized final void stop() {
        stopped = true;
        handler.removeMessages(1);
    }

    public synchronized final CountdownTimer start() {
        stopped = false;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Bound to the Looper of the thread that constructs the timer, so onTick runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shares the lock with start() and stop(), so a tick cannot run while either is
            // changing the state.
            synchronized (CountdownTimer.this) {
                if (stopped) {
                    return;
                }
                final long current = SystemClock.elapsedRealtime();
                onTick(interval);

                // take into account user's onTick taking time to execute
                long delay = current + interval - SystemClock.elapsedRealtime();
                LogUtils.d(TAG, "onTick cast millisecond : " + (interval - delay));

                // special case: user's onTick took more than interval to complete, skip to next interval
                while (delay < 0) {
                    delay += interval;
                }
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    };

    public abstract void onTick(long interval);
}
