/*
 * Builds and sends family-related analytics events, one event name per static method, by chaining
 * typed fields onto a tracer from DualTracerImpl.newInfocAndDirectTracer and finishing with
 * report(). Each event also carries the current user's id: reportCreate, reportMember and
 * reportSet read it through getCurrentAccount().uid, while reportClick and reportChat call
 * getUid(). No state is kept between calls, so the methods can be called in any order.
 */
package com.cmcm.report;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

public class GroupReport {
    public static void reportCreate(int p_create_source, String p_famid, String p_badgeid, int p_badge_value, String p_title, String p_describtion, int p_update_im_act) {
        // result and fail_reason are sent as the constants 0 on every call, whatever the arguments
        // are; only the caller-supplied fields vary between create events.
        DualTracerImpl.newInfocAndDirectTracer("kewl_fam_create").addInt("create_source", p_create_source).addString("famid", p_famid).addString("userid2", AccountManager.getInstance().getCurrentAccount().uid).addString("badgeid", p_badgeid).addInt("badge_value", p_badge_value).addString("title", p_title).addString("describtion", p_describtion).addInt("result", 0).addInt("fail_reason", 0).addInt("update_im_act", p_update_im_act).report();
    }

    public static void reportMember(String p_famid, String p_r_userid2, int p_role, int p_clicktype, int p_act) {
        // The current user is sent as d_userid2 and the member being acted on as r_userid2, so the
        // two ids land in separate fields of the same event.
        DualTracerImpl.newInfocAndDirectTracer("kewl_fam_member").addString("famid", p_famid).addString("d_userid2", AccountManager.getInstance().getCurrentAccount().uid).addString("r_userid2", p_r_userid2).addInt("role", p_role).addInt("clicktype", p_clicktype).addInt("act", p_act).report();
    }

    public static void reportSet(String p_famid, int p_role, int p_clicktype, int p_action, int p_set_status) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_fam_set").addString("famid", p_famid).addString("userid2", AccountManager.getInstance().getCurrentAccount().uid).addInt("role", p_role).addInt("clicktype", p_clicktype).addInt("action", p_action).addInt("set_status", p_set_status).report();
    }

    public static void reportClick(String p_famid, int p_level, int p_click_type, int p_act) {
        // Unlike the three methods above, the user id here comes from AccountManager.getUid()
        // rather than from the current account object.
        DualTracerImpl.newInfocAndDirectTracer("kewl_fam_click").addString("famid", p_famid).addString("userid2", AccountManager.getInstance().getUid()).addInt("level", p_level).addInt("click_type", p_click_type).addInt("act", p_act).report();
    }

    public static void reportChat(String p_famid, String p_r_userid2, int p_role, int p_clicktype, int p_act, int p_box_delta, int p_pocket_delta) {
        // box_delta and pocket_delta are passed through unchanged, so any sign or scaling is up to
        // the caller.
        DualTracerImpl.newInfocAndDirectTracer("kewl_fam_chat").addString("famid", p_famid).addString("d_userid2", AccountManager.getInstance().getUid()).addString("r_userid2", p_r_userid2).addInt("role", p_role).addInt("clicktype", p_clicktype).addInt("act", p_act).addInt("box_delta", p_box_delta).addInt("pocket_delta", p_pocket_delta).report();
    }
}
