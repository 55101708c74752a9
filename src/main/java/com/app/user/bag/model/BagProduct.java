/*
 * Describes one item in a user's bag as a plain data holder with public fields and matching
 * getters and setters. It also holds the type and effect code constants, and static helpers that
 * classify an item by its productType or delay value. getTimeStr reads an item's countdown, chosen
 * state and permanence to build the remaining-time text. That text uses the app's string
 * resources, MyCountDownTimer, and the layout direction from LanguageUtil, and formatString
 * supplies the clock text for right-to-left layouts. The nested beans carry a fragment's maximum
 * count and the display resources for an item.
 */
package com.app.user.bag.model;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.user.fanscard.bean.FansCardInfo;
import com.app.util.LanguageUtil;
import com.app.util.MyCountDownTimer;

import java.util.Locale;

/**
 * Instances are filled through the public fields or the setters, and nothing is checked on the way
 * in. Any int is accepted for type, effect, state and countdown, and the helpers below simply
 * compare those ints with the constants.
 */
public class BagProduct {

    /**
     * Codes for productType, grouped by the static classifiers: isGift accepts 0, 2, 6 and 22, and
     * isCard accepts 4, 5, 10, 21 and 26. isFreeDanmaku accepts 13 and 24, isWorldMsg accepts 25,
     * and isFansCards and isFansCard accept 20.
     */
    public static final int product_type_giftgold = 0;       //金币类礼物
    public static final int product_type_danmukcolor = 1;    //弹幕颜色
    public static final int product_type_giftstar = 2;       //积分类礼物
    public static final int product_type_headborder = 3;     //头像框
    public static final int product_type_expcard = 4;        //经验值卡
    public static final int product_type_rechargecard = 5;   //充值卡
    public static final int product_type_levelgift = 6;      //军阶礼物
    public static final int product_type_videocard = 7;      //视频卡
    public static final int product_type_tastecard = 8;      //体验卡
    public static final int product_type_visitorcard = 9;    //神行绑定卡、隐身体验卡
    public static final int product_type_hidecard = 10;      //隐身卡
    public static final int product_type_badgecard = 11;     //勋章卡
    public static final int product_type_popstyle = 12;      //霸屏
    public static final int product_type_danmukfree = 13;    //免费弹幕
    public static final int product_type_dialogborder = 14;  //会话气泡
    public static final int product_type_joinstyle = 15;     //进场特效
    public static final int product_type_others = 16;        //其他
    public static final int product_type_package = 17;       //包月
    public static final int product_type_fragment = 18;      //碎片
    @Deprecated
    public static final int product_type_feature_card = 19;  //特性卡（发言卡、麦时卡）
    public static final int product_type_fans_card = 20;     //粉丝卡
    public static final int product_type_red_packet = 21;     //红包卡
    public static final int product_type_thanksgiving_day = 22;//感恩节礼物
    public static final int product_type_constel_event = 23;//12星座1元征集活动背包道具
    public static final int product_type_danmakufree_color = 24;
    public static final int product_type_worldmsg = 25;//世界

    public static final int product_type_coupon = 26;//优惠券

