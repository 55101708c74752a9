/*
 * Models a bulletin placed over the video: its text, the resource template it uses (BulletinRes),
 * a pending add or delete operation and its position. Position is kept both as screen fractions
 * and as pixels. setXPixel and setYPixel derive the fractions, and updatePixels derives the pixels
 * back, both from the current screen size in ApplicationDelegate. Instances travel as Parcels and
 * as flat JSON where the resource keys sit beside the bulletin's own. Equality considers text,
 * resource and operation but not position.
 */
package com.torrovex.cmvideo.chat.bulletin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.video.live.chat.bulletin.BulletinInfoCreator;
import app.video.live.chat.bulletin.BulletinResCreator;

import com.cm.common.runtime.ApplicationDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告位置以屏幕百分比保存（x_coordinate和y_coordinate），
 * 像素位置按当前屏幕尺寸换算(x_coordinate * ScreenWidth)
 */
public final class BulletinInfo implements Parcelable{

    /* enum */
    public enum BulletinOps {
        /**
         * Parcels store each constant's ordinal, so reordering these constants changes what a
         * stored ordinal means. NULL is the no-operation default.
         */
        NULL("null"), ADD("add"), DEL("del");
        BulletinOps(String action) {
            this.action = action;
        }
        public String action = "";

        /**
         * Matching ignores case, so "add"/"del" and the stored names "ADD"/"DEL" match. Anything
         * else, including null, gives NULL.
         */
        public static BulletinOps fromAction(String action) {
            if (ADD.action.equalsIgnoreCase(action)) {
                return ADD;
            } else if (DEL.action.equalsIgnoreCase(action)) {
                return DEL;
            } else {
                return NULL;
            }
        }
    }

    /* bulletin */
    public String content = "";
    /**
     * Null until set or parsed. isValid treats a null resource as invalid, and clone copies it
     * separately.
     */
    public BulletinRes res;
    public BulletinOps ops = BulletinOps.NULL;
    public float xPercent;
    public float yPercent;
    /**
     * The pixel fields are public, so writing them directly instead of through the setters leaves
     * the fractions unchanged until updatePercents runs.
     */
    public int xPixel;
    public int yPixel;

    public BulletinInfo() {

    }

    public void setXPixel(int xPixel) {
        this.xPixel = xPixel;
        updatePercents();
    }

    public void setYPixel(int yPixel) {
        this.yPixel = yPixel;
        updatePercents();
    }

    /**
     * Example: xPixel 540 on a 1080-wide screen gives xPercent 0.5. Float division is used, so a
     * zero screen size gives Infinity or NaN instead of an exception. Both axes are recomputed
     * even when only one pixel value changed.
     */
    public final void updatePercents() {
        int width = ApplicationDelegate.screenWidth;
        int height = ApplicationDelegate.screenHeight;
        xPercent = xPixel * 1.0f / width;
        yPercent = yPixel * 1.0f / height;
    }

    public void updatePixels() {
        int width = ApplicationDelegate.screenWidth;
        int height = ApplicationDelegate.screenHeight;
        // The cast truncates toward zero: xPercent 0.333 on a 1080-wide screen gives 359.64,
        // stored as 359. A pixel-to-fraction-to-pixel round trip can therefore lose a pixel.
        xPixel = (int) (xPercent * width);
        yPixel = (int) (yPercent * height);
    }

    public float getXPercent() {
        return xPercent;
    }

    public int getXPixel() {
        return xPixel;
    }

    public float getYPercent() {
        return yPercent;
    }

