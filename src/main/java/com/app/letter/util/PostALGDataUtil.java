/*
 * Holds the numeric codes for analytics events, pages and live types, grouped by screen, plus one
 * method that reports an LM function action. The constants have no logic linking them. Within a
 * group the values are mostly consecutive, and several click codes extend a four-digit module code
 * with two more digits. postLmFunction is the only behaviour: it builds two separate reports from
 * the same action code. One goes through a dual tracer named by moduleName, and the other through
 * a cached tracer that also carries the current user id. Apart from the static moduleName, nothing
 * is kept between calls.
 */
package com.app.letter.util;

import com.app.kdatareport.BaseTracerCacheImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class PostALGDataUtil {
    /**
     * This field is not final, so any code may reassign it. postLmFunction reads it on each call,
     * so a change affects every later dual-tracer report but not the fixed table name of the
     * cached report.
     */
    public static String moduleName = "lm_fuction";

    public static final int STOP_SCROLL_TIME = 1000;
    public static final int NUM_GIFT = 15;


    /**
     * 主播分享，FROM_PREPARE_NORMAL 代表正常开播页面分享，
     * FROM_PREPARE_GROUP 代表跨界直播间发起粉丝团的页面分享
     */
    public static final int FROM_PREPARE_NORMAL = 1304;
    /**
     * Together with the codes around it, this forms the gap-free run of prepare-page share sources
     * from 1304 to 1307.
     */
    public static final int FROM_PREPARE_GAME = 1305;
    public static final int FROM_PREPARE_PAY = 1306;
    public static final int FROM_PREPARE_GROUP = 1307;

    /**
     * The audio-room codes occupy 5001 to 5008, well apart from the 13xx share codes. 5001 and
     * 5002 carry the same description, so only their names and values tell them apart.
     */
    public static final int FROM_PREPARE_AUDIO = 5001;//手机端语音主播开播页面事件
    public static final int FROM_PREPARE_AUDIO_CHANGE_TITLE = 5002;//手机端语音主播开播页面事件
    public static final int FROM_LIVE_AUDIO_AUDIENCE_LIST = 5003;// 手机端语音主播开播之后，页面顶部的用户列表入口
    public static final int FROM_LIVE_AUDIO_GAME = 5004;//手机端语音主播开播之后，游戏入口点击事件
    public static final int FROM_LIVE_AUDIO_EMOJI = 5005;//手机端语音主播开播之后，表情入口点击事件
    public static final int FROM_LIVE_AUDIO_CHAT = 5006;//手机端语音主播开播之后，用户对话框入口点击事件
    public static final int FROM_LIVE_AUDIO_FOLD = 5007;//手机端语音主播开播之后，页面消息折叠展开事件
    public static final int FROM_LIVE_AUDIO_GIFT_LIST = 5008;//手机端语音主播开播之后，礼物列表展示事件


    /**
     * 粉丝跟随，FROM_FOLLOW_HEAD 代表列表页面头部的顶部tab，FROM_FOLLOW_FEED 代表最佳界面底部feed流广告
     */
    public static final int FROM_FOLLOW_HEAD = 1201;
    public static final int FROM_FOLLOW_FEED = 1202;

    /**
     * Me页面入口
     * 1538(FROM_ME_ACADEMY) 代表callme了解点击，
     * 1539(FROM_ME_INVITECODE) 代表邀请码入口点击
     * 1540(FROM_ME_FEEDBACK) 代表意见反馈入口点击
     * 1541(FROM_ME_PLAYGROUND) 代表palyground入口点击
     * 1542(FROM_ME_TRIVIA) 代表trivia入口点击
     * 1543(FROM_ME_CATCH_DOLL) 代表抓娃娃入口点击
     * 1544(FROM_ME_GOLDRUSH) 代表淘金入口点击
     */
    public static final int FROM_ME_ACADEMY = 1538;
    public static final int FROM_ME_INVITECODE = 1539;
    public static final int FROM_ME_FEEDBACK = 1540;
    public static final int FROM_ME_PLAYGROUND = 1541;
    public static final int FROM_ME_TRIVIA = 1542;
    public static final int FROM_ME_CATCH_DOLL = 1543;
    public static final int FROM_ME_GOLDRUSH = 1544;

    /**
     * These two URL kinds are plain ints 1 and 2. No code here connects them to the three-entry
     * LIST_TYPE enum at the end of the class.
     */
    public static final int mUrlBroadcase = 1;//打点信息，包括直播间的点击行为等
    public static final int mUrlUserBehavior = 2;//用户行为数据


    /**
     * Page codes are bytes, so each must fit in -128 to 127; the highest one used here is 115. A
     * literal of 128 or more would need an explicit cast and would wrap to a negative number.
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
    public static final byte PAGE_HOME_GAME = 16;
    public static final byte PAGE_NEW_LIVE = 17;
    public static final byte PAGE_NEW_PROFILE = 18;
    public static final byte PAGE_NEARBY_LIVE = 19;
    public static final byte PAGE_NEARBY_PROFILE = 20;
    public static final byte PAGE_NEARBY_LIVE_NO_LOCATION_PERMISSION = 21;
    public static final byte PAGE_PLAYGROUND = 22;


    //游戏中心界面
    public static final byte PAGE_FEAUTURE_CHECK_IN = 111;
    /**
     * The second block of page codes fills every value from 100 to 115, declared out of order
     * across the lines below. Values 23 to 99 are not assigned here, and the next free value above
     * the block is 116.
     */
    public static final byte PAGE_FEAUTURE_GAME = 110;
    /**
     * 直播互动榜界面
     */
    public static final byte PAGE_KINGDOW_ACTIVITY_CENTER = 109;
    /**
     * Home界面跳转Rank tab
     */
    public static final byte PAGE_HOME_TAB_GIRL = 108;

    /*
     * 世界页面跳转排行＆点击事件
     * */
    public static final byte PAGE_WORLD_AROUND = 107;


    /*
     * 社交导航中的pk/盲盒子界面中点击排行榜入口事件
     * */
    public static final byte PAGE_SOCIAL_NAVIGATOR_SOCIAL_SUB_MULTI_BEAM = 100;
    /**
     * Together with PAGE_SOCIAL_NAVIGATOR_SOCIAL_SUB_MULTI_BEAM, these declarations cover 100 to
     * 106 without gaps.
     */
    public static final byte PAGE_ACT_MULTI_BEAM = 101;
    public static final byte PAGE_SOCIAL_NAVIGATOR_MULTI_BEAM = 102;
    public static final byte PAGE_SOCIAL_NAVIGATOR_SOCIAL_SUB_PK = 103;
    public static final byte PAGE_ACT_PK = 104;
    public static final byte PAGE_SOCIAL_NAVIGATOR_PK = 105;
    public static final byte PAGE_WORLD_TOP_STAR = 106;


    //语音直播相关事件
    public static final byte PAGE_AUDIO_LIST = 112;//音频直播间主播列表事件埋点

    /**
     * PAGE_WATCH_LIVE_END and PAGE_IM_WATCH_LIVE_END share one description but have the values 113
     * and 114, so a report tells them apart only by value. 115 follows with no description.
     */
    public static final byte PAGE_WATCH_LIVE_END = 113;//观众离线页面事件埋点

    public static final byte PAGE_IM_WATCH_LIVE_END = 114;//观众离线页面事件埋点
    public static final byte PAGE_UP_LIVE_END = 115;


    /**
     * The LIVE_ codes here use 1600 to 1609 and the WATCH_ codes below use 1701 to 1722, so the
     * leading two digits separate the two groups. 1720 is not assigned.
     */
    public static final int LIVE_NEW_STAR = 1600;
    // 开播入口点击
    public static final int LIVE_HOST_HEAD = 1601;
    // 在开播页面邀请点击
    public static final int LIVE_INVITE = 1602;
    // 开播结束后侧天使按钮点击
    public static final int LIVE_ANGEL = 1603;
    // 开播结束页面点击观众头像事件
    public static final int LIVE_AUDIENCE_HEAD = 1604;
    //开播结束页面点击房间号事件
    public static final int LIVE_END = 1605;
    //开播结束页面点击钻石值事件
    public static final int LIVE_DIAMOND = 1606;
    // 开播结束后点击星光值
    public static final int LIVE_STAR = 1607;
    // 开播结束页面行为监测点击事件
    public static final int LIVE_ACTIVITY = 1608;
    //开播页面点击聊天入口事件
    public static final int LIVE_MSG_LINE = 1609;


    //  观看直播间点击主播头像事件
    public static final int WATCH_HOST_HEAD = 1701;
    //观看直播间中点击主播头像弹框关注事件点击
    public static final int WATCH_HOST_HEAD_FOLLOW = 1702;
    //观看直播间进入天使点击
    public static final int WATCH_ANGEL = 1703;
    //观看直播间头像点击
    public static final int WATCH_AUDIENCE_HEAD = 1704;
    //观看直播结束页面关闭点击
    public static final int WATCH_END = 1705;
    //观看直播间中送钻点击
    public static final int WATCH_DIAMOND = 1706;
    //观看直播间中点亮按钮点击
    public static final int WATCH_STAR = 1707;
    //活动中心入口点击
    public static final int WATCH_ACTIVITY = 1708;
    //免费金币领取点击
    public static final int WATCH_FREE = 1709;
    //宝箱点击
    public static final int WATCH_TREASUREBOX = 1710;
    //聊天入口点击
    public static final int WATCH_MSG_LINE = 1711;
    //输入框点击
    public static final int WATCH_INPUT = 1712;
    //聊天区The Line点击
    public static final int WATCH_MSG = 1713;
    //需要的Record点击
    public static final int WATCH_RECORD = 1714;
    //需要vcall点击
    public static final int WATCH_VCALL = 1715;
    //分享点击
    public static final int WATCH_SHARE = 1716;
    //礼物点击
    public static final int WATCH_GIFT = 1717;
    //任务点击
    public static final int WATCH_STAR_TASK = 1718;
    // TurnPlate点击
    public static final int WATCH_TURN_PLATE = 1719;
    /**
     * 用户等级二级
     * 用户二级 红点曝光
     */
    public static final int WATCH_NEW_USER_LEVEL_2_SHOW = 1721;
    //用户二级 点击查看入口
    public static final int WATCH_NEW_USER_LEVEL_2_CHECK = 1722;

    //观看直播间whisper点击事件
    public static final int WATCH_MSG_WHISPER = 171301;
    //观看直播间特殊消息hello全体展示事件
    public static final int WATCH_MSG_HELLO = 171302;
    //点击 whisper 主播头像事件
    public static final int WATCH_MSG_WHISPER_CLICK = 171303;
    //点击 hello 主播头像事件
    public static final int WATCH_MSG_HELLO_CLICK = 171304;


    //直播页面游戏点击PK
    public static final int LIVE_GAME_PK = 161201;
    //直播页面游戏点击猜大小
    public static final int LIVE_GAME_GUESS = 161202;
    //直播页面游戏点击吃鸡
    public static final int LIVE_GAME_EAT = 161203;
    //直播页面游戏点击豪运投票
    public static final int LIVE_GAME_POLL = 161204;


    //Profile基础页面
    //个人名片上三角盾牌的点击—跳我们自己的h5家族 规则
    public static final int FAMILY_BADGE_ACNHOR = 2000;

    //点击家族的盾牌弹框—继续进入“查看”—跳我们自己的h5家族 规则
    public static final int FAMILY_BADGE_ACNHOR_DIALOG = 2001;

    //▲	点击顶部举报
    public static final int ANCHOR_DIALOG_REPORT = 2002;

    //▲	点击空白处关闭
    public static final int ANCHOR_DIALOG_CLOSE = 2003;

    //▲	点击主播头像
    public static final int ANCHOR_DIALOG_AVATAR = 2004;

    //▲	点击Fans team icon
    public static final int ANCHOR_DIALOG_GUARD = 2005;

    //▲	点击等级勋章
    public static final int ANCHOR_DIALOG_USER_LEVEL = 2006;

    //▲	点击礼物勋章
    public static final int ANCHOR_DIALOG_ANCHOR_LEVEL = 2007;

    //▲	点击家族队图标
    public static final int ANCHOR_DIALOG_FAMILY_ICON = 2008;

    /**
     * This code has no description. It sits between ANCHOR_DIALOG_FAMILY_ICON and
     * ANCHOR_DIALOG_FANS in the consecutive 2000 to 2021 run of profile codes.
     */
    public static final int ANCHOR_DIALOG_FOLLOW = 2009;


    //▲ 点击粉丝
    public static final int ANCHOR_DIALOG_FANS = 2010;

    //▲	点击礼物榜
    public static final int ANCHOR_DIALOG_CONTRIBUTION = 2011;

    //▲	历史印象
    public static final int ANCHOR_DIALOG_IMPRESSION = 2012;

    /**
     * This code also has no description. It keeps the 2000 to 2021 run free of gaps, so the next
     * profile code in sequence would be 2022.
     */
    public static final int ANCHOR_DIALOG_FAM = 2013;

    //▲ 点击Letter
    public static final int ANCHOR_DIALOG_LETTER_BTN = 2014;

    /**
     * This code has no description and sits between the Letter and Follow button codes.
     */
    public static final int ANCHOR_DIALOG_HOME_BTN = 2015;

    //▲点击关注
    public static final int ANCHOR_DIALOG_FOLLOW_BTN = 2016;

    //▲ 点击粉丝组
    public static final int PERSONAL_PAGE_FANS_GROUP = 2017;

    //▲ 点击shop
    public static final int PERSONAL_PAGE_SHOP = 2018;

    //▲ 点击主播任务
    public static final int PERSONAL_PAGE_BROADCASTER_TASK = 2019;

    //▲ 点击活动中心
    public static final int PERSONAL_PAGE_ACTIVITY_CENTER = 2020;

    //▲ 点击VIP
    public static final int PERSONAL_PAGE_VIP = 2021;


    //▲main页面点击分享
    public static final int ANCHOR_PAGE_SHARE = 4001;

    // 其他页面点击分享
    public static final int OTHER_PAGE_SHARE = 1801;

    //▲ 顶部更多
    public static final int ANCHOR_PAGE_MORE = 4002;

    //▲	主页面关闭
    public static final int ANCHOR_PAGE_BACK = 4003;

    //▲跳转三方链接
    public static final int ANCHOR_PAGE_THIRD_LINK = 4004;

    //▲ 点击直播封面
    public static final int ANCHOR_PAGE_LIVING_CARD = 4005;

    //▲ 点击守护tab
    public static final int ANCHOR_PAGE_GUARD = 4006;

    //▲	点击礼物贡献
    public static final int ANCHOR_PAGE_CONTRIBUTION = 4007;

    //▲	点击粉丝icon
    public static final int ANCHOR_PAGE_FANS = 4008;

    //▲	点击关注icon
    public static final int ANCHOR_PAGE_FOLLOW = 4009;

    //▲	点击回放
    public static final int ANCHOR_PAGE_REPLAY = 4010;

    //▲ 点击粉丝团
    public static final int ANCHOR_PAGE_FANS_GROUP = 4011;

    //▲	点击勋章墙
    public static final int ANCHOR_PAGE_BADGE_WALL = 4012;

    //点击moment
    public static final int ANCHOR_PAGE_MOMENT = 4013;

    /**
     * This follow-button code has no description. ANCHOR_PAGE_ codes run 4001 to 4015, while
     * OTHER_PAGE_SHARE above uses 1801, outside that block.
     */
    public static final int ANCHOR_PAGE_FOLLOW_BTN = 4014;

    //▲游客点击Letter跳登录
    public static final int ANCHOR_PAGE_LETTER_BTN = 4015;


    //Letter页面点击事件
    //letter 页面曝光
    public static final int LETTER_NOTIC_PAGE = 1402;
    //点击信上的内容
    public static final int LETTER_NOTIC_CLICK = 1403;
    //系统消息信页面曝光
    public static final int LETTER_SYS_NOTIC_PAGE = 1404;
    //点击红页面的系统消息邮件
    public static final int LETTER_SYS_NOTIC_CLICK = 1405;
    //点击页面上的隐藏
    public static final int LETTER_HIDDEN_CLICK = 1406;
    //点击隐藏弹出框
    public static final int LETTER_HIDDEN_DIALOG_CLICK = 1407;

    //开播行为数据
    //模块
    public static final int LIVE_EXTENDED = 1610;
    /**
     * The module codes 1610 to 1617 continue the 16xx host range after LIVE_MSG_LINE at 1609. The
     * end-dialog codes further down carry the range on through 1623.
     */
    public static final int LIVE_LIVING_MODE = 1611;
    public static final int LIVE_GAME = 1612;
    public static final int LIVE_TREASUREBOX = 1613;
    public static final int LIVE_STICKER = 1614;
    public static final int LIVE_SHARE = 1615;
    public static final int LIVE_PK = 1616;
    public static final int LIVE_FEATURE_CARD = 1617;
    //点击
    public static final int LIVE_EXTENDED_BULLETIN = 161001;
    /**
     * Each item code is its module code times 100 plus a two-digit index, for example 1610 × 100 +
     * 2 = 161002. The extended items skip 06, going from 161005 to 161007.
     */
    public static final int LIVE_EXTENDED_RECORD = 161002;
    public static final int LIVE_EXTENDED_BEAUTY = 161003;
    public static final int LIVE_EXTENDED_SWITCH = 161004;
    public static final int LIVE_EXTENDED_CHAT = 161005;
    public static final int LIVE_EXTENDED_MUTE = 161007;

    //模式
    public static final int LIVE_MODE_NORMAL = 161101;
    /**
     * Mode items take the 1611 prefix of LIVE_LIVING_MODE, giving 161101 to 161103.
     */
    public static final int LIVE_MODE_UNION = 161102;
    public static final int LIVE_MODE_SEVEN = 161103;

    //开播奖励
    public static final int LIVE_BONUS_LUCKY = 161301;
    /**
     * The bonus items and LIVE_RANK_BOX share the 1613 prefix of LIVE_TREASUREBOX. Likewise,
     * LIVE_GAME_* uses 1612, and WATCH_MSG_* uses WATCH_MSG 1713, so 1713 × 100 + 1 = 171301.
     */
    public static final int LIVE_BONUS_TASK = 161302;
    public static final int LIVE_BONUS_RECHARGE = 161303;
    public static final int LIVE_RANK_BOX = 161304;

    // 开播结束弹框
    // 进入直播
    public final static int LIVE_END_DIALOG_CONTINUE_TOP_10 = 1618;
    // 结束直播
    public final static int LIVE_END_DIALOG_FINISHED_TOP_10 = 1619;
    // 进入直播
    public final static int LIVE_END_DIALOG_CONTINUE = 1620;
    // 结束直播
    public final static int LIVE_END_DIALOG_FINISHED = 1621;
    // 双人弹窗曝光
    public static final int LIVE_ANCHOR_2_DIALOG_SHOW = 1622;
    // 双人弹窗点击
    public static final int LIVE_ANCHOR_2_DIALOG_CLICK = 1623;



    /**
     * Live types are the bytes 0 to 7 with 6 unassigned, so a stored value of 6 matches no
     * constant here.
     */
    public static final byte LIVE_TYPE_DEFAULT = 0;
    public static final byte LIVE_TYPE_ONLINELIVE = 1;
    public static final byte LIVE_TYPE_SHORT = 2;
    public static final byte LIVE_TYPE_YUNYING = 3;
    public static final byte LIVE_TYPE_REPLAY = 4;
    public static final byte LIVE_TYPE_GAME = 5;
    public static final byte LIVE_TYPE_GUEST = 7;

    /**
     * This code follows the same six-digit pattern, but no 1528 module code is declared in this
     * class.
     */
    public static final int SETTING_ACCOUNT_SAFETY = 152801;

    /**
     * LM功能页
     */
    public static final int LM_FUNCTION_HOME_NEW_LIVE = 108;
    /**
     * LM_FUNCTION codes are ints and fit the actionType parameter of postLmFunction. 108 and 109
     * equal the byte page codes PAGE_HOME_TAB_GIRL and PAGE_KINGDOW_ACTIVITY_CENTER, so a value
     * alone does not show which group it came from.
     */
    public static final int LM_FUNCTION_HOME_NEW_PROFILE = 109;
    /**
     * The nearby codes jump to 304 and 305 and are not sequential with the 108 and 109 pair.
     */
    public static final int LM_FUNCTION_HOME_NEARBY_LIVE = 304;
    public static final int LM_FUNCTION_HOME_NEARBY_PROFILE = 305;

    /**
     * Sends one action code to two reporting paths, one after the other. The code is not checked,
     * so any int, including 0 or a negative value, is reported as given. Each call creates fresh
     * tracer objects.
     */
    public static void postLmFunction(int actionType) {
        // The first report takes moduleName as read at this moment. The chain sets server off,
        // sensors on and the act value, then report() issues it before the second report is built.
        new DualTracerImpl(moduleName)
                .enableServer(false)
                .enableSensors(true)
                .setV("act", actionType)
                .report();

        // The second report always goes to the fixed name kewl_lm_function, whatever moduleName
        // holds. It adds the id returned by AccountManager's getCurrentUserId at call time, under
        // the key userid2, next to the same act value.
        new BaseTracerCacheImpl("kewl_lm_function")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("act", actionType)
                .report();
    }

    /**
     * This enum is package-private, so only classes in com.app.letter.util can name it. Its three
     * constants keep their declared order for ordinal and values().
     */
    enum LIST_TYPE {
        T_BROSACASE_IMPRESSION,//用户印象
        T_BROADCASE_ALL,    //行为数据
        T_USERBEHAVER_ALL  //用户行为数据
    }

}
