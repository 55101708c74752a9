/*
 * Base flavor delegate that gives fixed product answers: an alias, a product type, sticker type
 * codes, a feedback address, and a switch routine that writes feature flags into the shared
 * LVConfigManager.configEnable object. Subclasses override single answers, such as the product
 * type, alias or switch set, and inherit the rest. getGoldNum and downloadFaceModelSync do nothing
 * and never invoke the callback they are given.
 */
package com.app.live;

import com.app.CalvaTraCommonFlavor;
import com.app.user.account.OnGoldNumCallback;
import com.app.util.configManager.LVConfigManager;

public abstract class AbstractCalvaTraCommonFlavor implements CalvaTraCommonFlavor.FlavorDelegate {

    @Override
    public String getAlias() {
        return "calvatra";
    }

    @Override
    public CalvaTraCommonFlavor.Product getProductType() {
        return CalvaTraCommonFlavor.Product.CalvaTra;
    }

    @Override
    public int getStickerType() {
        return 5000;
    }

    @Override
    public String getGiftStickerType() {
        return "1";
    }

    @Override
    public String getPkStickerPrex() {
        return "1";
    }

    @Override
    public void getGoldNum(OnGoldNumCallback onGoldNumCallback) {

    }

    /**
     * Always reports the face model as present, whatever is on disk.
     */
    @Override
    public boolean isFaceModelExist() {
        return true;
    }

    /**
     * 是否需要解压贴纸资源
     */
    @Override
    public boolean needUnzipStickerRes() {
        return true;
    }

    /**
     * A no-op here.
     */
    @Override
    public void downloadFaceModelSync() {

    }

    @Override
    public String getFeedbackEmail() {
        return "service.global@calvatra.com";
    }

    /**
     * Writes into a static, process-wide config object, so readers see these values only after
     * this has run, and they hold until something else overwrites them.
     */
    @Override
    public void setSwitch() {
        LVConfigManager.configEnable.is_shop = false;//是否加入商品功能
        LVConfigManager.configEnable.is_show_login_prompt = false;//是否展示登入提示
        LVConfigManager.configEnable.is_rotation = false;//是否加入支援竖屏直播
        LVConfigManager.configEnable.is_home_channel_show = false;//是否直播頁分頻道展示
        LVConfigManager.configEnable.is_basic_sharing = false;//是否基礎分享分享
        LVConfigManager.configEnable.is_show_search = false;//是否支持搜索功能
        LVConfigManager.configEnable.is_show_rank = false;//支持進直播間分享後是否可以跳道榜單
        LVConfigManager.configEnable.is_show_person = false;//是否可以顯示個人中心頁面
        LVConfigManager.configEnable.diyUserAgent = ";app/calvatra";//設置UA

        // These flags have no notes, and is_show_livebutton is the only flag this method turns on.
        LVConfigManager.configEnable.is_custom_purchase = false;
        LVConfigManager.configEnable.is_custom_share = false;
        LVConfigManager.configEnable.is_custom_authorization = false;
        LVConfigManager.configEnable.is_show_calvatra = false;
        LVConfigManager.configEnable.is_show_livebutton = true;
    }

}