    public int getYPixel() {
        return yPixel;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other.
     */
    public BulletinInfo(Parcel in) {
        content = in.readString();
        res = in.readParcelable(BulletinRes.class.getClassLoader());
        // The stored ordinal indexes values() directly, so it relies on writer and reader sharing
        // the same constant order.
        ops = BulletinOps.values()[in.readInt()];
        xPercent = in.readFloat();
        yPercent = in.readFloat();
        xPixel = in.readInt();
        yPixel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeParcelable(res, flags);
        dest.writeInt(ops.ordinal());
        dest.writeFloat(xPercent);
        dest.writeFloat(yPercent);
        dest.writeInt(xPixel);
        dest.writeInt(yPixel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BulletinInfo> CREATOR = new BulletinInfoCreator();

    @Override
    public BulletinInfo clone() {
        BulletinInfo ret = new BulletinInfo();
        ret.content = content;
        ret.ops = ops;
        ret.xPercent = xPercent;
        ret.yPercent = yPercent;
        ret.xPixel = xPixel;
        ret.yPixel = yPixel;
        if (res != null) {
            ret.res = res.clone();
        }
        return ret;
    }

    public String toJson() {
        // Coordinates go out as fractions, never pixels, and the action as the constant's name
        // such as "ADD". Resource keys are added only when res is set. A JSONException gives an
        // empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("x_coordinate", xPercent);
            jsonObject.put("y_coordinate", yPercent);
            jsonObject.put("action", ops.name());
            if (res != null) {
                jsonObject.put("announcement_id", res.id);
                jsonObject.put("icon_new", res.url);
                jsonObject.put("name", res.name);
                jsonObject.put("def_content", res.defaultContent);
                jsonObject.put("area", res.area);
                jsonObject.put("type", res.type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public static BulletinInfo fromJson(String json) {
        BulletinInfo info = new BulletinInfo();
        // Empty or null input gives a default object with empty content, null res and NULL ops.
        if (TextUtils.isEmpty(json)) {
            return info;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            info.content = jsonObject.optString("content");
            // The resource is read from the same top-level object, matching the flat layout toJson
            // writes. Once the outer parse succeeds, res is never null, because
            // BulletinRes.fromJson returns an object even on error.
            info.res = BulletinRes.fromJson(json);
            info.ops = BulletinOps.fromAction(jsonObject.optString("action"));
            // optString accepts the coordinate as either a JSON number or a string. A non-numeric
            // string makes Float.valueOf throw NumberFormatException, caught below like a JSON
            // error.
            String percent = jsonObject.optString("x_coordinate");
            if (!TextUtils.isEmpty(percent)) {
                info.xPercent = Float.valueOf(percent);
            }
            percent = jsonObject.optString("y_coordinate");
            if (!TextUtils.isEmpty(percent)) {
                info.yPercent = Float.valueOf(percent);
            }
            // Pixels are derived only after both fractions parse. On an error, the partly filled
            // object is returned with its pixels still at 0.
            info.updatePixels();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return info;
        }

        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BulletinInfo info = (BulletinInfo) o;
        // Position is not compared, so two bulletins at different places with the same text,
        // resource and operation are equal. hashCode uses the same three fields.
        if (!content.equals(info.content)) return false;
        // Two null resources count as equal; a null resource against a set one does not.
        if (res != null || info.res != null) {
            if (res == null) return false;
            if (info.res == null || !res.equals(info.res)) return false;
        }
        return ops == info.ops;
    }

    @Override
    public int hashCode() {
        int result = content.hashCode();
        if (res != null) {
            result = 31 * result + res.hashCode();
        }
        if (ops != null) {
            result = 31 * result + ops.hashCode();
        }
        return result;
    }

    public boolean isValid() {
        // A valid bulletin needs non-empty content and a resource that passes its own isValid.
        // Position and operation are not checked.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (res == null || !res.isValid()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "BulletinInfo{" +
                "content='" + content + '\'' +
                ", bulletinRes=" + res +
                ", bulletinOps=" + ops +
                ", xPercent=" + xPercent +
                ", yPercent=" + yPercent +
                ", xPixel=" + xPixel +
                ", yPixel=" + yPixel +
                '}';
    }

    /* bulletin res */
    public static final class BulletinRes implements Parcelable {
        /**
         * The fields default to empty strings and 0. fromJson leaves the same values for missing
         * keys, since optString and optInt give those defaults.
         */
        public String id = "";
        public String url = "";
        public String name = "";
        public String defaultContent = "";
        public String area = "";
        public int type = 0;

        public BulletinRes() {}

        public BulletinRes(Parcel in) {
            id = in.readString();
            url = in.readString();
            name = in.readString();
            defaultContent = in.readString();
            area = in.readString();
            type = in.readInt();
        }

        public static BulletinRes fromJson(String json) {
            BulletinRes res = new BulletinRes();
            // Malformed JSON is logged and the default resource is returned, so callers still get
            // an object.
            try {
                JSONObject jsonObject = new JSONObject(json);
                res.id = jsonObject.optString("announcement_id");
                res.url = jsonObject.optString("icon_new");
                res.name = jsonObject.optString("name");
                res.defaultContent = jsonObject.optString("def_content");
                res.area = jsonObject.optString("area");
                res.type = jsonObject.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
            dest.writeString(name);
            dest.writeString(defaultContent);
            dest.writeString(area);
            dest.writeInt(type);
        }

        @Override
        public BulletinRes clone() {
            BulletinRes ret = new BulletinRes();
            ret.id = id;
            ret.url = url;
            ret.name = name;
            ret.defaultContent = defaultContent;
            ret.area = area;
            ret.type = type;
            return ret;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses id, url and type only; name, defaultContent and area are ignored.
            // hashCode hashes the same three fields and counts a null string as 0.
            return o instanceof BulletinRes
                    && TextUtils.equals(this.id, ((BulletinRes)o).id)
                    && TextUtils.equals(this.url, ((BulletinRes)o).url)
                    && this.type == ((BulletinRes)o).type;
        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + type;
            return result;
        }

        public boolean isValid() {
            // type is not checked; all five strings must be non-empty.
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(defaultContent)
                    && !TextUtils.isEmpty(area);
        }

        @Override
        public String toString() {
            return "BulletinRes{" +
                    "id='" + id + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", hintContent='" + defaultContent + '\'' +
                    ", area='" + area + '\'' +
                    ", type=" + type +
                    '}';
        }

        public static final Creator<BulletinRes> CREATOR = new BulletinResCreator();
    }
}
