/*
 * Carries the outcome of a gift show. The four status integers go to the parent, along with the
 * sound flag in use and the values that the player's end callback reports (alpha, offsets, layer,
 * looping and muting).
 */
package app.gift.show;

public class StatusEvent extends ShowResult {
    /**
     * Copied from the animator's soundEnabled when the event is built, so it records whether sound
     * was requested for that attempt.
     */
    public boolean soundEnabled = true;

    /**
     * These keep their defaults unless the end callback fills them, which happens only when that
     * callback reports a nonzero what.
     */
    public float alpha = 0;
    public int kind = 0;
    public float offsetX = 0;
    public float offsetY = 0;
    public int layer = 0;
    /**
     * The animators fill this from the callback's version argument.
     */
    public int frame2 = 0;
    /**
     * Both default to true until the end callback overwrites them.
     */
    public boolean looping = true;
    public boolean muted = true;

    /**
     * Stays 0 unless the end callback passes its result here.
     */
    public int result = 0;

    public StatusEvent(int type, int what, int status, int extra, boolean soundEnabled) {
        super(type, what, status, extra);
        this.soundEnabled = soundEnabled;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getKind() {
        return kind;
    }

    public int getLayer() {
        return layer;
    }

    public int getFrame2() {
        return frame2;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getResult() {
        return result;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFrame2(int frame2) {
        this.frame2 = frame2;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
