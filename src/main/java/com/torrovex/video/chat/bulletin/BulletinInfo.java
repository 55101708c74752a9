/*
 * Holds one bulletin board entry (its text, an attached resource record and an add/delete
 * operation) plus its position, kept both as fractions and as pixels of the AppState base width
 * and height. It converts to and from a flat JSON object in which the resource's keys sit beside
 * the bulletin's own. It is Parcelable, so it can be passed through an Android Parcel. fromJson
 * derives pixels from the parsed fractions, while setXPixel and setYPixel derive fractions from
 * pixels; the two forms stay in step only through those paths or explicit calls to updatePixel and
 * updatePercent. Equality and hashing use content, resource and operation, never position.
 */
package com.torrovex.video.chat.bulletin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.context.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public final class BulletinInfo implements Parcelable {

    public static final Creator<BulletinInfo> CREATOR = new Creator<BulletinInfo>() {
        @Override
        public BulletinInfo createFromParcel(Parcel source) {
            return new BulletinInfo(source);
        }

        @Override
        public BulletinInfo[] newArray(int size) {
            return new BulletinInfo[size];
        }
    };

    /**
     * Starts empty; equals and hashCode call methods on it directly, so it is expected to stay
     * non-null.
     */
    public String content = "";
    /**
     * Null until fromJson or the Parcel constructor fills it; isValid returns false while it is
     * null.
     */
    public BulletinRes res;
    public BulletinOps ops = BulletinOps.NULL;

    /**
     * Fractions of AppState.BASE_MAX_WIDTH and BASE_MAX_HEIGHT; only these, not the pixels, are
     * written by toJson and read by fromJson.
     */
    public float xPercent;
    public float yPercent;
    public int xPixel;
    public int yPixel;

    public BulletinInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; ops comes back by ordinal, so
     * reordering the BulletinOps constants changes how parceled data is read.
     */
    public BulletinInfo(Parcel in) {
        content = in.readString();
        res = in.readParcelable(BulletinRes.class.getClassLoader());
        ops = BulletinOps.values()[in.readInt()];
        xPercent = in.readFloat();
        yPercent = in.readFloat();
        xPixel = in.readInt();
        yPixel = in.readInt();
    }

    /**
     * Initialize from json string
     */
    public static BulletinInfo fromJson(String info) {
        BulletinInfo bulletinInfo = new BulletinInfo();
        if (TextUtils.isEmpty(info)) {
            return bulletinInfo;
        }
        // If the JSON cannot be parsed, or a coordinate is not a number, the fields already
        // assigned are kept and the partly filled object is returned.
        try {
            JSONObject object = new JSONObject(info);
            bulletinInfo.content = object.optString("content");
            // The same string is parsed again, because the resource keys live at the top level of
            // the same JSON object.
            bulletinInfo.res = BulletinRes.fromJson(info);
            // A missing action gives an empty string from optString, which maps to NULL.
            bulletinInfo.ops = BulletinOps.returnByAction(object.optString("action"));
            String xString = object.optString("x_coordinate");
            if (!TextUtils.isEmpty(xString)) {
                // For example "0.25" gives 0.25, while text such as "abc" throws
                // NumberFormatException, caught below, leaving yPercent and the pixels at zero.
                bulletinInfo.xPercent = Float.valueOf(xString);
            }
            String yString = object.optString("y_coordinate");
            if (!TextUtils.isEmpty(yString)) {
                bulletinInfo.yPercent = Float.valueOf(yString);
            }
            // Runs only after both fractions are parsed, so pixels are never derived from
            // half-read coordinates.
            bulletinInfo.updatePixel();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return bulletinInfo;
    }

    /**
     * Convert object to json string
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            // Stored as JSON numbers; fromJson reads them back through optString and
            // Float.valueOf, which accepts the numeric text.
            object.put("x_coordinate", xPercent);
            object.put("y_coordinate", yPercent);
            // name() gives upper case such as "ADD"; returnByAction compares ignoring case, so the
            // round trip keeps the operation.
            object.put("action", ops.name());
            // Resource keys go into the same flat object, matching the keys BulletinRes.fromJson
            // reads.
            if (res != null) {
                object.put("announcement_id", res.id);
                object.put("icon_new", res.url);
                object.put("name", res.name);
                object.put("def_content", res.hintContent);
                object.put("area", res.area);
                object.put("type", res.type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure callers get an empty string rather than partial JSON.
            return "";
        }
        return object.toString();
    }

    public final void updatePercent() {
        // The 1.0f forces float division; for example xPixel 250 on a base width of 1000 gives
        // 0.25, where integer division would give 0 for any pixel below the base width.
        this.xPercent = 1.0f * xPixel / AppState.BASE_MAX_WIDTH;
        this.yPercent = 1.0f * yPixel / AppState.BASE_MAX_HEIGHT;
    }

    public void updatePixel() {
        // The cast truncates toward zero, e.g. 0.3333 of 1000 gives 333, so a
        // pixel-to-fraction-to-pixel round trip can lose a pixel.
        this.xPixel = (int) (xPercent * AppState.BASE_MAX_WIDTH);
        this.yPixel = (int) (yPercent * AppState.BASE_MAX_HEIGHT);
    }

    /**
     * Needs non-empty content and a resource whose five string fields are all non-empty; type is
     * not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(content) &&
                res != null && res.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        BulletinInfo info = (BulletinInfo) obj;
        if (!content.equals(info.content)) {
            return false;
        }
        // Two null resources count as equal; exactly one null makes the objects unequal.
        if (res != null || info.res != null) {
            if (res == null || info.res == null || !res.equals(info.res)) {
                return false;
            }
        }

        // Coordinates are not compared, so entries at different positions with the same content,
        // resource and operation are equal.
        return ops == info.ops;
    }

    @Override
    public BulletinInfo clone() {
        BulletinInfo bulletinInfo = new BulletinInfo();
        bulletinInfo.content = this.content;
        bulletinInfo.ops = this.ops;
        bulletinInfo.xPercent = this.xPercent;
        bulletinInfo.yPercent = this.yPercent;
        bulletinInfo.xPixel = this.xPixel;
        bulletinInfo.yPixel = this.yPixel;
        if (this.res != null) {
            // The resource is cloned so the copy's resource fields can be changed without touching
            // this one.
            bulletinInfo.res = this.res.clone();
        }
        return bulletinInfo;
    }

    public float getXPercent() {
        return xPercent;
    }

    @Override
    public int hashCode() {
        int result = content.hashCode();
        // A null res or ops adds no term to the hash
        if (res != null) {
            result = 31 * result + res.hashCode();
        }
        if (ops != null) {
            result = 31 * result + ops.hashCode();
        }
        return result;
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

    public void setXPixel(int xPixel) {
        this.xPixel = xPixel;
        // updatePercent recomputes both fractions, so yPercent is also refreshed from the current
        // yPixel.
        updatePercent();
    }

    public void setYPixel(int yPixel) {
        this.yPixel = yPixel;
        updatePercent();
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

    /**
     * The lower-case action strings are only matched when parsing; toJson writes the constant
     * names instead.
     */
    public enum BulletinOps {
        NULL("null"),
        ADD("add"),
        DEL("del");

        public String action = "";

        BulletinOps(String action) {
            this.action = action;
        }

        /**
         * "add" or "del" in any case (toJson writes the names "ADD"/"DEL"); anything else,
         * including null or empty, maps to NULL.
         */
        public static BulletinOps returnByAction(String action) {
            if (ADD.action.equalsIgnoreCase(action)) {
                return ADD;
            } else if (DEL.action.equalsIgnoreCase(action)) {
                return DEL;
            }
            return NULL;
        }
    }

    /**
     * Resource record parsed from the same flat JSON as its BulletinInfo; equality uses only id,
     * url and type, ignoring name, hintContent and area.
     */
    public static final class BulletinRes implements Parcelable {

        public static final Creator<BulletinRes> CREATOR = new Creator<BulletinRes>() {
            @Override
            public BulletinRes createFromParcel(Parcel source) {
                return new BulletinRes(source);
            }

            @Override
            public BulletinRes[] newArray(int size) {
                return new BulletinRes[size];
            }
        };

        public String id = "";
        public String url = "";
        public String name = "";
        public String hintContent = "";
        public String area = "";
        public int type;

        public BulletinRes() {

        }

        /**
         * Read order must match writeToParcel exactly.
         */
        public BulletinRes(Parcel in) {
            id = in.readString();
            url = in.readString();
            name = in.readString();
            hintContent = in.readString();
            area = in.readString();
            type = in.readInt();
        }

        /**
         * Unparseable input is caught and leaves every field at its default; a missing "type"
         * becomes 0 through optInt.
         */
        public static BulletinRes fromJson(String res) {
            BulletinRes bulletinRes = new BulletinRes();
            try {
                JSONObject object = new JSONObject(res);
                bulletinRes.id = object.optString("announcement_id");
                bulletinRes.url = object.optString("icon_new");
                bulletinRes.name = object.optString("name");
                bulletinRes.hintContent = object.optString("def_content");
                bulletinRes.area = object.optString("area");
                bulletinRes.type = object.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bulletinRes;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(hintContent)
                    && !TextUtils.isEmpty(area);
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
            dest.writeString(hintContent);
            dest.writeString(area);
            dest.writeInt(type);
        }

        @Override
        public BulletinRes clone() {
            BulletinRes bulletinRes = new BulletinRes();
            bulletinRes.id = this.id;
            bulletinRes.url = this.url;
            bulletinRes.name = this.name;
            bulletinRes.hintContent = this.hintContent;
            bulletinRes.area = this.area;
            bulletinRes.type = this.type;
            return bulletinRes;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof BulletinRes)) {
                return false;
            }

            BulletinRes bulletinRes = (BulletinRes) obj;
            // TextUtils.equals treats two nulls as equal, so null ids or urls on both sides still
            // match.
            return TextUtils.equals(this.id, bulletinRes.id) &&
                    TextUtils.equals(this.url, bulletinRes.url) &&
                    this.type == bulletinRes.type;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares, so equal resources get equal hashes.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + type;
            return result;
        }

        @Override
        public String toString() {
            return "BulletinRes{" +
                    "id='" + id + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", hintContent='" + hintContent + '\'' +
                    ", area='" + area + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
