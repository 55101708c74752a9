package com.app.kewlplayer;

/**
 * Simple implementation of chasing-live policy.
 * Above the catch-up threshold the chase speed is used; at or below the
 * slow-down threshold the normal speed is used again.
 */
public class KewlPlayerSimpleChasingPolicy implements IKewlPlayerChasingPolicy {
    public float chaseSpeed = 1.0f;
    /**
     * A negative threshold turns off that transition; -1 is the default.
     */
    public int catchUpThreshold = -1;
    public int slowDownThreshold = -1;

    /**
     * Create a policy that does nothing.
     */
    public KewlPlayerSimpleChasingPolicy() {
        // With speed 1.0 this always returns 1.0, whatever the lag or state.
        this(1.0f, -1, -1);
    }

    /**
     * Create a simple chasing live policy.
     *
     * @param speed the speed used while chasing.
     * @param catchUpThresholdMs milliseconds when to start chasing.
     * @param slowDownThresholdMs milliseconds when to stop chasing.
     */
    public KewlPlayerSimpleChasingPolicy(float speed, int catchUpThresholdMs, int slowDownThresholdMs) {
        chaseSpeed = speed;
        catchUpThreshold = catchUpThresholdMs;
        slowDownThreshold = slowDownThresholdMs;
    }
    @Override
    public float getSpeed(int lagMilliSec, boolean isChasing) {
        // Example with speed 1.2, catch-up 3000 and slow-down 1000: a lag of 3500 gives 1.2. A lag
        // of 2000 keeps the previous state. A lag of 800 gives 1.0.
        if (lagMilliSec > catchUpThreshold && catchUpThreshold >=0) {
            // The change stays local, so callers must track the chasing state themselves.
            isChasing = true;
        } else if (lagMilliSec <= slowDownThreshold && slowDownThreshold >= 0){
            isChasing = false;
        }

        if (isChasing) {
            return chaseSpeed;
        } else {
            return 1.0f;
        }
    }

    /**
     * Set the threshold when to start chasing.
     * @param milliSec time from live edge.
     */
    public void setCatchUpThreshold(int milliSec) {
        // A negative value stops new chases. The slow-down threshold stays as it was.
        catchUpThreshold = milliSec;
    }
}
