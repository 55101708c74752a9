/*
 * Fluent animation base holding a config and a start timestamp. getConfig returns the live config
 * object, so changes made through it alter this animation. start only records the time.
 */
package com.app.game.animation;

public class BaseAnimation {

    public AnimationConfig config = new AnimationConfig();
    public long startTime;

    public BaseAnimation setDuration(float time) {
        this.config.duration = time;
        return this;
    }

    public float getDuration() {
        return config.duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public AnimationConfig getConfig() {
        return this.config;
    }

    public BaseAnimation start(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
