/*
 * Represents a PK win reward message, tagged for the messaging library with flag 3, and converts
 * it between UTF-8 JSON bytes and a Parcel. The byte constructor and encode handle the JSON form,
 * while the Parcel constructor and writeToParcel handle the Parcel form. Each pair also moves the
 * common base fields through the read and write common data helpers. The JSON key for total is
 * totalDiamonds; the other keys match the field names.
 */
package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 *   "pkid":"",
 *   "uid":"",
 *   "type":1,
 *   "diamonds":12345,
 *   "totalDiamonds":12345,
 * }
 */
@MessageTag(value = "app:livepkwinreward", flag = 3)
public class RendaBexWinRewardContent extends BaseContent {
    /**
     * Known values for type. Nothing in this class branches on them.
     */
    public static final int WIN_TYPE_1 = 1;
    public static final int WIN_TYPE_3 = 3;
    public static final int WIN_TYPE_6 = 6;
    public static final int WIN_TYPE_9 = 9;

    public static final Parcelable.Creator<RendaBexWinRewardContent> CREATOR = new Parcelable.Creator<RendaBexWinRewardContent>() {

        @Override public RendaBexWinRewardContent createFromParcel(Parcel source) {

            return new RendaBexWinRewardContent(source);
        }

        @Override public RendaBexWinRewardContent[] newArray(int size) {

            return new RendaBexWinRewardContent[size];
        }
    };
    public String uid;
    public int type;
    public String pkid;
    public String nickname;
    public String hostDesc; //主播winDesc
    public String audienceDesc; //观众winDesc
    public int diamonds;
    public int total;
    /**
     * Local flag only. Neither encode nor writeToParcel stores it, so every decoded copy starts as
     * false until setBozhuMe is called.
     */
    private boolean nBozhuMe = false;

    public RendaBexWinRewardContent() {
    }

    public RendaBexWinRewardContent(byte[] data) {
        String jsonStr = null;
        try {
            // Bytes are decoded as UTF-8, matching the charset that encode uses.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            uid = jsonObject.optString("uid");
            pkid = jsonObject.optString("pkid");
            nickname = jsonObject.optString("nickname");
            hostDesc = jsonObject.optString("hostDesc");
            audienceDesc = jsonObject.optString("audienceDesc");
            type = jsonObject.optInt("type");
            diamonds = jsonObject.optInt("diamonds");
            total = jsonObject.optInt("totalDiamonds");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public RendaBexWinRewardContent(Parcel in) {
        // Reads uid, pkid, nickname, hostDesc, audienceDesc, type, diamonds, total and then the
        // common data, in exactly the order writeToParcel writes them. Adding a field means
        // changing both in step.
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

    /**
     * Returns 1 for any length, so showing does not depend on content length; probabilityOfSend
     * does the same.
     */
    @Override
    public double probabilityOfShow(int length) {
        return 1D;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int length) {
        return 1D;
    }

    @Override public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key when put is given null. A null string field is therefore
            // omitted and decodes on the other side as an empty string through optString.
            json.put("uid", uid);
            json.put("pkid", pkid);
            json.put("nickname", nickname);
            json.put("hostDesc", hostDesc);
            json.put("audienceDesc", audienceDesc);
            json.put("type", type);
            json.put("diamonds", diamonds);
            json.put("totalDiamonds", total);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when UTF-8 encoding throws.
        return null;
    }

    public boolean getBozhuMe() {
        return nBozhuMe;
    }

    public void setBozhuMe(boolean mbBozhuMine) {
        this.nBozhuMe = mbBozhuMine;
    }

    @Override public String toString() {
        return "RendaBexWinRewardContent{"
            + "uid='"
            + uid
            + '\''
            + ", type="
            + type
            + ", pkid="
            + pkid
            + ", diamonds="
            + diamonds
            + ", totol="
            + total
            + '}';
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, pkid);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, hostDesc);
        ParcelUtils.writeToParcel(dest, audienceDesc);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, diamonds);
        ParcelUtils.writeToParcel(dest, total);
        // Common data is written last here and read last in the Parcel constructor; keep both
        // positions matched.
        writeCommonDataToParcel(dest);
    }
}
