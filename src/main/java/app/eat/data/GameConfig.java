/*
 * Holds one round's settings and live state: timings, the range of how many items are fed,
 * vertical layout coordinates, gravity, run flags, start and stop timestamps, and score. The phase
 * getters add delayMs to a fraction of totalTime, so they are offsets on the same clock that
 * starts with the preparation delay. Once the layout values are set, computeGravity derives
 * gravity from bottomY and centerY. Until computeGravity or setGravity runs, gravity stays at its
 * default of -150.
 */
package app.eat.data;

public class GameConfig {
    /**
     * 总时长，单位毫秒
     */
    public long totalTime = 1000 * 39;
    /**
     * 开始准备到游戏开始的延时，单位毫秒
     */
    public int delayMs = 4 * 1000;
    /**
     * 游戏结束后停留的时长，单位毫秒
     */
    public int holdMs = 3 * 1000;
    /**
     * 投喂的数量上限
     */
    public int maxCount = 5;
    /**
     * 投喂的数量下限
     */
    public int minCount = 4;
    /**
     * 投喂出口相对base center的y坐标
     */
    public float topY;
    /**
     * Lower bound used by getRangeY, which measures from centerY down to this value.
     */
    public float bottomY;
    public float centerY;
    /**
     * Upper bound used by getCeilingRange, which measures from topY to this value.
     */
    public float ceilingY;

    public float gravity = -150.0f;
    public boolean running;
    public boolean paused;
    public boolean finished;
    /**
     * Raw timestamps stored through setters; nothing in this class reads them to drive timing.
     */
    public long startedAt;
    public long stopAt;
    public int score;

    /**
     * @return 延时加上总时长的约82%，单位毫秒
     */
    public long getPhase82Time() {
        // Float arithmetic, then truncation by the long cast. With the defaults, 4000 + 39000 ×
        // 0.81999993 comes to just under 35980, so the result is 35979.
        long ms = (long) (delayMs + totalTime * 0.81999993f);
        return ms;
    }

    /**
     * @return 延时加上总时长的约66%，单位毫秒
     */
    public long getPhase66Time() {
        // With the defaults this is 4000 + about 25740, truncated to 29739.
        long ms = (long) (delayMs + totalTime * 0.65999997f);
        return ms;
    }

    /**
     * @return 延时加上总时长的16%，单位毫秒
     */
    public long getPhase16Time() {
        long ms = (long) (delayMs + totalTime * 0.16f);
        return ms;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setTopY(float topY) {
        this.topY = topY;
    }

    public void setStopAt(long stopAt) {
        this.stopAt = stopAt;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Returns the same int value as getDelayMs, widened for callers that work in long
     * milliseconds.
     */
    public long getDelayMsLong() {
        return delayMs;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public int getHoldMs() {
        return holdMs;
    }

    public int getMinCount() {
        return minCount;
    }

    public float getTopY() {
        return topY;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getBottomY() {
        return bottomY;
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
    }

    /**
     * Positive only when bottomY lies below centerY in a coordinate system where y grows downward;
     * otherwise it is zero or negative.
     */
    public float getRangeY() {
        return bottomY - centerY;
    }

    public float getGravity() {
        return gravity;
    }

    public void setCeilingY(float ceilingY) {
        this.ceilingY = ceilingY;
    }

    public float getCeilingY() {
        return ceilingY;
    }

    /**
     * Works like getRangeY, but for the span from the feed outlet's topY up to ceilingY.
     */
    public float getCeilingRange() {
        return ceilingY - topY;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getStopAt() {
        return stopAt;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Gravity is a quarter of the range, negated. For example, bottomY 600 and centerY 200 give a
     * range of 400 and a gravity of -100. Call it after setBottomY and setCenterY, or it works
     * from stale values.
     */
    public void computeGravity() {
        float r = getRangeY();
        gravity = -r / 4.0f;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
