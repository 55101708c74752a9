/*
 * Signals that goods information changed. It has no fields of its own and moves only the base
 * class's common data: through JSON for the wire and through a Parcel for in-process transfer.
 * Both probability methods return 1.0 for any argument.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

// 商品信息变更消息
@MessageTag(flag = 3, value = "app:goodsmodifiedmsgcontent")
public class GoodsModifiedMsgContent extends BaseContent {
    /**
     * Decodes the bytes as UTF-8, then copies only the common fields. A JSON parse error is
     * printed and leaves the object with its defaults.
     */
    public GoodsModifiedMsgContent(byte[] content) {
        String jsonStr = null;
        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public double probabilityOfShow(int primaryKey) {
        return 1.0D;
    }

    public double probabilityOfSend(int channelType) {
        return 1.0D;
    }

    /**
     * Builds a fresh JSON object holding just the common data; encode serializes this result.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        this.writeCommonDataToJson(jsonObject);
        return jsonObject;
    }

    /**
     * Returns null only if the UTF-8 encoding throws, and every Java platform must support UTF-8,
     * so callers normally get bytes.
     */
    public byte[] encode() {
        JSONObject jsonObject = this.convertyToJsonObject();

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Must read exactly what writeToParcel writes, the common data only, in the same order.
     */
    public GoodsModifiedMsgContent(Parcel source) {
        this.readCommonDataFromParcel(source);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        this.writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<GoodsModifiedMsgContent> CREATOR = new Parcelable.Creator<GoodsModifiedMsgContent>() {
        public GoodsModifiedMsgContent createFromParcel(Parcel source) {
            return new GoodsModifiedMsgContent(source);
        }

        public GoodsModifiedMsgContent[] newArray(int size) {
            return new GoodsModifiedMsgContent[size];
        }
    };
}
