/*
 * Holds only the nested OnEatGameListener callbacks. They report play and pause changes, game end,
 * each eaten or missed food with its score and bonus flag, score updates, video readiness with a
 * VidInfo, and a share result.
 */
package com.app.game.eat;

import com.app.game.eat.message.EatGameShareMessage;
import com.app.shortvideo.presenter.VidInfo;

public interface IEatGameControl{
  public interface OnEatGameListener{
    void onGameStateChanged(boolean playing);
    
    void onGameEnd();
    
    
    void onFoodEaten(int score, boolean bonusFood);
    
    void onFoodMissed(int score, boolean bonusFood);
    
    void onPauseChanged(boolean paused);
    
    void onVideoReady(boolean isGame, VidInfo vidInfo);
    
    void onScoreUpdate(int score);
    
    void onShareResult(EatGameShareMessage.Result result);
  }
}
