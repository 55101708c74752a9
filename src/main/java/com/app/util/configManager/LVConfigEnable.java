/*
 * Holds the feature switches and home-tab list that the rest of the app reads to decide which
 * screens, buttons and live-room features to show. Every flag is a public mutable field with a
 * field default, so a new instance is usable at once and is later overwritten by whoever
 * configures it. The tab list starts empty and is only replaced through setTabTypeList.
 */
package com.app.util.configManager;

import java.util.ArrayList;
import java.util.List;

public class LVConfigEnable {
    //whether show login button
    public boolean is_show_login_prompt = false;
    public boolean is_show_calvatra = true;
    //whether to hidden first charge view
    public boolean is_hidden_first_charge = false;
    public boolean is_custom_purchase = false;
    public boolean is_custom_share = false;
    //whether im can login as guest
    public boolean imGuestEnable = false;
    //matchmaker feature enable
    public boolean is_open_matchmaker = false;
    public boolean is_open_starlight = true;
    //isOpenGift控制礼物全部功能
    public boolean isOpenGift = true;
    //站外直播控制项  包括web、配置项
    public boolean isOpenLive = true;
    public boolean isToB = false;//是否是2B项目
    //群聊功能开关,默认打开
    public boolean isOpenGroup = true;


    //shop 模块开启状态
    public boolean is_shop = false;
    public boolean is_live_share = true;//直播分享
    public boolean is_live_follow = true;//直播随机关注
    public boolean is_all_diamond = true;//钻石无上限地方
    public boolean is_rotation = false;//支持旋转
    public boolean is_copy_share = false;
    /**
     * Empty unless configuration assigns a value.
     */
    public String diyUserAgent = "";

    public boolean is_show_livebutton = true;
    // Set by the flavour's setSwitch; defaults as in LVConfigStyle.
    public boolean is_home_channel_show = false;
    public boolean is_basic_sharing = false;
    public boolean is_show_search = true;
    public boolean is_show_rank = true;
    public boolean is_show_person = true;
    public boolean is_custom_authorization = true;
    public boolean is_show_diamond = true;
    public boolean is_show_anchor_level = true;
    public boolean is_show_live_data = true;
    public boolean is_live_pk = true;
    public boolean is_live_vcall = true;

    //见面礼开关
    public boolean is_live_treasure_box = true;

    public boolean is_third_party_gold_num = false;

    //自定义登录
    public boolean is_customize_login = false;

    public boolean is_player_rotation_enable = false;//横竖屏开关
    //vip接口开关
    public boolean is_support_vip = true;// 是否显示vip入口
    public boolean is_hide_content_alliance = false;// 是否隐藏联盟（加盟）入口
    //粉丝团是否启用
    public boolean is_support_fan_group = true;
    //守护开关，默认打开
    public boolean is_support_guard = true;
    //勋章显示开关
    public boolean is_support_badge = true;
    //宝箱礼物显示开关
    public boolean is_support_treasure_chest = true;
    //是否隐藏获得<周贡献值达标，线上联系主持>字样
    public boolean is_hide_contribution_weekly_reward = false;
    //推荐关注分组
    public boolean is_follow_recommend_list = true;
    //私信功能
    public boolean is_support_private_letter = true;
    //直播同房开关
    public boolean is_support_live_invite = true;
    //直播关注和取关
    public boolean is_support_live_follow = true;
    //直播守护当前房间主播和取消
    public boolean is_support_live_star = true;
    //是否显示直播间榜单——记录贡献榜
    public boolean is_show_live_record = true;
    //是否显示钻石礼物
    public boolean is_show_live_diamond_gift = true;
    //是否显示直播间榜单——充值榜单
    public boolean is_show_live_leaderboard = true;
    //是否显示直播间弹幕开关
    public boolean is_show_danmaku_switch = true;
    //是否显示直播间跟随弹窗
    public boolean is_show_follow_popup = true;





    //分享功能
    public boolean is_support_share = true;
    //moment功能
    public boolean is_support_moment = true;


    //是否显示H2H列表
    public boolean is_support_h2h_list = true;


    public boolean is_show_live_slide_guide = true;

    // 是否显示钻石榜单
    public boolean is_support_diamond_ranking = true;
    public boolean is_live_sticker = true;

    //直播美颜开关
    public boolean is_live_beautiful_skin = true;

    //直播游戏入口,默认开启
    public boolean is_live_game = true;

    //标签类型
    public enum TabType {
        TAB_FOLLOW,             //关注
        TAB_FEATURE,            //推荐
        TAB_NEW,                //新
        TAB_WORLD,              //世界
        TAB_NEARBY,             //附近
        TAB_GAME,               //游戏
        TAB_SHORT_VIDEO,        //短视频
        TAB_GIRL,               //女生
        TAB_SOCIAL,             //聚会
        TAB_MULITBEAM,          //多视角
    }


    /**
     * Backing list for the tabs. It is never reassigned, so the reference handed out by
     * getTabTypeList stays the same for the object's life. Duplicates are allowed, and order is
     * kept as supplied rather than following the enum order.
     */
    private ArrayList<TabType> tabTypes = new ArrayList<>();


    /**
     * Returns the live backing list rather than a copy, so a caller that adds or removes entries
     * changes this config directly.
     */
    public List<TabType> getTabTypeList() {
        return tabTypes;
    }

    /**
     * Replaces the tabs with the given ones. Null is treated as an empty list, which clears the
     * tabs.
     */
    public void setTabTypeList(List<TabType> keySlots) {
        if (keySlots == null) {
            keySlots = new ArrayList<>();
        }
        // The copy matters when the caller passes back the list from getTabTypeList itself.
        // Without it, clear would also empty the source, and the tabs would end up empty instead
        // of unchanged.
        List<TabType> copy = new ArrayList<>(keySlots);
        tabTypes.clear();
        tabTypes.addAll(copy);
    }

}
