/*
 * Carries the end of a co-host link, with only the end reason endMsgType beside the base class's
 * common data. The byte[] constructor and encode convert it to and from UTF-8 JSON. writeToParcel
 * and the Parcel constructor carry it through a Parcel, and both put the common data first.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.video.chat.seven.message.creator.InteractSevenEndContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="app:interactsevenendcontent",flag = 3)
public class InteractSevenEndContent extends BaseContent {

    public int endMsgType;   //断开连麦结束原因类型
    /**
     * 解码
     * @param data
     */
    public InteractSevenEndContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            readCommonDataFromJson(jsonObj);
            // A payload without endMsgType decodes as 0, the same value the int field holds by
            // default.
            this.endMsgType = jsonObj.optInt("endMsgType", 0);

        } catch (JSONException e) {
            // On a parse failure the error is only logged, and endMsgType stays 0.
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
            jsonObj.put("endMsgType", endMsgType);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is rejected.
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

        // Common data goes before endMsgType, and the Parcel constructor must read in this same
        // order.
        writeCommonDataToParcel(out);

        ParcelUtils.writeToParcel(out, endMsgType);
    }

    /**
     * 反序列化
     * @param in
     */
    public InteractSevenEndContent(Parcel in) {
        readCommonDataFromParcel(in);
        this.endMsgType = ParcelUtils.readIntFromParcel(in);
    }

    public static final Parcelable.Creator<InteractSevenEndContent> CREATOR = new InteractSevenEndContentCreator();

    /**
     * Sets only the reason. Common data is not set by this constructor.
     */
    public InteractSevenEndContent(int endMsgType) {
        this.endMsgType = endMsgType;
    }

    public int getEndMsgType() {
        return endMsgType;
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
