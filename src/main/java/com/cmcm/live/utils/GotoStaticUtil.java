/*
 * Holds enums naming where a jump comes from and whether it is inner, outer or an error. It also
 * turns GameOperationBo and FeedBO objects into the common BannerItemData form.
 */
package com.cmcm.live.utils;

import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

/**
 * banner、letter跳转工具类
 */

public class GotoStaticUtil {

    /**
     * 跳转来源的枚举.
     */
    public enum SOURCE {
        BANNER,
        SPLASH,
        LETTER,
        OPERATION,
        WEB_LINK,
        NOTIFICATION,
        FB_DEEPLINK
    }

    /**
     * 本地跳转跟外部跳转.
     */
    public enum TYPE {
        INNER,//本地
        OUTER,//外部
        ERROR//错误
    }


    /**
     * 转换为通用的BannerItemData数据.
     */
    public static BannerItemData getBannerItemData(GameOperationBo bo) {
        // A null bo gives a new empty BannerItemData. Otherwise bo's own bannerItemData reference
        // is returned without copying.
        BannerItemData bannerItemData = bo != null ? bo.bannerItemData : new BannerItemData();
        return bannerItemData;
    }

    /**
     * 转换为通用的BannerItemData数据.
     */
    public static BannerItemData convertFeedToBanner(FeedBO feedBO) {
        BannerItemData bannerItemData = new BannerItemData();
        // A null feed returns the default-constructed object. Otherwise id, title and extra are
        // blank, status is "0", and only image, link, link type and order come from the feed.
        if (feedBO != null) {
            bannerItemData.id = "";
            bannerItemData.title = "";
            bannerItemData.img = feedBO.imageUrl;
            bannerItemData.url = feedBO.linkUrl;
            bannerItemData.type = feedBO.linkType;
            bannerItemData.status = "0";
            bannerItemData.order = feedBO.sortOrder;
            bannerItemData.extra = "";
        }

        return bannerItemData;
    }

}