    /**
     * Type code that matches none of the classifiers; ProductEffect.parse uses it as the default
     * when an effect's JSON has no type.
     */
    public static final int product_type_none = -100;
    /**
     * Effect id codes, each group labelled by its name prefix and the note beside it; none of them
     * is interpreted anywhere in this class.
     */
    public static final int effect_type_none = 0;
    public static final int effect_type_good = 1;
    public static final int effect_dialogborder_first_gift_reward = 1100;   //首次送礼奖励
    public static final int effect_headborder_tuhao_reward = 4103;          //土豪礼物送光
    public static final int effect_headborder_anchor_guard_normal = 4100;   //时间守护
    public static final int effect_headborder_anchor_guard_super = 4101;    //时间守护极
    public static final int effect_headborder_first_gift_reward = 4102;     //首次送礼奖励
    public static final int effect_dialogborder_anchor_lv50 = 11001;
    public static final int effect_dialogborder_anchor_lv45 = 90002;
    public static final int effect_dialogborder_lv10 = 1000;
    public static final int effect_dialogborder_lv20 = 1010;
    public static final int effect_dialogborder_lv50 = 1020;
    public static final int effect_dialogborder_lv80 = 1030;
    public static final int effect_dialogborder_lv115 = 1040;
    public static final int effect_dialogborder_lv125 = 1050;
    public static final int effect_dialogborder_lv135 = 1060;
    public static final int effect_dialogborder_lv145 = 1070;
    public static final int effect_dialogborder_sitting_1 = 1150; //争座气泡1
    public static final int effect_dialogborder_sitting_2 = 1151; //争座气泡2
    public static final int effect_dialogborder_sitting_3 = 1152; //争座气泡3
    public static final int effect_dialogborder_sitting_4 = 1153; //争座气泡4
    public static final int effect_dialogborder_first_recharge = 1201;//首充气泡
    public static final int effect_danmukcolor_vip = 3003;
    public static final int effect_danmukcolor_lv100 = 3030;
    public static final int effect_danmukcolor_lv115 = 3050;
    public static final int effect_danmukcolor_lv5 = 3010;
    public static final int effect_danmukcolor_lv9 = 3020;
    public static final int effect_reward_danmukcolor_fans = 3040;//专属粉丝弹幕颜色
    public static final int effect_headborder_lv35 = 4000;                  //35级头像框
    public static final int effect_headborder_lv45 = 4010;                  //45级头像框
    public static final int effect_headborder_lv65 = 4020;                  //65级头像框
    public static final int effect_headborder_lv85 = 4030;                  //85级头像框
    public static final int effect_headborder_lv105 = 4040;                 //105级头像框
    public static final int effect_headborder_anchor_lv40 = 80001;          //时间守护至尊
    public static final int effect_headborder_anchor_lv45 = 90001;          //时间守护极至尊
    public static final int effect_headborder_shop_taurus = 4200;
    public static final int effect_headborder_shop_gemini = 4201;           //双子座9折神行卡
    public static final int effect_headborder_shop_cancer = 4202;           //巨蟹座限时包月
    public static final int effect_headborder_shop_leo = 4203;              //狮子座六折神行卡
    public static final int effect_headborder_shop_aquarius = 4204;         //水瓶座六折神行卡
    public static final int effect_headborder_shop_aries = 4205;            //白羊座限时包月
    public static final int effect_headborder_shop_virgo = 4206;            //处女座限时包月
    public static final int effect_headborder_shop_libra = 4207;            //天秤座7折神行卡
    public static final int effect_headborder_shop_scorpio = 4208;          //天蝎座限时包月
    public static final int effect_headborder_shop_sagittarius = 4209;      //射手座7折神行卡
    public static final int effect_headborder_shop_capricorn = 4210;        //摩羯座限时包月
    public static final int effect_headborder_shop_pisces = 4211;           //双鱼座7折神行卡
    public static final int effect_headborder_act_knight1 = 4123;           //国庆专属头像框
    public static final int effect_headborder_act_knight2 = 4124;           //暗夜骑士的气息(vap)
    public static final int effect_headborder_act_knight3 = 4125;           //骑士万岁(vap)
    public static final int effect_headborder_act_shopping = 4117;          //购物狂欢节专属头像框
    public static final int effect_headborder_act_thanks = 4116;            //感恩节专属头像框——许愿之星
    public static final int effect_headborder_act_tw_star1 = 4119;          //双11预售头像框Sigh
    public static final int effect_headborder_act_tw_star2 = 4120;          //双11预售头像框Leo
    public static final int effect_headborder_act_tw_star3 = 4121;          //双11预售头像框Orion
    public static final int effect_headborder_act_tw_star5 = 4122;          //双11预售头像框----彩虹之心
    public static final int effect_headborder_act_twking = 4118;            //双11狂欢节专属头像框----吃货之王
    public static final int effect_headborder_act_zuan = 4107;              //情人节头像框(钻石)---已停售
    public static final int effect_headborder_act_tong = 4106;              //情人节头像框(铜)---已停售
    public static final int effect_headborder_act_yin = 4105;               //情人节头像框(银)---已停售
    public static final int effect_headborder_act_jin = 4104;               //情人节头像框(金)---已停售
    public static final int effect_headborder_act_halloween1 = 4108;        //万圣节专属头像框1-----鬼偶(d动效)
    public static final int effect_headborder_act_halloween2 = 4109;        //万圣节专属头像框2----畅捣鬼(vap动效)
    public static final int effect_headborder_act_halloween3 = 4115;        //万圣节专属头像框3-----盛宴(vap动效)
    public static final int effect_headborder_act_break_jin = 4110;         //打金蛋专属头像框-----1级(金色)
    public static final int effect_headborder_act_break_yin = 4114;         //打金蛋专属头像框-----1级(银色)
    public static final int effect_headborder_act_break_zi = 4111;          //打金蛋专属头像框-----2级(紫色)
    public static final int effect_headborder_act_break_lan = 4112;         //打金蛋专属头像框-----3级(蓝色)
    public static final int effect_headborder_act_break_lv = 4113;          //打金蛋专属头像框-----4级(绿色)
    public static final int effect_headborder_act_winter = 4305; //冬季活动专属头像框
    public static final int effect_headborder_act_tw_yearend = 4304;        //台湾年终盛典头像框
    public static final int effect_headborder_act_sitting_1 = 4300;         //排麦头像框1
    public static final int effect_headborder_act_sitting_2 = 4301;         //排麦头像框2
    public static final int effect_headborder_act_sitting_3 = 4302;         //排麦头像框3
    public static final int effect_headborder_act_sitting_4 = 4303;         //排麦头像框4
    public static final int effect_headborder_act_valentine = 4306;         //情人节头像框
    public static final int effect_headborder_fam_pk_1 = 4126;          //家族pk头像框1
    public static final int effect_headborder_fam_pk_2 = 4127;          //家族pk头像框2
    public static final int effect_headborder_fam_pk_3 = 4128;          //家族pk头像框3
    public static final int effect_headborder_christmas_1 = 4129;          //圣诞节头像框1(图片)
    public static final int effect_headborder_christmas_2 = 4130;          //圣诞节头像框2(vap)
    public static final int effect_headborder_act_server_static = 4501;     //大区专属头像框（静图）
    public static final int effect_headborder_act_server_anim = 4502;       //大区专属头像框（动图）
    public static final int effect_headborder_act_sultans_revenge = 4307;   //《 藏匿于暗处的杀戮大帝》苏丹的亲自复仇 vap
    public static final int effect_headborder_mideast_eagle_gold = 4308;
    public static final int effect_headborder_mideast_eagle_silver = 4309;
    public static final int effect_headborder_mideast_eagle_copper = 4310;
    public static final int effect_headborder_spring_star1 = 4311; //藏匿于暗处的杀戮大帝  圣者入世系列 新春盛典8级头像框
    public static final int effect_headborder_spring_star2 = 4312;
    public static final int effect_headborder_spring_star3 = 4313;
    public static final int effect_headborder_spring_star5 = 4314;
    public static final int effect_joinstyle_lv5 = 2010;                    //5级且大于等于20
    public static final int effect_joinstyle_lv20 = 2020;                   //20级且大于等于20
    public static final int effect_joinstyle_lv30 = 2001;                   //30级
    public static final int effect_joinstyle_lv40 = 2065;                   //40级
    public static final int effect_joinstyle_lv60 = 2070;                   //60级
    public static final int effect_joinstyle_lv80 = 2002;                   //80级
    public static final int effect_joinstyle_lv100 = 2080;                  //100级
    public static final int effect_joinstyle_lv110 = 2090;                  //110级
    public static final int effect_joinstyle_gartevia = 2004;          //首充公告
    public static final int effect_joinstyle_gartevia_new = 2005;          //首充公告
    public static final int effect_joinstyle_shop_jalor = 2200;             //嘉陵摩托车
    public static final int effect_joinstyle_shop_car = 2201;               //大众帕萨特
    public static final int effect_joinstyle_shop_porsche = 2202;           //保时捷
    public static final int effect_joinstyle_shop_yacht = 2203;             //加勒比海
    public static final int effect_joinstyle_shop_helicopter = 2204;        //直升机
    public static final int effect_joinstyle_shop_moto = 2205;            //哈雷摩托车
    public static final int effect_joinstyle_big_rich = 2051;               //钻石warrior
    public static final int effect_joinstyle_rich = 2050;                   //土豪骑士
    public static final int effect_joinstyle_big_rich_me = 2053;            //个人送金蛋WARRIOR
    public static final int effect_joinstyle_bigbig_rich = 2052;            //钻石WARRIOR加大版
    public static final int effect_joinstyle_big_rich_small = 2054;         //钻石WARRIOR加小版
    public static final int effect_joinstyle_bigsmall_rich = 2055;          //土豪骑士加小版
    public static final int effect_joinstyle_big_rich_jp = 2056;            //日本富豪降临
    public static final int effect_joinstyle_pk = 2057;                     //pk
    public static final int effect_joinstyle_welvilio = 2058;              // 粉丝 现在已经对应为守护自定义公告骄傲使用
    public static final int effect_joinstyle_active_tong = 2300;            // 古铜表白墙入场
    public static final int effect_joinstyle_active_yin = 2301;             // 白银表白墙入场
    public static final int effect_joinstyle_active_jin = 2302;             // 黄金表白墙入场
    public static final int effect_joinstyle_fam_pk_1 = 2306;               // 家族PK专属入场(广播版)
    public static final int effect_joinstyle_fam_pk_2 = 2307;               // 家族PK专属入场(富豪版)
    public static final int effect_joinstyle_fam_pk_3 = 2308;               // 家族PK专属入场(帝国版)
    public static final int effect_joinstyle_world_cup = 2059;              // 世界杯没有用gif
    public static final int effect_joinstyle_halloween_reward = 2066;        //万圣节入场
    public static final int effect_joinstyle_halloween_reward2 = 2305;
    public static final int effect_joinstyle_break_reward = 2067;           //打金蛋入场
    public static final int effect_joinstyle_yunying1 = 2068;               // 运营小号专用入场之一  （水枪）
    public static final int effect_joinstyle_yunying2 = 2069;               // 运营小号专用入场之二  （皇冠闪耀+喇叭）
    public static final int effect_joinstyle_christmas_tree = 2309;         // 圣诞大树入场特效
    public static final int effect_joinstyle_christmas_snowman = 2310;      // 雪人入场特效
    public static final int effect_joinstyle_sitting_1 = 2400;              // 争座入场特效1
    public static final int effect_joinstyle_sitting_2 = 2401;              // 争座入场特效2
    public static final int effect_joinstyle_sitting_3 = 2402;              // 争座入场特效3
    public static final int effect_joinstyle_sitting_4 = 2403;              // 争座入场特效4
    public static final int effect_thanksgiving_day = 220001;               // 感恩节礼物
    public static final int effect_joinstyle_oscar = 2404;//小金人入场动画 12级阶位
    public static final int effect_joinstyle_recharge_10w = 2405;//奥斯卡小金人
    public static final int effect_popstyle_lv40 = 5000;
    public static final int effect_popstyle_kingdom_top = 5001;             //国王的亲临
    public static final int effect_joinstyle_server_frame = 2501;           //大区进场 推图片
    public static final int effect_joinstyle_server_frameAndTxt = 2502;     //大区进场 推图片和文字
    public static final int effect_joinstyle_server_webp = 2503;            //大区进场 vap
    public static final int effect_joinstyle_server_txt = 2504;             //大区进场 纯文字
    public static final int effect_joinstyle_server_txtAndEdging = 2505;    //大区进场 富文本
    public static final int effect_joinstyle_server_video = 2506;           //大区进场 MP4
    public static final int effect_reward_guardin = 2060;                   //守护入场
    public static final int effect_reward_guardin_height = 2062;            //高阶守护入场
    public static final int effect_reward_guardin_knight = 2064;            //守护之骑士入场
    public static final int effect_reward_pokemon = 2061;                   //二周年精灵守护入场
    public static final int effect_reward_dayrank = 2030;                   //每日粉丝榜
    public static final int effect_reward_weekrank = 2040;                  //每周粉丝榜
    public static final int effect_reward_shinemsg = 6000;                  //闪光消息
    public static final int effect_reward_wawa = 9800;                      //娃娃
    public static final int effect_expcard_1day2 = 9900;
    public static final int effect_expcard_1hour2 = 9901;
    public static final int effect_expcard_12hour2 = 9902;
    public static final int effect_expcard_2day2 = 9903;
    public static final int effect_redcard_1 = 10001;                       //发言卡
    public static final int effect_rechargecard_7 = 8000;                   //7元充值卡
    public static final int effect_rechargecard_8 = 8010;                   //8元充值卡
    public static final int effect_rechargecard_first = 8020;               //首充卡
    public static final int effect_levelgift_lv3 = 7000;                    //3级礼包(作废)
    public static final int effect_levelgift_lv10 = 7010;                   //10级礼包
    public static final int effect_levelgift_lv20 = 7020;                   //20级礼包
    public static final int effect_levelgift_lv30 = 7030;                   //30级礼包
    public static final int effect_levelgift_lv40 = 7040;                   //40级礼包
    public static final int effect_levelgift_lv50 = 7050;                   //50级礼包
    public static final int effect_levelgift_lv70 = 7060;                   //70级礼包
    public static final int effect_levelgift_lv120 = 7080;                  //120级礼包
    public static final int effect_levelgift_world = 7070;                  //世界消息
    public static final int effect_levelbadge_lv120 = 12010;                //120勋章
    /**
     * States for chosenState: isChosen is true only for product_chosen_use and isOverTime only for
     * product_chosen_invalid, so product_chosen_nouse makes both false.
     */
    public static final int product_chosen_nouse = 0;                       //未使用
    public static final int product_chosen_use = 1;                         //使用中
    public static final int product_chosen_invalid = 2;                     //已失效
    /**
     * Values for consumeType; isConsum is true only for product_consume_disappear, so any other
     * value, including the default 0, counts as always shown.
     */
    public static final int product_consume_alwaysshow = 0;                 //一直显示
    public static final int product_consume_disappear = 1;                  //使用后消失
    /**
     * Marker in delayValue: isDelOnInvalid returns true for exactly -1, while needDealy returns
     * true for 0 and above, so -1 gives true from the first and false from the second.
     */
    public static final int product_delay_del = -1;                         //失效后删除
    /**
     * Special countDownTime values; isPermanent checks for -1, and getTimeStr tests permanence
     * before anything else about the countdown.
     */
    public static final int product_time_invalid = 0;                       //商品已经失效
    public static final int product_time_permanent = -1;                    //商品永久使用
    public String productContent;//说明
    public String dialogImage;//详情图片
    public String url;//连接
    public int itemStyle; //商品样式
    /**
     * Holds any object; getExtra returns it as stored, so the caller must know and cast its real
     * type.
     */
    public Object extraData;//pk数目等
    public FansCardInfo fansCardInfo;//粉丝卡信息时间、返点等
    public String productId;
    public String productName;
    public String imageUrl;
    public String backgroundColor;
    public int productType;
    public int effectId;
    public int lockLevel;
    /**
     * getTimeStr reads this as a number of seconds and passes it on to formatString or
     * MyCountDownTimer; -1 marks a permanent item.
     */
    public int countDownTime;
    public int chosenState;
    public int consumeType;
    /**
     * Defaults to 1, so isShowCountDown is true until setShowCountDown stores another value; any
     * value but 1 turns it off.
     */
    public int showCountDown = 1;
    public int productCount;
    public int delayValue; //延期删除
    public long timestamp;//购买时间
    public boolean redDot = false;

