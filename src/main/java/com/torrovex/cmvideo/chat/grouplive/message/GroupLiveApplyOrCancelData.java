/*
 * Holds one group-live apply or cancel event: the user who made it, the amounts, the join type,
 * the index and up to a top-two list of ApplyUserInfo. It can be built from JSON, written back to
 * JSON, and passed through a Parcel. Both Parcel paths and the JSON paths must list the fields in
 * matching order and under matching keys, or values land in the wrong fields. ApplyUserInfo
 * carries only uid, uname, isVerify and logo through a Parcel and through toJson.
 */
package com.torrovex.cmvideo.chat.grouplive.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupLiveApplyOrCancelData implements Parcelable {
    public static final Creator<GroupLiveApplyOrCancelData> CREATOR = new Creator<GroupLiveApplyOrCancelData>() {
        @Override
        public GroupLiveApplyOrCancelData createFromParcel(Parcel source) {
            return new GroupLiveApplyOrCancelData(source);
        }

        @Override
        public GroupLiveApplyOrCancelData[] newArray(int size) {
            return new GroupLiveApplyOrCancelData[size];
        }
    };
    public String logo;
    public ArrayList<ApplyUserInfo> topTwo;
    public int amount;
    public int level;
    public int type;
    public String uid;
    public String uname;
    public int isVerify;
    public int jointype;
    public int index;

    public GroupLiveApplyOrCancelData() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: type, amount, uid, uname, isVerify, logo,
     * level, topTwo, jointype, index. Any change to one method must be matched in the other.
     */
    public GroupLiveApplyOrCancelData(Parcel in) {
        this.type = in.readInt();
        this.amount = in.readInt();
        this.uid = in.readString();
        this.uname = in.readString();
        this.isVerify = in.readInt();
        this.logo = in.readString();
        this.level = in.readInt();
        topTwo = in.createTypedArrayList(ApplyUserInfo.CREATOR);
        this.jointype = in.readInt();
        this.index = in.readInt();
    }

    /**
     * Never returns null. Empty input gives an object with default values. Because the opt* reads
     * do not throw, only a failed parse of the top-level text reaches the catch, and then the
     * object keeps its defaults.
     */
    public static GroupLiveApplyOrCancelData fromJson(String json) {
        GroupLiveApplyOrCancelData data = new GroupLiveApplyOrCancelData();
        if (TextUtils.isEmpty(json)) {
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            data.type = jsonObject.optInt("type");
            data.amount = jsonObject.optInt("amount");
            data.uid = jsonObject.optString("uid");
            data.uname = jsonObject.optString("uname");
            data.isVerify = jsonObject.optInt("is_verify");
            data.logo = jsonObject.optString("logo");
            data.level = jsonObject.optInt("level");
            data.jointype = jsonObject.optInt("jointype");
            data.index = jsonObject.optInt("index");
            JSONArray topTwoArray = jsonObject.optJSONArray("toptwo");
            if (topTwoArray != null) {
                data.topTwo = new ArrayList<>();
                for (int i = 0; i < topTwoArray.length(); i++) {
                    // optString accepts either form of entry: a nested JSON object is turned into
                    // its text, and a string entry, as toJson() writes it, is returned as is. Both
                    // then parse through ApplyUserInfo.fromJson.
                    ApplyUserInfo item = ApplyUserInfo.fromJson(topTwoArray.optString(i));
                    if (item != null) {
                        data.topTwo.add(item);
                    }
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Each top-two entry is put as a JSON string, not as a nested object, and fromJson reads that
     * form back through optString. The key "toptwo" is left out when topTwo is null.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("amount", amount);
            result.put("uid", uid);
            result.put("uname", uname);
            result.put("is_verify", isVerify);
            result.put("logo", logo);
            result.put("level", level);
            result.put("jointype", jointype);
            result.put("index", index);
            if (topTwo != null) {
                JSONArray array = new JSONArray();
                for (ApplyUserInfo kp : topTwo) {
                    array.put(kp.toJson());
                }

                result.put("toptwo", array);
            }

            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(this.amount);
        dest.writeString(this.uid);
        dest.writeString(uname);
        dest.writeInt(isVerify);
        dest.writeString(logo);
        dest.writeInt(this.level);
        dest.writeTypedList(topTwo);
        dest.writeInt(jointype);
        dest.writeInt(index);
    }

    /**
     * The copy shares the same topTwo list object, so adding to or removing from the list in one
     * object shows in the other.
     */
    public GroupLiveApplyOrCancelData clone() {
        GroupLiveApplyOrCancelData o = new GroupLiveApplyOrCancelData();
        o.type = type;
        o.amount = amount;
        o.uid = uid;
        o.uname = uname;
        o.isVerify = isVerify;
        o.logo = logo;
        o.level = level;
        o.topTwo = topTwo;
        o.jointype = jointype;
        o.index = index;
        return o;
    }

    /**
     * One applicant. The String fields start as "" rather than null. Only uid, uname, isVerify and
     * logo go through a Parcel, toJson and clone, so level, anchorLevel and time come back as 0
     * after any of these.
     */
    public static final class ApplyUserInfo implements Parcelable {
        public static final Parcelable.Creator<ApplyUserInfo> CREATOR = new Parcelable.Creator<ApplyUserInfo>() {
            @Override
            public ApplyUserInfo createFromParcel(Parcel source) {
                return new ApplyUserInfo(source);
            }

            @Override
            public ApplyUserInfo[] newArray(int size) {
                return new ApplyUserInfo[size];
            }
        };
        public String uid = "";
        public String uname = "";
        public String logo = "";
        public int isVerify;
        public int level;
        public int anchorLevel;
        public long time;

        public ApplyUserInfo() {

        }

        public ApplyUserInfo(Parcel in) {
            this.uid = in.readString();
            this.uname = in.readString();
            this.isVerify = in.readInt();
            this.logo = in.readString();
        }

        /**
         * Never returns null. A parse failure leaves the defaults, so the null check in the
         * callers always passes.
         */
        public static ApplyUserInfo fromJson(String json) {
            ApplyUserInfo o = new ApplyUserInfo();
            try {
                JSONObject jsonObject = new JSONObject(json);
                o.uid = jsonObject.optString("uid");
                o.uname = jsonObject.optString("uname");
                o.isVerify = jsonObject.optInt("is_verify");
                o.logo = jsonObject.optString("logo");
                o.time = jsonObject.optLong("time");
                o.anchorLevel = jsonObject.optInt("anchorlevel");
                o.level = jsonObject.optInt("level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return o;
        }

        public String toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("uid", uid);
                result.put("uname", uname);
                result.put("is_verify", isVerify);
                result.put("logo", logo);
                return result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "";
        }

        /**
         * Two entries are equal when their uid matches. The other fields are not compared.
         */
        public boolean equals(Object o) {
            return o instanceof ApplyUserInfo && TextUtils.equals(uid, ((ApplyUserInfo) o).uid);
        }

        @Override
        public String toString() {
            return "TopUserInfo{" +
                    "uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", is_verify='" + isVerify + '\'' +
                    ", logo=" + logo +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(uname);
            dest.writeInt(isVerify);
            dest.writeString(logo);
        }

        public ApplyUserInfo clone() {
            ApplyUserInfo o = new ApplyUserInfo();
            o.uid = uid;
            o.uname = uname;
            o.isVerify = isVerify;
            o.logo = logo;
            return o;
        }
    }
}
