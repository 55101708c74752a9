/*
 * Builds and sends analytics events about the account, app activity, follows and broadcasts
 * through the kdatareport tracers. Each method gathers values and sets them as named fields on a
 * tracer, then calls report. The values come from AccountManager's current account,
 * ServiceConfigManager settings, DatareportSP attribution prefs, the notification permission, or
 * the caller's arguments. Most events are built with DualTracerImpl.createSensorTracer, while
 * kewl_1 and kewl_follow_all use a plain DualTracerImpl and super properties use
 * SensorsTracerImpl. On/off settings are encoded as 1 for on and 2 for off.
 */
package com.app.user.account;

import analytics.event.PushLogUtil;
import android.content.Context;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.datareport.DatareportSP;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.base.DatareportUtil;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kdatareport.base.SensorsTracerImpl;
import com.app.live.utils.CommonsSDK;
import com.app.util.LogUtils;
import com.app.util.PermissionUtil;

public class AccountReportUtil {
    /**
     * Each alert setting and the notification permission become 1 when on and 2 when off. The
     * attribution strings are read from DatareportSP and forwarded as they are.
     */
    public static void reportUserProfile(String sex, String birth, long level, int following, int follower, int anchor_level, int vip) {
        int notice = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getMessageAlerts() ? 1 : 2;
        int disturb = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getIsOpenTimeBlock() ? 1 : 2;
        int stranger = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getIsBlockUser() ? 1 : 2;
        int system = PermissionUtil.isNotificationEnable() ? 1 : 2;
        String af_status = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefAfStatus();
        String media_souce = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefMediaSource();
        String install_time = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefInstallTime();
        String agency = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefAgency();
        String campaign_id = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefCampaignId();
        String campaign = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefCampaign();
        String af_siteid = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefAfSiteid();
        String ad_id = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getPrefAdId();
        // Starts as logged in with the account uid; when isAccountLogIn is false, including for
        // the guest account, it switches to "2" and the id from CommonsSDK.getAndroidIDstring.
        String loginType = "1";
        String mUserId = "";
        if (AccountManager.getInst().isAccountLogIn()) {
            mUserId = AccountManager.getInst().getCurrentUserId();
        } else {
            loginType = "2";
            mUserId = CommonsSDK.getAndroidIDstring(ApplicationDelegate.getApplication());
        }
        BaseTracer dualTracer = new DualTracerImpl("kewl_1")
                .setV("logintype2", loginType)
                .setV("userid2", mUserId)
                .setV("kid", 4)
                .setV("source", 0)
                .setV("sex", sex)
                .setV("birthday", birth)
                .setV("level", level)
                .setV("follow", following)
                .setV("following", follower)
                .setV("level2", anchor_level)
                .setV("vip", vip)
                .setV("notice", notice)
                .setV("pinterruption", disturb)
                .setV("stranger", stranger)
                .setV("system", system)
                .setV("af_status", af_status)
                .setV("media_souce", media_souce)
                .setV("install_time", install_time)
                .setV("agency", agency)
                .setV("campaign_id", campaign_id)
                .setV("campaign", campaign)
                .setV("af_siteid", af_siteid)
                .setV("ad_id", ad_id)
                ;
        dualTracer.report();
    }

    /**
     * The tracer is flagged with enableSensorsImmediately(true) before its fields are set, as in
     * reportMainActive.
     */
    public static void reportAuthorize(int act, String thirdUid) {
        LogUtils.d("上报埋点", "kewl_authorize");
        BaseTracer tracer = DualTracerImpl.createSensorTracer("kewl_authorize")
                .enableSensorsImmediately(true)
                .setV("act", act)
                .setV("uid", thirdUid);
        tracer.report();
    }

    /**
     * 注册/更新神策super属性
     */
    public static void registerChangeSuperProperties(AccountInfo accountInfo) {
        // A null account registers nothing.
        if (accountInfo == null) {
            return;
        }

        SensorsTracerImpl tracer = new SensorsTracerImpl("super")
                .setV("ulevel", accountInfo.level)
                .setV("blevel", accountInfo.anchorLevel)
                .setV("bverify", accountInfo.isVerified);
        // The loginType value is turned into a byte by PushLogUtil.toLoginTypeCode and set with
        // setByte; registerSuperProperties2 then registers the level, anchor level, verification
        // and login fields together.
        byte islogin = PushLogUtil.toLoginTypeCode(accountInfo.loginType.value);
        tracer.setByte("islogin", islogin).registerSuperProperties2();
    }

