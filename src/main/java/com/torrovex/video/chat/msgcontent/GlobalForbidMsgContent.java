/*
 * Carries a forbid notice made of a message type, the forbid text, a user id, a nickname, a video
 * id and an interval. Like the other content classes it round-trips through JSON bytes and through
 * a Parcel. In each form BaseContent's common data follows the six own fields.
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

@MessageTag(value = "app:globalforbidmsgcontent", flag = 3)
public class GlobalForbidMsgContent extends BaseContent{
    public int sMsgType;
    public String sForbidContent;
    public String uId;
    public String sNickName;
    public String sVideoId;
    public int sInterval;

    /**
     * Stores the arguments as given with no checks, so null strings are kept.
     */
    public GlobalForbidMsgContent(int msgType,String forbidContent,String uId,String nickname,String videoid,int interval)
    {
        this.sMsgType = msgType;
        this.sForbidContent = forbidContent;
        this.uId = uId;
        this.sNickName = nickname;
        this.sVideoId = videoid;
        this.sInterval = interval;
    }

    public GlobalForbidMsgContent(byte[] content){
        String jsonStr = null;
        try {
            jsonStr = new String(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try{
            JSONObject jsonObj = new JSONObject(jsonStr);
            // msgtype, forbidcontent and uid are required: getInt and getString throw when the key
            // is missing, and the catch then skips every later line, common data included. For
            // example, a payload without uid keeps sMsgType and sForbidContent but leaves uId,
            // sNickName and sVideoId null and sInterval 0.
            this.sMsgType = jsonObj.getInt("msgtype");
            this.sForbidContent = jsonObj.getString("forbidcontent");
            this.uId = jsonObj.getString("uid");
            // These keys are optional: optString gives an empty string and optInt gives 0 when the
            // key is absent.
            this.sNickName = jsonObj.optString("nickname");
            this.sVideoId = jsonObj.optString("videoid");
            this.sInterval = jsonObj.optInt("interval", 0);
            readCommonDataFromJson(jsonObj);
        }
        catch (JSONException e)
        {
            e.getMessage();
        }
    }

    /**
     * Fixed at 1 for any argument, as is probabilityOfSend below.
     */
    @Override
    public double probabilityOfShow(int currentHeight) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int upStreamCount) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgtype", this.sMsgType);
            // put drops a key whose value is null. An instance with a null sForbidContent or uId
            // therefore encodes to a payload that the byte[] constructor stops reading at that
            // key. A null nickname is simply left out and decodes as an empty string.
            jsonObj.put("forbidcontent", this.sForbidContent);
            jsonObj.put("uid", this.uId);
            jsonObj.put("nickname", this.sNickName);
            jsonObj.put("videoid", this.sVideoId);
            jsonObj.put("interval", this.sInterval);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Write order is int, four strings, int, then common data. The Parcel constructor below reads
     * in that same order, and the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sMsgType);
        ParcelUtils.writeToParcel(dest, this.sForbidContent);
        ParcelUtils.writeToParcel(dest, this.uId);
        ParcelUtils.writeToParcel(dest, this.sNickName);
        ParcelUtils.writeToParcel(dest, this.sVideoId);
        ParcelUtils.writeToParcel(dest, this.sInterval);
        writeCommonDataToParcel(dest);
    }

    public GlobalForbidMsgContent(Parcel in) {
        this.sMsgType = ParcelUtils.readIntFromParcel(in);
        this.sForbidContent = ParcelUtils.readFromParcel(in);
        this.uId = ParcelUtils.readFromParcel(in);
        this.sNickName = ParcelUtils.readFromParcel(in);
        this.sVideoId = ParcelUtils.readFromParcel(in);
        this.sInterval = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<GlobalForbidMsgContent> CREATOR = new Parcelable.Creator<GlobalForbidMsgContent>() {

        @Override
        public GlobalForbidMsgContent createFromParcel(Parcel source) {
            return new GlobalForbidMsgContent(source);
        }

        @Override
        public GlobalForbidMsgContent[] newArray(int size) {
            return new GlobalForbidMsgContent[size];
        }
    };
}