    /**
     * Splits a number of seconds into hours, minutes and seconds and writes them seconds first.
     * For example, 3725 becomes 1 h, 2 min and 5 s and prints "05:02:01", while 125 prints
     * "05:02:" because hours are appended only when above zero. Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    public static String formatString(int timeInSeconds) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        // Negative input skips the split and leaves all three parts at zero, giving "00:00:".
        if (timeInSeconds >= 0) {
            hours = timeInSeconds / 3600;
            minutes = ((timeInSeconds % 3600) / 60);
            seconds = (timeInSeconds % 60);
        }
        String durationStr = String.format(Locale.US, "%02d:%02d:", seconds, minutes);
        // Hours have no upper cap, so 90000 seconds gives 25 hours and prints "00:00:25", and
        // 360000 prints "00:00:100".
        if (hours > 0)
            durationStr += String.format(Locale.US, "%02d", hours);
        return durationStr;
    }

    //获取倒计时
    public static String getTimeStr(BagProduct bagProduct) {
        // Order matters: a null item gives an empty string, and a permanent item (countDownTime
        // -1) shows the permanent text even if its chosenState is invalid. Only then does an
        // invalid item show the bag_countdown_valid text.
        if (bagProduct == null)
            return "";
        else if (bagProduct.isPermanent())
            return ApplicationDelegate.getApplication().getString(R.string.bag_countdown_permanent);
        else if (bagProduct.isOverTime())
            return ApplicationDelegate.getApplication().getString(R.string.bag_countdown_valid);
        else {
            // Remaining items use MyCountDownTimer's day count for countDownTime; a count above
            // zero shows whole days, otherwise the clock text.
            long days = MyCountDownTimer.formatStringForDay(bagProduct.getCountDownTime());
            if (days > 0) {
                // Right-to-left layouts put the localized days label first, then the number and a
                // trailing space. Left-to-right puts the number, a space, then the label, so 3
                // days gives "3 " followed by the label.
                if (LanguageUtil.isLayoutRTL()) {
                    return ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days) + days + " ";
                } else {
                    return days + " " + ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days);
                }
            } else {
                // Below one day, right-to-left layouts use this class's formatString, which writes
                // seconds before minutes and hours; left-to-right layouts use
                // MyCountDownTimer.formatString.
                if (LanguageUtil.isLayoutRTL()) {
                    return formatString(bagProduct.getCountDownTime());
                } else {
                    return MyCountDownTimer.formatString(bagProduct.getCountDownTime());
                }
            }
        }
    }

    //某些道具直接删除，不再二次延期使用
    public static boolean isDelOnInvalid(BagProduct bagProduct) {
        // A null item counts as not to be deleted.
        if (bagProduct == null)
            return false;
        // Only exactly -1 matches; any other negative delay returns false here and also false from
        // needDealy.
        return bagProduct.getDelayValue() == product_delay_del;
    }

    /**
     * Takes a productType code rather than an item; 25 is the only match.
     */
    public static boolean isWorldMsg(int Type) {
        return Type == product_type_worldmsg;
    }

