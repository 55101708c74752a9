/*
 * Collects the numeric codes that analytics events carry and the static helpers that build and
 * send those events. The network helpers turn NetworkMonitor, AppEnvUtils and TelephonyManager
 * readings into small integer codes, with wifiNetwork and mobileNetwork as the shared tests. Each
 * report method fills a tracer, either a BaseTracerImpl or a sensors-only DualTracerImpl, with
 * named values, several of them adding the signed-in user id from AccountManager, and then calls
 * report(). getStartWatchViewVtype turns the context in which a live view starts into a small
 * vtype code using a fixed priority order. The static fields currentScene, type and
 * isOpenInnerDataReport are mutable state shared process-wide, and
 * MatchSensorsTracerInitUtils.init switches isOpenInnerDataReport on.
 */
package com.app.kdatareport.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;
import com.ralviria.recordlib.service.util.NetworkMonitor;

public class DatareportUtil {
    //push 消息处理结果
    public static final int PUSH_MESSAGE_IGNORED = 1;
    /**
     * Together with PUSH_MESSAGE_IGNORED above, the push outcome codes run from 1 to 26, one value
     * per outcome, with no gaps or repeats.
     */
    public static final int PUSH_MESSAGE_USER_CLOSE = 2;
    public static final int PUSH_MESSAGE_PARSE_PU_PARAM_FAIL = 3;
    public static final int PUSH_MESSAGE_ACTION_NULL = 4;
    public static final int PUSH_MESSAGE_PARSE_COMPAIGN_PARAM_FIAL = 5;
    public static final int PUSH_MESSAGE_PARSE_VIDEO_PARAM_FIAL = 6;
    public static final int PUSH_MESSAGE_PARSE_BROADCAST_PARAM_FIAL = 7;
    public static final int PUSH_MESSAGE_PARSE_TOPIC_PARAM_FIAL = 8;
    public static final int PUSH_MESSAGE_DELAY_SHOW = 9;
    public static final int PUSH_MESSAGE_INIT_FAIL = 10;
    public static final int PUSH_MESSAGE_TO_PAGE_FAIL = 11;
    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_VIDEO_PAGE_FAIL = 12;
    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_BROAD_PAGE_FAIL = 13;
    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_COMPAIGN_PAGE_FAIL = 14;
    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_TOPIC_PAGE_FAIL = 15;
    public static final int PUSH_MESSAGE_NO_STYLE = 16;
    public static final int PUSH_MESSAGE_LOAD_COLLAPSE_IMG_FAIL = 17;
    public static final int PUSH_MESSAGE_LOAD_EXPAND_IMG_FAIL = 18;
    public static final int PUSH_MESSAGE_LOAD_LARGE_IMG_FAIL = 19;
    public static final int PUSH_MESSAGE_HANDLE_PARSE_MESSAGE_FAIL = 20;
    public static final int PUSH_MESSAGE_PUSH_SERVICE_FAIL = 21;
    public static final int PUSH_MESSAGE_THREAD_WAKE_EXCEPTION = 22;
    public static final int PUSH_MESSAGE_PUSH_SERVICE_OTHERS = 23;
    public static final int PUSH_MESSAGE_PUSH_SERVICE_EXCEPTION = 24;
    public static final int PUSH_MESSAGE_THREAD_WAKE_NOT_REGISTER = 25;
    public static final int PUSH_MESSAGE_SYSTEM_CLOSE = 26;

