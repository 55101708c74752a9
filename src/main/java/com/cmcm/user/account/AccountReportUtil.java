/*
 * Static helpers that send analytics events. Each method names an event, adds typed key/value
 * pairs to a tracer and reports it. Several methods read the shared AccountManager for login
 * state, uid and profile fields, and read ServiceConfigManager, InfocSP and PermissionUtil for
 * notification settings and install attribution. Values are placed by argument position, so a
 * parameter's name does not always match the key it fills; the per-method notes give the mapping.
 * reportAnchorStatus chains reportLiveActive and reportLiveEnter, and mapReportType and
 * toReportCode turn app values into report codes.
 */
package com.cmcm.user.account;

import com.app.infoc.InfocSP;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cm.kinfoc.base.SensorsTracerImpl;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.util.PermissionUtil;

public class AccountReportUtil {
    /**
     * Registers the account fields as super properties on the "super" tracer; a null account sends
     * nothing. The guest login value 100 is reported through toReportCode as 99.
     */
    public static void reportSuperLogin(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        new SensorsTracerImpl("super")
                .putLong("ulevel", accountInfo.mUserLevel)
                .putInt("blevel", accountInfo.anchor_level)
                .putInt("bverify", accountInfo.is_verified)
                .putByte("islogin", toReportCode(accountInfo.loginType.value))
                .registerSuperProperties2();
    }

