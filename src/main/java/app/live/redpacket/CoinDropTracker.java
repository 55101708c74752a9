package app.live.redpacket;

import analytics.event.BatchEvent;
import app.user.session.UserSession;

/**
 * 金币掉落统计
 */

public class CoinDropTracker {

    /**
     * 点击
     *
     * @param liveId     直播ID
     * @param kid        多种传参类型
     * @param treasureId 宝箱ID
     * @param receiveNum 已收取金币数
     */
    public static void reportClick(String liveId, int kid, String treasureId, int receiveNum) {
        // The short form always reports treasure=1, butten=1 and status=0.
        reportClickDetailed(liveId, kid, treasureId, receiveNum, 1, 1, 0);
    }

    /**
     * 点击
     *
     * @param liveId     直播ID
     * @param kid        多种传参类型
     * @param treasureId 宝箱ID
     * @param receiveNum 已收取金币数
     */
    public static void reportClickDetailed(String liveId, int kid, String treasureId, int receiveNum, int treasure, int butten, int status) {
        BatchEvent event = BatchEvent.createBatchEvent("kewl_coindrop_click");
        // Click events are flagged to send immediately. Success events below leave that flag at
        // BatchEvent's default.
        event.setReportNow(true);
        // The user id is read from the current session at the moment of sending, not passed in.
        event.addString("userid2", UserSession.getInstance().getUserId());
        event.addString("liveid2", liveId);
        event.addInt("kid", kid);
        event.addString("treasure_id", treasureId);
        event.addInt("receive_gold", receiveNum);
        event.addInt("treasure", treasure);
        event.addInt("butten", butten);
        event.addInt("status", status);
        event.send();
    }

    /**
     * 送礼成功
     *
     * @param liveId       直播ID
     * @param kid          多种传参类型
     * @param coinDropType 宝箱类型
     * @param giftId       礼物ID
     * @param giftCount    礼物数
     */
    public static void reportSuccess(String liveId, int kid, int coinDropType, int giftId, int giftCount, int from) {
        BatchEvent event = BatchEvent.createBatchEvent("kewl_coindrop_success");
        event.addString("userid2", UserSession.getInstance().getUserId());
        event.addString("liveid2", liveId);
        event.addInt("kid", kid);
        event.addInt("coindrop_type", coinDropType);
        event.addInt("gift_id", giftId);
        event.addInt("gift_num", giftCount);
        // The from value is reported under the key "act".
        event.addInt("act", from);
        event.send();
    }
}
