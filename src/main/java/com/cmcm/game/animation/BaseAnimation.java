/*
 * Stores an animation's start time and its AnimationConfig; setDuration and start only record
 * values and return this for chaining, and startTime stays 0 until start is called.
 */
package com.cmcm.game.animation;

public class BaseAnimation {

    public long startTime;
    public AnimationConfig config = new AnimationConfig();

    public float getDuration() {
        return config.duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public AnimationConfig getConfig() {
        return config;
    }

    public BaseAnimation setDuration(float duration) {
        config.duration = duration;
        return this;
    }

    public BaseAnimation start(long startTime) {
        this.startTime = startTime;
        return this;
    }

}
