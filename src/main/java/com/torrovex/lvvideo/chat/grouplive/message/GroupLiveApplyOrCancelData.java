/*
 * Models one group-live apply or cancel notice: the applicant's profile, an amount, a join type,
 * an index and a list of top applicants. It converts to and from JSON and Parcel.
 * buildGroupLiveApplyOrCancelData reads a JSON string and buildJsonStr writes one back, while the
 * Parcel constructor and writeToParcel must handle the fields in the same order. The nested
 * ApplyUserInfo is the per-user entry used for toptwo and for ApplyListData's list. Its JSON,
 * Parcel and clone paths carry only uid, uname, is_verify, logo and role.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联播 申请匹配、取消匹配返回数据
 */

public final class GroupLiveApplyOrCancelData implements Parcelable{

    public static final int APPLY_TYPE_CANCEL = 0;
    public static final int APPLY_TYPE_APPLY = 1;

    public int type;
    public int amount;
    public String uid;
    public String uname;
    public int is_verify;
    public String logo;
    public int level;
    public int jointype;
    public int index;
    public ArrayList<ApplyUserInfo> toptwo;

    public GroupLiveApplyOrCancelData(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with toptwo between level
     * and jointype; changing one side without the other misaligns every later field.
     */
    public GroupLiveApplyOrCancelData(Parcel in) {
        type = in.readInt();
        amount = in.readInt();
        uid = in.readString();
        uname = in.readString();
        is_verify = in.readInt();
        logo = in.readString();
        level = in.readInt();
        toptwo = in.createTypedArrayList(ApplyUserInfo.CREATOR);
        jointype = in.readInt();
        index = in.readInt();
    }

    /**
     * Never returns null: a null or empty string, or JSON that fails to parse, gives an object
     * whose fields keep their defaults of 0 and null.
     */
    public static GroupLiveApplyOrCancelData buildGroupLiveApplyOrCancelData(String json){
        GroupLiveApplyOrCancelData bean = new GroupLiveApplyOrCancelData();
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject obj = new JSONObject(json);
                bean.type = obj.optInt("type");
                bean.amount = obj.optInt("amount");
                bean.uid = obj.optString("uid");
                bean.uname = obj.optString("uname");
                bean.is_verify = obj.optInt("is_verify");
                bean.logo = obj.optString("logo");
                bean.level = obj.optInt("level");
                bean.jointype = obj.optInt("jointype");
                bean.index = obj.optInt("index");

                // toptwo stays null when the key is absent, but becomes an empty list when the
                // array is present and empty.
                JSONArray array = obj.optJSONArray("toptwo");
                if(array != null){
                    bean.toptwo = new ArrayList<ApplyUserInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        // optString returns each element's JSON text, so an element can be a
                        // nested object or one of the JSON strings that buildJsonStr writes.
                        String strItem = array.optString(i);
                        ApplyUserInfo level = ApplyUserInfo.buildApplyUserInfo(strItem);
                        if(level != null){
                            bean.toptwo.add(level);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns an empty string if building fails; toptwo is written only when it is non-null, so a
     * null list comes back as a missing key.
     */
    public final String buildJsonStr(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("amount", amount);
            obj.put("uid", uid);
            obj.put("uname", uname);
            obj.put("is_verify", is_verify);
            obj.put("logo", logo);
            obj.put("level", level);
            obj.put("jointype", jointype);
            obj.put("index", index);

            if(toptwo != null){
                JSONArray array = new JSONArray();
                for(ApplyUserInfo userInfo : toptwo){
                    // Each entry is stored as a string holding its own JSON, not as a nested
                    // object, and carries only the five fields that ApplyUserInfo.buildJsonStr
                    // writes.
                    array.put(userInfo.buildJsonStr());
                }
                obj.put("toptwo", array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }


    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<GroupLiveApplyOrCancelData> CREATOR = new Creator<GroupLiveApplyOrCancelData>() {
        @Override
        public GroupLiveApplyOrCancelData createFromParcel(Parcel in) {
            return new GroupLiveApplyOrCancelData(in);
        }

        @Override
        public GroupLiveApplyOrCancelData[] newArray(int size) {
            return new GroupLiveApplyOrCancelData[size];
        }
    };

    /**
     * This is a shallow copy: toptwo refers to the same list, so any change to that list or its
     * entries shows in both objects.
     */
    @Override
    public final GroupLiveApplyOrCancelData clone() {
        GroupLiveApplyOrCancelData item = new GroupLiveApplyOrCancelData();
        item.type = type;
        item.amount = amount;
        item.uid = uid;
        item.uname = uname;
        item.is_verify = is_verify;
        item.logo = logo;
        item.level = level;
        item.toptwo = toptwo;
        item.jointype = jointype;
        item.index = index;
        return item;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(amount);
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeInt(is_verify);
        dest.writeString(logo);
        dest.writeInt(level);
        dest.writeTypedList(toptwo);
        dest.writeInt(jointype);
        dest.writeInt(index);
    }

    /**
     * Per-user entry holding profile fields, a time and two levels; it is built from JSON, from a
     * Parcel or from an ApplyListTwooBean applicant bean.
     */
    public static final class ApplyUserInfo implements Parcelable{
        public static final int SEX_FEMALE = 0;
        public static final int SEX_MALE = 1;

        /**
         * The strings start empty rather than null, but JSON parsing and the Parcel constructor
         * can overwrite them.
         */
        public String uid = "";
        public String uname = "";
        public String logo = "";
        public long time;
        public int sex;
        public int is_verify;
        public int level;
        public int anchorlevel;
        public int role;

        public ApplyUserInfo() {
        }

        /**
         * Reads only uid, uname, is_verify, logo and role, in the order writeToParcel writes them;
         * time, sex, level and anchorlevel keep their defaults after a parcel round trip.
         */
        public ApplyUserInfo(Parcel in) {
            uid = in.readString();
            uname = in.readString();
            is_verify = in.readInt();
            logo = in.readString();
            role = in.readInt();
        }

        /**
         * Copies the profile fields, time, levels and sex from the bean; role is not taken from it
         * and stays 0.
         */
        public ApplyUserInfo(ApplyListTwooBean.DataBean.ApplylistBean bean){
            uid = bean.getUid();
            uname = bean.getUname();
            is_verify = bean.getIs_verify();
            logo = bean.getLogo();
            time = bean.getTime();
            anchorlevel = bean.getAnchorlevel();
            level = bean.getLevel();
            sex = bean.getSex();
        }

        /**
         * Returns an object even when jsonStr does not parse, with its fields left at their
         * initial values; sex is not read from JSON, so it stays 0.
         */
        public static ApplyUserInfo buildApplyUserInfo(String jsonStr){
            ApplyUserInfo topUserInfo = new ApplyUserInfo();
            try {
                JSONObject itemObj = new JSONObject(jsonStr);
                topUserInfo.uid = itemObj.optString("uid");
                topUserInfo.uname = itemObj.optString("uname");
                topUserInfo.is_verify = itemObj.optInt("is_verify");
                topUserInfo.logo = itemObj.optString("logo");
                topUserInfo.time = itemObj.optLong("time");
                topUserInfo.anchorlevel = itemObj.optInt("anchorlevel");
                topUserInfo.level = itemObj.optInt("level");
                topUserInfo.role = itemObj.optInt("role");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return topUserInfo;
        }

        /**
         * Writes the same five fields that the Parcel carries, so time, sex, level and anchorlevel
         * are lost when this string is parsed back; it returns an empty string on failure.
         */
        public final String buildJsonStr(){
            JSONObject json = new JSONObject();
            try {
                json.put("uid", uid);
                json.put("uname", uname);
                json.put("is_verify", is_verify);
                json.put("logo", logo);
                json.put("role", role);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return json.toString();
        }

        public static final Creator<ApplyUserInfo> CREATOR = new Creator<ApplyUserInfo>() {
            @Override
            public ApplyUserInfo createFromParcel(Parcel in) {
                return new ApplyUserInfo(in);
            }

            @Override
            public ApplyUserInfo[] newArray(int size) {
                return new ApplyUserInfo[size];
            }
        };

        /**
         * Two entries are equal when their uid strings match, including when both are null; all
         * other fields are ignored, so the same uid with different names counts as equal.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof ApplyUserInfo) {
                ApplyUserInfo user = (ApplyUserInfo)obj;
                return TextUtils.equals(uid, user.uid);
            }

            return false;
        }

        @Override
        public final String toString() {
            return "TopUserInfo{" +
                    "uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", is_verify='" + is_verify + '\'' +
                    ", logo=" + logo +
                    ", role=" + role +
                    '}';
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(uname);
            dest.writeInt(is_verify);
            dest.writeString(logo);
            dest.writeInt(role);
        }

        /**
         * Copies only the five parcelled fields; time, sex, level and anchorlevel come back as
         * defaults.
         */
        @Override
        public final ApplyUserInfo clone() {
            ApplyUserInfo item = new ApplyUserInfo();
            item.uid = uid;
            item.uname = uname;
            item.is_verify = is_verify;
            item.logo = logo;
            item.role = role;
            return item;
        }
    }

}
