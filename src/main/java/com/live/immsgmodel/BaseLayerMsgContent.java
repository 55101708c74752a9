/*
 * Carrier message whose payload is another message's type tag and its content string, plus
 * CommonData. Subclasses supply the priority. It encodes to UTF-8 JSON with "type", "content" and
 * "commonData" keys, and the byte-array constructor parses the same keys back. A Parcel holds
 * type, content and then CommonData, in that order on both sides. getTargetObject rebuilds the
 * concrete message from type and content, then hands it this carrier's CommonData, ownership flag
 * and priority.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.util.Log;

import com.live.imutil.IMCommon;

import app.im.chat.MsgTypeRegistry;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLayerMsgContent extends BaseContent {

    // 内容分层，处理等级
    public abstract int getPriority();

    /**
     * The tag string that getTargetObject uses to look up and build the concrete message class.
     */
    public String type;
    public String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 消息体内容序列化为byte数组的操作，必须要实现，逻辑类实现这个接口的中，用来序列化的类继承MessageContent类实现。
     * 这里只需要将类属性转换成json格式，在将json填充到byte即可
     *
     * @return 经过序列化之后的byte数组。
     */
    @Override
    public byte[] encode() {
        // A JSONException is only logged, so the bytes still hold whatever keys were added before
        // it. null is returned only when UTF-8 encoding is unavailable.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", type);    //json里面没有的属性用put添加
            jsonObj.put("content", content);
            writeCommonDataToJson(jsonObj);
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
    public String toString() {
        return "type: " + type + " :  priority : " + getPriority() + " content: " + content;
    }

    /**
     * 给消息内容类型和内容赋值
     *
     * @param type       消息类型
     * @param content    消息内容
     */
    public BaseLayerMsgContent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * 内容序列化为byte数组之后，会通过sdk网络进行传输，接收方收取到byte数组，需要将byte数组重新还原成消息体内容的操作，有默认实现,继承自BaseLayerMsgContent则需要实现此接口
     *
     * @param data byte 数组
     */
    public BaseLayerMsgContent(byte[] data) {
        // If the bytes are not valid JSON, type and content stay null and commonData keeps its
        // default object.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing keys become "" through optString rather than failing the parse.
            setType(jsonObj.optString("type"));
            setContent(jsonObj.optString("content"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no message class matches type (IMCommon holds the CMMessageTag types,
     * MsgTypeRegistry the ServiceName ones). setCommonData shares the same CommonData
     * instance, so it must run before setIsMine. Otherwise the level update would land on an
     * object the new message no longer uses.
     */
    public Object getTargetObject() {
        AbsBaseMsgContent c = IMCommon.getInstance().newMessageContent(type, content);
        if (c == null) {
            c = MsgTypeRegistry.getInstance().createMessage(type, content);
        }
        if (c != null) {
            c.setCommonData(commonData);
            c.setIsMine(getIsMine());
            c.setPriority(getPriority());
        }
        return c;
    }

    public BaseLayerMsgContent() {
    }

    /**
     * The reads must follow writeToParcel's order: type, content, then the CommonData string.
     */
    public BaseLayerMsgContent(Parcel in) {
        setType(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int sendNum) {
        // Returns 1.0 only for a count of zero or below, and 0.0 once the count is positive.
        if (sendNum > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    @Override
    public double probabilityOfShow(int showNum) {
        if (showNum > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the Parcel constructor; changing one side
        // alone shifts every field.
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
