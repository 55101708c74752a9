/*
 * Tracks two separate integer states, a plain on/off state and a timed state that lapses after a
 * duration, and tells registered listeners when either one changes. Each state has its own lock
 * and its own listener list, and the setters notify only when the value really changes. Listener
 * callbacks run on the main thread: directly when the caller is already there, otherwise posted
 * through a main-looper handler. The timed state ends in two ways: readers reset it once the
 * expiry time has passed, and a delayed task resets it and notifies. A nested holder class keeps
 * one shared instance.
 */
package live.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.common.thread.MainThreadExecutor;

import java.util.concurrent.CopyOnWriteArrayList;

public class StateDispatcher {
    public CopyOnWriteArrayList<StateListener> stateListeners;
    public CopyOnWriteArrayList<StateListener> timedListeners;
    /**
     * Wall-clock milliseconds at which timed state 1 lapses; only setTimedActive writes it.
     */
    public long expireTime;
    public Handler mainHandler;
    public Object stateLock;
    public Object timedLock;
    public Runnable timeoutTask;
    public int timedState;
    public int state;

    public StateDispatcher() {
        stateListeners = new CopyOnWriteArrayList<StateListener>();
        timedListeners = new CopyOnWriteArrayList<StateListener>();
        mainHandler = new Handler(Looper.getMainLooper());
        stateLock = new Object();
        timedLock = new Object();
        // Posted through MainThreadExecutor by rescheduleTimeout, so expiry runs after the given
        // delay.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Expiry resets the timed state directly and always notifies
                timedState = 0;
                notifyTimedListeners();
            }
        };

        // A value of -1 means never set, so the first setState(0) or setState(1) counts as a
        // change and notifies listeners.
        state = -1;
        timedState = -1;
    }

    public static StateDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    private void dispatchTo(StateListener listener) {
        listener.onStateChanged(this);
    }

    public int getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /**
     * Lazy expiry: with expireTime 10000 and a current time of 10500, state 1 becomes 0 here
     * without notifying anyone; only the timeout task notifies.
     */
    public int getTimedState() {
        synchronized (timedLock) {
            if (timedState == 1 && System.currentTimeMillis() >= expireTime) {
                timedState = 0;
            }

            return timedState;
        }
    }

    /**
     * Returns 0 when the timed state is not 1 or the deadline has already passed.
     */
    public long getRemainingTime() {
        synchronized (timedLock) {
            if (timedState == 1 && expireTime > System.currentTimeMillis()) {
                return expireTime - System.currentTimeMillis();
            } else {
                return 0L;
            }
        }
    }

    /**
     * On a background thread the callback runs later, so the listener may read a state newer than
     * the one that triggered it.
     */
    public final void notifyListener(StateListener listener) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onStateChanged(this);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchTo(listener);
                }
            });
        }
    }

    public final void notifyStateListeners() {
        for (StateListener listener : stateListeners) {
            notifyListener(listener);
        }
    }

    public final void notifyTimedListeners() {
        for (StateListener listener : timedListeners) {
            notifyListener(listener);
        }
    }

    /**
     * Clears a pending timeout only when the passed state is 1, which is when one may already be
     * scheduled, then posts a new timeout for duration milliseconds.
     */
    public final void rescheduleTimeout(int timedState, long duration) {
        if (timedState == 1) {
            MainThreadExecutor.removeCallbacks(timeoutTask);
        }

        MainThreadExecutor.postDelayed(timeoutTask, duration);
    }

    /**
     * Listeners are notified while stateLock is held, so callbacks on the main thread run inside
     * the lock.
     */
    public final void setState(int state) {
        synchronized (stateLock) {
            if (this.state != state) {
                this.state = state;
                notifyStateListeners();
            }
        }
    }

    public final void setTimedState(int state) {
        synchronized (timedLock) {
            if (timedState != state) {
                timedState = state;
                notifyTimedListeners();
            }
        }
    }

    public void addStateListener(StateListener listener) {
        addStateListener(listener, true);
    }

    /**
     * The listener gets the current state first when notify is true and is added afterwards;
     * addIfAbsent stops duplicate registration.
     */
    public void addStateListener(StateListener listener, boolean notify) {
        if (notify) {
            notifyListener(listener);
        }

        stateListeners.addIfAbsent(listener);
    }

    public void addTimedListener(StateListener listener) {
        addTimedListener(listener, true);
    }

    public void addTimedListener(StateListener listener, boolean notify) {
        if (notify) {
            notifyListener(listener);
        }

        timedListeners.addIfAbsent(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void removeTimedListener(StateListener listener) {
        timedListeners.remove(listener);
    }

    public void setActive(boolean active) {
        if (active) {
            setState(1);
        } else {
            setState(0);
        }
    }

    /**
     * Both an active flag and a positive duration are needed, so setTimedActive(true, 0) switches
     * the timed state off. The timeout is rescheduled before expireTime and the state are updated.
     */
    public void setTimedActive(boolean active, long duration) {
        if (active && duration > 0) {
            rescheduleTimeout(timedState, duration);
            expireTime = System.currentTimeMillis() + duration;
            setTimedState(1);
        } else {
            setTimedState(0);
        }
    }

    /**
     * Java initializes the holder on first access, so every caller shares one instance.
     */
    public static class InstanceHolder {
        public static final StateDispatcher INSTANCE = new StateDispatcher();

        public static StateDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
