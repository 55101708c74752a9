/*
 * Declares the calls a drawing game makes back to its host: game and round lifecycle events,
 * readiness and call checks, drawing updates, and showing the gift panel and sending a chosen
 * gift.
 */
package com.app.game.evnovik;

import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;

/**
 * 绘画游戏的回调接口
 */
public interface IEvnoVikCallback {
    void onGameOver();

    void onGameStart();

    void onPlayerJoined();

    void onRoundEnd();

    boolean isReadyToDraw();

    void onPause();

    void onDrawingUpdate(String vid, int onMicCount);

    void showGiftPanel();

    void hideGiftPanel();

    void onDrawFinished();

    ArrayList<GiftV2> getGiftList();

    void sendGift(GiftV2 selectedGift, SendGiftTargetInfo selectedTarget);

    boolean isVCalling();

    void onSendDrawing();
}
