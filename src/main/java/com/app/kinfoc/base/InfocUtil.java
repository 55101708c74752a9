/*
 * Gathers analytics event codes as constants, plus static helpers that classify the network and
 * send viewing and interaction events. getDataInfocType and getNetType4NewPostData turn
 * NetworkMonitor codes, and for the latter an environment network name, into small report codes,
 * while isFastMobileNetwork splits mobile connections into fast and slow through TelephonyManager.
 * getStartWatchViewVtype derives the view type carried by the watch-view reports. Each report
 * method builds a new tracer, sets its fields and reports at once, using the imported
 * DualTracerImpl for watch views and BaseTracerImpl for the rest.
 */
package com.app.kinfoc.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.ralviria.recordlib.service.util.NetworkMonitor;

public class InfocUtil {
     /**
      * Each launch source has a first-open code and an again code one higher: icon 3 and 4, push 5
      * and 6, h5 7 and 8, other app 9 and 10, plus 101 and 102 further down.
      */
     public static final byte openapp_from_icon_again = 4; //icon 再次启动app
    public static final byte twitter = 3;
    public static final byte openapp_from_h5 = 7; //登录完成后跳转h5
    public static final byte openapp_from_h5_again = 8; //登录完成后跳转h5
    public static final byte openapp_from_otherapp = 9; //其它app跳转
    public static final byte openapp_from_otherapp_again = 10; //其它app跳转
    public static final byte openapp_from_push = 5; //推送跳转
    public static final byte openapp_from_push_again = 6; //推送跳转
    //推送相关
    public static final int PUSH_MESSAGE_USER_CLOSE = 2;//用户关闭

    //start of infoc public property

    public static final int PUSH_MESSAGE_ACTION_NULL = 4;//通知栏消息点击响应（默认拉取活跃直播间直播）

    /**
     * With the two push codes above, the push result codes cover 1 to 26, each used once, so the
     * next free value is 27.
     */
    public static final int PUSH_MESSAGE_DELAY_SHOW = 9;//延迟到达用户

    public static final int PUSH_MESSAGE_HANDLE_PARSE_MESSAGE_FAIL = 20;//处理消息解析数据中的异常

    public static final int PUSH_MESSAGE_IGNORED = 1;//消息在下次展示时候被忽略

    public static final int PUSH_MESSAGE_INIT_FAIL = 10;//其他异常（初始化异常等）

    public static final int PUSH_MESSAGE_LOAD_COLLAPSE_IMG_FAIL = 17;//加载收起状态下的大图片失败

    public static final int PUSH_MESSAGE_LOAD_EXPAND_IMG_FAIL = 18;//加载展开状态下的小图片失败

    public static final int PUSH_MESSAGE_LOAD_LARGE_IMG_FAIL = 19;//加载大图片失败

    public static final int PUSH_MESSAGE_NO_STYLE = 16;//未定义推送样式

    public static final int PUSH_MESSAGE_PARSE_BROADCAST_PARAM_FIAL = 7;//解析直播间参数失败

    public static final int PUSH_MESSAGE_PARSE_COMPAIGN_PARAM_FIAL = 5;//解析活动参数失败

    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_BROAD_PAGE_FAIL = 13;//传递参数到直播间异常

    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_COMPAIGN_PAGE_FAIL = 14;//传递参数到活动页异常

    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_TOPIC_PAGE_FAIL = 15;//传递参数到话题页异常

    public static final int PUSH_MESSAGE_PARSE_PARAM_TO_VIDEO_PAGE_FAIL = 12;//传递参数到视频页异常

    public static final int PUSH_MESSAGE_PARSE_PU_PARAM_FAIL = 3;//解析透传参数失败

    public static final int PUSH_MESSAGE_PARSE_TOPIC_PARAM_FIAL = 8;//解析话题参数失败

    public static final int PUSH_MESSAGE_PARSE_VIDEO_PARAM_FIAL = 6;//解析视频参数失败

    public static final int PUSH_MESSAGE_PUSH_SERVICE_EXCEPTION = 24;//厂商service异常（isSuport返回异常）

    public static final int PUSH_MESSAGE_PUSH_SERVICE_FAIL = 21;//厂商service失败（isSupport返回false）

