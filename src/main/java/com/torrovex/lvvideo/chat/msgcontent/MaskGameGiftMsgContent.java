/*
 * Carries nine values for a mask-game gift message: sUid, curLife, curLevel, anchorRank,
 * anchorTotal, anchorTotalLife, starId, starName and starLogo. encode and the byte[] constructor
 * convert them to and from UTF-8 JSON under keys equal to the field names. writeToParcel and the
 * Parcel constructor carry them through a Parcel in declaration order. Both pairs finish with
 * BaseContent's common data.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.MaskGameGiftMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:halloween2giftmsgcontent", flag = 3)
public class MaskGameGiftMsgContent extends BaseContent {
    /**
     * The string fields have no initializer, so they stay null after the no-argument constructor.
     */
    public String sUid;
    public int curLife;
    public int curLevel;
    public int anchorRank;
    public int anchorTotal;
    public int anchorTotalLife;
    public String starId;
    public String starName;
    public String starLogo;

    /**
     * Leaves every string null and every int 0. The public fields can be assigned directly;
     * anchorTotalLife is the only one with a setter.
     */
    public MaskGameGiftMsgContent() {

    }

    public MaskGameGiftMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            // The encoding failure is dropped without a log here, but UTF-8 is always available on
            // the platform.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString turns a missing key into "", so a field that was null when encoded (and
            // therefore omitted by put) decodes as "" rather than null.
            sUid = jsonObject.optString("sUid");
            curLife = jsonObject.optInt("curLife");
            // The explicit fallback of 0 gives the same result as plain optInt. Both yield 0 for a
            // missing or non-numeric value.
            curLevel = jsonObject.optInt("curLevel", 0);
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            anchorTotalLife = jsonObject.optInt("anchorTotalLife");
            starId = jsonObject.optString("starId");
            starName = jsonObject.optString("starName");
            starLogo = jsonObject.optString("starLogo");

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put drops the key when sUid is null, which is its state after the no-argument
            // constructor.
            jsonObject.put("sUid", sUid);
            jsonObject.put("curLife", curLife);
            jsonObject.put("curLevel", curLevel);
            jsonObject.put("anchorRank", anchorRank);
            jsonObject.put("anchorTotal", anchorTotal);
            jsonObject.put("anchorTotalLife", anchorTotalLife);
            jsonObject.put("starId", starId);
            jsonObject.put("starName", starName);
            jsonObject.put("starLogo", starLogo);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only when UTF-8 encoding fails.
        return null;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    public String getsUid() {
        return sUid;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getAnchorTotalLife() {
        return anchorTotalLife;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public void setAnchorTotalLife(int anchorTotalLife) {
        this.anchorTotalLife = anchorTotalLife;
    }

    /**
     * Public static CREATOR, as Android's Parcelable contract requires for unparceling.
     */
    public static final Parcelable.Creator <MaskGameGiftMsgContent> CREATOR = new MaskGameGiftMsgContentCreator();

    public MaskGameGiftMsgContent(Parcel parcel) // 还原
    {
        // Reads sUid, then the five ints in declaration order, then starId, starName and starLogo.
        // writeToParcel must write in this same sequence.
        sUid = ParcelUtils.readFromParcel(parcel);
        curLife = ParcelUtils.readIntFromParcel(parcel);
        curLevel = ParcelUtils.readIntFromParcel(parcel);
        anchorRank = ParcelUtils.readIntFromParcel(parcel);
        anchorTotal = ParcelUtils.readIntFromParcel(parcel);
        anchorTotalLife = ParcelUtils.readIntFromParcel(parcel);
        starId = ParcelUtils.readFromParcel(parcel);
        starName = ParcelUtils.readFromParcel(parcel);
        starLogo = ParcelUtils.readFromParcel(parcel);

        readCommonDataFromParcel(parcel);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, anchorTotalLife);
        ParcelUtils.writeToParcel(dest, starId);
        ParcelUtils.writeToParcel(dest, starName);
        ParcelUtils.writeToParcel(dest, starLogo);

        // Common data goes last on both sides, after starLogo.
        writeCommonDataToParcel(dest);
    }
}
