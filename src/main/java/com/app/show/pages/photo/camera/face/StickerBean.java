/*
 * Holds one sticker's fields, which parse reads from JSON and which has to reject records without
 * an id; equals and hashCode use the id alone, so beans with the same id collapse into one in sets
 * and maps.
 */
package com.app.show.pages.photo.camera.face;

import android.text.TextUtils;

import app.sticker.StickerManager;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 贴纸实体类
 */
public class StickerBean implements Serializable,Comparable {

    public String id;
    public String name;
    public String url;
    public String type1;
    /**
     * Filled from the JSON key "type2".
     */
    public String type;
    public String usetype;

    /**
     * 是否需要预加载
     */
    public int needPreload = 0;
    public static final int NEED_PRELOAD = 1;


    /**
     * 是否循环播放
     */
    public int loop = 0;

    public static StickerBean parse(JSONObject json) {
        // A null object or an empty id yields null, so every parsed bean has a non-empty id.
        if(json == null || TextUtils.isEmpty(json.optString("id")))
            return null;

        StickerBean item = new StickerBean();
        item.id = json.optString("id");
        item.name = json.optString("name");
        item.url = json.optString("url");
        item.type1 = json.optString("type1");
        item.type = json.optString("type2");
        item.usetype = json.optString("usetype");

        // preload
        item.needPreload = json.optInt("needPreload", 0);

        return item;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null)
            return false;
        if (o instanceof StickerBean) {
            StickerBean entity = (StickerBean)o;
            // Only the ids are compared; name, url and the types are ignored.
            return TextUtils.equals(this.id, entity.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null and empty ids both give 0, which agrees with equals treating two null ids as equal.
        return TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode();
    }

    /**
     * 贴纸礼物
     * @return
     */
    public boolean isStickerGift() {
        // Needs type1 to be exactly "10002" and type to equal StickerManager.DEFAULT_TYPE; a null
        // field fails the test.
        return TextUtils.equals(this.type1, "10002") && TextUtils.equals(this.type, StickerManager.DEFAULT_TYPE);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id= ").append(id)
                .append(" name= ").append(name)
                .append(" type= ").append(type)
                .append(" url= ").append(url);
        return builder.toString();
    }

    @Override
    public int compareTo(Object another) {
        return 1;
    }
}
