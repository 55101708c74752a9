/*
 * Carries a fan's rank message: id, name, avatar, rank and gap. It travels as JSON bytes or a
 * Parcel, or is built directly. The fields are public and also have setters, and both decoding
 * constructors assign through the setters. Show and send probabilities are 1.0 when mType is zero
 * or below, and 0.0 for any positive mType.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:topfansrankmsgcontentv2", flag = 3)
public class TopFansRankMsgContent extends BaseContent {

    public String uid;
    public String uname;
    public String avatar;
    public int fansRank;
    public int gap;

    public static final Parcelable.Creator<TopFansRankMsgContent> CREATOR = new Parcelable.Creator<TopFansRankMsgContent>() {
        @Override
        public TopFansRankMsgContent createFromParcel(Parcel source) {
            return new TopFansRankMsgContent(source);
        }

        @Override
        public TopFansRankMsgContent[] newArray(int size) {
            return new TopFansRankMsgContent[size];
        }
    };

    /**
     * Leaves the strings null and the ints 0 until they are set.
     */
    public TopFansRankMsgContent() {
    }

    public TopFansRankMsgContent(String uid, String uname, String avatar, int fansRank, int gap) {
        this.uid = uid;
        this.uname = uname;
        this.avatar = avatar;
        this.fansRank = fansRank;
        this.gap = gap;
    }

    /**
     * getString and getInt throw when a key is missing or has the wrong type, so every key is
     * required. For example, with "avatar" absent, uid and uname are set, avatar stays null,
     * fansRank and gap stay 0, and the common data is never read.
     */
    public TopFansRankMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setUid(jsonObj.getString("uid"));
            setUname(jsonObj.getString("uname"));
            setAvatar(jsonObj.getString("avatar"));
            setFansRank(jsonObj.getInt("fansRank"));
            setGap(jsonObj.getInt("gap"));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same order as writeToParcel: uid, uname, avatar, fansRank, gap, then the common data.
     */
    public TopFansRankMsgContent(Parcel in) {
        this.setUid(ParcelUtils.readFromParcel(in));
        this.setUname(ParcelUtils.readFromParcel(in));
        this.setAvatar(ParcelUtils.readFromParcel(in));
        this.setFansRank(ParcelUtils.readIntFromParcel(in));
        this.setGap(ParcelUtils.readIntFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFansRank() {
        return fansRank;
    }

    public int getGap() {
        return gap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFansRank(int fansRank) {
        this.fansRank = fansRank;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public double probabilityOfShow(int mType) {
        // mType 0 or any negative value gives 1.0; mType 3 gives 0.0. probabilityOfSend follows
        // the same rule.
        return mType > 0 ? 0.0 : 1.0;
    }

    @Override
    public double probabilityOfSend(int mType) {
        return mType > 0 ? 0.0 : 1.0;
    }

    /**
     * Writes the same keys that the byte[] constructor requires, followed by the common data.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", uid);
            jsonObj.put("uname", uname);
            jsonObj.put("avatar", avatar);
            jsonObj.put("fansRank", fansRank);
            jsonObj.put("gap", gap);
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, uname);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, fansRank);
        ParcelUtils.writeToParcel(dest, gap);
        this.writeCommonDataToParcel(dest);
    }
}
