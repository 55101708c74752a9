/*
 * Collects the app's feed and live-room analytics and sends them to the server in three ways.
 * Impression and recommendation records pass through static dedupe key sets into one static
 * LinkedBlockingQueue. That queue is drained as a gzip-compressed JSON array to a single broadcast
 * URL when twenty records accumulate, on demand, or from a self-rescheduling timer. Per-action
 * records such as gifts, likes and follows skip the queue and are posted one at a time, while
 * swipe exposures and a few named events go through BatchEvent instead. Most entry points only
 * post a Runnable to HandlerPool, so their checks, shared-state updates and sends happen off the
 * caller's thread.
 */
package com.app.util;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.config.ServerUrls;
import app.home.request.VisibleItemCollector;
import app.user.session.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances carry no fields of their own. Every queue and dedupe set is static, so any new
 * PostALGDataUtil, including the one the timer creates, feeds and drains the same data.
 */
public class PostALGDataUtil {

    private static String TAG = "com.app.util.PostALGDataUtil";

    /**
     * Short JSON keys used in every queued or directly posted record: act holds one of the ACT_
     * codes below, et the send time in seconds from getTime, c the caller's first content string,
     * v the format version, and pkg the app version code that getPostStr adds.
     */
    private static final String ACT = "act";
    private static final String EVENT_TIME = "et";
    private static final String CONTENT_KEY = "c";
    public static final String KEY_PKG = "pkg";
    /**
     * The only tag that getURL, getPostStr and getAllPostStr handle. Any other tag yields an empty
     * URL or body, which post(String, int) then drops.
     */
    public final static int mUrlBroadcase = 1;
    private static final String VERSION = "v";
    private final static int VERSION_NUM = 1;
    /**
     * Values written under the act key so the server can tell record kinds apart. The two public
     * ones can also be passed in from outside as the act argument of the recommendation methods.
     */
    private static final int ACT_IMPRESSION = 1;
    private static final int ACT_JION = 2;
    private static final int ACT_LIKE = 3;
    private static final int ACT_MSG = 4;//弹幕
    private static final int ACT_SHARE = 5;
    private static final int ACT_FOLLOW = 6;//加关注参数
    private static final int ACT_UNFOLLOW = 7;//取消关注
    private static final int ACT_LEAVE = 8;//离开
    private static final int ACT_BAD = 9;//举报
    private static final int ACT_GIFT = 10;
    private static final int ACT_RECOMMEND = 11;//推荐用户
    public static final int ACT_RECOMMEND_Click = 12;//点击推荐用户
    public static final int GUIDE_ACT_RECOMMEND_Click = 13;//新手引导点击推荐用户
    /**
     * Flush threshold for the shared queue. addAndPostImp, addAndPostImpRecommend and
     * dynamicDataPost send the whole batch once the queue holds 20 or more records, so the
     * twentieth enqueue triggers the post.
     */
    private static final int NUM_IMPRESSION = 20;//发送前攒的总的json的最低数量
    private static final int ACT_STAR = 10;

    public static final int GLOBAL_ARROW = 704;//全局列表箭头
    public static final int NUM_GIFT = 15;//礼物数量
    public static final int STOP_SCROLL_TIME = 1000;

    public static final int PAGE_FOR_YOU = 118;
    public static final int PAGE_RECENTLY = 116;
    public static final int PAGE_SAY_HI = 117;

    /**
     * Byte-sized page identifiers. A byte holds -128 to 127, so every value here, the 1xx ones
     * included, fits without wrapping.
     */
    public static final byte PAGE_DEFAULT = 0;
    public static final byte PAGE_FEAUTURE = 1;
    public static final byte PAGE_FOLLOW = 2;
    public static final byte PAGE_NEW = 3;
    public static final byte PAGE_NEARBY = 4;
    public static final byte PAGE_BOY = 5;
    public static final byte PAGE_GIRLS = 6;
    public static final byte PAGE_SHORTS = 7;
    public static final byte PAGE_GAME = 8;
    public static final byte PAGE_GLOBAL_LIST = 9;
    public static final byte PAGE_GLOBAL_MORE = 10;
    public static final byte PAGE_SEARCH = 11;
    public static final byte PAGE_TALENT = 12;
    public static final byte PAGE_SHORT_NATIVE = 13;
    public static final byte PAGE_TOPIC_DETAIL_HOT = 14;
    public static final byte PAGE_TOPIC_DETAIL_NEW = 15;
    public static final byte PAGE_FEAUTURE_CHECK_IN = 111;
    public static final byte PAGE_FEAUTURE_GAME = 110;
    public static final byte PAGE_HOME_GAME = 16;
    public static final byte PAGE_NEW_LIVE = 17;
    public static final byte PAGE_NEW_PROFILE = 18;
    public static final byte PAGE_NEARBY_LIVE = 19;
    public static final byte PAGE_NEARBY_PROFILE = 20;
    public static final byte PAGE_NEARBY_LIVE_NO_LOCATION_PERMISSION = 21;
    public static final byte PAGE_PLAYGROUND = 22;
    public static final byte PAGE_RECOMMEND_FOR_YOU = 23;
    public static final byte PAGE_KINGDOW_ACTIVITY_CENTER = 109;
    public static final byte PAGE_WORLD_AROUND = 107;
    public static final byte PAGE_WORLD_TOP_STAR = 106;
    public static final byte PAGE_IM_WATCH_LIVE_END = 114;

    public static final byte PAGE_HOME_TAB_GIRL = 108;
    public static final byte PAGE_AUDIO_LIST = 112;
    public static final byte PAGE_WATCH_LIVE_END = 113;
    public static final byte PAGE_UP_LIVE_END = 115;

    public static final byte PAGE_SOCIAL_NAVIGATOR_SOCIAL_SUB_MULTI_BEAM = 100;//导航交友页中的副页面-多人直播
    public static final byte PAGE_ACT_MULTI_BEAM = 101;//活动页-多人直播
    public static final byte PAGE_ACT_PK = 104;//活动页-PK
    public static final byte PAGE_SOCIAL_NAVIGATOR_MULTI_BEAM = 102;//导航主页-多人直播
    public static final byte PAGE_SOCIAL_NAVIGATOR_SOCIAL_SUB_PK = 103;//导航交友页中的副页面-PK
    public static final byte PAGE_SOCIAL_NAVIGATOR_PK = 105;//导航交友页-PK

    /**
     * Live-type codes that getLiveType returns and that swipe events carry as livetype.
     * addSwipeData2Post substitutes LIVE_TYPE_GUEST for one list kind.
     */
    public static final byte LIVE_TYPE_DEFAULT = 0;
    public static final byte LIVE_TYPE_ONLINELIVE = 1;
    public static final byte LIVE_TYPE_SHORT = 2;
    public static final byte LIVE_TYPE_YUNYING = 3;
    public static final byte LIVE_TYPE_REPLAY = 4;
    public static final byte LIVE_TYPE_GAME = 5;   //用于标识游戏直播
    public static final byte LIVE_TYPE_GUEST = 7;  //用于标识双人直播中：连麦倒计时在线，未开始直播

    /**
     * Shared impression batch, kept static so every instance and every HandlerPool task appends to
     * the same queue. LinkedBlockingQueue allows add, size and drainTo from several threads at
     * once.
     */
    private static LinkedBlockingQueue<Map<String, Object>> sImpressionL = new LinkedBlockingQueue<>();

    /**
     * Event name used by postLmFunction. It is a mutable static, so reassigning it changes the
     * name that every later call sends under.
     */
    public static String LM_FUNCTION = "lm_fuction";
    public static int RECOMMEND_BEAUTYPAGE_SHOW = 6001;//美女推荐页展示
    public static int RECOMMEND_BEAUTYPAGE_CLOSE = 6002;//关闭按钮点击
    public static int RECOMMEND_BEAUTYPAGE_CLICK = 6003;//主播头像数据

    public static final int ANCHOR_DIALOG_REPORT = 2002;
    public static final int ANCHOR_DIALOG_CLOSE = 2003;
    public static final int ANCHOR_DIALOG_AVATAR = 2004;
    public static final int ANCHOR_DIALOG_GUARD = 2005;
    public static final int ANCHOR_DIALOG_USER_LEVEL = 2006;
    public static final int ANCHOR_DIALOG_ANCHOR_LEVEL = 2007;
    public static final int ANCHOR_DIALOG_FAMILY_ICON = 2008;
    public static final int ANCHOR_DIALOG_FOLLOW = 2009;
    public static final int ANCHOR_DIALOG_FANS = 2010;
    public static final int ANCHOR_DIALOG_CONTRIBUTION = 2011;
    public static final int ANCHOR_DIALOG_IMPRESSION = 2012;
    public static final int ANCHOR_DIALOG_FAM = 2013;
    public static final int ANCHOR_DIALOG_LETTER_BTN = 2014;
    public static final int ANCHOR_DIALOG_HOME_BTN = 2015;
    public static final int ANCHOR_DIALOG_FOLLOW_BTN = 2016;

