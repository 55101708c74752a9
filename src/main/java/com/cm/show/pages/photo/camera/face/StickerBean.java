/*
 * Holds one sticker entry from the server list. parse builds it from a JSON object, and equals and
 * hashCode use the id alone. isStickerGift tests the type pair against the flavor's gift type.
 * StickerManager keeps these beans in its list and picks each bean's download source from type and
 * type1.
 */
package com.cm.show.pages.photo.camera.face;

import android.text.TextUtils;

import com.cm.show.pages.photo.camera.KeepBase;

import java.io.Serializable;

import org.json.JSONObject;

public class StickerBean implements Serializable, KeepBase, Comparable {
    public static final int NEED_PRELOAD = 1;

    public String name;
    public String id;

    /**
     * 是否预下载该元素
     */
    public int needPreload = 0;
    public String url;

    public String type1;

    /**
     * 对应 JSON 中的 type2
     */
    public String type;
    public String usetype;
    /**
     * Not read by parse, so parsed beans keep 0.
     */
    public int loop = 0;

    public static StickerBean parse(JSONObject jsonObj) {
        StickerBean ret;
        // Returns null for a null object or a missing or empty id. optString yields an empty
        // string for absent keys, so the other text fields of a parsed bean are empty rather than
        // null.
        if (jsonObj != null && !TextUtils.isEmpty(jsonObj.optString("id"))) {
            ret = new StickerBean();
            ret.id = jsonObj.optString("id");
            ret.name = jsonObj.optString("name");
            ret.url = jsonObj.optString("url");
            ret.type1 = jsonObj.optString("type1");
            ret.type = jsonObj.optString("type2");
            ret.usetype = jsonObj.optString("usetype");
            ret.needPreload = jsonObj.optInt("needPreload", 0);
            return ret;
        }

        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof StickerBean)) {
            return false;
        }

        // Equality uses only the id, and TextUtils.equals also treats two null ids as equal. Every
        // bean that loadGiftSticker builds has id "", so those beans are all equal to one another.
        return TextUtils.equals(this.id, ((StickerBean) o).id);
    }

    @Override
    public int hashCode() {
        // Null and empty ids both hash to 0, which keeps hashCode consistent with equals.
        return TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode();
    }

    public boolean isStickerGift() {
        // A bean is a gift only when type1 is exactly "10002" and type matches the flavor's gift
        // type; a null type1 gives false.
        return ("10002".equals(this.type1) && TextUtils.equals(this.type, StickerManager.giftStickerType));
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("id= ");
        sb.append(id);
        sb.append(" name= ");
        sb.append(name);
        sb.append(" type= ");
        sb.append(type);
        sb.append(" url= ");
        sb.append(url);
        return sb.toString();
    }

    @Override
    public int compareTo(final Object another) {
        return 1;
    }
}