    /**
     * Both the plain free-danmaku type and type 24 count, so callers checking free danmaku need
     * not test the two codes themselves.
     */
    public static boolean isFreeDanmaku(int Type) {
        return Type == product_type_danmukfree || Type == product_type_danmakufree_color;
    }

    /**
     * Gold, star, level and thanksgiving gift types count as gifts; the event item type 23 and all
     * card types do not.
     */
    public static boolean isGift(int Type) {
        return Type == product_type_giftgold ||
                Type == product_type_giftstar ||
                Type == product_type_levelgift ||
                Type == product_type_thanksgiving_day;

    }

    /**
     * True for any delay of 0 or more; the -1 marker that isDelOnInvalid tests, and any other
     * negative value, give false.
     */
    public static boolean needDealy(int delay) {
        return delay >= 0;
    }


    /**
     * Coupons, experience, hide, recharge and red-packet cards only; fans cards (20) and type 9
     * are left out, and fans cards are tested separately by isFansCards.
     */
    public static boolean isCard(int Type) {
        return Type == BagProduct.product_type_coupon || Type == BagProduct.product_type_expcard ||
                Type == BagProduct.product_type_hidecard ||
                Type == BagProduct.product_type_rechargecard ||
                Type == BagProduct.product_type_red_packet;
    }

