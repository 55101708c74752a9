/*
 * Turns feed items and game operations into BannerItemData for banner display, beside two enums of
 * jump types and sources. Both converters return a non-null item, an empty one when the input is
 * null.
 */
package com.app.live.utils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class GotoStaticUtil
{
  public static BannerItemData convertFeedToBanner(FeedBO feed)
  {
    BannerItemData bannerData = new BannerItemData();
    if (feed != null)
    {
      bannerData.id = "";
      bannerData.title = "";
      bannerData.img = feed.imageUrl;
      bannerData.url = feed.url;
      bannerData.type = String.valueOf(feed.jumpType);
      bannerData.status = "0";
      bannerData.order = feed.order;
      bannerData.extra = "";
    }
    return bannerData;
  }
  
  /**
   * Returns the operation's own banner object rather than a copy, so changes to it reach the
   * operation too.
   */
  public static BannerItemData getBannerFromOperation(GameOperationBo operation)
  {
    if (operation != null) {
      return operation.bannerItemData;
    }
    return new BannerItemData();
  }
  
  public static enum TYPE
  {
    INNER,
    OUTER,
    ERROR
  }
  
  public static enum SOURCE
  {
    BANNER,
    SPLASH,
    LETTER,
    OPERATION,
    WEB_LINK,
    NOTIFICATION,
    FB_DEEPLINK
  }
}
