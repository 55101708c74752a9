/*
 * Carries a fan ranking update made of a uid, a name, an avatar, a rank and a gap. It is
 * serialized to UTF-8 JSON and to a Parcel with the fields in the same order, followed by the
 * BaseContent common data. Its tag is flagged as counted but not as persisted. The byte
 * constructor requires every key to be present, and both probabilities are 1 only while the count
 * passed in is zero or less.
 */
package com.torrovex.cmvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:topfansrankmsgcontentv2", flag = MessageTag.ISCOUNTED)
public class TopFansRankMsgContent extends BaseContent {
    public String uid;
    public String uname;
    public String avatar;
    public int fansRank;
    public int gap;

    /**
     * Empty form: the strings stay null and the numbers stay 0 until they are set.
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

    public TopFansRankMsgContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // getString and getInt throw when a key is missing or cannot be converted, and the catch
        // stops at that point. For example, with no avatar key, uid and uname are set, avatar
        // stays null, fansRank and gap stay 0, and the common data is never read.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setUid(jsonObject.getString("uid"));
            setUname(jsonObject.getString("uname"));
            setAvatar(jsonObject.getString("avatar"));
            setFansRank(jsonObject.getInt("fansRank"));
            setGap(jsonObject.getInt("gap"));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("uname", uname);
            json.put("avatar", avatar);
            json.put("fansRank", fansRank);
            json.put("gap", gap);
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, two ints, then the common data.
     */
    public TopFansRankMsgContent(Parcel data) {
        setUid(ParcelUtils.readFromParcel(data));
        setUname(ParcelUtils.readFromParcel(data));
        setAvatar(ParcelUtils.readFromParcel(data));
        setFansRank(ParcelUtils.readIntFromParcel(data));
        setGap(ParcelUtils.readIntFromParcel(data));
        this.readCommonDataFromParcel(data);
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

    public static final Creator<TopFansRankMsgContent> CREATOR = new Creator<TopFansRankMsgContent>() {
        @Override
        public TopFansRankMsgContent createFromParcel(Parcel source) {
            return new TopFansRankMsgContent(source);
        }

        @Override
        public TopFansRankMsgContent[] newArray(int size) {
            return new TopFansRankMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFansRank() {
        return fansRank;
    }

    public void setFansRank(int fansRank) {
        this.fansRank = fansRank;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Returns 0 for a positive count and 1 otherwise; probabilityOfSend follows the same rule.
     */
    @Override
    public double probabilityOfShow(int count) {
        return count > 0 ? 0 : 1;
    }

    @Override
    public double probabilityOfSend(int count) {
        return count > 0 ? 0 : 1 ;
    }
}