    /**
     * Login screen codes start at 0, and later groups reuse values. For example, line,
     * account_show and bsEntr11 are all 11, video_page and register_success are both 53, bsEntr54
     * and register_failed are both 54, and login_success equals bsEntr61. A received value alone
     * therefore does not tell which name produced it.
     */
    public static final byte live_icon = 0;
    public static final byte no_select_login_method = 1;
    public static final byte facebook = 2;
    public static final byte twitter = 3;
    public static final byte google = 4;
    public static final byte email = 5;
    public static final byte phone = 6;
    public static final byte ins = 7;
    public static final byte login_other = 8;
    public static final byte more = 9;
    public static final byte cancal = 10;
    public static final byte line = 11;
    //account 拼接 byte 11-15
    public static final byte account_show = 11;
    public static final byte account_click_next = 12;
    public static final byte account_show_error = 14;
    public static final byte account_click_back = 15;
    //account 拼接 byte 20
    public static final byte change_account = 20;
    //account 拼接 byte 21-25
    public static final byte password_show = 21;
    public static final byte password_click_next = 22;
    public static final byte password_show_error = 23;
    public static final byte password_click_forget = 24;
    public static final byte password_click_back = 25;
    //account 拼接 byte 31-34
    public static final byte code_show = 31;
    public static final byte code_show_error = 32;
    public static final byte code_click_reacquire = 33;
    public static final byte code_click_back  = 34;
    //account 拼接 byte 41
    public static final byte bsEntr41 = 41;
    //account 拼接 byte 51-52
    public static final byte normal_prepare_broadcast_page = 51;
    public static final byte game_prepare_broadcast_page = 52;
    //account 拼接 byte 53-54
    public static final byte video_page = 53;
    public static final byte bsEntr54 = 54;
    public static final byte register_success = 53;
    public static final byte register_failed = 54;
    //account 拼接 byte 61-62
    public static final byte bsEntr61 = 61;
    public static final byte login_success = 61;
    public static final byte login_failed = 62;
    //account 拼接 byte 91-92
    public static final byte bsEntr91 = 91;
    public static final byte bsEntr92 = 92;
    public static final byte bsEntr11 = 11;
    public static final byte bsEntr12 = 12;
    public static final byte bsEntr13 = 13;
    public static final byte bsEntr21 = 21;
    public static final byte bsEntr22 = 22;
    public static final byte bsEntr23 = 23;
    //account 拼接 byte 101-103
    public static final byte click_loginout = 101;
    public static final byte click_confirm_loginout = 102;
    public static final byte loginout_success = 103;

    //appstart 拼接 byte
    public final static byte openapp_from_icon = 3;//图标点击
    /**
     * App-open source codes come in pairs: each source has a first value and an _again value one
     * higher, for example 3 and 4 for the icon, 5 and 6 for push, and 101 and 102 for the last
     * source.
     */
    public final static byte openapp_from_icon_again = 4;//app启动
    public final static byte openapp_from_push = 5;//消息推送
    public final static byte openapp_from_push_again = 6;//消息推送
    public final static byte openapp_from_h5 = 7;//h5
    public final static byte openapp_from_h5_again = 8;//h5
    public final static byte openapp_from_otherapp = 9;//otherapp
    public final static byte openapp_from_otherapp_again = 10;//otherapp
    public final static byte openapp_from_god = 101;//神策
    public final static byte openapp_from_god_again = 102;//神策

    //特色功能页曝光点击量
    public final static byte  feature_entrance=1; //特色功能入口(点击数)
    public final static byte  feature_game_entrance=31; //私密礼物入口
    public final static byte  feature_video_entrance=32; //短视频入口
    /**
     * feature_show has the same value 1 as feature_entrance above, so the two compare equal.
     */
    public final static byte  feature_show=1; //特色功能曝光数
    public final static byte  feature_show_click=2; //特色功能点击数

    // information 信息填写页
    public final static byte information_show=71; //信息填写页阅览
    public final static byte information_click_next=72; //信息填写页 点击有信息进入app
    public final static byte information_click_skip=73; //信息填写页 点击无信息进入app

    // 海外热门主播模块
    public final static byte hot_anchor_show = 81; // 进入海外热门主播模块数
    public final static byte hot_anchor_click_use = 82; // 立即使用
    public final static byte hot_anchor_click_change = 83; // 换一换
    public final static byte hot_anchor_click_skip = 84; // 跳过使用
    public final static byte hot_anchor_click_inverse = 85; // 翻转卡牌

    //直播站撤退端点进入观看页
    public final static byte start_watch_page_from_other = 0;//直播站撤退端点进入观看页 其他
    public final static byte start_watch_page_from_new = 2;//直播站撤退端点进入观看页 最新
    public final static byte start_watch_page_from_feature = 1;//直播站撤退端点进入观看页 推荐
    public final static byte start_watch_page_from_nearby = 3;//直播站撤退端点进入观看页 附近
    public final static byte start_watch_page_from_game = 4;//直播站撤退端点进入观看页 观看页（之前的）
    public final static byte start_watch_page_from_video = 5;//直播站撤退端点进入观看页 短视频播放页面
    public final static byte start_watch_page_from_follow = 6;//直播站撤退端点进入观看页 关注列表


