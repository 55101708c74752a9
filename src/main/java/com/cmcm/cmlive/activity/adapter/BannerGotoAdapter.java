/*
 * Adapts a BannerItemData to GotoPage. The page number comes from the item, the source is always
 * BANNER, and the type follows the item's type string.
 */
package com.cmcm.cmlive.activity.adapter;

import android.text.TextUtils;

import com.cmcm.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;

/**
 * Goto adapter for BannerItemData
 */

public class BannerGotoAdapter implements GotoPage {
    public BannerItemData mItem = null;

    public BannerGotoAdapter(BannerItemData itemData) {
        mItem = itemData;
    }

    @Override
    public int getPage() {
        // mItem must be non-null here, since the page is read straight from it.
        return mItem.getPage();
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.BANNER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // "2" maps to INNER, "1" to OUTER, and anything else, including null, to ERROR.
        if (TextUtils.equals(mItem.type, "2")) {
            return GotoStaticUtil.TYPE.INNER;
        } else if (TextUtils.equals(mItem.type, "1")) {
            return GotoStaticUtil.TYPE.OUTER;
        }
        return GotoStaticUtil.TYPE.ERROR;
    }
}
