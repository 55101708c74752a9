/*
 * Message content tagged "app:livepkwinreward" that describes a win-streak reward: the winner's
 * uid and nickname, the PK id, two description texts, the streak type and the diamond amounts. It
 * converts to and from UTF-8 JSON through the byte[] constructor and encode(), and to and from a
 * Parcel through writeToParcel and the Parcel constructor. Both paths end with the base class's
 * common data. The nBozhuMe flag takes part in neither form, so every decoded copy starts with it
 * false.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;

import com.app.game.pkgame.creator.PKGameWinRewardContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:livepkwinreward")
public class RendaBexWinRewardContent extends AbsBaseMsgContent {

    /**
     * These constants match the values the type field is commented to hold: 1, 3, 6 and 9.
     */
    public static final int WIN_TYPE_1 = 1;//获胜一局
    public static final int WIN_TYPE_3 = 3;//获胜三局
    public static final int WIN_TYPE_6 = 6;//获胜六局
    public static final int WIN_TYPE_9 = 9;//获胜九局

    public String uid; // 中奖的用户id
    public String pkid;
    public String nickname;
    public String hostDesc;
    public String audienceDesc;
    public int type;     // 1 连胜一场   3 连胜三场   6 连胜六场   9 连胜九场
    public int diamonds; // 奖励的钻石
    public int total;     // 累计获得钻石

    /**
     * Not written by encode() or writeToParcel, so it only survives on the instance where it was
     * set.
     */
    public boolean nBozhuMe = false;

    public boolean getBozhuMe() {
        return nBozhuMe;
    }

    public void setBozhuMe(boolean bozhuMe) {
        nBozhuMe = bozhuMe;
    }

    /**
     * Leaves the strings null and the ints 0 until the caller assigns them.
     */
    public RendaBexWinRewardContent() {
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

    /**
     * Missing string keys decode to "" and missing ints to 0 through optString and optInt. If the
     * bytes aren't a JSON object, the exception is caught and every field keeps its default.
     */
    public RendaBexWinRewardContent(byte[] data) {

        String mJsonString = null;
        try {
            mJsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject mJsonObject = new JSONObject(mJsonString);
            this.uid = mJsonObject.optString("uid");
            this.pkid = mJsonObject.optString("pkid");
            this.nickname = mJsonObject.optString("nickname");
            this.hostDesc = mJsonObject.optString("hostDesc");
            this.audienceDesc = mJsonObject.optString("audienceDesc");
            this.type = mJsonObject.optInt("type");
            this.diamonds = mJsonObject.optInt("diamonds");
            // The total travels under the key "totalDiamonds", matching encode(); a payload that
            // uses "total" would decode to 0.
            this.total = mJsonObject.optInt("totalDiamonds");

            readCommonDataFromJson(mJsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject mJsobject = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null uid is omitted here
            // and decodes back as "".
            mJsobject.put("uid", uid);
            mJsobject.put("pkid", pkid);
            mJsobject.put("nickname", nickname);
            mJsobject.put("hostDesc", hostDesc);
            mJsobject.put("audienceDesc", audienceDesc);
            mJsobject.put("type", type);
            mJsobject.put("diamonds", diamonds);
            mJsobject.put("totalDiamonds", total);

            writeCommonDataToJson(mJsobject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is unsupported.
            return mJsobject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parcelable requires this public static CREATOR field; unmarshalling is delegated to
     * PKGameWinRewardContentCreator.
     */
    public static final Parcelable.Creator<RendaBexWinRewardContent> CREATOR = new PKGameWinRewardContentCreator();

    @Override
    public double probabilityOfShow(int msgDestType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int msgDestType) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Writes the five strings, then type, diamonds and total, then the common data. The Parcel
        // constructor reads the same sequence, reading the last three with readIntFromParcel, so
        // both must change together.
        ParcelUtils.writeToParcel(out, uid);
        ParcelUtils.writeToParcel(out, pkid);
        ParcelUtils.writeToParcel(out, nickname);
        ParcelUtils.writeToParcel(out, hostDesc);
        ParcelUtils.writeToParcel(out, audienceDesc);
        ParcelUtils.writeToParcel(out, type);
        ParcelUtils.writeToParcel(out, diamonds);
        ParcelUtils.writeToParcel(out, total);
        writeCommonDataToParcel(out);
    }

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
}
