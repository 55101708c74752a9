/*
 * Declares what a host supplies to the game: a gift list, a check before sending a gift, and
 * whether a game is running. It also declares notifications for word choice, drawing finished,
 * timeout, a correct guess, ready, cancel, gift sent, player score, and round start and end.
 */
package com.cmcm.game.evnovik;

import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;

public interface IEvnoVikCallback {

    /**
     * 获取礼物列表
     */
    ArrayList<GiftV2> getGiftList();

    /**
     * 判断是否可以发送礼物
     */
    boolean canSendGift();

    /**
     * 发送礼物之前通知
     */
    void onSendGift(GiftV2 mCurrentGift, SendGiftTargetInfo mSendGiftTargetInfo);

    /**
     * 游戏中
     */
    boolean isGameRunning();

    void onWordChosen();

    /**
     * 绘画完成
     */
    void onDrawFinish();

    void onTimeout();

    void onGuessCorrect();

    void onReady();

    void onCancel();

    void onGiftSent();

    /**
     * Receives the caller's uid and the points added.
     */
    void onPlayerScore(String callerUid, int addScore);
    
    void onRoundStart();
    
    void onRoundEnd();
}
