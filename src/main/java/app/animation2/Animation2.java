/*
 * Chainable base for keyframe animations that fills a KeyframeData for Sprite.addAnimation.
 * Duration is in seconds and start time is in milliseconds.
 */
package app.animation2;

public class Animation2 {

    public KeyframeData keyframes;
    public long startTime;

    public Animation2() {
        keyframes = new KeyframeData();
    }

    public Animation2 setDuration(float duration) {
        keyframes.duration = duration;
        return this;
    }

    public KeyframeData getKeyframes() {
        return keyframes;
    }

    public float getDuration() {
        return keyframes.duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public Animation2 setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

}
