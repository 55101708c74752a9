/*
 * Carries a global forbid chat message and moves it between three forms: constructor arguments, a
 * UTF-8 JSON payload (encode and the byte[] constructor) and an Android Parcel (writeToParcel and
 * the Parcel constructor). Both serial forms hold the six own fields first and the base class's
 * common data after them, and each reader must consume them in that same order. Send and show
 * probabilities are 1.0 for every user role.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.chat.message.parcel.creator.GlobalForbidMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:globalforbidmsgcontent", flag = 3)
public class GlobalForbidMsgContent extends BaseContent {
    /**
     * Parcel reading is handed to GlobalForbidMsgContentCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<GlobalForbidMsgContent> CREATOR = new GlobalForbidMsgContentCreator();
    public int sMsgType;
    public String sForbidContent;
    public String uId;
    public String sNickName;
    public String sVideoId;
    public int sInterval;

    /**
     * Sets only the six own fields; the base class's common data stays at whatever BaseContent
     * gives it until encode or writeToParcel copies it out.
     */
    public GlobalForbidMsgContent(int msgType, String forbidContent, String uid, String nickName, String videoId, int interval) {
        this.sMsgType = msgType;
        this.sForbidContent = forbidContent;
        this.uId = uid;
        this.sNickName = nickName;
        this.sVideoId = videoId;
        this.sInterval = interval;
    }

    public GlobalForbidMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            // msgtype, forbidcontent and uid are required: getInt and getString throw
            // JSONException when a key is missing, and the rest of the parse is skipped.
            sMsgType = jsonObj.getInt("msgtype");
            sForbidContent = jsonObj.getString("forbidcontent");
            uId = jsonObj.getString("uid");
            // These three are optional: a missing nickname or videoid becomes "" and a missing
            // interval becomes 0.
            sNickName = jsonObj.optString("nickname");
            sVideoId = jsonObj.optString("videoid");
            sInterval = jsonObj.optInt("interval", 0);
            // Common data is read only after every own field parsed, so a failure above leaves it
            // unread.
            this.readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            // Parsing errors are only logged; fields assigned before the failing key keep their
            // parsed values and the others keep Java defaults.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgtype", this.sMsgType);
            jsonObj.put("forbidcontent", this.sForbidContent);
            jsonObj.put("uid", this.uId);
            // JSONObject.put with a null value removes the key, so a null nickname or videoid is
            // left out of the payload and decodes back as "".
            jsonObj.put("nickname", this.sNickName);
            jsonObj.put("videoid", this.sVideoId);
            jsonObj.put("interval", this.sInterval);

            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if the platform lacks UTF-8.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, four strings, int, then common data; the Parcel constructor reads in
        // exactly this order, so both must change together.
        ParcelUtils.writeToParcel(dest, sMsgType);
        ParcelUtils.writeToParcel(dest, sForbidContent);
        ParcelUtils.writeToParcel(dest, uId);
        ParcelUtils.writeToParcel(dest, sNickName);
        ParcelUtils.writeToParcel(dest, sVideoId);
        ParcelUtils.writeToParcel(dest, sInterval);
        this.writeCommonDataToParcel(dest);
    }

    public GlobalForbidMsgContent(Parcel dest) {
        sMsgType = ParcelUtils.readIntFromParcel(dest);
        sForbidContent = ParcelUtils.readFromParcel(dest);
        uId = ParcelUtils.readFromParcel(dest);
        sNickName = ParcelUtils.readFromParcel(dest);
        sVideoId = ParcelUtils.readFromParcel(dest);
        sInterval = ParcelUtils.readIntFromParcel(dest);
        this.readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int userRole) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int userRole) {
        return 1.0;
    }
}