    public static final int PUSH_MESSAGE_PUSH_SERVICE_OTHERS = 23;//厂商service其他异常

    public static final int PUSH_MESSAGE_SYSTEM_CLOSE = 26;//厂商service返回系统通知未开启

    public static final int PUSH_MESSAGE_THREAD_WAKE_EXCEPTION = 22;//守护线程唤醒异常

    public static final int PUSH_MESSAGE_THREAD_WAKE_NOT_REGISTER = 25;//守护进程中未注册

    public static final int PUSH_MESSAGE_TO_PAGE_FAIL = 11;//传递参数到指定页异常


    public static final byte bsEntr11=11;   // 绑定账户入口
    public static final byte bsEntr12=12;  //检测当前网络存在游客账户，点"绑定账号"弹出绑定手机或邮箱界面
    public static final byte bsEntr13=13;  //检测当前网络存在游客账户，点"绑定账号"弹出绑定FB或GG的其中一种界面

    public static final byte bsEntr21=21;  //修改邮箱
    public static final byte bsEntr22=22;   //修改手机号码
    public static final byte bsEntr23=23;  //修改密码（GG/FB账号）

    public static final byte bsEntr41=41;   // 	邮箱注册

    public static final byte bsEntr54=54;   //绑定账户 验证码界面页（针对游客账户）

    public static final byte bsEntr61=61;   //修改绑定邮箱成功
    public static final byte bsEntr91=91;  //测不同网络存在不同游客账户，绑定账户成功，是否跳转账户页面
    public static final byte bsEntr92=92;  //检测同网络存在不同的游客账户，绑定账户成功，是否跳转账户页面

    public static final byte account_show = 11;
    public static final byte account_click_next = 12;
    public static final byte account_show_error = 14;
    public static final byte account_click_back = 15;
    /**
     * Entry sources run 0 to 27 without gaps; the page codes further down reuse 0 to 9 for the
     * same places and give 10 to the user page instead of the playground.
     */
    public static final byte start_watch_from_other = 0; //其它
    public static final byte start_watch_from_feature = 1; //精选
    public static final byte start_watch_from_new = 2; //新星
    public static final byte start_watch_from_nearby = 3; //附近
    public static final byte start_watch_from_gamepage = 4; //游戏页
    public static final byte start_watch_from_videopage = 5; //精彩视频页
    public static final byte start_watch_from_follow = 6; //关注
    public static final byte start_watch_from_message = 7; //私信
    public static final byte start_watch_from_otherpage = 8; //其他页面
    public static final byte start_watch_from_search = 9; //搜索页面
    public static final byte start_watch_from_playground = 10; //游乐场
    public static final byte start_watch_from_game = 11; //左右滑动游戏
    public static final byte start_watch_from_video = 12; //左右滑动视频
    public static final byte start_watch_from_global = 13; //全球进入
    public static final byte start_watch_from_girls = 14; //女神进入
    public static final byte start_watch_from_talent = 15; //才艺进入
    public static final byte start_watch_from_guys = 16; //大神进入
    public static final byte start_watch_from_broadcast = 17; //广播进入
    public static final byte start_watch_from_swip = 18; //左右滑动直播间滑到这个房间
    public static final byte start_watch_from_like = 19; //点赞进入
    public static final byte start_watch_from_push = 20; //推送消息
    public static final byte start_watch_from_h5 = 21; //h5跳转直播间
    public static final byte start_watch_from_topic = 22; //话题进入
    public static final byte start_watch_from_banner = 23; //banner进入
    public static final byte start_watch_from_best = 24; //专享直播进入
    public static final byte start_watch_from_replay = 25; //断线重连
    public static final byte start_watch_from_marquee_popular = 26; //普通礼物进入
    public static final byte start_watch_from_marquee_rising = 27; //起飞礼物进入