    /**
     * Sends an active event for scene 3 first, then a profile. Gender codes map to report values:
     * MALE "1" sends "2", FAMALE "0" sends "1", and SECRET "-1" sends "3". Any other gender string
     * sends no profile. Guests and a null account send a profile of empty strings and zeros.
     */
    public static void reportAliveForMatch() {
        reportMainActive((byte) 3);
        if (AccountManager.getInst().isAccountLogIn() && AccountManager.getInst().getAccountInfo() != null) {
            switch (AccountManager.getInst().getAccountInfo().getGender()) {
                case AccountManager.GENDER_DEFINE.MALE:
                    reportUserProfile("2", AccountManager.getInst().getAccountInfo().birthday, AccountManager.getInst().getAccountInfo().level,
                            AccountManager.getInst().getAccountInfo().followingCount,
                            AccountManager.getInst().getAccountInfo().followerCount,
                            AccountManager.getInst().getAccountInfo().anchorLevel,
                            AccountManager.getInst().getAccountInfo().isVip);
                    break;

                case AccountManager.GENDER_DEFINE.FAMALE:
                    reportUserProfile("1", AccountManager.getInst().getAccountInfo().birthday, AccountManager.getInst().getAccountInfo().level,
                            AccountManager.getInst().getAccountInfo().followingCount,
                            AccountManager.getInst().getAccountInfo().followerCount,
                            AccountManager.getInst().getAccountInfo().anchorLevel,
                            AccountManager.getInst().getAccountInfo().isVip);
                    break;

                case AccountManager.GENDER_DEFINE.SECRET:
                    reportUserProfile("3", AccountManager.getInst().getAccountInfo().birthday,
                            AccountManager.getInst().getAccountInfo().level,
                            AccountManager.getInst().getAccountInfo().followingCount,
                            AccountManager.getInst().getAccountInfo().followerCount,
                            AccountManager.getInst().getAccountInfo().anchorLevel,
                            AccountManager.getInst().getAccountInfo().isVip);
                    break;
            }
        } else {
            reportUserProfile("", "", 0, 0, 0, 0, 0);
        }
    }

    /**
     * currentScene is updated before the null check, so it changes even when no event is sent.
     * isVip 1 reports vip 1 and every other value reports 2; for example, isVip 0 reports 2.
     */
    public static void reportMainActive(byte scene) {
        DatareportUtil.currentScene = scene;
        if (AccountManager.getInst().getAccountInfo() == null) {
            return;
        }
        Context context = ApplicationDelegate.getApplicationContext();

        boolean isFirst = ServiceConfigManager.getInstanse(context).isFirstToOpen();
        boolean notice = ServiceConfigManager.getInstanse(context).getMessageAlerts();
        boolean free_mode = ServiceConfigManager.getInstanse(context).getIsOpenTimeBlock();
        boolean free_mode_period = ServiceConfigManager.getInstanse(context).getIsBlockUser();
        boolean isOpenLocationPermission = PermissionUtil.isNotificationEnable();
        int is_vip = AccountManager.getInst().getAccountInfo().isVip;

        BaseTracer dualTracer = DualTracerImpl.createSensorTracer("lm_active")
                .enableSensorsImmediately(true)
                .setV("scene", (short) scene)
                .setV("is_first", isFirst ? (short) 1 : (short) 2)
                .setV("notice", notice ? (short) 1 : (short) 2)
                .setV("nodisturb", free_mode ? (short) 1 : (short) 2)
                .setV("stranger", free_mode_period ? (short) 1 : (short) 2)
                .setV("system", isOpenLocationPermission ? (short) 1 : (short) 2)
                .setV("vip", is_vip == 1 ? (short) 1 : (short) 2)
        ;
        dualTracer.report();
    }

    /**
     * The byte arguments are widened to short before setV, and vidtag is always sent as an empty
     * string.
     */
    public static void reportStream(int page, String vid, String b_uid, short sn, byte showtype, short labelid, String labelname, byte livetype, byte act) {
        BaseTracer dualTracer = DualTracerImpl.createSensorTracer("lm_stream")
                .setV("page", page)
                .setV("vid", vid)
                .setV("b_uid", b_uid)
                .setV("sn", sn)
                .setV("showtype", (short) showtype)
                .setV("labelid", labelid)
                .setV("labelname", labelname)
                .setV("livetype", (short) livetype)
                .setV("act", (short) act)
                .setV("vidtag", "");
        dualTracer.report();
    }

    /**
     * Maps type to a start code: 1 and 6 give 1, 4 gives 0, 5 gives 6, and 10 gives 10. Type 2
     * gives 4 when pickup is set, otherwise 2 for vtype 2 and 3 for any other vtype. Unlisted
     * types fall through to 0. For example, (2, 1, false) returns 3.
     */
    public static byte getBroadcastStartType(int type, int vtype, boolean pickup)
    {
        switch (type) {
            case 1:
                return 1;
            case 2:
                if (pickup) {
                    return 4;
                }
                return (byte) ((vtype == 2) ? 2 : 3);
            case 4:
                return 0;
            case 5:
                return 6;
            case 6:
                return 1;
            case 10:
                return 10;
        }
        return 0;
    }

