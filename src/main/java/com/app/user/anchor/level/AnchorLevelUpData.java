/*
 * Holds the level-up data (star, isStarUp, level, decorativeFrame and a list of AnchorPrivInfo).
 * fromJson reads it from JSON and toJson writes it back under the same keys, so a written string
 * can be parsed again. Parcelable lets it pass between components, and the field order in
 * writeToParcel must match the Parcel constructor. fromJson never returns null: a missing key
 * gives 0 or an empty list, and bad input gives the values read before the error.
 */
package com.app.user.anchor.level;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 下发的数据
 */

public final class AnchorLevelUpData implements Parcelable {

    public int star;
    public int isStarUp;
    public int level;
    public int decorativeFrame = 0;
    public ArrayList<AnchorPrivInfo> privList;

    /**
     * Private, so callers get instances only from fromJson or CREATOR. privList starts empty so
     * toJson and toString work when "privNew" is absent.
     */
    private AnchorLevelUpData() {
        privList = new ArrayList<>();
    }

    public static AnchorLevelUpData fromJson(String json) {
        AnchorLevelUpData info = new AnchorLevelUpData();

        // Null or empty input returns zeros and an empty privList.
        if (TextUtils.isEmpty(json)) {
            return info;
        }

        JSONObject jsonObject;
        // A parse error is only printed, and fields read before it keep their values. Input that
        // is not valid JSON leaves every field at its default.
        try {
            jsonObject = new JSONObject(json);
            info.star = jsonObject.optInt("star");
            info.isStarUp = jsonObject.optInt("isstarup");
            info.level = jsonObject.optInt("level");

            // Each element is read as a string and parsed again, which accepts both objects and
            // the strings that toJson writes. An element that isn't a JSON object gives type 0 and
            // null strings.
            JSONArray jarrayprivList = jsonObject.optJSONArray("privNew");
            if (jarrayprivList != null) {
                info.privList = new ArrayList<>();
                for (int j = 0; j < jarrayprivList.length(); j++) {
                    AnchorPrivInfo tmp = AnchorPrivInfo.fromJson(jarrayprivList.optString(j));
                    if (tmp != null) {
                        info.privList.add(tmp);
                    }
                }
            }
            info.decorativeFrame = jsonObject.optInt("decorativeFrame");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Writes the same keys that fromJson reads, with each privilege stored as its JSON string. On
     * a JSONException it returns "", which fromJson treats as empty data.
     */
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("star", star);
            data.put("level", level);
            data.put("isstarup", isStarUp);
            data.put("decorativeFrame", decorativeFrame);
            if (privList != null) {
                JSONArray jarray = new JSONArray();
                for (AnchorPrivInfo item : privList) {
                    jarray.put(item.toJson());
                }
                data.put("privNew", jarray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return data.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // decorativeFrame is printed under the label newTitleBG.
        return "AnchorLevelUpData{" +
                "star=" + star +
                ", level=" + level +
                ", isStarUp=" + isStarUp +
                ", newTitleBG=" + decorativeFrame +
                ", privList=" + privList.toString() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order star, isStarUp, level, list, decorativeFrame must match the reads in
        // the Parcel constructor.
        dest.writeInt(star);
        dest.writeInt(isStarUp);
        dest.writeInt(level);
        dest.writeTypedList(privList);
        dest.writeInt(decorativeFrame);
    }


    /**
     * Reads the fields in the same order that writeToParcel writes them, and the list is rebuilt
     * through AnchorPrivInfo.CREATOR.
     */
    protected AnchorLevelUpData(Parcel in) {
        star = in.readInt();
        isStarUp = in.readInt();
        level = in.readInt();
        privList = in.createTypedArrayList(AnchorPrivInfo.CREATOR);
        decorativeFrame = in.readInt();
    }

    public static final Creator<AnchorLevelUpData> CREATOR = new Creator<AnchorLevelUpData>() {
        @Override
        public AnchorLevelUpData createFromParcel(Parcel source) {
            return new AnchorLevelUpData(source);
        }

        @Override
        public AnchorLevelUpData[] newArray(int size) {
            return new AnchorLevelUpData[size];
        }
    };


    /**
     * 主播新特权
     */
    public static final class AnchorPrivInfo implements Parcelable {

        public int type;
        public String desc;
        public String url;

        /**
         * Never returns null. Invalid JSON leaves type 0 and desc and url null, while a missing
         * key gives 0 or "" from the opt methods.
         */
        public static AnchorPrivInfo fromJson(String json) {
            AnchorPrivInfo info = new AnchorPrivInfo();

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                info.type = jsonObject.optInt("type");

                info.desc = jsonObject.optString("desc");
                info.url = jsonObject.optString("url");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * Leaves out type.
         */
        @Override
        public String toString() {
            return "AnchorPrivInfo{" +
                    "desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        /**
         * Uses the keys that fromJson reads, and returns "" on a JSONException.
         */
        public String toJson() {
            JSONObject data = new JSONObject();

            try {
                data.put("type", type);
                data.put("desc", desc);
                data.put("url", url);

            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return data.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes type, desc and url in that order, which the Parcel constructor reads back the
         * same way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.desc);
            dest.writeString(this.url);
        }

        public AnchorPrivInfo() {
        }

        protected AnchorPrivInfo(Parcel in) {
            this.type = in.readInt();
            this.desc = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<AnchorPrivInfo> CREATOR = new Parcelable.Creator<AnchorPrivInfo>() {
            @Override
            public AnchorPrivInfo createFromParcel(Parcel source) {
                return new AnchorPrivInfo(source);
            }

            @Override
            public AnchorPrivInfo[] newArray(int size) {
                return new AnchorPrivInfo[size];
            }
        };
    }


}
