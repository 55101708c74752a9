/*
 * Settings and live state for one game round. Time values are in milliseconds. The y thresholds
 * minY, midY, hitY and bottomY are set from outside and start at 0. FoodEntity reads them to move,
 * fade and retire items. Derived values, such as speed and the early, mid and late times, are
 * computed from these fields on each call.
 */
package com.cmcm.game.eat;

public class RoundEnv {
	public long duration = 39000L;  // ms

	public int startOffset = 4000;      //ms

	public int spawnInterval = 3000;    //ms

	public int spawnCount = 5;

	public boolean finished;

	public int initialCount = 1;

	public int maxFood = 4;

	public float speed = -150;

	public long resumeTime;

	public long startTime;

	public int index;

	public boolean paused;

	public boolean started;

	public float minY;

	public float midY;

	public float hitY;

	public float bottomY;

	/**
	 * Same value as getStartOffset, widened to long.
	 */
	public long getStartOffsetMs() {
		return startOffset;
	}

	public int getStartOffset() {
		return this.startOffset;
	}

	public int getSpawnInterval() {
		return this.spawnInterval;
	}

	public int getSpawnCount() {
		return this.spawnCount;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public float getMinY() {
		return this.minY;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public float getMidY() {
		return this.midY;
	}

	public void setMidY(float midY) {
		this.midY = midY;
	}

	public float getHitY() {
		return this.hitY;
	}

	public void setHitY(float hitY) {
		this.hitY = hitY;
	}

	public float getBottomY() {
		return this.bottomY;
	}

	public void setBottomY(float bottomY) {
		this.bottomY = bottomY;
	}

	/**
	 * Distance from midY to hitY. updateSpeed and the opaque band in FoodEntity depend on it.
	 */
	public float getSpan() {
		return (this.hitY - this.midY);
	}

	public float getRange() {
		return (this.bottomY - this.minY);
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Offset plus 66% of the duration: about 29.7 s with the defaults (4000 + 39000 * 0.66).
	 * getLateTime uses 82% (about 36 s) and getEarlyTime uses 16% (about 10.2 s).
	 */
	public long getMidTime() {
		return (long) (startOffset + duration * 0.65999997f);
	}

	public long getLateTime() {
		return (long) (startOffset + duration * 0.81999993f);
	}

	public long getEarlyTime() {
		return (long) (startOffset + duration * 0.16f);
	}

	/**
	 * Negative so that FoodEntity's d = -1 turns it into downward motion. Example: midY 400 and
	 * hitY 1200 give a span of 800 and a speed of -200, so items cover the span in 4 s.
	 */
	public void updateSpeed() {
		this.speed = -this.getSpan() / 4f;
	}

	public float getSpeed() {
		return this.speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getResumeTime() {
		return this.resumeTime;
	}

	public void setResumeTime(long resumeTime) {
		this.resumeTime = resumeTime;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isStarted() {
		return this.started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getMaxFood() {
		return this.maxFood;
	}

	public void setMaxFood(int maxFood) {
		this.maxFood = maxFood;
	}
}