    /**
     * entr, vtype and needpay are widened from byte to short; act is already a short.
     */
    public static void reportBroadcastStart(short act, byte entr, byte vtype, String vid, byte needpay, int needpaygold, String title) {

        BaseTracer dualTracer = DualTracerImpl.createSensorTracer("lm_broadcast_start")
                .setV("act", act)
                .setV("entr", (short) entr)
                .setV("vtype", (short) vtype)
                .setV("vid", vid)
                .setV("needpay", (short) needpay)
                .setV("needpaygold", needpaygold)
                .setV("title", title);
        dualTracer.report();
    }

    /**
     * is_live_anniversary is sent under the field is_birthday, 1 when true and 2 when false; byte
     * arguments are widened to short as in reportBroadcastStart.
     */
    public static void reportBroadcastEnd(short act, byte vtype, String vid, byte needpay, int needpaygold, String title, String tags, long vtimes, int fansadd, long diamonds, int share, long length, long lengthall, boolean is_live_anniversary) {
        BaseTracer dualTracer = DualTracerImpl.createSensorTracer("lm_broadcast_end")
                .setV("act", act)
                .setV("vtype", (short) vtype)
                .setV("vid", vid)
                .setV("needpay", (short) needpay)
                .setV("needpaygold", needpaygold)
                .setV("title", title)
                .setV("vtimes", vtimes)
                .setV("fansadd", fansadd)
                .setV("diamonds", diamonds)
                .setV("share", share)
                .setV("length", length)
                .setV("lengthall", lengthall)
                .setV("is_birthday", is_live_anniversary ? (short) 1 : (short) 2);
        dualTracer.report();
    }

    /**
     * Every timing value is forwarded unchanged, so its unit is whatever the caller measured.
     */
    public static void reportBroadcastPush(int vtype, String vid, int vid_result,
                                           long create_to_surface_created,
                                           long create_to_net_start,
                                           long create_to_net_end,
                                           long create_to_click,
                                           long create_to_record,
                                           long create_to_push, long create_time, long pushcompletetime) {
        BaseTracer dualTracer = DualTracerImpl.createSensorTracer("lm_broadcast_push")
                .setV("vtype", vtype)
                .setV("vid", vid)
                .setV("vid_result", vid_result)
                .setV("create_to_surface_created", create_to_surface_created)
                .setV("create_to_net_start", create_to_net_start)
                .setV("create_to_net_end", create_to_net_end)
                .setV("create_to_click", create_to_click)
                .setV("create_to_record", create_to_record)
                .setV("create_to_push", create_to_push)
                .setV("create_time", create_time)
                .setV("pushcompletetime", pushcompletetime)
        ;
        dualTracer.report();
    }

    /**
     * sn defaults to -1 when the caller has none.
     */
    public static void reportFollowAll(int kid, int source, String f_userid, String userid2) {
        reportFollowAll(kid, source, f_userid, userid2, -1);
    }

    /**
     * Server reporting is turned off and sensors reporting on for this event. officialid is fixed
     * to "0" here, while reportLiveFollowAll sends the caller's id.
     */
    public static void reportFollowAll(int kid, int source, String f_userid, String userid2, int sn) {
        BaseTracer dualTracer = new DualTracerImpl("kewl_follow_all")
                .enableServer(false)
                .enableSensors(true)
                .setV("kid", kid)
                .setV("source", source)
                .setV("f_userid", f_userid)
                .setV("userid2", userid2)
                .setV("sn", sn)
                .setV("officialid", "0");
        dualTracer.report();
    }

    /**
     * kid is 2 for live and 1 otherwise; userid2 is read from AccountManager without a login
     * check, so a guest uid can be sent here.
     */
    public static void reportLiveFollowAll(boolean is_live, int source, String f_userid, String f_official_id) {
        BaseTracer dualTracer = new DualTracerImpl("kewl_follow_all")
                .enableServer(false)
                .enableSensors(true)
                .setV("kid", is_live ? 2 : 1)
                .setV("source", source)
                .setV("f_userid", f_userid)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("sn", -1)
                .setV("officialid",f_official_id);
        dualTracer.report();
    }

    public static void reportFollowAll(boolean is_live, int source, String f_userid) {
        // Skips guests and empty target ids; kid uses the same 2/1 live mapping, and sn becomes -1
        // through the four-argument overload.
        if (AccountManager.getInst().isAccountLogIn() && !TextUtils.isEmpty(f_userid)) {

            reportFollowAll(is_live ? 2 : 1, source, f_userid, AccountManager.getInst().getCurrentUserId());
        }
    }
}
