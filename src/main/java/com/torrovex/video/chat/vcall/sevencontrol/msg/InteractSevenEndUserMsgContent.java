/*
 * Carries an instruction that ends one user's co-host link, naming that user in endUserId along
 * with an end reason in endMsgType. The byte[] constructor and encode carry both fields as UTF-8
 * JSON. writeToParcel and the Parcel constructor carry them through a Parcel after the base common
 * data. The parcel reader depends on exactly that order.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.video.chat.seven.message.creator.InteractSevenEndUserMsgContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束用户连麦消息
 *
 */
@MessageTag(value="app:interactsevenendusermsg",flag = 3)
public class InteractSevenEndUserMsgContent extends BaseContent {

    /**
     * A null endUserId is left out by put in encode and comes back as "" after decoding.
     */
    public String endUserId;

    // 断开连麦结束原因类型
    public int endMsgType = 0;
    /**
     * 解码
     * @param data
     */
    public InteractSevenEndUserMsgContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObj);
            // An absent endUserId decodes as "", never null.
            this.endUserId = jsonObj.optString("endUserId", "");
            // 默认 0
            this.endMsgType = jsonObj.optInt("endMsgType");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 编码
     * @return
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            writeCommonDataToJson(jsonObj);
            jsonObj.put("endUserId", this.endUserId);
            jsonObj.put("endMsgType", this.endMsgType);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化
     * @param out
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Common data first, then endUserId, then endMsgType. The Parcel constructor mirrors this
        // sequence.
        writeCommonDataToParcel(out);

        ParcelUtils.writeToParcel(out, this.endUserId);
        ParcelUtils.writeToParcel(out, this.endMsgType);
    }
    /**
     * 反序列化
     * @param in
     */
    public InteractSevenEndUserMsgContent(Parcel in) {
        readCommonDataFromParcel(in);
        this.endUserId = ParcelUtils.readFromParcel(in);
        // Read as an int because it was written as one; a different reader type would misalign the
        // parcel.
        endMsgType = ParcelUtils.readIntFromParcel(in);
    }

    public static final Parcelable.Creator<InteractSevenEndUserMsgContent> CREATOR = new InteractSevenEndUserMsgContentCreator();

    /**
     * Sets only the user. endMsgType stays 0 unless the public field is assigned afterwards.
     */
    public InteractSevenEndUserMsgContent(String uid) {
        this.endUserId = uid;
    }

    public String getEndUserId() {
        return endUserId;
    }

	@Override
	public double probabilityOfSend(int i) {
		return 1;
	}

	@Override
	public double probabilityOfShow(int i) {
		return 1;
	}

}