    public static final int ANCHOR_PAGE_SHARE = 4001;
    public static final int ANCHOR_PAGE_MORE = 4002;
    public static final int ANCHOR_PAGE_BACK = 4003;
    public static final int ANCHOR_PAGE_THIRD_LINK = 4004;
    public static final int ANCHOR_PAGE_LIVING_CARD = 4005;
    public static final int ANCHOR_PAGE_GUARD = 4006;
    public static final int ANCHOR_PAGE_CONTRIBUTION = 4007;
    public static final int ANCHOR_PAGE_FANS = 4008;
    public static final int ANCHOR_PAGE_FOLLOW = 4009;
    public static final int ANCHOR_PAGE_REPLAY = 4010;
    public static final int ANCHOR_PAGE_FANS_GROUP = 4011;
    public static final int ANCHOR_PAGE_BADGE_WALL = 4012;
    public static final int ANCHOR_PAGE_MOMENT = 4013;
    public static final int ANCHOR_PAGE_FOLLOW_BTN = 4014;
    public static final int ANCHOR_PAGE_LETTER_BTN = 4015;

    public static final int FAMILY_BADGE_ACNHOR = 2000;
    public static final int FAMILY_BADGE_ACNHOR_DIALOG = 2001;

    /**
     * 导航主播主页
     */
    public static final int PERSONAL_PAGE_FANS_GROUP = 2017;
    public static final int PERSONAL_PAGE_SHOP = 2018;
    public static final int PERSONAL_PAGE_BROADCASTER_TASK = 2019;
    public static final int PERSONAL_PAGE_ACTIVITY_CENTER = 2020;
    public static final int PERSONAL_PAGE_VIP = 2021;
    public static final int PERSONAL_UPLOAD_AVATAR = 2023;
    public static final int PERSONAL_CLICK_EDIT_AVATAR = 2050;
    public static final int MY_PASSWORD_VISITOR = 2036;
    public static final int LEADER_BOARD_STAR = 1915; //排行榜送星

    public static final int BOOST_MSG_ENTRANCE = 1419;

    public static final int AUDIT_MANAGE_DIALOG_SHOW = 161205;        //  举报统计
    public static final int AUDIT_MANAGE_DIALOG_CLICK = 161206;
    public static final int AUDIT_MANAGE_DIALOG_REPEAT = 161207;

    public static final int AUDIT_HIDE_DIALOG_SHOW = 161208;
    public static final int AUDIT_HIDE_DIALOG_CLICK = 161209;

    public static final int FOLLOW_PAGE_LIVE = 11201;
    public static final int FOLLOW_PAGE_MOMENTS = 11202;
    public static final int FOLLOW_MOMMENTS_HOT = 11203;
    public static final int FOLLOW_MOMMENTS_VIDEO = 11204;
    public static final int FOLLOW_MOMMENTS_FOLLOW = 11205;
    public static final int FOLLOW_MOMMENTS_POST = 11206;
    public static final int ME_MOMMENTS_POST = 11208;
    public static final int NOTICE_MOMMENTS_REDPOINT = 11207;
    public static final int MOMENTS_DETAILE_TAB_SELECT = 11209;
    public static final int MOMENTS_VIDEO_PLAYER_SELECT = 11210;

    public static final int BRABEZA_START_ICON_SHOW = 1640;
    public static final int BRABEZA_START_ICON_ONCLICK = 1641;
    public static final int BRABEZA_START_MATCH_CARD_ONCLICK = 164101;
    public static final int BRABEZA_START_MATCH_START = 164102;
    public static final int BRABEZA_START_MATCH_CANEL = 164103;
    public static final int BRABEZA_START_MATCH_AGAIN = 164104;

    public static final int LIVE_UPLIVE_NEW_HOST_MUSIC_GUIDE = 1645;
    public static final int LIVE_UPLIVE_NEW_HOST_MUSIC_GUIDE_ONCLICK = 1646;

    public static final int LIVE_UPLIVE_NEW_HOST_NEW_CLOSE_DIALOG_SHOW = 1647;
    public static final int LIVE_UPLIVE_NEW_HOST_NEW_CLOSE_DIALOG_MATCH = 164701;
    public static final int LIVE_UPLIVE_NEW_HOST_NEW_CLOSE_DIALOG_CLOSE = 164702;

    public static final int DYNAMIC_FEED_SHOW = 14;
    public static final int DYNAMIC_DETAILE = 15;
    public static final int DYNAMIC_LIKES = 16;
    public static final int DYNAMIC_COMMENTS = 17;
    public static final int DYNAMIC_SHARE = 18;

    public static final int FROM_FOLLOW_HEAD = 1201;
    public static final int FROM_FOLLOW_FEED = 1202;

    /**
     * 直播
     */
    public static final int LIVE_NEW_STAR = 1600;
    public static final int LIVE_HOST_HEAD = 1601;
    public static final int LIVE_INVITE = 1602;
    public static final int LIVE_ANGEL = 1603;//天使贡献榜
    public static final int LIVE_AUDIENCE_HEAD = 1604;   //观众主页按钮
    public static final int LIVE_END = 1605;             //直播结束页。
    public static final int LIVE_DIAMOND = 1606;
    public static final int LIVE_STAR = 1607;
    public static final int LIVE_ACTIVITY = 1608;
    public static final int LIVE_MSG_LINE = 1609;
    public static final int LIVE_EXTENDED = 1610;
    public static final int LIVE_EXTENDED_BULLETIN = 161001;
    public static final int LIVE_EXTENDED_RECORD = 161002;
    public static final int LIVE_EXTENDED_BEAUTY = 161003;
    public static final int LIVE_EXTENDED_SWITCH = 161004;
    public static final int LIVE_EXTENDED_CHAT = 161005;
    public static final int LIVE_EXTENDED_MUTE = 161007;
    public static final int LIVE_EXTENDED_MIRROR_ON = 161009;
    public static final int LIVE_EXTENDED_MIRROR_OFF = 161010;
    public static final int LIVE_EXTENDED_MANGER = 161011;
    public static final int LIVE_LIVING_MODE = 1611;    //直播模式
    public static final int LIVE_MODE_NORMAL = 161101;
    public static final int LIVE_MODE_UNION = 161102;
    public static final int LIVE_MODE_SEVEN = 161103;
    public static final int LIVE_GAME = 1612;           //直播游戏
    public static final int LIVE_TREASUREBOX = 1613;    //直播藏宝盒
    public static final int LIVE_STICKER = 1614;        //直播贴纸点击
    public static final int LIVE_SHARE = 1615;
    public static final int LIVE_PK = 1616;
    public static final int LIVE_FEATURE_CARD = 1617;

    public static final int LIVE_END_DIALOG_CONTINUE_TOP_10 = 1618;
    public static final int LIVE_END_DIALOG_FINISHED_TOP_10 = 1619;
    public static final int LIVE_END_DIALOG_CONTINUE = 1620;
    public static final int LIVE_END_DIALOG_FINISHED = 1621;
    public static final int LIVE_ANCHOR_2_DIALOG_SHOW = 1622; //双人再开播弹框
    public static final int LIVE_ANCHOR_2_DIALOG_CLICK = 1623; //双人再开播弹框点击

    public static final int NEW_BROADCASTER_GUIDE_LEVEL_2_SHOW = 1624;
    public static final int NEW_BROADCASTER_GUIDE_LEVEL_2_CHECK = 1625;
    public static final int NEW_BROADCASTER_GUIDE_LEVEL_3_SHOW = 1626;
    public static final int NEW_BROADCASTER_GUIDE_LEVEL_3_CHECK = 1627;
    public static final int NEW_HOST_CLICK_GAME_OUT = 1628;

    public static final int LIVE_UPLIVE_WHISPER = 1629;         //直播中私聊
    public static final int LIVE_UPLIVE_BOOST = 1631;

    public static final int WATCH_NEW_USER_LEVEL_2_SHOW = 1721;
    public static final int WATCH_NEW_USER_LEVEL_2_CHECK = 1722;

    /**
     * 观众浏览位置
     */
    public static final int WATCH_AUDIENCE_FLOD = 1700;      //主播详情  左上角主播列表
    public static final int WATCH_HOST_HEAD = 1701;          //主播详情  主播所对应的头像
    public static final int WATCH_HOST_HEAD_FOLLOW = 1702;   //主播详情  头像加关注
    public static final int WATCH_ANGEL = 1703;              //天使贡献榜。
    public static final int WATCH_AUDIENCE_HEAD = 1704;      //观众头像
    public static final int WATCH_END = 1705;                //直播结束页
    public static final int WATCH_DIAMOND = 1706;
    public static final int WATCH_STAR = 1707;
    public static final int WATCH_ACTIVITY = 1708;
    public static final int WATCH_FREE = 1709;     //免费礼物
    public static final int WATCH_TREASUREBOX = 1710;
    public static final int WATCH_MSG_LINE = 1711;
    public static final int WATCH_INPUT = 1712;
    public static final int WATCH_MSG = 1713;  //私信
    public static final int WATCH_RECORD = 1714;
    public static final int WATCH_VCALL = 1715;
    public static final int WATCH_SHARE = 1716;
    public static final int WATCH_GIFT = 1717;      //观众发送礼物
    public static final int WATCH_STAR_TASK = 1718;
    public static final int WATCH_TURN_PLATE = 1719;