    public static final byte feature_entrance = 1; //关注精选入口
    public static final byte feature_game_entrance = 31; //游戏精选入口
    public static final byte feature_video_entrance = 32; //视频精选入口
    public static final byte feature_show = 1; //关注精选区域展现
    public static final byte feature_show_click = 2; //点击
    // 自定义页面跳转
    public static final byte normal_prepare_broadcast_page = 51;    // 一般的直播前准备页面
    public static final byte game_prepare_broadcast_page   = 52;    // 游戏直播前准备页面
    // 注册页面 的行为统计
    public static final byte   register_success       = 53;         // 统计注册成功
    public static final byte   register_failed        = 54;        // 注册失败的错误或者网络连接失败
    // 视频预览的页面
    public static final byte   video_page = 53;    // 视频上传预览页面
    // 用户主页的效果
    public static final byte hot_anchor_show      = 81;    // 用户进用户主页弹出
    public static final byte hot_anchor_click_use = 82;    // 用户主页热门主播更换
    public static final byte hot_anchor_click_change = 83;    // 用户主页热门主播更换
    public static final byte hot_anchor_click_skip   = 84;    // 用户主页热门主播跳过
    public static final byte hot_anchor_click_inverse = 85;    // 用户主页热门主播选择了

    //login page  分段播报方案
    public static final byte login_failed     = 62;       // 登陆失败
    public static final byte login_success    = 61;       // 登陆成功

    // 主播派礼貌送礼物
    public static final byte openapp_from_god  = 101;  //心意弹框拉起 APP
    public static final byte openapp_from_god_again  = 102;// 欧神通道拉起app


    public static final byte google = 4;   //google登录
    public static final byte facebook = 2;  //fb登录
    public static final byte email = 5;     //邮箱登录
    public static final byte phone = 6;     //手机登录
    public static final byte ins = 7;
    public static final byte login_other = 8;
    public static final byte line = 11;

    public static final byte information_show=71; //账号页效果展示
    public static final byte information_click_next=72;//点击下一步
    public static final byte information_click_skip=73;//点击跳过
    public static final byte click_loginout=101; //安全退出
    public static final byte click_confirm_loginout=102; //确认安全退出
    public static final byte loginout_success=103; //点击确认安全退出，返回登录界面


    public static final byte change_account= 20;  //修改账号
    public static final byte cancal = 10;     //取消
    public static final byte password_show = 21;
    public static final byte password_click_next = 22;
    public static final byte password_show_error = 23;
    public static final byte password_click_forget = 24;
    public static final byte password_click_back = 25;

    public static final byte code_show = 31;
    public static final byte code_show_error = 32;
    public static final byte code_click_reacquire = 33;
    public static final byte code_click_back = 34;

    public static final byte more = 9;      //更多

    public static final byte openapp_from_icon = 3; //icon 启动app
    public static final byte no_select_login_method = 1; //没选择登录方式
    public static final byte live_icon = 0;

    public static final byte start_watch_page_from_other = 0; //其它
    public static final byte start_watch_page_from_feature = 1; //精选
    public static final byte start_watch_page_from_new = 2; //新星
    public static final byte start_watch_page_from_nearby = 3; //附近
    public static final byte start_watch_page_from_game = 4; //游戏页
    public static final byte start_watch_page_from_video = 5; //精彩视频页
    public static final byte start_watch_page_from_follow = 6; //关注
    public static final byte start_watch_page_from_message = 7; //私信
    public static final byte start_watch_page_from_otherpage = 8; //其他页面
    public static final byte start_watch_page_from_search = 9; //搜索页面
    public static final byte start_watch_page_from_userpage = 10; //用户主页页面

    public static final String START_WATCH_VIEW_PAGE = "lm_view_start_page";
    public static final String START_WATCH_VIEW_SOURCE = "lm_view_start_source";
    public static byte currentScene=0;
    public static boolean isOpenInnerInfoc=false;

    public static int type = 0;
    public static final short sensors_pay_source_default = 0;
    public static final short sensors_pay_source_from_letterChat = 21;
    public static final short sensors_pay_source_from_whisperChat = 11;
    //       有酒页面入口来源
    public static final short sensors_pay_source_from_wawa = 44;
    //      小视频爱心充值入口来源
    public static final short sensors_pay_source_from_shortVideoLove = 42;
    //        我的金币入口我的属性页面充值
    public static final short sensors_pay_source_from_myAttribute_storeValue = 31;
    public static final short sensors_pay_source_from_myAttribute_coinValue = 32;

