/*
 * Carries one sticker's display data, adding an anchor level, a local bitmap path and a download
 * status byte to the StickerBean fields.
 */
package com.cmcm.sticker.view;

import com.cm.show.pages.photo.camera.face.StickerBean;

public class StickersItem extends StickerBean {

    public int anchor_level;
    public String bitmapPath = null;
    /**
     * Status lives on the item, so StickersItemView2 cells show it again after recycling; it
     * starts at DOWNLOAD_NONE.
     */
    public byte mStatus = StickersItemView2.StickersStatus.DOWNLOAD_NONE;

    public static final String ID_CLOSE_ICON = "0";

    public StickersItem() {
    }

    public int getAnchorLevel() {
        return anchor_level;
    }

    public void setAnchorLevel(int level) {
        this.anchor_level = level;
    };

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String path) {
        this.bitmapPath = path;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        this.mStatus = status;
    }

    /**
     * Copies seven StickerBean fields; anchor_level, bitmapPath and mStatus keep their defaults of
     * 0, null and DOWNLOAD_NONE.
     */
    public StickersItem(StickerBean bean)
    {
        id = bean.id;
        name = bean.name;
        url = bean.url;
        type1 = bean.type1;
        type = bean.type;
        usetype = bean.usetype;
        needPreload = bean.needPreload;
    }

}
