/*
 * Mutable per-round settings and state. It holds timing (duration, start delay, spawn interval,
 * last-eat and bonus times), food counts and limits, play-area bounds and speed, plus started,
 * paused and score-visible flags. Stage thresholds are computed from the start delay and duration
 * rather than stored.
 */
package com.app.game.eat;

public class RoundEnv{
   public long duration;
   public long lastEatTime;
   public long bonusStartTime;
   public int startDelay;
   public int spawnInterval;
   public int maxFoodCount;
   public int eatCount;
   public int lives;
   public int foodLimit;
   public float minX;
   public float minY;
   public float maxX;
   public float maxY;
   public float speed;
   public boolean started;
   public boolean paused;
   public boolean scoreVisible;
  
  /**
   * Defaults are 39000 duration, 4000 start delay, 3000 spawn interval, 5 maximum foods, limit 4,
   * 1 life and speed -150; bounds, counts, times and flags start at zero or false.
   */
  public RoundEnv() {
    this.duration = 39000L;
    this.startDelay = 4000;
    this.spawnInterval =3000;
    this.maxFoodCount = 5;
    this.lives = 1;
    this.foodLimit = 4;
    this.speed =-150.0f;
  }
  
  public boolean isStarted() {
    return this.started;
  }
  
  public void setStarted(boolean started){
    this.started = started;
  }
  
  public boolean isPaused() {
    return this.paused;
  }
  
  public void setPaused(boolean paused){
    this.paused = paused;
  }
  
  public long getDuration() {
    return this.duration;
  }
  
  public void setDuration(long duration){
    this.duration = duration;
  }
  
  public int getEatCount() {
    return this.eatCount;
  }
  
  public void setEatCount(int eatCount){
    this.eatCount = eatCount;
  }
  
  public int getStartDelay() {
    return this.startDelay;
  }
  
  public long getStartDelayMillis() {
    return (long)this.startDelay;
  }
  
  public float getMinX() {
    return this.minX;
  }
  
  public void setMinX(float minX){
    this.minX = minX;
  }
  
  public float getMaxX() {
    return this.maxX;
  }
  
  public void setMaxX(float maxX){
    this.maxX = maxX;
  }
  
  /**
   * Max minus min; zero until the bounds are set, and negative if they are reversed.
   */
  public float getXRange() {
    return this.maxX - this.minX;
  }
  
  public float getMinY() {
    return this.minY;
  }
  
  public void setMinY(float minY){
    this.minY = minY;
  }
  
  public float getMaxY() {
    return this.maxY;
  }
  
  public void setMaxY(float maxY){
    this.maxY = maxY;
  }
  
  /**
   * Follows the same rule as getXRange for the Y bounds.
   */
  public float getYRange() {
    return this.maxY - this.minY;
  }
  
  public float getSpeed() {
    return this.speed;
  }
  
  public long getLastEatTime() {
    return this.lastEatTime;
  }
  
  public void setLastEatTime(long eatTime){
    this.lastEatTime = eatTime;
  }
  
  public long getBonusStartTime() {
    return bonusStartTime;
  }
  
  public void setBonusStartTime(long bonusStartTime) {
    this.bonusStartTime = bonusStartTime;
  }
  
  public int getFoodLimit() {
    return this.foodLimit;
  }
  
  public void setFoodLimit(int foodLimitCount){
    this.foodLimit = foodLimitCount;
  }
  
  public void setSpeed(float speed) {
    this.speed = speed;
  }
  
  /**
   * Sets speed to minus a quarter of the vertical range, e.g. minY 0 and maxY 1920 give -480. Call
   * it after the Y bounds are set, or it yields -0.0.
   */
  public void updateSpeed() {
    this.speed =-(this.getYRange()/ 4.0f);
  }
  
  public int getSpawnInterval() {
    return this.spawnInterval;
  }
  
  /**
   * Start delay plus 16% of duration; with defaults 4000 + 6240 ≈ 10240. The float sum is
   * truncated by the long cast.
   */
  public long getEarlyStageTime() {
    return (long)(this.getStartDelay()+this.getDuration()*0.16f);
  }
  
  /**
   * Start delay plus about 66% of duration; with defaults roughly 29740.
   */
  public long getMidStageTime() {
    return (long)(this.getStartDelay()+this.getDuration()*0.65999997f);
  }
  
  /**
   * Start delay plus about 82% of duration; with defaults roughly 35980.
   */
  public long getFinalStageTime() {
    return (long)(this.getStartDelay()+this.getDuration()*0.81999993f);
  }
  
  public int getMaxFoodCount() {
    return this.maxFoodCount;
  }
  
  public boolean isScoreVisible() {
    return scoreVisible;
  }
  
  public void setScoreVisible(boolean scoreVisible) {
    this.scoreVisible = scoreVisible;
  }
}