    /**
     * 上传背景弹窗
     */
    public static final int LIVE_UPLOAD_BACK_FRA_SHOW = 1313;   // 上传背景图官方推荐弹窗
    public static final int LIVE_UPLOAD_BACK_FRA_ADD = 131301;   //上传背景弹窗点击添加按钮
    public static final int LIVE_UPLOAD_BACK_FRA_CLOSE = 131302;  //上传背景弹窗点击关闭按钮

    public static final int FROM_DEATIL_BORAD_APPEL = 5015;

    public static final int LM_FUNCTION_HOME_NEW_LIVE = 108;
    public static final int LM_FUNCTION_HOME_NEW_PROFILE = 109;
    public static final int LM_FUNCTION_HOME_NEARBY_LIVE = 304;
    public static final int LM_FUNCTION_HOME_NEARBY_PROFILE = 305;

    public static final int FROM_LIVE_AUDIO_AUDIENCE_LIST = 5003;
    public static final int FROM_LIVE_AUDIO_GAME = 5004;
    public static final int FROM_LIVE_AUDIO_EMOJI = 5005;
    public static final int FROM_LIVE_AUDIO_CHAT = 5006;
    public static final int FROM_LIVE_AUDIO_FOLD = 5007;
    public static final int FROM_LIVE_AUDIO_GIFT_LIST = 5008;

    public static final int LETTER_NOTIC_PAGE = 1402;
    public static final int LETTER_NOTIC_CLICK = 1403;
    public static final int LETTER_SYS_NOTIC_PAGE = 1404;
    public static final int LETTER_SYS_NOTIC_CLICK = 1405;
    public static final int LETTER_HIDDEN_CLICK = 1406;
    public static final int LETTER_HIDDEN_DIALOG_CLICK = 1407;

    public static final int DRAWING_GUESS_GAME_ICON = 5009;
    public static final int DRAWING_GUESS_GUIDE_DIALOG_DISMISS = 5030;
    public static final int DRAWING_GUESS_GUIDE_DIALOG_PLAY = 5031;

    public static final int SETTING_ACCOUNT_SAFETY = 152801;
    public static final int OPEN_API_SETTING_OPEN = 152802;
    public static final int OPEN_API_SETTING_CLOSE = 152803;

    public static final int OPEN_API_DIALOG_OK = 130801;
    public static final int OPEN_API_DIALOG_CANCEL = 130802;
    public static final int OPEN_API_DIALOG_CLOSE = 130803;
    public static final int OPEN_API_DIALOG_DETAIL = 130804;

    public static final int WATCH_LIVE_GOLD_SHOW = 1737;
    public static final int WATCH_LIVE_GOLD_DIALOG_SHOW = 1734;
    public static final int WATCH_LIVE_GOLD_DIALOG_RECEIVE = 1735;
    public static final int WATCH_LIVE_GOLD_DIALOG_CLOSE = 1736;
    public static final int WATCH_LIVE_GOLD_CLICK = 1738;

    public static final int LIVE_GUILD_CLICK = 2035;    //点击公会入口
    public static final int LIVE_GUILD_JOIN_CLICK = 2044;    //公会页面加入和切换公会
    public static final int LIVE_GUILD_MANAGER_CLICK = 2043;

    public static final int FROM_ME_PLAYGROUND = 1541;    //我的  - 更多
    public static final int FROM_ME_INVITECODE = 1539;  //邀请码
    public static final int FROM_ME_FEEDBACK = 1540;        //帮助与反馈
    public static final int FROM_ME_ACADEMY = 1538;        //主播学院
    public static final int FROM_ME_GOLDRUSH = 1544;        //星图淘金
    public static final int FROM_ME_GAME = 1560;        //玩游戏 好评
    public static final int FROM_ME_MOMENT = 1555;

    public static final int FROM_PREPARE_NORMAL = 1304;  //正常开播
    public static final int FROM_PREPARE_GAME = 1305;
    public static final int FROM_PREPARE_PAY = 1306;
    public static final int FROM_PREPARE_GROUP = 1307;
    public static final int FROM_PREPARE_AUDIO = 5001;  //售卖型开播
    public static final int FROM_PREPARE_AUDIO_CHANGE_TITLE = 5002; //修改标题
    /**
     * 充值回弹
     */
    public static final int LIVE_BONUS_RECHARGE = 161303;
    public static final int LIVE_BONUS_LUCKY = 161301;
    public static final int LIVE_BONUS_TASK = 161302;

    public static final int LIVE_RANK_BOX = 161304;     //排行榜宝箱

    /**
     * 每日任务
     */
    public static final int LIVE_DAILY_TASK_CLICK = 16170;
    public static final int LIVE_DAILY_TASK_SHOW = 16171;

    public static final int FAM_FISRT_USER_SHOW_DIALOG = 6004;
    public static final int FAM_DIALOG_ACCEPT = 600401;
    public static final int FAM_DIALOG_CLOSE = 600402;
    public static final int FAM_DIALOG_CLOSE_OTHER = 600403;

    /**
     * 直播开播统计
     */
    public static final int HOST_SET_MANAGE_CLICK = 1906; //开播设为管理员
    public static final int HOST_CANEL_ADMIN_CLICK = 161012;    //开播取消管理员

    public static final int HOST_SET_SUPER_MANAGE_CLICK_TRUE = 1907;
    public static final int HOST_SET_SUPER_MANAGE_CLICK_CANEL = 1908;

    public static final int USER_DIALOG_SET_BLOCK = 1909;//点击设为禁言
    public static final int USER_DIALOG_SET_UNBLOCK = 1910;//点击设为解除禁言
    public static final int USER_DIALOG_SET_MUTE = 1911;//点击设为屏蔽
    public static final int USER_DIALOG_SET_UNMUTE = 1912;//点击设为解除屏蔽

    public static final int AUDIENCE_MANAGE_DIALOG_GUIDE_CLICK = 161013;//禁言/屏蔽弹窗提示点击
    public static final int AUDIENCE_MANAGE_DIALOG_BLOCK_TAB_CLICK = 161014;//挂件引导页点击被禁言tab点击
    public static final int AUDIENCE_MANAGE_DIALOG_BLOCK_USER_CLICK = 161015;//挂件引导页点击解除禁言
    public static final int AUDIENCE_MANAGE_DIALOG_MUTE_TAB_CLICK = 161016;//挂件引导页点击被屏蔽tab点击
    public static final int AUDIENCE_MANAGE_DIALOG_UNMUTE_USER_CLICK = 161017;//挂件引导页点击解除屏蔽
    public static final int AUDIENCE_MANAGE_DIALOG_MSG_TAB_CLICK = 161018;//挂件引导点击系统消息tab点击
    public static final int AUDIENCE_MANAGE_DIALOG_MSG_EDIT_FINISH = 161019;//挂件引导点击系统消息tab编辑完成

    /**
     *  游戏
     */
    public static final int LIVE_GAME_PK        = 161201; //pk
    public static final int LIVE_GAME_GUESS     = 161202; //画图竞赛
    public static final int LIVE_GAME_EAT       = 161203; //吃豆豆
    public static final int LIVE_GAME_POLL      = 161204; //直播投票

    public static final int WATCH_MSG_WHISPER      = 171301;     //礼物语音一键私信
    public static final int WATCH_MSG_HELLO        = 171302;     //一键打招呼
    public static final int WATCH_MSG_WHISPER_CLICK= 171303;     //礼物语音一键私信
    public static final int WATCH_MSG_HELLO_CLICK  = 171304;     //一键打招呼

    /**
     * 统计5周年活动
     */
    public  static final  int FIVE_YEARS_HOME_ICON = 148;   //主页活动图标游览量
    public  static final  int FIVE_YEARS_ACTIVITY_PAGE_SHOW = 202001;  //页面展示量
    public  static final  int FIVE_YEARS_ACTIVITY_PAGE_TAB_CLICK = 202002;  //活动页底部tab切换量

    public  static final  int OTHER_PAGE_SHARE = 1801;  //分享来源统计

    /**
     * Sends one event on the caller's thread with the given act and a status flag: 1 when AppState
     * reports the logged-in main activity, else 0. The enqueue and report-now flags are set the
     * same way as in postFamilyAction.
     */
    public static void postLmFunction(int act) {
        BatchEvent event = BatchEvent.createBatch(LM_FUNCTION);
        event.setEnqueue(false);
        event.setReportNow(true);
        event.putInt(ACT, act);
        event.putInt("status", AppState.getInstance().containLoginMainAct() ? 1 : 0);
        event.send();
    }

