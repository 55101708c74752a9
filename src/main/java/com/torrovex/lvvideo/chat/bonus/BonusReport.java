/*
 * Sends two analytics events for the coin-drop feature through DualTracerImpl. Each event carries
 * the current user id and the live video id. reportClick logs a click with treasure, gold, button
 * and status values and enables sensors on its tracer. reportSuccess logs a send with gift id,
 * gift count and action, and does not call enableSensors. reportClickSimple forwards to
 * reportClick with fixed values.
 */
package com.torrovex.lvvideo.chat.bonus;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class BonusReport {
    /**
     * 礼物金币盲盒点击
     */
    public static void reportClick(String vid, int sid_pos, String treasureId, int receiveGold, int treasureType, int butId, int status) {
        DualTracerImpl.createSensorDatareportTracer("kewl_coindrop_click")
                .enableSensors(true)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", vid)
                .setV("kid", sid_pos)
                .setV("treasure_id", treasureId)
                .setV("receive_gold", receiveGold)
                .setV("treasure", treasureType)
                .setV("butten", butId)
                .setV("status", status)
                .report();
    }

    /**
     * 赠送礼物金币盲盒汇报
     */
    public static void reportSuccess(String vid, int sid_pos, int coindropType, int giftId, int giftNum, int action) {
        DualTracerImpl.createSensorDatareportTracer("kewl_coindrop_success")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", vid)
                .setV("kid", sid_pos)
                .setV("coindrop_type", coindropType)
                .setV("gift_id", giftId)
                .setV("gift_num", giftNum)
                .setV("act", action)
                .report();
    }

    /**
     * Fills treasureType with 1, butId with 1 and status with 0.
     */
    public static void reportClickSimple(String vid, int sid_pos, String treasureId, int receiveGold) {
        reportClick(vid, sid_pos, treasureId, receiveGold, 1, 1, 0);
    }
}