    public final static byte start_watch_page_from_message = 7;//直播站撤退端点进入观看页 消息列表
    public final static byte start_watch_page_from_otherpage = 8;//直播站撤退端点进入观看页 别人主页进入
    public final static byte start_watch_page_from_search = 9;//直播站撤退端点进入观看页 搜索进入
    public final static byte start_watch_page_from_userpage = 10;//直播站撤退端点进入观看页 用户页进入

    /**
     * 当前场景
     */
    public static byte currentScene;
    public static final String START_WATCH_VIEW_PAGE = "lm_view_start_page";
    public static final String START_WATCH_VIEW_SOURCE = "lm_view_start_source";

    //支付来源
    public static final short sensors_pay_source_default = 0;
    /**
     * Payment source codes are shorts grouped by tens (11, 21, 31 and 32, 42, 44), with 0 as the
     * default in sensors_pay_source_default above.
     */
    public static final short sensors_pay_source_from_whisperChat = 11;
    public static final short sensors_pay_source_from_letterChat = 21;
    public static final short sensors_pay_source_from_myAttribute_storeValue = 31;
    public static final short sensors_pay_source_from_myAttribute_coinValue = 32;
    public static final short sensors_pay_source_from_shortVideoLove = 42;
    public static final short sensors_pay_source_from_wawa = 44;

    /**
     * Mutable static shared across the process. getNetType4NewPostData declares its own local
     * named type, so that method never changes this field.
     */
    public static int type;

    /**
     * 上报之前网络类型
     * 1 wifi
     * 3 其他
     * 4 快速移动网络
     * 5 慢速移动网络
     */
    public static int getDatareportType() {
        // Only the ConnectivityManager type from NetworkMonitor decides between wifi, mobile and
        // other; for mobile, the TelephonyManager generation then splits fast from slow. Example:
        // mobile on LTE gives 4, mobile on EDGE gives 5, and a type that is neither wifi nor
        // mobile gives 3. The value 2 is never returned.
        int netWorktype = NetworkMonitor.getNetworkType();
        if (wifiNetwork(netWorktype)) {
            return 1;
        } else if (mobileNetwork(netWorktype)) {
            if (isFastMobileNetwork(ApplicationDelegate.getApplication())) {
                return 4;
            } else {
                return 5;
            }
        } else {
            return 3;
        }
    }

    /**
     * 上报网络类型
     * WIFI 为 1
     * 2G 为 2
     * 3G 为 3
     * 4G 为 4
     * 其余: 既非移动网络也非wifi 为 11, 否则为 12
     */
    public static int getNetType4NewPostData() {
        // The network class string is compared exactly and case-sensitively. TextUtils.equals
        // returns false for null, so a null class falls through to the NetworkMonitor check like
        // any unrecognised string.
        String netWorktype = AppEnvUtils.getNetworkClass(ApplicationDelegate.getApplication());
        if(TextUtils.equals("WIFI",netWorktype)){
            return 1;
        }else if(TextUtils.equals("2G",netWorktype)){
            return 2;
        }else if(TextUtils.equals("3G",netWorktype)){
            return 3;
        }else if(TextUtils.equals("4G",netWorktype)){
            return 4;
        }else{
            // This is the fallback for any class other than WIFI, 2G, 3G and 4G: it returns 12
            // when NetworkMonitor still reports a wifi or mobile type, and 11 otherwise. This
            // local hides the static field type.
            int type = NetworkMonitor.getNetworkType();
            if (mobileNetwork(type) || wifiNetwork(type)) {
                if (mobileNetwork(type) || wifiNetwork(type)) {
                    return 12;
                } else {
                    return 13;
                }
            } else {
                return 11;
            }
        }

    }