    /**
     * Derives a live type only when the caller passes 0; any non-zero liveType, or a null video,
     * comes back unchanged. The checks run in order, so status 3 wins first. Otherwise a
     * non-recording video is online live (or game when isVideoTypeTwo) if isStatusZero holds, and
     * replay if not; a recording video is short. Example: liveType 0, status 0, not recording,
     * video type two gives LIVE_TYPE_GAME (5).
     */
    public byte getLiveType(VideoDataInfo video, byte liveType) {
        if (video == null || liveType != 0) {
            return liveType;
        }
        if (video.getStatus() == 3) {
            return LIVE_TYPE_YUNYING;
        } else if (video.isStatusZero() && !video.isRecording()) {
            if (video.isVideoTypeTwo()) {
                return LIVE_TYPE_GAME;
            } else {
                return LIVE_TYPE_ONLINELIVE;
            }
        } else if (!video.isStatusZero() && !video.isRecording()) {
            return LIVE_TYPE_REPLAY;
        } else if (video.isRecording()) {
            return LIVE_TYPE_SHORT;
        }

        return liveType;
    }

    /**
     * Returns the hot label's lid as a short, or 0 when the video or label is missing or lid does
     * not parse. Short.parseShort rejects null, text and anything outside -32768..32767, so a lid
     * of "40000" also yields 0.
     */
    public static short getLabelId(VideoDataInfo video) {
        if (video == null || video.getHotLabel() == null) {
            return 0;
        }

        short labelid = 0;
        try {
            labelid = Short.parseShort(video.getHotLabel().lid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return labelid;
    }

    /**
     * Returns the hot label text. A null text, a missing label or a null video all become an empty
     * string, so the event field is never null.
     */
    public static String getLabelName(VideoDataInfo video) {
        String labelname = "";
        if (video != null && video.getHotLabel() != null) {
            labelname = video.getHotLabel().text;
        }
        if (!TextUtils.isEmpty(labelname)) {
            return labelname;
        }
        return "";
    }

    /**
     * 滑动流统计优化
     */
    public void addAndPostSwipeData(final String tagInfo, final int page, final String vid
            , final String uid, final int sn, final byte showtype, final short labelid,
                                    final String labelname, final byte livetype, final byte act) {
        // Delegates with -1 for both levelvb and verifyvb, so events from this overload carry -1
        // in those two fields.
        addAndPostSwipeData(tagInfo,page,vid,uid,sn,showtype,labelid,labelname,livetype,act, -1L, -1);
    }

    /**
     * 滑动流统计优化
     */
    public void addAndPostSwipeData(final String tagInfo, final int page, final String vid
            , final String uid, final int sn, final byte showtype, final short labelid,
                                    final String labelname, final byte livetype, final byte act, final long levelvb, final int verifyvb) {
        // All work is deferred to a HandlerPool task, and the caller gets control back before any
        // dedupe check or send happens.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                String start = "start = " + System.currentTimeMillis();
                String taginfoText = "addAndPostSwipeData....and taginfo = " + tagInfo.toString();
                // Rebuilds the dedupe set if the static reference is null, so the contains and add
                // calls below always have a set to work on.
                if (sSwipeDataSet == null){
                    sSwipeDataSet = Collections.synchronizedSet(new HashSet<String>());
                }
                //转场的时候不做去重
                String tempKey = "im_stream"+uid+vid+page;
                // act 2 neither checks nor records the key. Repeated act-2 calls therefore always
                // send, and they do not block a later non-2 call for the same key.
                if (act != 2){
                    if (sSwipeDataSet.contains(tempKey)) {//只要包含，就不添加，就不发送
                        return;
                    } else {
                        sSwipeDataSet.add(tempKey);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("vid", vid);
                map.put("uidb", uid);
                map.put("sn", sn);
                map.put("showtype", showtype);
                map.put("labelid", labelid);
                map.put("labelname", labelname);
                map.put("livetype", livetype);
                map.put("act", act);
                map.put("data_type", "lm_stream");

                // The stream event carries the same values as the map above, plus levelvb,
                // verifyvb, an empty vidtag, the session's own user id as uid and the login status
                // flag. The video owner's id goes under uidb.
                EventBuilder event = BatchEvent.createBatch("kewl_lm_stream");
                event.putInt("page", page);
                event.putString("vid", vid);
                event.putString("uidb", uid);
                event.putInt("sn", sn);
                event.putByte("showtype", showtype);
                event.putShort("labelid", labelid);
                event.putString("labelname", labelname);
                event.putByte("livetype", livetype);
                event.putLong("levelvb", levelvb);
                event.putInt("verifyvb", verifyvb);
                event.putByte("act", act);
                event.putString("vidtag", "");
                event.putString("uid", UserSession.getInstance().getUserId());
                event.putInt("status", AppState.getInstance().containLoginMainAct() ? 1 : 0);
                event.send();

                // Besides the batch event, the same fields go to AppState.reportStream, so both
                // sinks see each deduplicated exposure.
                AppState.getInstance().reportStream(page, vid, uid, sn, showtype, labelid, labelname, livetype, act);
            }
        });
    }

    /**
     * Sends a family action event on the caller's thread. page is fixed at 3 and uid is the
     * current session user, while the group fields come straight from the caller.
     */
    public static void postFamilyAction(String groupId, String groupArea, String groupOwnerUid, int groupRole,
                                        int action, int is_top, int isReceive) {
        BatchEvent event = BatchEvent.createBatch("lm_family_action");
        event.setEnqueue(false);
        event.setReportNow(true);
        event.putString("group_id", groupId);
        event.putString("group_area", groupArea);
        event.putString("group_owner_uid", groupOwnerUid);
        event.putInt("group_role", groupRole);
        event.putInt("action", action);
        event.putInt("page", 3);
        event.putInt("is_top", is_top);
        event.putInt("is_receive", isReceive);

        event.putString("uid", UserSession.getInstance().getUserId());
        event.send();
    }

    /**
     * Queues one impression record for a feed item; c, d and rid must all be non-empty. The dedupe
     * key is rid + sid + 1 (ACT_IMPRESSION), e.g. rid r9 and sid s2 give r9s21, and it lives in
     * sDataKeySet, which the other recommendation methods share. The record waits in sImpressionL
     * until the queue reaches NUM_IMPRESSION, another method flushes, or the timer fires.
     */
    public void addAndPostImp(final String rid, final String sid, final String c, final String d, final String taginfo) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d) || TextUtils.isEmpty(rid)) {
                    return;
                }
                String tempKey = rid + sid + ACT_IMPRESSION;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {//只要包含，就不添加，就不发送
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }

                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_IMPRESSION);
                map.put("d", d);

                // addList appends to sImpressionL before the size check, so the check counts this
                // record: with 19 already queued, this call sends all 20.
                addList(LIST_TYPE.T_BROSACASE_IMPRESSION, map);

                if (sImpressionL.size() >= NUM_IMPRESSION) {
                    postAllImpression(taginfo);
                }
            }
        });
    }

    /**
     * Queues a record keyed by uid + act, then flushes the whole queue at once, so impressions
     * waiting from other calls go out in the same request. Only c and d must be non-empty here. A
     * null uid is concatenated as the text null, e.g. with act 6 the key is null6.
     */
    public void activeDataPost(final String uid, final String c, final String d, final String taginfo, final int act) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d)) {
                    return;
                }
                String tempKey = uid + act;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }

                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(ACT, act);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put("d", d);

                addList(LIST_TYPE.T_BROSACASE_IMPRESSION, map);

                postAllImpression(taginfo);
            }
        });
    }

    /**
     * Works like addAndPostImp, but keys on uid + rid + act and requires uid rather than rid.
     * Taken together, the two flush branches send when atOnce is true or when the queue has
     * reached 20; atOnce false below the threshold leaves the record queued.
     */
    public void dynamicDataPost(final String rid, final String uid, final String c, final String d, final String taginfo, final int act, final boolean atOnce) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d) || TextUtils.isEmpty(uid)) {
                    return;
                }
                String tempKey = uid + rid + act;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }

                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(ACT, act);
                map.put(VERSION, VERSION_NUM);
                map.put("d", d);

                addList(LIST_TYPE.T_BROSACASE_IMPRESSION, map);

                if (sImpressionL.size() >= NUM_IMPRESSION  && !atOnce) {
                    postAllImpression(taginfo);
                }else if (atOnce){
                    postAllImpression(taginfo);
                }
            }
        });
    }

    /**
     * 后续可以换成策略模式
     * @param lt
     * @param map
     */
    private void addList(LIST_TYPE lt, Map<String, Object> map) {
        // Only T_BROSACASE_IMPRESSION stores anything. T_BROSACASE_BOOSTRECOMEND falls into
        // default, and its record is dropped.
        switch (lt) {
            default:
                break;
            case T_BROSACASE_IMPRESSION:
                if (sImpressionL == null)
                    sImpressionL = new LinkedBlockingQueue<>();
                sImpressionL.add(map);
                break;
        }
    }

    /**
     * Reports swipe-feed exposures for the items currently on screen, but only when resultSize is
     * 0 and both the view and the list are non-null; any other case returns at once.
     * VisibleItemCollector picks the visible VideoDataInfo items using the screen height. Each
     * item becomes one addAndPostSwipeData call whose page is the item's extra code when positive
     * (else sn) and whose sn field carries the computed position. Returns this for chaining.
     */
    public PostALGDataUtil addSwipeData2Post(byte act, HomePageDataMgr.DataType dataType, String funName, int resultSize, RecyclerView recyclerview,
                                             List<VideoListItem> list, int sn, byte type, String taginfo,boolean isHomeTabSid, short sid) {
        List<VideoDataInfo> finalItems = new ArrayList<>();
        if (resultSize != 0
                || recyclerview == null
                || list == null) {
            return this;
        }
        List<VideoDataInfo> visibleItems = VisibleItemCollector.collectVisibleVideos(
                recyclerview, list, DensityUtil.getScreenHeight(), 2);

        if (visibleItems != null) {
            int count = visibleItems.size();
            for (int i = 0; i < count; i++) {
                VideoDataInfo item = visibleItems.get(i);
                if (item == null) {
                    continue;
                }

                // Index of the item in HomePageDataMgr's list for dataType and funName, narrowed
                // to short before it reaches getVideoPosition.
                short index = (short) HomePageDataMgr.getInstance().indexOfVideo(dataType, funName, item);

                // showType comes from funName: 1, 25, 26, 27 and 108 give 2, 31 gives 3, 10 gives
                // 4, and any other name, null included, gives 1.
                int showType;
                if (TextUtils.equals(funName, "1")) {
                    showType = 2;
                } else if (TextUtils.equals(funName, "31")) {
                    showType = 3;
                } else if (TextUtils.equals(funName, "25")
                        || TextUtils.equals(funName, "26")
                        || TextUtils.equals(funName, "108")
                        || TextUtils.equals(funName, "27")) {
                    showType = 2;
                } else if (TextUtils.equals(funName, "10")) {
                    showType = 4;
                } else {
                    showType = 1;
                }

                // In a type-4 list, an item with a guest name reports LIVE_TYPE_GUEST (7) whatever
                // getLiveType returned.
                byte livetype = getLiveType(item, type);
                if (showType == 4 && !TextUtils.isEmpty(item.getGuestUname())) {
                    livetype = LIVE_TYPE_GUEST; // 替换掉原始的liveType
                }

                // Position rules: funName 106 uses the item's rank index as it is. 69 uses the
                // 1-based index of the vid in the home cache list, so an absent vid gives 0. All
                // other names go through getVideoPosition, which discounts leading non-playable
                // entries.
                int position;
                if (TextUtils.equals(String.valueOf(106), funName)) {
                    position = item.getRankIndex();
                } else if (TextUtils.equals(funName, String.valueOf(69))) {
                    // A missing list map entry for "69" throws here, on the caller's thread.
                    position = HomePageDataMgr.getInstance().getHomeCache().get(funName)
                            .indexOf(item.getVid()) + 1;
                } else {
                    position = getVideoPosition(funName, index);
                }

                // The page and position values land in the page and sn parameters by position.
                // levelvb and verifyvb come from the item itself rather than the -1 defaults.
                addAndPostSwipeData(taginfo, item.getExtraCode() > 0 ? item.getExtraCode() : sn, item.getVid(), item.getUserId(),
                        position, (byte) showType, getLabelId(item), getLabelName(item), livetype, act, item.getLevel(), item.getIsVerified());
            }
        }
        return this;
    }

    /**
     * Reports the given items with no visibility filter and no resultSize gate, always looking
     * them up in the HOME_PAGE data type. showType and the guest override follow the other
     * overload, but position always comes from getVideoPosition, with no special case for 106 or
     * 69.
     */
    public PostALGDataUtil addSwipeData2Post(byte act, String funName, List<VideoDataInfo> list, int sn, byte type, String taginfo) {
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                VideoDataInfo item = list.get(i);
                if (item == null) {
                    continue;
                }

                int index = HomePageDataMgr.getInstance().indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, funName, item);

                int showType;
                if (TextUtils.equals(funName, "1")) {
                    showType = 2;
                } else if (TextUtils.equals(funName, "31")) {
                    showType = 3;
                } else if (TextUtils.equals(funName, "25")
                        || TextUtils.equals(funName, "26")
                        || TextUtils.equals(funName, "108")
                        || TextUtils.equals(funName, "27")) {
                    showType = 2;
                } else if (TextUtils.equals(funName, "10")) {
                    showType = 4;
                } else {
                    showType = 1;
                }

                byte livetype = getLiveType(item, type);
                if (showType == 4 && !TextUtils.isEmpty(item.getGuestUname())) {
                    livetype = LIVE_TYPE_GUEST; // 替换掉原始的liveType
                }

                addAndPostSwipeData(taginfo, item.getExtraCode() > 0 ? item.getExtraCode() : sn, item.getVid(), item.getUserId(),
                        getVideoPosition(funName, index), (byte) showType, getLabelId(item), getLabelName(item), livetype, act,
                        item.getLevel(), item.getIsVerified());
            }
        }
        return this;
    }

    /**
     * Turns a list index into a 1-based position counted from the first entry of type 1054 in the
     * HOME_PAGE list for funName. Example: with the first 1054 entry at index 2, pos 5 gives 5 - 2
     * + 1 = 4; with no such entry or no list the offset is 0, so pos 5 gives 6. Any result of 0 or
     * less, such as pos -1 from a failed lookup, becomes 1.
     */
    public static short getProfilePosition(String funName, int pos)
    {
        int adinsettedPosition = 0; //对插入的推荐位做加以校正;
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,funName);
        if(list != null)
        {
            for (int i = 0; i < list.size(); i++) {
                VideoListItem tempItem = list.get(i);
                if (tempItem != null && tempItem.type == 1054) {
                    adinsettedPosition = i; //得到推荐位在列表中的位置
                    break;
                }
            }

        }

        int finalSN = pos - adinsettedPosition + 1;

        return finalSN > 0 ? (short)finalSN:1;
    }

    /**
     * Same arithmetic as getProfilePosition, but the offset is the index of the first entry whose
     * isPlayableType is true. Example: two header entries before the first playable one give an
     * offset of 2, so pos 2 maps to 1. The short cast runs after the positive check, so only
     * results up to 32767 keep their value.
     */
    public static short getVideoPosition(String funName, int pos)
    {
        int adinsettedPosition = 0; //对插入的推荐位做加以校正;
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,funName);
        if(list != null)
        {
            for (int i = 0; i < list.size(); i++) {
                VideoListItem tempItem = list.get(i);
                if (tempItem != null && tempItem.isPlayableType()) {
                    adinsettedPosition = i; //得到第一个可播放条目在列表中的位置
                    break;
                }
            }

        }

        int finalSN = pos - adinsettedPosition + 1;

        return finalSN > 0 ? (short)finalSN:1;
    }

    /**
     * 将发送数据转成json字符串
     */
    private String getPostStr(Map map, int tag) {
        // Adds pkg into the caller's map itself, so the map passed in is changed. For
        // mUrlBroadcase the single object is wrapped in brackets to form a one-element JSON array,
        // matching the array body that postAllImpression sends. Any other tag returns an empty
        // string, which post then ignores.
        map.put(KEY_PKG, CalvaTraCommonFlavor.getVersionCode());
        String data = null;
        JSONObject jsonObject = new JSONObject(map);
        switch (tag) {
            default:
                break;
            case mUrlBroadcase:
                data = "[" + jsonObject.toString() + "]";
                break;
        }
        return data == null ? "" : data;
    }

    /**
     * For mUrlBroadcase, serialises each map as one JSONObject inside a JSONArray; any other tag
     * gets an empty string. Unlike getPostStr, it adds no pkg key, so batched records carry only
     * their own fields.
     */
    public static String getAllPostStr(Collection<Map<String, Object>> list, int tag, String taginfo) {
        String data = null;
        taginfo = taginfo == null ? "" : taginfo;
        JSONArray array = new JSONArray(list);
        switch (tag) {
            default:
                break;
            case mUrlBroadcase:
                data = array.toString();
                break;
        }
        return data == null ? "" : data;
    }

    /**
     * Unix time in whole seconds as text, e.g. 12345678 ms gives "12345"; integer division drops
     * the milliseconds.
     */
    private String getTime() {
        return (System.currentTimeMillis() / 1000) + "";
    }

    /**
     * Maps the tag to an endpoint. Only mUrlBroadcase has a URL; every other tag returns an empty
     * string, and post stops before building a request.
     */
    private static String getURL(int tag) {
        switch (tag) {
            default:
                return "";
            case mUrlBroadcase:
                return ServerUrls.apiV1BrosacaseUrlPO();
        }
    }

    /**
     * Timer body: flushes the shared queue through a fresh instance, then schedules itself again
     * via postAllDataEvery10Min, so each run arranges the next one.
     */
    private static Runnable sAfter10MinRun = new Runnable() {
        @Override
        public void run() {
            PostALGDataUtil data = new PostALGDataUtil();
            data.postAllData("每隔十分钟上报全部");
            postAllDataEvery10Min();
        }
    };

    public static void postAllDataEvery10Min() {
        // The delay is 30000 ms (30 s) when ServerUrls.testMode is set, and 1000 * 3 * 100 =
        // 300000 ms (five minutes) otherwise.
        HandlerPool.postDelayed(sAfter10MinRun, ServerUrls.testMode ? 30000 : 1000 * 3 * 100);
    }

    /**
     * Rejects a null taginfo with AndroidRuntimeException on the caller's thread, then hands the
     * flush to HandlerPool; pass an empty string when there is no tag.
     */
    public void postAllData(final String taginfo) {
        if (taginfo == null) {
            throw new AndroidRuntimeException("taginfo can not be null");
        }
        postAllImpressionLater(taginfo);
    }

    private void postAllImpression(String taginfo) {
        // drainTo moves every queued record into a local list. Records that other tasks add after
        // the drain stay queued for the next flush, and drained records cannot be sent twice. The
        // early return covers a queue emptied between the size check and the drain. The method
        // runs on whatever thread calls it.
        if (sImpressionL != null && sImpressionL.size() != 0) {
            List<Map<String, Object>> drained = new ArrayList<>();
            sImpressionL.drainTo(drained);
            if (drained.isEmpty()) {
                return;
            }
            post(getAllPostStr(drained, mUrlBroadcase,
                    taginfo == null ? "" : taginfo), mUrlBroadcase);
        }
    }

    /**
     * Runs postAllImpression later on HandlerPool instead of on the calling thread.
     */
    private void postAllImpressionLater(final String taginfo) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                postAllImpression(taginfo);
            }
        });
    }

    /**
     * Deduplicates and queues a recommendation record keyed by rid + uid + act, but does not
     * flush. The batch goes out with the next flush from another method, the threshold, or the
     * timer.
     */
    public void addImpRecommend(final String rid, final String uid, final String c, final String d, final String taginfo, final int act) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d) || TextUtils.isEmpty(rid)) {
                    return;
                }
                String tempKey = rid + uid + act;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {//只要包含，就不添加，就不发送
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, act);
                map.put("d", d);

                addList(LIST_TYPE.T_BROSACASE_IMPRESSION, map);
            }
        });
    }

    /**
     * Queues a GUIDE_ACT_RECOMMEND_Click record for each anchor that has account info. The anchor
     * uid serves as both rid and uid, the display name as c and the alias as d; entries with null
     * account info are skipped. An empty or null list returns without scheduling anything.
     */
    public PostALGDataUtil addImpInfoRecommendClick(List<AnchorFriend> anchorList, String taginfo) {
        if (anchorList != null && anchorList.size() > 0) {
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorList.get(i) != null
                        && anchorList.get(i).accountInfo != null) {
                    addImpRecommend(anchorList.get(i).accountInfo.uid,
                            anchorList.get(i).accountInfo.uid,
                            anchorList.get(i).accountInfo.getDisplayName(),//c
                            anchorList.get(i).accountInfo.getAliasName(),//d
                            taginfo,
                            PostALGDataUtil.GUIDE_ACT_RECOMMEND_Click
                    );
                }
            }
            // The flush is posted only after every per-anchor task has been posted, which places
            // it behind them in HandlerPool's submission order.
            postAllImpressionLater(taginfo);
        }
        return this;
    }

    /**
     * Same as addImpInfoRecommendClick, but records act ACT_RECOMMEND (11). Because act is part of
     * the dedupe key, a shown anchor and a clicked anchor are tracked separately: uid u5 gives
     * u5u511 here and u5u513 there.
     */
    public PostALGDataUtil addImpInfoRecommend(List<AnchorFriend> anchorList, String taginfo) {
        if (anchorList != null && anchorList.size() > 0) {
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorList.get(i) != null
                        && anchorList.get(i).accountInfo != null) {
                    addImpRecommend(anchorList.get(i).accountInfo.uid,
                            anchorList.get(i).accountInfo.uid,
                            anchorList.get(i).accountInfo.getDisplayName(),//c
                            anchorList.get(i).accountInfo.getAliasName(),//d
                            taginfo,
                            PostALGDataUtil.ACT_RECOMMEND
                    );
                }
            }
            postAllImpressionLater(taginfo);
        }
        return this;
    }

    /**
     * 推荐用户发送埋点
     */
    public void addAndPostImpRecommend(final String rid, final String uid, final String c, final String d, final String taginfo, final int act) {
        // Queues a recommendation record like addImpRecommend, and also flushes once the queue
        // holds NUM_IMPRESSION records. Here rid comes from the caller separately from uid, so rid
        // r1, uid u5 and act 11 give the key r1u511.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d) || TextUtils.isEmpty(rid)) {
                    return;
                }
                String tempKey = rid + uid + act;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {//只要包含，就不添加，就不发送
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, act);
                map.put("d", d);

                addList(LIST_TYPE.T_BROSACASE_IMPRESSION, map);

                if (sImpressionL.size() >= NUM_IMPRESSION) {
                    postAllImpression(taginfo);
                }
            }
        });
    }


    /**
     * Handles push records outside the shared batch. After the push_id + act dedupe, it wraps the
     * one record in a local queue and posts it immediately.
     */
    public void addAndPostPush(final String push_id, final String c, final String d, final String taginfo, final int act) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c) || TextUtils.isEmpty(d) || TextUtils.isEmpty(push_id)) {
                    return;
                }
                String tempKey = push_id + act;
                if (sDataKeySet == null)
                    sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
                if (sDataKeySet.contains(tempKey)) {//只要包含，就不添加，就不发送
                    return;
                } else {
                    sDataKeySet.add(tempKey);
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, act);
                map.put("d", d);

                // This local shadows the static sImpressionL, so nothing queued by other methods
                // is drained or sent here.
                LinkedBlockingQueue<Map<String, Object>> sImpressionL = new LinkedBlockingQueue<>();
                sImpressionL.add(map);

                post(getAllPostStr(sImpressionL, mUrlBroadcase, taginfo == null ? "" : taginfo), mUrlBroadcase);
            }
        });
    }

    /**
     * A viewer's or broadcaster's room record (LmBroadcasterData), sent like addGift once check()
     * holds; taginfo names the caller's step and is not sent.
     */
    public void post(final LmBroadcasterData data, final String taginfo) {
        // check() runs on the caller's thread, while toMap and the send run later in the
        // HandlerPool task, so fields set on data after this call can still reach the request.
        if (data == null || !data.check()) {
            return;
        }
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                // getPostStr adds pkg to the fresh map from toMap and wraps it as a one-element
                // JSON array.
                post(getPostStr(data.toMap(), mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Posts a single gift record immediately rather than batching it, with giftid and giftw set to
     * the two numbers as given. An empty c sends nothing.
     */
    public void addGift(final String c, final int giftid, final int giftw) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_GIFT);
                map.put("giftid", giftid);
                map.put("giftw", giftw);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Uses the same giftid and giftw keys as addGift, filled with starid and startw, under act
     * ACT_STAR.
     */
    public void addStar(final String c, final int starid, final int startw) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_STAR);
                map.put("giftid", starid);
                map.put("giftw", startw);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Sends an lm_active event directly on the caller's thread, with no HandlerPool hop and no
     * dedupe. acttime is the current time in seconds, and the time argument goes under length.
     */
    public void postActive(final int act, final int scene, final int time) {
        EventBuilder event = new BatchEvent("lm_active");
        event.putInt("act", act);
        event.putInt("scene", scene);
        event.putInt("length", time);
        event.putLong("acttime", System.currentTimeMillis() / 1000);
        event.send();
    }

    /**
     * Posts one ACT_BAD record with badc immediately and without dedupe, so repeated calls each
     * send.
     */
    public void postBadBroadcase(final String c, final int badc) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_BAD);
                map.put("badc", badc);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Posts one ACT_FOLLOW record straight away, with fuid as given. Only c is checked, so an
     * empty fuid is still sent.
     */
    public void postFollow(final String c, final String fuid) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_FOLLOW);
                map.put("fuid", fuid);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Mirror of postFollow, using act ACT_UNFOLLOW.
     */
    public void postUnFollow(final String c, final String fuid) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_UNFOLLOW);
                map.put("fuid", fuid);
                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Posts ACT_LEAVE with the caller's dwell value; a dwell of 0 is still sent.
     */
    public void postLeave(final String c, final int dwell) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_LEAVE);
                map.put("dwell", dwell);
                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    public void postLike(final String c, final int cnt, final boolean isShort) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                // Precedence groups this as isEmpty(c) || (!isShort && cnt == 0). A zero count is
                // dropped for regular videos but still sent when isShort is true.
                if (TextUtils.isEmpty(c) || !isShort && cnt == 0) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_LIKE);
                map.put("cnt", cnt);
                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    public void postMsg(final String c, final int msg) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                // A zero msg count sends nothing.
                if (msg == 0) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_MSG);
                map.put("msg", msg);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Reuses ACT_MSG, so a comment record differs from a postMsg record only by carrying cmtid
     * instead of msg. A null commitid sends nothing, while an empty one is sent.
     */
    public void postComment(final String c, final String commitid) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                if (commitid == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_MSG);
                map.put("cmtid", commitid);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Posts ACT_SHARE with sch as given, immediately and without dedupe.
     */
    public void postShare(final String c, final int sch) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_SHARE);
                map.put("sch", sch);

                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Posts an ACT_JION record holding c, et, v and act, plus the pkg that getPostStr adds.
     */
    public void postJion(final String c, final String page, final String tab,
                         final String ft, final String abtestid) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(c)) {
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put(CONTENT_KEY, c);
                map.put(EVENT_TIME, getTime());
                map.put(VERSION, VERSION_NUM);
                map.put(ACT, ACT_JION);
                post(getPostStr(map, mUrlBroadcase), mUrlBroadcase);
            }
        });
    }

    /**
     * Sends an impression for every non-null item in the list as given. getExtraText serves as
     * rid, the vid as sid, and getCodeC and getCodeD as c and d; addAndPostImp drops items lacking
     * extra text, c or d.
     */
    public PostALGDataUtil addImpInfo2Post(List<VideoDataInfo> videoDataList, String taginfo) {
        //videoDataList 是raw data 或者当前的展示的data
        if (videoDataList != null) {
            int count = videoDataList.size();
            for (int i = 0; i < count; i++) {
                if (videoDataList.get(i) == null)
                    continue;
                addAndPostImp(videoDataList.get(i).getExtraText(),
                        videoDataList.get(i).getVid(),
                        videoDataList.get(i).getCodeC(),//c
                        videoDataList.get(i).getCodeD(),//d
                        taginfo);
            }
        }
        return this;
    }

    /**
     * Flushes synchronously on the caller's thread with an empty tag, unlike postAllData, which
     * defers the flush to HandlerPool.
     */
    public void forceReportData() {
        postAllImpression("");
    }


    /**
     *  通过集合上报 图片和视频流
     * @param mode
     * @param recyclerview
     * @param list
     * @param taginfo
     * @return
     */
    public PostALGDataUtil addImpInfo2Post(int mode, RecyclerView recyclerview, List<VideoListItem> list, String taginfo) {
        // Proceeds only for mode 0 with a non-null view and list. Visibility is computed with a
        // last argument of 1, where the swipe path passes 2. Each visible item is then reported
        // through addAndPostImp with the same field mapping as the list overload.
        List<VideoDataInfo> finalItems = new ArrayList<>();
        if (mode != 0
                || recyclerview == null
                || list == null) {

            return this;
        }

        List<VideoDataInfo> visibleItems = VisibleItemCollector.collectVisibleVideos(
                recyclerview, list, DensityUtil.getScreenHeight(), 1);

        if (visibleItems != null) {
            int count = visibleItems.size();
            for (int i = 0; i < count; i++) {
                VideoDataInfo item = visibleItems.get(i);
                if (item == null) {
                    continue;
                }

                addAndPostImp(item.getExtraText(), item.getVid(),
                        item.getCodeC(), item.getCodeD(), taginfo);

            }
        }
        return this;
    }
    /**
     * 推荐用户发送埋点
     *
     * @param list 要遍历的列表
     * @param taginfo key
     */
    public PostALGDataUtil addImpInfoRecommend(String rid, List<AnchorFriend> list, String taginfo) {
        // Unlike the two-argument version, every anchor shares the caller's rid in its key, and
        // each record may trigger a flush on its own once the threshold is reached, so no trailing
        // flush is scheduled.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null
                        && list.get(i).accountInfo != null) {
                    addAndPostImpRecommend(rid,
                            list.get(i).accountInfo.uid,
                            list.get(i).accountInfo.getDisplayName(),//c
                            list.get(i).accountInfo.getAliasName(),//d
                            taginfo,
                            PostALGDataUtil.ACT_RECOMMEND
                    );
                }
            }
        }
        return this;
    }

    /**
     * Selects the queue that addList writes to; only T_BROSACASE_IMPRESSION has one.
     */
    public enum LIST_TYPE {
        T_BROSACASE_IMPRESSION, T_BROSACASE_BOOSTRECOMEND
    }

    /**
     * Dedupe keys for the record methods and the push method. Each method builds keys of its own
     * shape, but all share this one set, and nothing in this class removes a key, so it blocks
     * every later record with the same concatenation.
     */
    private static Set<String> sDataKeySet = Collections.synchronizedSet(new HashSet<String>());
    /**
     * A separate dedupe set for swipe-stream events, so their im_stream keys are kept apart from
     * the record keys.
     */
    private static Set<String> sSwipeDataSet =Collections.synchronizedSet(new HashSet<String>());

    /**
     * Sends one JSON body; empty content returns at once. Otherwise the text is gzip-compressed
     * and sent to the URL for tag with Content-Encoding gzip and Content-Type application/json.
     * Any exception while building the message or handing it to HttpManager is printed and
     * swallowed, so callers see no failure.
     */
    public static void post(final String content, final int tag) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        byte[] compressData = compressForGzip(content);
        try {
            String url = getURL(tag);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HttpMsg msg = new HttpMsg(url);
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Encoding", "gzip");
            headerMap.put("Content-Type", "application/json");
            msg.addHeaders(headerMap);
            msg.setType(HttpMsg.ResponseType.STREAM);
            // The listener only feeds timing to AppState.reportHttp. All three onResponse forms
            // report success with the response data length, and the three error callbacks report
            // failure with the exception and a length of 1. startTs stays 0 if requestStart is not
            // called, and the remaining callbacks do nothing.
            msg.setListener(new HttpMsg.Listener() {
                public long startTs = 0;

                @Override
                public void requestStart() {
                    startTs = System.currentTimeMillis();
                }

                @Override
                public void onResponse(int code, HashMap<String, String> headers, int contentLength, String content, int dataLenth) {
                    AppState.getInstance().reportHttp(msg.getUrl(), true, startTs, System.currentTimeMillis(), 0, 0, 0, 0, null, null, dataLenth);
                }

                @Override
                public void onResponse(int code, HashMap<String, String> headers,
                                       int contentLength, InputStream inputStream, int dataLenth) {
                    AppState.getInstance().reportHttp(msg.getUrl(), true, startTs, System.currentTimeMillis(), 0, 0, 0, 0, null, null, dataLenth);
                }

                @Override
                public void onResponse(int code, HashMap<String, String> headers, int contentLength, byte[] content, int dataLenth) {
                    AppState.getInstance().reportHttp(msg.getUrl(), true, startTs, System.currentTimeMillis(), 0, 0, 0, 0, null, null, dataLenth);
                }

                @Override
                public void onStartError(Exception e) {
                    AppState.getInstance().reportHttp(msg.getUrl(), false, startTs, System.currentTimeMillis(), 0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onSocketTimeOut(Exception e) {
                    AppState.getInstance().reportHttp(msg.getUrl(), false, startTs, System.currentTimeMillis(), 0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onError(Exception e) {
                    AppState.getInstance().reportHttp(msg.getUrl(), false, startTs, System.currentTimeMillis(), 0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onRetry(int count, int retry) {

                }

                @Override
                public void afterSend() {

                }

                @Override
                public void beforeReadContent() {

                }

                @Override
                public void dnsStart() {

                }

                @Override
                public void dnsEnd() {

                }

                @Override
                public void afterConnect() {

                }

                @Override
                public void connectFailed() {

                }

                @Override
                public void secureConnectStart() {

                }

                @Override
                public void secureConnectEnd() {

                }

            });
            msg.setMethod(HttpMsg.Method.POST);
            // The bytes from compressForGzip become the request body; a null from a failed
            // compression is passed along as it is.
            msg.setReqBinaryData(compressData);
            // HttpManager takes over the message from here; only the listener callbacks see the
            // outcome, not this method.
            HttpManager.getInstance().send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the gzip bytes of the string's default-charset encoding, or null for empty input or
     * an I/O failure.
     */
    private static byte[] compressForGzip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the gzip stream before toByteArray writes out the remaining compressed data
            // and the gzip trailer; reading the buffer first would give a truncated stream.
            gzip.close();
            byte[] data = out.toByteArray();
            out.flush();
            out.close();
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the session id together with the current user id; type is turned into its decimal
     * text, e.g. 2 becomes "2".
     */
    public static void reportTmxSessionId(String sessionId, int type) {
        EventBuilder event = BatchEvent.createBatch("lm_tmx_sessionid");
        event.putString("sessionid", sessionId);
        event.putString("uid", UserSession.getInstance().getUserId());
        event.putString("type", String.valueOf(type));
        event.send();
    }

    /**
     * A room-session record that one of four setters fills and check() gates before sending. -2
     * and the empty string mark unset fields. check() passes only when every numeric field and
     * both uidb and vid are set, which each setter does when given a non-null video and account.
     * uname and title are not checked, so the broadcaster setters leave them empty and still pass.
     */
    public static class LmBroadcasterData {
        private String unable_str = "";
        /**
         * Sentinel for unset numeric fields. The initialisers below read it, so it must stay
         * declared above them, or Java rejects the forward reference.
         */
        private int unable_number = -2;
        private int role = unable_number;
        private int group = unable_number;
        private int when = unable_number;
        private String uidb = "";
        private int levelvb = unable_number;
        private int verifyvb = unable_number;
        private int fans = unable_number;
        private int viwers = unable_number;
        private String vid = "";
        private int source = unable_number;
        private int sn = unable_number;
        private int length = unable_number;
        private int lengthall = unable_number;
        private String uname = "";
        private String title = "";

        public boolean isReport;
        private ArrayList<Long> allFrontTime;
        private boolean oldIsFollow;

        /**
         * Maps the video to 2 for isVideoTypeTwo, 3 for isTypeFour, else 1; the type-two test runs
         * first. A null video leaves the -2 sentinel.
         */
        private int getGroup(VideoDataInfo data) {
            int group = unable_number;
            if (data != null) {
                if (data.isVideoTypeTwo()) {
                    group = 2;
                } else if (data.isTypeFour()) {
                    group = 3;
                } else {
                    group = 1;
                }
            }
            return group;
        }

        /**
         * Creates the list only when it is absent, so repeated calls keep what is already in it.
         */
        private void initAllFrontTime() {
            if (allFrontTime == null) {
                allFrontTime = new ArrayList<>();
            }
        }

        public boolean check() {
            // ANDs three groups of tests, so a single unset field, e.g. sn still -2, makes the
            // whole result false.
            boolean b = role != unable_number && group != unable_number
                    && when != unable_number && !TextUtils.equals(unable_str, uidb);
            b = b && levelvb != unable_number && verifyvb != unable_number
                    && fans != unable_number && viwers != unable_number
                    && !TextUtils.equals(unable_str, vid);
            b = b && source != unable_number && sn != unable_number
                    && length != unable_number && lengthall != unable_number;
            return b;
        }

        /**
         * Fills a broadcaster start record: role 4 when isVideoTypeTwo, else 3; when 1; counts and
         * lengths 0; source fixed at 100 and sn -1. A null video or account returns without
         * changing anything, so check() stays false on a fresh record.
         */
        public void setBozhuStartInfo(VideoDataInfo videoData, AccountInfo accountInfo) {
            if (videoData == null || accountInfo == null) {
                return;
            }
            role = videoData.isVideoTypeTwo() ? 4 : 3;
            group = getGroup(videoData);
            when = 1;
            uidb = videoData.getUserId();
            levelvb = accountInfo.anchorLevel;
            verifyvb = accountInfo.isVerified;
            fans = 0;
            viwers = 0;
            vid = videoData.getVid();
            source = 100;
            sn = -1;
            length = 0;
            lengthall = 0;
        }

        /**
         * End-of-broadcast variant with when 2. fans and viwers take fricount and viewnums, length
         * takes logTimes and lengthall takes ts. The long-to-int casts keep only the low 32 bits.
         */
        public void setBozhuEndInfo(VideoDataInfo videoData, AccountInfo accountInfo,
                                    int fricount, int viewnums, long ts, long logTimes) {
            if (videoData == null || accountInfo == null) {
                return;
            }
            role = videoData.isVideoTypeTwo() ? 4 : 3;
            group = getGroup(videoData);
            when = 2;
            uidb = videoData.getUserId();
            levelvb = accountInfo.anchorLevel;
            verifyvb = accountInfo.isVerified;
            fans = fricount;
            viwers = viewnums;
            vid = videoData.getVid();
            source = 100;
            sn = -1;
            length = (int) logTimes;
            lengthall = (int) ts;
        }

        /**
         * Viewer start record: role 2 for isVideoTypeTwo, else 1. viwers is the video's watch
         * number, source comes from getSource(from), and sn is the video's index in the HOME_PAGE
         * list named by from as text, e.g. from 9 looks up list "9". It also fills uname and
         * title.
         */
        public void setViewerStartInfo(VideoDataInfo videoData, AccountInfo accountInfo, int from) {
            if (videoData == null || accountInfo == null) {
                return;
            }
            role = videoData.isVideoTypeTwo() ? 2 : 1;
            group = getGroup(videoData);
            when = 1;
            uidb = videoData.getUserId();
            levelvb = accountInfo.anchorLevel;
            verifyvb = accountInfo.isVerified;
            fans = 0;
            viwers = videoData.getWatchNumber();
            vid = videoData.getVid();
            source = getSource(from);
            sn = HomePageDataMgr.getInstance().indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, "" + from, videoData);
            length = 0;
            lengthall = 0;
            uname = accountInfo.nickname;
            title = videoData.getVideoTitle();
        }


        /**
         * Viewer end record, built like the start one but with when 2 and the two lengths. fans
         * encodes a change in accountInfo.isBlocked against the value stored by recordOldIsFollow,
         * so recordOldIsFollow must be called first for a change to show.
         */
        public void setViewerEndInfo(VideoDataInfo videoData, AccountInfo accountInfo, int from, long ts, long logTimes) {
            if (videoData == null || accountInfo == null) {
                return;
            }
            role = videoData.isVideoTypeTwo() ? 2 : 1;
            group = getGroup(videoData);
            when = 2;
            uidb = videoData.getUserId();
            levelvb = accountInfo.anchorLevel;
            verifyvb = accountInfo.isVerified;
            // Old true and now false gives 4, and old false and now true gives 3; with no change,
            // true gives 1 and false gives 2.
            if (accountInfo.isBlocked != oldIsFollow) {
                if (oldIsFollow && !accountInfo.isBlocked) {
                    fans = 4;//取消关注
                } else if (!oldIsFollow && accountInfo.isBlocked) {
                    fans = 3;//关注
                }
            } else {
                fans = accountInfo.isBlocked ? 1 : 2;
            }
            viwers = videoData.getWatchNumber();
            vid = videoData.getVid();
            source = getSource(from);
            sn = HomePageDataMgr.getInstance().indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, "" + from, videoData);
            length = (int) logTimes;
            lengthall = (int) ts;
            uname = accountInfo.nickname;
            title = videoData.getVideoTitle();
        }

        /**
         * 根据外面不同的tag 来上报不同的 source
         *
         * @param from
         * @return
         */
        public int getSource(int from) {
            // Translates the caller's list tag into a source code. For example, 45 (in 43..50), 7,
            // 12 and 54 all give 4, 55 gives 15, 6 gives 13, and an unlisted value such as 13
            // gives 100.
            int source = 100;
            if (from == 1) {
                source = 1;//推荐
            } else if (from == 9) {
                source = 2;//关注
            } else if (from == 11) {
                source = 3;//靠近
            } else if (from >= 43 && from <= 50) {
                source = 4;//广场
            } else if (from == 7) {
                source = 4;//广场
            } else if (from == 12) {
                source = 4;//广场
            } else if (from == 54) {
                source = 4;//专区内使用广场位
            } else if (from == 55) {
                source = 15;
            } else if (from == 2) {
                source = 5;//红人列表
            } else if (from == 5) {
                source = 6;//通知列表
            } else if (from == 4) {
                source = 7;//首页排行
            } else if (from == 10) {
                source = 8;
            } else if (from == 3) {
                source = 9;
            } else if (from == 8) {
                source = 11;//导航
            } else if (from == 14) {
                source = 12;//专题
            } else if (from == 6) {
                source = 13;//最近浏览
            } else {
                source = 100;
            }
            return source;
        }

        /**
         * Stores the baseline for the fans comparison in setViewerEndInfo; without a call it stays
         * false.
         */
        public void recordOldIsFollow(boolean isFollow) {
            oldIsFollow = isFollow;
        }

        /** The record's fields under their own names, for post(LmBroadcasterData, String). */
        public Map<String, Object> toMap() {
            // uname and title are included even when empty. Unset numeric fields would appear as
            // -2, but post only sends records that pass check().
            Map<String, Object> map = new HashMap<>();
            map.put("role", role);
            map.put("group", group);
            map.put("when", when);
            map.put("uidb", uidb);
            map.put("levelvb", levelvb);
            map.put("verifyvb", verifyvb);
            map.put("fans", fans);
            map.put("viwers", viwers);
            map.put("vid", vid);
            map.put("source", source);
            map.put("sn", sn);
            map.put("length", length);
            map.put("lengthall", lengthall);
            map.put("uname", uname);
            map.put("title", title);
            return map;
        }
    }
}
