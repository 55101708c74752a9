/*
 * Describes one media item sent in chat: the sender's logo, name and uid, a type int, a file
 * reference, a vid, and the base class's common data. encode and the byte[] constructor move it
 * through a UTF-8 JSON payload, and writeToParcel and the Parcel constructor move it through a
 * Parcel. Each pair uses the same keys or order, with common data last. Send and show weights are
 * fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.ChatMultiMediaMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im中多媒体消息的内容。
 */
@MessageTag(value = "app:chatmultimediamsgcontent", flag = 3)
public class ChatMultiMediaMsgContent extends BaseContent {
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public int mCurrentCount = 0;
    public String multiMediaFileName;
    public int type;
    public String vid;

    public static final Parcelable.Creator<ChatMultiMediaMsgContent> CREATOR = new ChatMultiMediaMsgContentCreator();

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        sMyName = name;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String id) {
        sUid = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMultiMediaFileName() {
        return multiMediaFileName;
    }

    public void setMultiMediaFileName(String multiMediaFileName) {
        this.multiMediaFileName = multiMediaFileName;
    }

    /**
     * The url argument is stored as multiMediaFileName and sent under the JSON key "mmfile".
     */
    public ChatMultiMediaMsgContent(String myName, String logo, String uid, String url, int type, String vid) {
        this.sMyName = myName;
        this.sLogo = logo;
        this.sUid = uid;
        this.type = type;
        this.multiMediaFileName = url;
        this.vid = vid;
    }


    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    /**
     * A JSONException stops further puts, but the keys already added are still encoded. Null
     * strings, such as a null vid, are dropped by put and read back as "".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("logo", sLogo);
            json.put("name", sMyName);
            json.put("uid", sUid);
            json.put("type", type);
            json.put("mmfile", multiMediaFileName);
            json.put("vid", vid);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Missing keys become "" for strings and 0 for type, so {"type":2,"vid":"v1"} gives type 2,
     * vid "v1" and an empty logo, name, uid and file. JSON errors are only logged and leave the
     * fields at their declared defaults, which is "" for the sender strings.
     */
    public ChatMultiMediaMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jCntData = new JSONObject(jsonStr);
            setLogo(jCntData.optString("logo"));
            setName(jCntData.optString("name"));
            setUid(jCntData.optString("uid"));
            setType(jCntData.optInt("type"));
            setMultiMediaFileName(jCntData.optString("mmfile"));
            setVid(jCntData.optString("vid"));
            readCommonDataFromJson(jCntData);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * The read order is logo, name, uid, type, file, vid, then common data, the same as
     * writeToParcel. A mismatch would shift every later field.
     */
    public ChatMultiMediaMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setMultiMediaFileName(ParcelUtils.readFromParcel(in));
        setVid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The type is written as an int between strings, so the reader must call readIntFromParcel at
     * that same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, multiMediaFileName);
        ParcelUtils.writeToParcel(dest, vid);
        writeCommonDataToParcel(dest);
    }

    public String getVid() {
        return vid;

    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
