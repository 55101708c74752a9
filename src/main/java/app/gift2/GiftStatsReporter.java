package app.gift2;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

/**
 * 礼物统计
 */
public class GiftStatsReporter {

    /**
     * 上报首充事件 kewl_first_charge, fr_side 与 fr_act 为 0
     * @param liveId 直播id
     * @param uid 用户id
     * @param source 用户来源
     * @param step 步骤
     * @param orderid 订单id
     */
    public static void reportFirstCharge(String liveId, String uid, int source, int step, String orderid) {
        // fr_side and fr_act are sent as 0.
        reportFirstChargeDetail(liveId, uid, source, step, orderid, 0, 0);
    }

    /**
     * 上报首充事件 kewl_first_charge
     * @param liveId 直播id
     * @param uid 用户id
     * @param source 用户来源
     * @param step 步骤
     * @param orderid 订单id
     * @param side fr_side
     * @param act fr_act
     */
    public static void reportFirstChargeDetail(String liveId, String uid, int source, int step, String orderid, int side, int act) {
        EventBuilder eb = BatchEvent.createBatchEvent("kewl_first_charge");
        eb.putString("u_userid", uid);
        eb.putString("liveid2", liveId);
        // userid2 is the logged-in user, while u_userid is the uid passed in.
        eb.putString("userid2", UserSession.getInstance().getUserId());
        // Keys are sent exactly as written, so renaming one changes the reported field.
        eb.putInt("sorce", source);
        eb.putInt("fr_step", step);
        eb.putString("fr_orderid", orderid);
        // act is always 0 for this event. The caller's act goes into fr_act.
        eb.putInt("act", 0);
        eb.putInt("fr_side", side);
        eb.putInt("fr_act", act);
        eb.send();
    }

    /**
     * 上报消息操作事件 kewl_msg_act
     * @param liveId 直播id
     * @param type 消息类型
     * @param act 操作
     * @param kid 礼物kid
     */
    public static void reportMsgAction(String liveId, int type, int act, int kid) {
        EventBuilder eb = BatchEvent.createBatchEvent("kewl_msg_act");
        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putString("liveid2", liveId);
        eb.putInt("msg_type", type);
        eb.putInt("act", act);
        eb.putInt("kid", kid);
        eb.send();
    }

}
