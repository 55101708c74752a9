/*
 * Reads a diamond count and a list of outlay entries from JSON and carries them as a Parcelable.
 * The two parseJson overloads repeat the same field mapping: one starts from text and one from an
 * already parsed JSONObject, so a key change must be made in both. Parcel stores values by
 * position only, so writing and reading must follow one field order, both for this object and for
 * each OutlayListBean.
 */
package com.app.user.World.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataExtendInfo implements Parcelable {
    private int diamond_num;
    /**
     * Starts empty, so a newly built instance returns a list, not null, from getOutlay_list;
     * setOutlay_list or a parcel holding a null list can still replace it with null.
     */
    private List<OutlayListBean> outlay_list = new ArrayList<>();

    /**
     * Returns null only for a null or empty string. Text that fails to parse gives an empty
     * instance instead, with diamond_num 0 and an empty list.
     */
    public static VideoDataExtendInfo parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoDataExtendInfo info = new VideoDataExtendInfo();
        if (jsonObj == null) {
            return info;
        }
        // optInt gives 0 when the key is missing or not numeric, so 0 and absent look the same.
        info.diamond_num = jsonObj.optInt("diamond_num");
        JSONArray arr = jsonObj.optJSONArray("outlay_list");
        List<OutlayListBean> beanList = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            for (int j = 0; j < arr.length(); j++) {
                OutlayListBean bean = new OutlayListBean();
                JSONObject object = arr.optJSONObject(j);
                // Elements that are not objects are dropped, so an array of two objects and one
                // number gives a two-entry list.
                if (object != null) {
                    // optString gives "" for a missing key, so absent fields become empty strings
                    // rather than null.
                    bean.uid = object.optString("uid");
                    bean.face = object.optString("face");
                    bean.level = object.optString("level");
                    bean.rank = object.optString("rank");
                    bean.anchorLevel = object.optString("anchor_level");
                    // The JSON key is nick_name, while the field is nickname.
                    bean.nickname = object.optString("nick_name");
                    bean.diamondNum = object.optString("diamond_num");
                    bean.crownImage = object.optString("crown_image");
                    beanList.add(bean);
                }
            }
        }
        info.setOutlay_list(beanList);
        return info;
    }

    public int getDiamond_num() {
        return diamond_num;
    }

    public List<OutlayListBean> getOutlay_list() {
        return outlay_list;
    }

    public void setOutlay_list(List<OutlayListBean> outlay_list) {
        this.outlay_list = outlay_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads diamond_num first and then the list, in this order.
        // writeTypedList also records a null list, which createTypedArrayList reads back as null.
        dest.writeInt(this.diamond_num);
        dest.writeTypedList(this.outlay_list);
    }

    public VideoDataExtendInfo() {
    }

    public VideoDataExtendInfo(Parcel in) {
        this.diamond_num = in.readInt();
        this.outlay_list = in.createTypedArrayList(OutlayListBean.CREATOR);
    }

    public static final Parcelable.Creator<VideoDataExtendInfo> CREATOR = new Parcelable.Creator<VideoDataExtendInfo>() {
        @Override
        public VideoDataExtendInfo createFromParcel(Parcel source) {
            return new VideoDataExtendInfo(source);
        }

        @Override
        public VideoDataExtendInfo[] newArray(int size) {
            return new VideoDataExtendInfo[size];
        }
    };

    /**
     * A null object gives an empty instance, unlike the string overload, which returns null for
     * empty text.
     */
    public static VideoDataExtendInfo parseJson(JSONObject jsonObj) {
        VideoDataExtendInfo info = new VideoDataExtendInfo();
        if (jsonObj == null) {
            return info;
        }
        info.diamond_num = jsonObj.optInt("diamond_num");
        JSONArray arr = jsonObj.optJSONArray("outlay_list");
        List<OutlayListBean> beanList = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            for (int j = 0; j < arr.length(); j++) {
                OutlayListBean bean = new OutlayListBean();
                JSONObject object = arr.optJSONObject(j);
                if (object != null) {
                    bean.uid = object.optString("uid");
                    bean.face = object.optString("face");
                    bean.level = object.optString("level");
                    bean.rank = object.optString("rank");
                    bean.anchorLevel = object.optString("anchor_level");
                    bean.nickname = object.optString("nick_name");
                    bean.diamondNum = object.optString("diamond_num");
                    bean.crownImage = object.optString("crown_image");
                    beanList.add(bean);
                }
            }
        }
        info.setOutlay_list(beanList);
        return info;
    }


    /**
     * One entry of outlay_list, with every value kept as the string read from JSON. writeToParcel
     * and the Parcel constructor must list the fields in the same order, starting with rank.
     */
    public static class OutlayListBean implements Parcelable {
        public String uid;
        public String face;
        public String level;
        public String rank;
        public String anchorLevel;
        public String nickname;
        public String diamondNum;
        public String crownImage;

        public OutlayListBean() {
        }

        public String getCrownImage() {
            return crownImage;
        }

        public String getFace() {
            return face;
        }

        public String getRank() {
            return rank;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is rank, uid, nickname, face, level, anchorLevel, diamondNum, crownImage;
            // a new field has to be added at the same position in both places.
            dest.writeString(this.rank);
            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.face);
            dest.writeString(this.level);
            dest.writeString(this.anchorLevel);
            dest.writeString(this.diamondNum);
            dest.writeString(this.crownImage);
        }

        public OutlayListBean(Parcel in) {
            this.rank = in.readString();
            this.uid = in.readString();
            this.nickname = in.readString();
            this.face = in.readString();
            this.level = in.readString();
            this.anchorLevel = in.readString();
            this.diamondNum = in.readString();
            this.crownImage = in.readString();
        }

        public static final Creator<OutlayListBean> CREATOR = new Creator<OutlayListBean>() {
            @Override
            public OutlayListBean createFromParcel(Parcel source) {
                return new OutlayListBean(source);
            }

            @Override
            public OutlayListBean[] newArray(int size) {
                return new OutlayListBean[size];
            }
        };
    }
}