    /**
     * reportLiveActive(3) runs first, which also sets InfocUtil.reportLevel to 3. Logged-in users
     * then send kewl_1 with kid 4, source 0, the mapped sex, birthday, mUserLevel as "level",
     * following as "follow", follower as "following", anchor_level as "level2" and isVip as "vip".
     * getGender() must not return null, since a switch on a null String throws. A gender outside
     * the three cases sends no kewl_1 event.
     */
    public static void reportAnchorStatus() {
        reportLiveActive((byte) 3);
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getCurrentAccount() != null) {
            // gender "0", "1" and "-1" are reported as "1", "2" and "3"
            switch (AccountManager.getInstance().getCurrentAccount().getGender()) {
                case "-1":
                    reportLiveEnter(4, 0, "3", AccountManager.getInstance().getCurrentAccount().birthday,
                            AccountManager.getInstance().getCurrentAccount().mUserLevel,
                            AccountManager.getInstance().getCurrentAccount().following,
                            AccountManager.getInstance().getCurrentAccount().follower,
                            AccountManager.getInstance().getCurrentAccount().anchor_level,
                            AccountManager.getInstance().getCurrentAccount().isVip);
                    break;
                case "0":
                    reportLiveEnter(4, 0, "1", AccountManager.getInstance().getCurrentAccount().birthday,
                            AccountManager.getInstance().getCurrentAccount().mUserLevel,
                            AccountManager.getInstance().getCurrentAccount().following,
                            AccountManager.getInstance().getCurrentAccount().follower,
                            AccountManager.getInstance().getCurrentAccount().anchor_level,
                            AccountManager.getInstance().getCurrentAccount().isVip);
                    break;
                case "1":
                    reportLiveEnter(4, 0, "2", AccountManager.getInstance().getCurrentAccount().birthday,
                            AccountManager.getInstance().getCurrentAccount().mUserLevel,
                            AccountManager.getInstance().getCurrentAccount().following,
                            AccountManager.getInstance().getCurrentAccount().follower,
                            AccountManager.getInstance().getCurrentAccount().anchor_level,
                            AccountManager.getInstance().getCurrentAccount().isVip);
                    break;
            }
        } else {
            // Logged-out users still send kewl_1, with an empty sex and birthday and zero for
            // every profile number.
            reportLiveEnter(4, 0, "", "", 0, 0, 0, 0, 0);
        }
    }

    /**
     * Sends lm_stream directly. The byte arguments are widened to shorts: errorcode fills "sn",
     * isp fills "livetype" and act fills "act". "vidtag" is always empty.
     */
    public static void reportStream(int vidresult, String b_vid, String b_uid, short errorcode,
                                    byte showtype, short labelid, String labelname, byte isp, byte act) {
        DualTracerImpl.newDirectTracer("lm_stream")
                .putInt("page", vidresult)
                .putString("vid", b_vid)
                .putString("b_uid", b_uid)
                .putShort("sn", errorcode)
                .putShort("showtype", showtype)
                .putShort("labelid", labelid)
                .putString("labelname", labelname)
                .putShort("livetype", isp)
                .putShort("act", act)
                .putString("vidtag", "")
                .report();
    }

    /**
     * Sends lm_broadcast_start by position: step as "act", broadcastmode as "entr", livetype as
     * "vtype", l2 as "vid", isneedpay as "needpay" and livename as "title".
     */
    public static void reportBroadcastStart(short step, byte broadcastmode, byte livetype,
                                            String l2, byte isneedpay, int needpaygold, String livename) {
        DualTracerImpl.newDirectTracer("lm_broadcast_start")
                .putShort("act", step)
                .putShort("entr", broadcastmode)
                .putShort("vtype", livetype)
                .putString("vid", l2)
                .putShort("needpay", isneedpay)
                .putInt("needpaygold", needpaygold)
                .putString("title", livename)
                .report();
    }


    /**
     * Sends lm_broadcast_end. From vdur onward each value moves to the next key name: vdur goes to
     * "vtimes", vtimes to "fansadd", vfans to "diamonds", diamonds to "share", fansadd to "length"
     * and share to "lengthall". location is not sent.
     */
    public static void reportBroadcastEnd(short step, byte livetype, String l2, byte isneedpay,
                                          int needpaygold, String livename, String location,
                                          long vdur, int vtimes, long vfans, int diamonds,
                                          long fansadd, long share, boolean isbirthday) {
        DualTracerImpl.newDirectTracer("lm_broadcast_end")
                .putShort("act", step)
                .putShort("vtype", livetype)
                .putString("vid", l2)
                .putShort("needpay", isneedpay)
                .putInt("needpaygold", needpaygold)
                .putString("title", livename)
                .putLong("vtimes", vdur)
                .putInt("fansadd", vtimes)
                .putLong("diamonds", vfans)
                .putInt("share", diamonds)
                .putLong("length", fansadd)
                .putLong("lengthall", share)
                .putShort("is_birthday", isbirthday ? (short) 1 : 2)
                .report();
    }

    /**
     * Sends lm_broadcast_push by position: vidresult as "vtype", errorcode as "vid_result", the
     * next six longs as the create_to_* timings in order, basicinfo as "create_time" and
     * permissiontime as "pushcompletetime".
     */
    public static void reportBroadcastPush(int vidresult, String b_vid, int errorcode, long qintime,
                                           long electime, long pushtime, long permission, long savetime,
                                           long processtime, long basicinfo, long permissiontime) {
        DualTracerImpl.newDirectTracer("lm_broadcast_push")
                .putInt("vtype", vidresult)
                .putString("vid", b_vid)
                .putInt("vid_result", errorcode)
                .putLong("create_to_surface_created", qintime)
                .putLong("create_to_net_start", electime)
                .putLong("create_to_net_end", pushtime)
                .putLong("create_to_click",permission)
                .putLong("create_to_record", savetime)
                .putLong("create_to_push", processtime)
                .putLong("create_time", basicinfo)
                .putLong("pushcompletetime", permissiontime)
                .report();
    }

    /**
     * Sends kewl_1 by position: vidresult as "kid", b_vid as "source", b_uid as "sex", errorcode
     * as "birthday", vfans as "level", showtype as "follow", labelid as "following", vongdur as
     * "level2" and isp as "vip". Notification settings and install attribution are read fresh on
     * each call.
     */
    public static void reportLiveEnter(int vidresult, int b_vid, String b_uid, String errorcode,
                                       long vfans, int showtype, int labelid, int vongdur, int isp) {
        String user_id;
        String type;
        // Each flag is sent as 1 when on and 2 when off.
        int notify = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNotifiManagerOpened() ? 1 : 2;
        int pinterruption = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNotifiBlockTime() ? 1 : 2;
        int stranger = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNotifiBlockUser() ? 1 : 2;
        int system = PermissionUtil.isNotificationEnabled() ? 1 : 2;
        String af_status = InfocSP.getInstance(ApplicationDelegate.getApplication()).getAfStatus();
        String media_source = InfocSP.getInstance(ApplicationDelegate.getApplication()).getMediaSource();
        String install_time = InfocSP.getInstance(ApplicationDelegate.getApplication()).getInstallTime();
        String agency = InfocSP.getInstance(ApplicationDelegate.getApplication()).getAgency();
        String campaign_id = InfocSP.getInstance(ApplicationDelegate.getApplication()).getCampaignId();
        String campaign = InfocSP.getInstance(ApplicationDelegate.getApplication()).getCampaign();
        String af_siteid = InfocSP.getInstance(ApplicationDelegate.getApplication()).getAfSiteId();
        String ad_id = InfocSP.getInstance(ApplicationDelegate.getApplication()).getAdId();

        // Logged-in users are identified by the app uid with type "1"; everyone else, including
        // the guest account, by the Android ID with type "2".
        if (AccountManager.getInstance().isLoggedIn()) {
            user_id = AccountManager.getInstance().getUid();
            type = "1";
        } else {
            user_id = CommonsSDK.getAndroidId(ApplicationDelegate.getApplication());
            type = "2";
        }
        new DualTracerImpl("kewl_1")
                .putString("logintype2", type)
                .putString("userid2", user_id)
                .putInt("kid", vidresult)
                .putInt("source", b_vid)
                .putString("sex", b_uid)
                .putString("birthday", errorcode)
                .putLong("level", vfans)
                .putInt("follow", showtype)
                .putInt("following", labelid)
                .putInt("level2", vongdur)
                .putInt("vip", isp)
                .putInt("notice", notify)
                .putInt("pinterruption", pinterruption)
                .putInt("stranger", stranger)
                .putInt("system", system)
                .putString("af_status", af_status)
                .putString("media_souce", media_source)
                .putString("install_time", install_time)
                .putString("agency", agency)
                .putString("campaign_id", campaign_id)
                .putString("campaign", campaign)
                .putString("af_siteid", af_siteid)
                .putString("ad_id", ad_id)
                .report();
    }

    /**
     * Sets reportLevel before the null check, so the level is recorded even when there is no
     * current account and no event is sent.
     */
    public static void reportLiveActive(byte type) {
        InfocUtil.reportLevel = type;
        if (AccountManager.getInstance().getCurrentAccount() == null) {
            return;
        }
        short dialog = ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isFirstToOpen() ? (short) 1 : (short) 2;
        short notify = ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isNotifiManagerOpened() ? (short) 1 : (short) 2;
        short pinterruption = ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isNotifiBlockTime() ? (short) 1 : (short) 2;
        short stranger = ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isNotifiBlockUser() ? (short) 1 : (short) 2;
        short system = PermissionUtil.isNotificationEnabled() ? (short) 1 : (short) 2;
        // vip is 1 only when isVip equals exactly 1; every other value is sent as 2.
        short vip = AccountManager.getInstance().getCurrentAccount().isVip == 1 ? (short) 1 : (short) 2;
        // forceReport is turned on for this event only.
        DualTracerImpl.newDirectTracer("lm_active")
                .setForceReport(true)
                .putShort("scene", (short) type)
                .putShort("is_first", dialog)
                .putShort("notice", notify)
                .putShort("nodisturb", pinterruption)
                .putShort("stranger", stranger)
                .putShort("system", system)
                .putShort("vip", vip)
                .report();
    }

    /**
     * Sent only through the direct channel, with hive off; "officialid" is fixed at "0".
     */
    public static void reportFollow(int kid, int source, String f_userid, String userId2, int sn) {
        new DualTracerImpl("kewl_follow_all")
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putInt("kid", kid)
                .putInt("source", source)
                .putString("f_userid", f_userid)
                .putString("userid2", userId2)
                .putInt("sn", sn)
                .putString("officialid", "0")
                .report();
    }

    /**
     * Passes -1 as "sn" when no sequence number is given.
     */
    public static void reportFollowDefault(int kid, int source, String f_userid, String userId2) {
        reportFollow(kid, source, f_userid, userId2, -1);
    }

    /**
     * kid is 2 when isFollow is true and 1 otherwise. userid2 is getUid(), which gives the guest
     * uid when logged out, and "officialid" carries the sign text instead of "0".
     */
    public static void reportFollowWithSign(boolean isFollow, int pos, String targetUid, String signText) {
        new DualTracerImpl("kewl_follow_all")
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putInt("kid", isFollow ? 2 : 1)
                .putInt("source", pos)
                .putString("f_userid", targetUid)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("sn", -1)
                .putString("officialid", signText)
                .report();
    }

    /**
     * With notifType 2, live end gives 4; otherwise upType 2 gives 2 and any other upType gives 3.
     * Types 1 and 6 both give 1, 5 gives 6 and 10 gives 10. Type 4 gives 0, the same as any
     * unlisted type.
     */
    public static byte mapReportType(int notifType, int upType, boolean isLiveEnd) {
        byte result = 0;
        switch (notifType) {
            case 2:
                if (isLiveEnd) {
                    result = 4;
                } else {
                    if (upType == 2) {
                        result = 2;
                    } else {
                        result = 3;
                    }
                }
                break;
            case 4:
                result = 0;
                break;
            case 6:
                result = 1;
                break;
            case 1:
                result = 1;
                break;
            case 5:
                result = 6;
                break;
            case 10:
                result = 10;
                break;
            default:
                break;
        }
        return result;
    }

    // maps a login type value to the code sent in reports, 99 for anything unknown
    public static byte toReportCode(int loginType) {
        // For example, 101 gives 1, 103 gives 2, and the guest value 100 falls through to 99.
        // Every result fits in a byte, so the cast keeps the value.
        int codeReported = 99;
        switch (loginType) {
            case 101:
                codeReported = 1;
                break;
            case 102:
                codeReported = 3;
                break;
            case 103:
                codeReported = 2;
                break;
            case 104:
                codeReported = 6;
                break;
            case 105:
                codeReported = 5;
                break;
            case 108:
                codeReported = 9;
                break;
            case 110:
                codeReported = 11;
                break;
            default:
                break;
        }
        return (byte) codeReported;
    }
}