    /**
     * Returns only 1, 3, 4 or 5: wifi gives 1, any monitor code other than wifi or mobile gives 3,
     * and mobile gives 4 or 5 depending on TelephonyManager. Example: monitor code 0 with
     * telephony type 13 returns 4; with type 2 it returns 5.
     */
    public static int getDataInfocType() {
        int netWorkState = NetworkMonitor.getNetworkType();
        if (wifiNetwork(netWorkState)) {
            return 1;
        }
        if (!mobileNetwork(netWorkState)) {
            return 3;
        }
        // Only reached for monitor code 0, so TelephonyManager is queried only on mobile
        // connections.
        if (isFastMobileNetwork(ApplicationDelegate.getApplication())) {
            return 4;
        }
        return 5;
    }


    /**
     * Prefers the environment's network name and maps WIFI, 2G, 3G and 4G to 1 through 4;
     * TextUtils.equals treats a null name as no match, so a null name and any other name fall
     * through to NetworkMonitor.
     */
    public static int getNetType4NewPostData() {
        String t = AppEnvUtils.getNetworkType(ApplicationDelegate.getApplication());
        if (TextUtils.equals("WIFI", t)) {
            return 1;
        }
        if (TextUtils.equals("2G", t)) {
            return 2;
        }
        if (TextUtils.equals("3G", t)) {
            return 3;
        }
        if (TextUtils.equals("4G", t)) {
            return 4;
        }

        int netWorkState = NetworkMonitor.getNetworkType();
        // After the name checks, 11 means the monitor code is neither 0 nor 1, and 12 means it is
        // one of them; for example, an unrecognized name with monitor code 1 returns 12, not 1.
        if (!mobileNetwork(netWorkState) && !wifiNetwork(netWorkState)) {
            return 11;
        }
        if (mobileNetwork(netWorkState) || wifiNetwork(netWorkState)) {
            return 12;
        }
        return 13;
    }

    /**
     * NetworkMonitor code 1 is treated as wifi and code 0, below, as mobile; every other code is
     * neither, which getDataInfocType reports as 3.
     */
    public static boolean wifiNetwork(int net_status) {
        return 1 == net_status;
    }

    public static boolean mobileNetwork(int net_status) {
        return net_status == 0;
    }

    /**
     * Reads the TelephonyManager network type code. Only
     * codes 8 to 10 and 12 to 15 count as fast. Every other code, including unknown ones or codes
     * above 15, counts as slow.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.d("isFastMobileNetwork", "TelephonyManager type:" + telephonyManager.getNetworkType());
        switch (telephonyManager.getNetworkType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return false;
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            case 11:
                return false;
            default:
                return false;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: playback gives 8, oblique state 1
     * gives 9, game live gives 11, then a non-live video gives 12. Only after that does mSource
     * decide: 0 or 1 gives 1, 2 gives 3 if followed and 2 otherwise, 4 gives 5, 5 gives 6, 10
     * gives 10, and any other source keeps 1. Example: source 2, followed, live and no other flag
     * returns 3; the same call with shouldPlayback true returns 8.
     */
    public static byte getStartWatchViewVtype(int mSource, boolean isFollowed, boolean shouldPlayback, int mObliqueState, boolean isGameLive, boolean isLiving, boolean isVideo) {
        if (shouldPlayback) {
            return (byte) 8;
        }
        if (mObliqueState == 1) {
            return (byte) 9;
        }
        if (isGameLive) {
            return (byte) 11;
        }
        // isLiving matters only here: a live stream marked as video skips 12 and is classified by
        // its source.
        if (!isLiving && isVideo) {
            return (byte) 12;
        }
        byte vtype = 1;
        switch (mSource) {
            case 0:
            case 1:
                vtype = (byte) 1;
                break;
            case 2:
                vtype = isFollowed ? (byte) 3 : (byte) 2;
                break;
            case 4:
                vtype = (byte) 5;
                break;
            case 5:
                vtype = (byte) 6;
                break;
            case 10:
                vtype = (byte) 10;
                break;
        }
        return vtype;
    }