    public static boolean wifiNetwork(int type) {
        // True only for exactly ConnectivityManager.TYPE_WIFI; any other connectivity type counts
        // as not wifi.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean mobileNetwork(int type) {
        // True only for exactly TYPE_MOBILE, so variants such as TYPE_MOBILE_HIPRI count as not
        // mobile.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return true;
        } else {
            return false;
        }
    }

    /*判断手机网络类型*/
    public static boolean isFastMobileNetwork(Context context) {
        // A null context throws here; getDatareportType passes the application context. Fast means
        // HSDPA, HSPA, HSUPA, HSPAP, EHRPD, EVDO_B or LTE. Every other code falls to false,
        // including UMTS, NETWORK_TYPE_UNKNOWN and any code not listed.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        Log.d("isFastMobileNetwork", "TelephonyManager type:" + telephonyManager.getNetworkType());

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return false;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * 进入视频播放页
     */
    public final static byte start_watch_from_other = 0;//进入视频播放页 其他
    /**
     * Together with start_watch_from_other (0) above, the watch-player entry codes run from 0 to
     * 27 in declaration order, with no gaps or repeats.
     */
    public final static byte start_watch_from_feature = 1;//进入视频播放页 推荐
    public final static byte start_watch_from_new = 2;//进入视频播放页 最新
    public final static byte start_watch_from_nearby = 3;//进入视频播放页 附近
    public final static byte start_watch_from_gamepage = 4;//进入视频播放页 看主播页面
    public final static byte start_watch_from_videopage = 5;//进入视频播放页 视频页面
    public final static byte start_watch_from_follow=6;//进入视频播放页 关注列表

    public final static byte start_watch_from_message=7;//进入视频播放页 消息列表

    public final static byte start_watch_from_otherpage=8;//进入视频播放页 别人主页进入
    public final static byte start_watch_from_search=9;//进入视频播放页 搜索进入

    public final static byte start_watch_from_playground=10;//进入视频播放页 运动场进入
    public final static byte start_watch_from_game=11;//进入视频播放页 游戏区进入
    public final static byte start_watch_from_video=12;//进入视频播放页 短视频
    public final static byte start_watch_from_global=13;//进入视频播放页 全球生活馆
    public final static byte  start_watch_from_girls=14;//进入视频播放页 美女区
    public final static byte  start_watch_from_talent=15;//进入视频播放页 达人区
    public final static byte  start_watch_from_guys=16;//进入视频播放页 型男区

    public final static byte start_watch_from_broadcast = 17;//进入视频播放页 开播页
    public final static byte start_watch_from_swip = 18;//进入视频播放页 上下滑
    public final static byte start_watch_from_like = 19;//进入视频播放页 喜欢列表
    public final static byte start_watch_from_push = 20;//进入视频播放页 消息推送
    public final static byte start_watch_from_h5 = 21;//进入视频播放页


    public final static byte start_watch_from_topic = 22;//进入视频播放页 话题切换列表
    public final static byte start_watch_from_banner = 23;//进入视频播放页 主地址中轮询banner直播广告
    public final static byte start_watch_from_best = 24;//进入视频播放页 精品推荐列表
    public final static byte start_watch_from_replay= 25;//进入视频播放页 回放页面


    public final static byte start_watch_from_marquee_popular = 26;//进入视频播放页 走马灯热门
    public final static byte start_watch_from_marquee_rising = 27;//进入视频播放页 走马灯飙升


    //是否内部埋点打开
    public static boolean isOpenInnerDataReport = false;


    public static void reportEndWatchView(byte vtype, String vuid, byte vtop, int cid, String bUid, byte socket_host_id, byte socket_port_id,
                                          byte socketId, String identity, String ep,
                                          short isfans, short isguard, byte source, byte othPage, short serialNumber, byte swip, long length, long lengthall, String protocol_new, String pull_video_resolution, int demote_type, boolean ijkisplay, boolean is_birthday, long start_time) {
        Log.d("上报埋点:", "lm_view_end");
        Log.d("上报埋点:", "lm_view_end vtype = " + vtype);
        // This is a sensors-only tracer with the server batch off, so DualTracerImpl.report sends
        // it only while data reporting is enabled. Byte codes are widened to short. ijkisplay is
        // sent as 1 or 0, but is_birthday is sent as 1 for true and 2 for false.
        DualTracerImpl.createSensorTracer("lm_view_end")
                .setV("vtype", (short) vtype)
                .setV("vid", vuid)
                .setV("b_uid", bUid)
                .setV("isfans", isfans)
                .setV("isguard", isguard)
                .setV("source", (short) source)
                .setV("page", (short) othPage)
                .setV("sn", serialNumber)
                .setV("swip", (short) swip)
                .setV("length", length)
                .setV("lengthall", lengthall)
                .setV("protocol_new", protocol_new)
                .setV("pull_video_resolution", pull_video_resolution)
                .setV("demote_type", demote_type)
                .setV("ijkisplay", ijkisplay ? 1 : 0)
                .setV("is_birthday", (short) (is_birthday ? 1 : 2))
                .setV("start_time", start_time)
                .report();
    }

    /*
     * 上报 kewl_bug_probe, maincode 固定为 1
     */
    public static void reportKewlBugProbe(int subcode, int descr) {
        // descr is sent as a decimal string, so 42 becomes "42", while subcode stays numeric.
        new BaseTracerImpl("kewl_bug_probe")
                .setV("maincode", 1)
                .setV("subcode", subcode)
                .setV("descr", descr + "")
                .report();
    }

    /*
    点击点赞
    cot 点赞数
    liveid2 直播id
    userid2 当前用户id
     */
    public static void reportPraiseClick(int cot, String live_id) {
        // userid2 is read from AccountManager when the event is built, not passed in, so it
        // follows whichever account is current at that moment.
        new BaseTracerImpl("kewl_70012")
                .setV("cot", cot)
                .setV("liveid2", live_id)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .report();
    }

    /**
     * 个人名片的统计点击量
     */
    public static void reportOpenCard(String user_id, int sco1, int sco2, int sco3) {
        // userid2 comes from the current account, userid3 is the user_id argument, and the three
        // source values are sent unchanged.
        new BaseTracerImpl("kewl_personal_card")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", user_id)
                .setV("source1", sco1)
                .setV("source2", sco2)
                .setV("source3", sco3)
                .report();
    }


    /**
     * 埋点上报函数
     */
    public static void reportSh(int kid,int act,int result){
        // kid, act and result are sent exactly as given, with userid2 added from the current
        // account.
        new BaseTracerImpl("kewl_report_sh")
                .setV("kid", kid)
                .setV("act", act)
                .setV("result", result)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .report();
    }


    //进入观看页埋点
    public static void reportStartWatchView(byte vtype, String vuid, byte vtop, int cid, String bUid, byte socket_host_id, byte socket_port_id,
                                            byte socketId, String identity, String ep,
                                            short isfans, short isguard, byte source, byte othPage, short serialNumber, byte swip) {
        Log.d("上报埋点:", "lm_view_start");
        Log.d("上报埋点:", "lm_view_start vtype = " + vtype);
        // This is sensors-only like reportEndWatchView, but it sends fewer keys: no isguard,
        // length, lengthall, protocol, resolution, demote, birthday or start_time values.
        DualTracerImpl.createSensorTracer("lm_view_start")
                .setV("vtype", (short) vtype)
                .setV("vid", vuid)
                .setV("b_uid", bUid)
                .setV("isfans", isfans)
                .setV("source", (short) source)
                .setV("page", (short) othPage)
                .setV("sn", serialNumber)
                .setV("swip", (short) swip)
                .report();
    }


    public static byte getStartWatchViewVtype(int fromType, int playing_vtype, boolean isFirsPage,
                                              boolean isOtherPage, int nearBy, boolean isGuard,
                                              boolean isFans, boolean isSwipPlay) {
        // The flag checks run in a fixed priority, before fromType is examined: other page gives
        // 8, nearby gives 9, guard gives 11, then a swipe by a non-fan gives 12. Reordering them
        // changes which code wins when several flags are set. Example: isOtherPage true together
        // with isGuard true returns 8.
        if (isOtherPage) {
            return 8;
        }
        if (nearBy == 1) {
            return 9;
        }
        if (isGuard) {
            return 11;
        }
        if (!isFans && isSwipPlay) {
            return 12;
        }
        // The default 1 covers any fromType not handled in the switch. Worked values: fromType 2
        // gives 3 on the first page and 2 otherwise, fromType 4 gives 5, 5 gives 6, 10 gives 10,
        // and 30 gives 30.
        byte vtype = 1;
        switch (fromType) {
            case 2:
                vtype = isFirsPage ? (byte) 3 : (byte) 2;
                break;
            case 4:
                vtype = 5;
                break;
            case 5:
                vtype = 6;
                break;
            // fromType 8 reaches the same code as fromType 30 only conditionally; with
            // playing_vtype 2, the result stays at the default 1.
            case 8:
                // 仅当 playing_vtype 为 1 时
                if (playing_vtype == 1) {
                    vtype = 30;
                }
                break;
            case 10:
                vtype = 10;
                break;
            case 30:
                vtype = 30;
                break;
        }
        return vtype;
    }

}
