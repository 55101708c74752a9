/*
 * Flavor variant that keeps the base delegate's sticker, feedback and face-model answers but
 * reports the Match product, its own alias and a wider switch set. setSwitch replaces the base set
 * rather than extending it because it does not call super. It writes every flag the base writes,
 * then adds the diamond, anchor level, live data, guest IM and home tab settings.
 */
package com.app.live;

import com.app.CalvaTraCommonFlavor;
import com.app.util.configManager.LVConfigManager;
import com.app.util.configManager.LVConfigEnable;

import java.util.ArrayList;
import java.util.Arrays;

public class CalvaTraCommonFlavorImpl extends AbstractCalvaTraCommonFlavor {

    @Override
    public CalvaTraCommonFlavor.Product getProductType() {
        return CalvaTraCommonFlavor.Product.Match;
    }

    @Override
    public String getAlias() {
        return "twoo";
    }

    @Override
    public void setSwitch() {
        LVConfigManager.configEnable.is_shop = false;//是否加入商品功能
        LVConfigManager.configEnable.is_show_login_prompt = false;//是否展示登入提示
        LVConfigManager.configEnable.is_rotation = false;//是否加入支援竖屏直播
        LVConfigManager.configEnable.is_home_channel_show = false;//是否直播頁分頻道展示
        LVConfigManager.configEnable.is_basic_sharing = false;//是否基礎分享分享
        LVConfigManager.configEnable.is_show_search = false;//是否支持搜索功能
        LVConfigManager.configEnable.is_show_rank = false;//支持進直播間分享後是否可以跳道榜單
        LVConfigManager.configEnable.diyUserAgent = ";app/twoo";//設置UA

        // Unlike the base, this turns on the custom purchase, share and authorization flags, along
        // with the diamond, anchor level and live data display, and it turns guest IM off.
        LVConfigManager.configEnable.is_custom_purchase = true;
        LVConfigManager.configEnable.is_custom_share = true;
        LVConfigManager.configEnable.is_custom_authorization = true;
        LVConfigManager.configEnable.is_show_calvatra = false;
        LVConfigManager.configEnable.is_show_livebutton = true;
        LVConfigManager.configEnable.is_show_diamond = true;//是否顯示鑽石顯示
        LVConfigManager.configEnable.is_show_anchor_level = true;
        LVConfigManager.configEnable.is_show_live_data = true;
        LVConfigManager.configEnable.imGuestEnable = false;

        LVConfigManager.configEnable.is_show_person = false;//是否可以顯示個人中心頁面

        // Tabs are listed in display order. Copying into a new ArrayList gives a resizable list,
        // since the list from Arrays.asList is fixed-size.
        ArrayList<LVConfigEnable.TabType> tabList = new ArrayList<>(Arrays.asList(
                LVConfigEnable.TabType.TAB_FEATURE
                , LVConfigEnable.TabType.TAB_FOLLOW
                , LVConfigEnable.TabType.TAB_WORLD
                , LVConfigEnable.TabType.TAB_NEW
                , LVConfigEnable.TabType.TAB_NEARBY
                             ));
        LVConfigManager.configEnable.setTabTypeList(tabList);
    }

}
