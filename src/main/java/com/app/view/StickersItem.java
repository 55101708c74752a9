/*
 * Extends the sticker bean with state used by the sticker item views: a local bitmap path for the
 * icon, a byte status code and an anchor level. The copy constructor carries over the bean's id,
 * name, URL, type and preload fields and leaves this extra state at its defaults.
 */
package com.app.view;

import com.app.show.pages.photo.camera.face.StickerBean;

public class StickersItem extends StickerBean {

    /**
     * Id that marks the "no sticker" entry; the item views and layout compare item.id against it
     * with equals.
     */
    public static final String ID_CLOSE_ICON = "0";

    public String bitmapPath = null;

    /**
     * Starts at 1, the NORMAL code in both item views' status tables.
     */
    public byte mStatus = 1;

    public int anchor_level;

    public StickersItem(){
        super();
    }

    // construct

    public StickersItem(StickerBean bean) {
        this.id = bean.id;
        this.name = bean.name;
        this.url = bean.url;
        this.type1 = bean.type1;
        this.type = bean.type;
        this.usetype = bean.usetype;
        this.needPreload = bean.needPreload;
    }

    // setter & getter

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public int getAnchorLevel() {
        return anchor_level;
    }

    public void setAnchorLevel(int anchor_level) {
        this.anchor_level = anchor_level;
    }

}
