/*
 * Holds a PK win-reward notice as an IM message body: winner uid and nickname, game id, a type
 * code, diamonds, a total, and separate host and audience text. It converts between JSON bytes, a
 * Parcel, and JSON bytes again in encode. In each form the base class adds its shared data at the
 * end. The nBozhuMe flag is set and read only through its accessor pair.
 */
package com.cmcm.game.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.live.game.message.creator.RendaBexWinRewardContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livepkwinreward", flag = 3)
public class RendaBexWinRewardContent extends BaseContent {

    /**
     * Named values for the type field. The parsing and encoding here copy type as a plain int and
     * never check it against these.
     */
    public static final int WIN_TYPE_1 = 1;
    public static final int WIN_TYPE_3 = 3;
    public static final int WIN_TYPE_6 = 6;
    public static final int WIN_TYPE_9 = 9;

    public String  uid;
    public int     type;
    public String  pkid;
    public int     diamonds;
    public int     total;
    public String  hostDesc;
    public String  audienceDesc;
    public String  nickname;
    public boolean nBozhuMe = false;

    public RendaBexWinRewardContent() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, uid);
        ParcelUtils.writeToParcel(parcel, pkid);
        ParcelUtils.writeToParcel(parcel, nickname);
        ParcelUtils.writeToParcel(parcel, hostDesc);
        ParcelUtils.writeToParcel(parcel, audienceDesc);
        ParcelUtils.writeToParcel(parcel, type);
        ParcelUtils.writeToParcel(parcel, diamonds);
        ParcelUtils.writeToParcel(parcel, total);
        writeCommonDataToParcel(parcel);
    }

    public RendaBexWinRewardContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt do not throw on a missing key. Absent strings become empty and
            // absent ints become 0, so a partial payload still builds; malformed JSON goes to the
            // catch instead.
            uid = jsonObject.optString("uid");
            pkid = jsonObject.optString("pkid");
            nickname = jsonObject.optString("nickname");
            hostDesc = jsonObject.optString("hostDesc");
            audienceDesc = jsonObject.optString("audienceDesc");
            type = jsonObject.optInt("type");
            diamonds = jsonObject.optInt("diamonds");
            // The field is named total here but travels as "totalDiamonds" in JSON, and encode
            // writes that same key back.
            total = jsonObject.optInt("totalDiamonds");
            super.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public boolean getBozhuMe() {
        return nBozhuMe;
    }

    public void setBozhuMe(boolean me) {
        nBozhuMe = me;
    }

    public static final Parcelable.Creator<RendaBexWinRewardContent> CREATOR = new RendaBexWinRewardContentCreator();

    public RendaBexWinRewardContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        pkid = ParcelUtils.readFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        hostDesc = ParcelUtils.readFromParcel(in);
        audienceDesc = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        diamonds = ParcelUtils.readIntFromParcel(in);
        total = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null uid or other string is left out
            // of the output and reads back as an empty string in the byte constructor.
            jsonObject.put("uid", uid);
            jsonObject.put("pkid", pkid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("hostDesc", hostDesc);
            jsonObject.put("audienceDesc", audienceDesc);
            jsonObject.put("type", type);
            jsonObject.put("diamonds", diamonds);
            jsonObject.put("totalDiamonds", total);
            super.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 matches the decoding in the byte constructor. Null is returned only if that
            // encoding is unavailable.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "RendaBexAcceptContent{" +
                "uid='" + uid + '\'' +
                ", type=" + type +
                ", pkid=" + pkid +
                ", diamonds=" + diamonds +
                ", totol=" + total +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Always 1.0 whatever the argument, as is probabilityOfSend.
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }
}
