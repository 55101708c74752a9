/*
 * Common fields the game result beans inherit: game id, time, step, sync type.
 */
package com.cmcm.game.evnovik.bean;

public class EvnoVikBaseInfo {

    public String mGameId;                 // 游戏id

    public long mTimeStamp;

    public int mGameStep;                  // 游戏阶段

    public int mSyncType;                  // 同步类型

}
