/*
 * Holds the switches that turn app features and home-screen entries on or off, plus a free-form
 * user agent string and an ordered list of default tabs. Each switch is a public field with its
 * own default, and callers read and write it directly. The tab list is the only value behind
 * accessors. setTabTypeList replaces the list's contents in place instead of swapping the list
 * object.
 */
package com.app.util.configManager;

import java.util.ArrayList;
import java.util.List;

public class LVConfigStyle {
    public boolean is_private_letter = false;//私信
    public boolean is_live_pk = true;//pk
    public boolean is_live_vcall = true;//视频通话
    public boolean is_live_danmaku = true;//弹幕
    public boolean is_live_sticker = true;//贴纸
    public boolean is_live_filter = true;//美颜
    public boolean is_live_category_tag = true;//直播分类
    public boolean is_live_share = true;//直播分享
    public boolean is_live_follow = true;//直播随机关注
    public boolean is_all_diamond = true;//钻石无上限地方
    public boolean is_live_treasure_box = true;//直播宝箱
    public boolean is_shop = false;//商店
    public boolean is_rotation = false;//支持旋转
    public boolean is_show_login_prompt = false;// 推荐页登录提示

    /**
     * 首页是否展示international;
     */
    public boolean is_home_channel_show = false;

    /**
     * 直播内分享是否展示基础分享（复制，facebook messenger 等）
     */
    public boolean is_basic_sharing = false;

    public boolean is_show_search = true;

    //首页排行按钮开关
    public boolean is_show_rank = true;

    //首页个人入口
    public boolean is_show_person = true;

    public String diyUserAgent = "";
    public boolean is_custom_purchase = true;
    public boolean is_custom_share = true;

    /**
     * 注册授权授权
     */
    public boolean is_custom_authorization = true;

    /**
     * 是否显示返利开关
     */
    public boolean is_show_calvatra = true;

    /**
     * 游客模式，注册按钮的显示开关
     */
    public boolean is_show_livebutton = true;


    /**
     * 游客模式，钻石入口显示开关
     */
    public boolean is_show_diamond = true;

    /**
     * 是否显示主播等级
     */
    public boolean is_show_anchor_level = true;

    /**
     * 是否显示直播数据
     */
    public boolean is_show_live_data = true;
    /**
     * 是否显示展示榜单缩略图开关
     */
    public boolean is_show_single_row_hot_list = false;

    public boolean imGuestEnable = false;

    public boolean is_third_party_gold_num = false;

    //DefaultTab 显示(按顺序排列)
    public enum TabType {
        TAB_FOLLOW, TAB_FEATURE, TAB_NEW, TAB_WORLD, TAB_NEARBY, TAB_GAME, TAB_SHORT_VIDEO, TAB_GIRL, TAB_SOCIAL, TAB_MULITBEAM
    }

    /**
     * Kept as the same list object when setTabTypeList replaces its contents. The order of its
     * entries is the order used for the default tabs.
     */
    public ArrayList<TabType> tabTypeList = new ArrayList<TabType>();

    /**
     * Returns the live list, not a copy, so any changes the caller makes show up in this object.
     */
    public List<TabType> getTabTypeList() {
        return tabTypeList;
    }

    /**
     * A null argument just empties the list. The copy matters when the argument is this same list:
     * clearing it directly would empty the source before addAll, leaving no tabs at all.
     */
    public void setTabTypeList(List<TabType> list) {
        if (list == null) {
            list = new ArrayList<LVConfigStyle.TabType>();
        }
        List<TabType> copy = new ArrayList<TabType>(list);
        this.tabTypeList.clear();
        this.tabTypeList.addAll(copy);
    }

}