    /**
     * Sends the event right away on a new tracer. Each byte argument is widened to short with its
     * value kept, so -1 stays -1. is_birthday encodes isNin as 1 for true and 2 for false, while
     * ijkisplay uses 1 and 0.
     */
    public static void reportEndWatchView(byte vtype, String vid, byte vid_type, int duration, String b_uid, byte isfans, byte ispk, byte pubtype, String share_id, String page_source_id, short position, short issign, byte source, byte page, short sn, byte swip, long length, long lengthall, String protocol_new, String pullVideoResolution, int demote_type, boolean isIjkPlayer, boolean isNin) {
        DualTracerImpl.createSensorTracer("lm_view_end").setV("vtype", (short) vtype).setV("vid", vid).setV("b_uid", b_uid).setV("isfans", position).setV("isguard", issign).setV("source", (short) source).setV("page", (short) page).setV("sn", sn).setV("swip", (short) swip).setV("length", length).setV("lengthall", lengthall).setV("protocol_new", protocol_new).setV("pull_video_resolution", pullVideoResolution).setV("demote_type", demote_type).setV("ijkisplay", isIjkPlayer ? 1 : 0).setV("is_birthday", isNin ? (short) 1 : (short) 2).report();
    }

    /**
     * Sends a smaller set of keys than reportEndWatchView: there are no isguard, length,
     * lengthall, protocol, resolution, demote, player or birthday fields.
     */
    public static void reportStartWatchView(byte vtype, String vid, byte vid_type, int duration, String b_uid, byte isfans, byte ispk, byte pubtype, String share_id, String page_source_id, short position, short issign, byte source, byte page, short sn, byte swip) {
        DualTracerImpl.createSensorTracer("lm_view_start").setV("vtype", (short) vtype).setV("vid", vid).setV("b_uid", b_uid).setV("isfans", position).setV("source", (short) source).setV("page", (short) page).setV("sn", sn).setV("swip", (short) swip).report();
    }

    /**
     * Builds a BaseTracerImpl directly, so DualTracerImpl's channel flags and its isCalvaTraProduct
     * check do not apply.
     */
    public static void reportKewlBugProbe(int maincode, int subcode){
        // The maincode key is always 1; the maincode argument is sent as subcode and the subcode
        // argument as decimal text in descr, so (3, 7) sends maincode 1, subcode 3 and descr "7".
        BaseTracerImpl ins = new BaseTracerImpl("kewl_bug_probe");
        ins.setV("maincode",1);
        ins.setV("subcode",maincode);
        ins.setV("descr", ""+subcode);
        ins.report();
    }
    
    public static void reportOpenCard( String user_id,int posType,int entrType,int whyType) {
        BaseTracerImpl ins = new BaseTracerImpl("kewl_personal_card");
        // userid2 is the id AccountManager returns for the current account at call time, and
        // userid3 is the user_id argument, so both sides of the card view are recorded.
        ins.setV("userid2", AccountManager.getInst().getCurrentUserId());
        ins.setV("userid3", user_id);
        //点击位置
        ins.setV("source1", posType);
        //点击入口
        ins.setV("source2", entrType);
        //为何不能参与排行榜
        ins.setV("source3", whyType);
        ins.report();
    }

    public static void reportPraiseClick(int praiseCot, String liveId){
        // Sends the praise count with the live id and the current account's id, read at call time.
        BaseTracerImpl ins = new BaseTracerImpl("kewl_70012");
        ins.setV("cot",praiseCot);
        ins.setV("liveid2",liveId);
        ins.setV("userid2",AccountManager.getInst().getCurrentUserId());
        ins.report();
    }
    //上报直播相关统计信息
    public static void reportSh(int kid, int act, int result){
        // Passes kid, act and result through unchanged as ints, adding the current account's id
        // like the other BaseTracerImpl reports.
        BaseTracerImpl ins = new BaseTracerImpl("kewl_report_sh");
        ins.setV("kid",kid); //信息统计id
        ins.setV("act",act); //信息内容
        ins.setV("result",result); //信息内容
        ins.setV("userid2",AccountManager.getInst().getCurrentUserId());
        ins.report();
    }
}
