/*
 * Holds one group-live apply-or-cancel event and converts it between JSON text, Parcel form and
 * copies. fromJson and toJson map fields to their JSON keys (is_verify, jointype, toptwo and
 * others). Each entry of the top-two list is parsed and written through the nested ApplyUserInfo's
 * own fromJson and toJson. In both classes the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The nested class can also be built from an apply-list bean, and
 * it compares entries by uid alone.
 */
package com.torrovex.video.chat.grouplive.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;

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

    public int type;
    public int amount;
    public String uid;
    public String uname;
    public int isVerify;
    public String logo;
    public int level;
    public ArrayList<ApplyUserInfo> topTwo;
    public int joinType;
    public int index;
    /**
     * A value of -1 means the parsed JSON had no cameraOpen key. fromJson overwrites it only when
     * the key exists, so an explicit 0 can still be told apart from a missing key.
     */
    public int cameraOpen = -1;

    public static GroupLiveApplyOrCancelData fromJson(String json) {
        GroupLiveApplyOrCancelData target = new GroupLiveApplyOrCancelData();
        // Null or empty input returns a default object: numbers are 0, Strings and topTwo are
        // null, and cameraOpen is -1.
        if (TextUtils.isEmpty(json)) {
            return target;
        }
        try {
            // Text that is not valid JSON makes this constructor throw before any field is set, so
            // the catch returns the same defaults as empty input. The opt getters below do not
            // throw; they fall back to 0 or an empty string for missing keys.
            JSONObject object = new JSONObject(json);
            String debugMsg = "cameraOpen=============" + json;
            target.type = object.optInt("type");
            target.amount = object.optInt("amount");
            target.uid = object.optString("uid");
            target.uname = object.optString("uname");
            target.isVerify = object.optInt("is_verify");
            target.logo = object.optString("logo");
            target.level = object.optInt("level");
            target.joinType = object.optInt("jointype");
            target.index = object.optInt("index");
            if (object.has("cameraOpen")) {
                target.cameraOpen = object.optInt("cameraOpen");
            }
            // topTwo stays null when toptwo is absent or not an array, and it becomes an empty
            // list for [].
            JSONArray topTwoArr = object.optJSONArray("toptwo");
            if (topTwoArr != null) {
                target.topTwo = new ArrayList<>();
                for (int i = 0; i < topTwoArr.length(); i++) {
                    // optString accepts both element forms. A JSON string holding object text, as
                    // toJson writes it, comes back as that text. A nested object comes back as its
                    // text form and is then re-parsed. Both therefore give the same entry.
                    String atJson = topTwoArr.optString(i);
                    ApplyUserInfo info = ApplyUserInfo.fromJson(atJson);
                    if (info != null) {
                        target.topTwo.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return target;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("amount", amount);
            object.put("uid", uid);
            object.put("uname", uname);
            object.put("is_verify", isVerify);
            object.put("logo", logo);
            object.put("level", level);
            object.put("jointype", joinType);
            object.put("index", index);
            // cameraOpen is always written, so an object parsed without the key sends -1 back. A
            // null String field such as uid is left out, because put with a null value removes the
            // key.
            object.put("cameraOpen", cameraOpen);
            if (topTwo != null) {
                JSONArray arr = new JSONArray();
                for (ApplyUserInfo info : topTwo) {
                    // info.toJson returns a String, so each array element is a quoted JSON string
                    // rather than a nested object. fromJson reads either form.
                    arr.put(info.toJson());
                }
                object.put("toptwo", arr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return object.toString();
    }

    public GroupLiveApplyOrCancelData() {

    }

    @Override
    public GroupLiveApplyOrCancelData clone() {
        GroupLiveApplyOrCancelData newData = new GroupLiveApplyOrCancelData();
        newData.type = this.type;
        newData.amount = this.amount;
        newData.uid = this.uid;
        newData.uname = this.uname;
        newData.isVerify = this.isVerify;
        newData.logo = this.logo;
        newData.level = this.level;
        // The copy refers to the same topTwo list, so adding or removing entries through either
        // object is seen by both. The other fields are primitives or immutable Strings.
        newData.topTwo = this.topTwo;
        newData.joinType = this.joinType;
        newData.index = this.index;
        newData.cameraOpen = this.cameraOpen;
        return newData;
    }

    public int getCameraOpen() {
        return cameraOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.amount);
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeInt(this.isVerify);
        dest.writeString(this.logo);
        dest.writeInt(this.level);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null, so a null topTwo survives the trip.
        dest.writeTypedList(this.topTwo);
        dest.writeInt(this.joinType);
        dest.writeInt(this.index);
        dest.writeInt(this.cameraOpen);
    }

    /**
     * Reads must follow writeToParcel field by field. Adding, removing or reordering a field in
     * one method and not the other shifts every later read.
     */
    public GroupLiveApplyOrCancelData(Parcel in) {
        this.type = in.readInt();
        this.amount = in.readInt();
        this.uid = in.readString();
        this.uname = in.readString();
        this.isVerify = in.readInt();
        this.logo = in.readString();
        this.level = in.readInt();
        this.topTwo = in.createTypedArrayList(ApplyUserInfo.CREATOR);
        this.joinType = in.readInt();
        this.index = in.readInt();
        this.cameraOpen = in.readInt();
    }

    /**
     * One user entry in the top-two list. Its Parcel form, its JSON output and clone carry only
     * uid, uname, is_verify, logo and role. time, anchorLevel, level and sex are filled from JSON
     * or the apply bean but are not written out, so they read as 0 after a round trip.
     */
    public static final class ApplyUserInfo implements Parcelable {
        public static final Creator<ApplyUserInfo> CREATOR = new Creator<ApplyUserInfo>() {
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
        public int isVerify;
        public String logo = "";
        public int role;
        public long time;
        public int anchorLevel;
        public int level;
        public int sex;

        public static ApplyUserInfo fromJson(String json) {
            ApplyUserInfo info = new ApplyUserInfo();
            try {
                // On unparsable text the catch keeps the defaults, and a non-null object is still
                // returned. sex is never read from JSON.
                JSONObject object = new JSONObject(json);
                info.uid = object.optString("uid");
                info.uname = object.optString("uname");
                info.isVerify = object.optInt("is_verify");
                info.logo = object.optString("logo");
                info.time = object.optLong("time");
                info.anchorLevel = object.optInt("anchorlevel");
                info.level = object.optInt("level");
                info.role = object.optInt("role");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("uname", uname);
                object.put("is_verify", isVerify);
                object.put("logo", logo);
                object.put("role", role);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        public ApplyUserInfo() {
        }

        @Override
        public ApplyUserInfo clone() {
            ApplyUserInfo info = new ApplyUserInfo();
            info.uid = uid;
            info.uname = uname;
            info.isVerify = isVerify;
            info.logo = logo;
            info.role = role;
            return info;
        }

        @Override
        public boolean equals(Object obj) {
            // Two entries are equal when their uid strings match, including when both are null,
            // whatever the other fields hold. List lookups such as contains or indexOf therefore
            // match by uid.
            return obj instanceof ApplyUserInfo && TextUtils.equals(uid, ((ApplyUserInfo) obj).uid);
        }

        @Override
        public String toString() {
            return "TopUserInfo{" +
                    "uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", is_verify='" + isVerify + '\'' +
                    ", logo=" + logo +
                    ", role=" + role +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.uname);
            dest.writeInt(this.isVerify);
            dest.writeString(this.logo);
            dest.writeInt(this.role);
        }

        public ApplyUserInfo(Parcel in) {
            this.uid = in.readString();
            this.uname = in.readString();
            this.isVerify = in.readInt();
            this.logo = in.readString();
            this.role = in.readInt();
        }

        /**
         * role is not set here and stays 0. Bean values replace the empty-string defaults as they
         * come, so a null name or logo from the bean stays null.
         */
        public ApplyUserInfo(ApplyListTwooBean.DataBean.ApplylistBean applyBean) {
            this.uid = applyBean.getUid();
            this.uname = applyBean.getUname();
            this.isVerify = applyBean.getIs_verify();
            this.logo = applyBean.getLogo();
            this.time = applyBean.getTime();
            this.anchorLevel = applyBean.getAnchorlevel();
            this.level = applyBean.getLevel();
            this.sex = applyBean.getSex();
        }
    }
}
