/*
 * Sends analytics events through a sensor data-report tracer, each tagged with the current user id
 * from AccountManager. Each static method builds one named event, sets its fields and reports it
 * at once. reportFirstCharge also leaves its source argument in the public static field source.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class GarteViaReport {

    /**
     * Written by reportFirstCharge before its event is built; starts at 0.
     */
    public static int source = 0;

    /**
     * 上报 kewl_msg_act 事件
     */
    public static void reportMsgAct(String liveid2, int type, int act, int kid) {
        DualTracerImpl.createSensorDatareportTracer("kewl_msg_act")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveid2)
                .setV("msg_type", type)
                .setV("act", act)
                .setV("kid", kid)
                .report();
    }

    /**
     * 上报气泡事件
     */
    public static void reportBubbleAct(String liveid2, int event) {
        // bubble_type is fixed at 1 for every event sent from here; only act varies.
        DualTracerImpl.createSensorDatareportTracer("kewl_bubble_act")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveid2)
                .setV("bubble_type", 1)
                .setV("act", event)
                .report();
    }

    /**
     * 上报首充事件，并记录来源
     */
    public static void reportFirstCharge(String liveId, String toUid, int sorce, int step, String orderId) {
        GarteViaReport.source = sorce;
        // act is fixed at 0 for first-charge events; the stage travels in fr_step and the order in
        // fr_orderid.
        DualTracerImpl.createSensorDatareportTracer("kewl_first_charge")
                .setV("u_userid", toUid)
                .setV("liveid2", liveId)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("sorce", sorce)
                .setV("fr_step", step)
                .setV("fr_orderid", orderId)
                .setV("act", 0)
                .report();
    }
}
