package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.fans.model.FansTagItem;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fans tag of the user "myUid" went up a level: "fansTag" holds the tag as FansTagItem writes it.
 * The tag name follows its sibling "app:getfanstagmsg".
 */
@MessageTag(value = "app:fanstaglevelupmsg", flag = 3)
public class FansTagLevelUpMsgContent extends BaseContent {
    public static final Parcelable.Creator<FansTagLevelUpMsgContent> CREATOR = new Parcelable.Creator<FansTagLevelUpMsgContent>() {
        public FansTagLevelUpMsgContent createFromParcel(Parcel source) {
            return new FansTagLevelUpMsgContent(source);
        }

        public FansTagLevelUpMsgContent[] newArray(int size) {
            return new FansTagLevelUpMsgContent[size];
        }
    };

    public String myUid;
    public FansTagItem fansTag;

    public FansTagLevelUpMsgContent() {
    }

    public FansTagLevelUpMsgContent(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            this.myUid = jsonObj.optString("myUid");
            this.fansTag = FansTagItem.fromJson(jsonObj.optJSONObject("fansTag"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public FansTagLevelUpMsgContent(Parcel in) {
        this.myUid = in.readString();
        String tag = in.readString();
        try {
            this.fansTag = tag == null || tag.isEmpty() ? null : FansTagItem.fromJson(new JSONObject(tag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readCommonDataFromParcel(in);
    }

    public String getMyUid() {
        return myUid;
    }

    public FansTagItem getFansTag() {
        return fansTag;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("myUid", myUid);
            if (fansTag != null) {
                jsonObj.put("fansTag", new JSONObject(FansTagItem.toJson(fansTag)));
            }
            writeCommonDataToJson(jsonObj);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int totalHotVal) {
        return 1D;
    }

    @Override
    public double probabilityOfSend(int totalHotVal) {
        return 1D;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.myUid);
        ParcelUtils.writeToParcel(dest, FansTagItem.toJson(fansTag));
        writeCommonDataToParcel(dest);
    }
}
