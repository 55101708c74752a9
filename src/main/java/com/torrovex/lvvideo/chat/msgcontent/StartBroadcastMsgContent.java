/*
 * Carries a broadcast-start reminder holding six strings (vid, title, type, path, img, hostid) and
 * moves it through UTF-8 JSON and a Parcel. convertyToJsonObject builds the JSON object that
 * encode serializes, adding the base class's common data after the six keys. Decoding requires
 * every key. The Parcel path writes and reads the six strings and then common data in one fixed
 * order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import app.live.chat.message.model.StartBroadcastMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:startbroadcastreminder", flag = 3)
public class StartBroadcastMsgContent extends BaseContent {

    public String vid;
    public String title;
    public String type;
    public String path;
    public String img;
    public String hostid;

    /**
     * Also usable on its own, since it returns the object rather than bytes; put() drops null
     * values, so a null field is left out.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject _jsonObj = new JSONObject();
        try {
            _jsonObj.put("vid", vid);
            _jsonObj.put("title", title);
            _jsonObj.put("type", type);
            _jsonObj.put("path", path);
            _jsonObj.put("img", img);
            _jsonObj.put("hostid", hostid);
            writeCommonDataToJson(_jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return _jsonObj;
    }

    public StartBroadcastMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // getString throws for a missing key, which ends decoding there. Fields before that key
        // stay set, and the rest, including common data, stay unread. So a message encoded with a
        // null title, which omits that key, decodes with only vid set. A number value is returned
        // as its text, so 42 becomes "42".
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setVid(jsonObject.getString("vid"));
            setTitle(jsonObject.getString("title"));
            setType(jsonObject.getString("type"));
            setPath(jsonObject.getString("path"));
            setImg(jsonObject.getString("img"));
            setHostid(jsonObject.getString("hostid"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject object = convertyToJsonObject();
        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both probabilities are 1 for every onlineCount.
     */
    @Override
    public double probabilityOfSend(int onlineCount) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int onlineCount) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHostid() {
        return hostid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the Parcel constructor reads back; reordering one
        // side only would put each string into the wrong field.
        ParcelUtils.writeToParcel(dest, getVid());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getPath());
        ParcelUtils.writeToParcel(dest, getImg());
        ParcelUtils.writeToParcel(dest, getHostid());
        writeCommonDataToParcel(dest);

    }

    public StartBroadcastMsgContent(Parcel in) {
        setVid(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        // read the remaining fields in the order writeToParcel wrote them
        setType(ParcelUtils.readFromParcel(in));
        setPath(ParcelUtils.readFromParcel(in));
        setImg(ParcelUtils.readFromParcel(in));
        setHostid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Android reads this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<StartBroadcastMsgContent> CREATOR = new StartBroadcastMsgContentCreator();
}
