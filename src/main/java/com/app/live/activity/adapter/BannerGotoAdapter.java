/*
 * Presents a banner item as a GotoPage. The page comes from the item and the source is always
 * BANNER. The item's type string "2" maps to INNER, "1" maps to OUTER, and any other value,
 * including null, maps to ERROR.
 */
package com.app.live.activity.adapter;

import android.text.TextUtils;

import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;

public class BannerGotoAdapter implements GotoPage {
    public BannerItemData bannerItem = null;


    public BannerGotoAdapter(BannerItemData item) {
        this.bannerItem = item;
    }

    @Override
    public int getPage() {
        return bannerItem.getPage();
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.BANNER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        if(TextUtils.equals(bannerItem.type,"2")){
            return GotoStaticUtil.TYPE.INNER;
        }
        if(TextUtils.equals(bannerItem.type,"1")){
            return GotoStaticUtil.TYPE.OUTER;
        }
        return GotoStaticUtil.TYPE.ERROR;
    }
}