    /**
     * Static twin of isFansCard, taking the type code instead of reading this item's productType.
     */
    public static boolean isFansCards(int Type) {
        return Type == BagProduct.product_type_fans_card;
    }

    /**
     * Concatenates the int type and the string id, so type 3 with id "12" gives "312". A null
     * productId gives "3null", since string concatenation writes null as that text.
     */
    public String getUniqueId() {
        return productType + productId;
    }

    public String getId() {
        return productId;
    }

    public void setId(String id) {
        this.productId = id;
    }

    public String getName() {
        return productName;
    }

    public void setName(String name) {
        this.productName = name;
    }

    public String getImg() {
        return imageUrl;
    }

    public void setImg(String img) {
        this.imageUrl = img;
    }

    public String getBgColor() {
        return backgroundColor;
    }

    public void setBgColor(String bgColor) {
        this.backgroundColor = bgColor;
    }

    public int getType() {
        return productType;
    }

    /**
     * Changing the type changes which static classifiers match this item and the result of
     * getUniqueId.
     */
    public void setType(int protype) {
        this.productType = protype;
    }

    public int getEffect() {
        return effectId;
    }

    public void setEffect(int eff) {
        this.effectId = eff;
    }

    public int getLockLevel() {
        return lockLevel;
    }

    public void setLockLevel(int lock) {
        this.lockLevel = lock;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    /**
     * Storing -1 makes isPermanent true; any other value is shown by getTimeStr as a countdown in
     * seconds.
     */
    public void setCountDownTime(int countdown) {
        this.countDownTime = countdown;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consume) {
        this.consumeType = consume;
    }

    public int getChosen() {
        return chosenState;
    }

    /**
     * Storing product_chosen_invalid makes isOverTime true, which getTimeStr then shows as expired
     * unless the item is permanent.
     */
    public void setChosen(int chosen) {
        this.chosenState = chosen;
    }

    public int getpCount() {
        return productCount;
    }

    public void setpCount(int pcount) {
        this.productCount = pcount;
    }

    public boolean isChosen() {
        return chosenState == product_chosen_use;
    }

    public boolean isConsum() {
        return consumeType == product_consume_disappear;
    }

    public boolean isFansCard() {
        return productType == BagProduct.product_type_fans_card;
    }

    public String getContent() {
        return productContent;
    }

    public void setContent(String content) {
        this.productContent = content;
    }

    public String getDialogImg() {
        return dialogImage;
    }

    public void setDialogImg(String dialogImg) {
        this.dialogImage = dialogImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getExtra() {
        return extraData;
    }

    public void setExtra(Object extra) {
        this.extraData = extra;
    }

    public int getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public boolean isPermanent() {
        return countDownTime == BagProduct.product_time_permanent;
    }

    public boolean isOverTime() {
        return chosenState == product_chosen_invalid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDelayValue() {
        return delayValue;
    }

    public void setDelayValue(int delayValue) {
        this.delayValue = delayValue;
    }

    public boolean isShowCountDown() {
        return showCountDown == 1;
    }

    public void setShowCountDown(int showCountDown) {
        this.showCountDown = showCountDown;
    }

    public FansCardInfo getFansCardInfo() {
        return fansCardInfo;
    }

    public void setFansCardInfo(FansCardInfo fansCardInfo) {
        this.fansCardInfo = fansCardInfo;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }

    /**
     * Carries only a maximum count; nothing in this class reads or sets it.
     */
    public static class ProductFragmentData {
        public int maxCount;
    }

    /**
     * String fields start empty and int fields start at 0, so a bean that is never filled yields
     * empty text and zero ids instead of null; only extra stays null.
     */
    public static class ProductSrcBean {
        public String name = "";
        public String imageUrl = "";
        public int imageId = 0;
        public int bgId = 0;
        public String dialogInfoStr = "";
        public String dialogDelayStr = "";
        public int dialogBgId = 0;
        public Object extra;
        public int levelupIcon = 0;
        public String levelupName = "";

    }
}
