/*
 * Carries one anchor's war-animation state (identity, life, negative count, tribe and animation
 * type) as IM message content, with two round trips. encode turns the fields plus the parent's
 * common data into UTF-8 JSON, which the byte[] constructor parses back. writeToParcel and the
 * Parcel constructor move the same values in a fixed order. Both the send and show probabilities
 * are fixed at 1.0.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:waranimmsgcontent", flag = (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED))
public class WarAnimMsgContent extends BaseContent {
    public static final int ANIM_POSITIVE = 0;
    public static final int ANIM_NEGATIVE = 1;

    private String anchorId;
    private String anchorName;
    private String anchorLogo;
    private int curLife;
    private int negativeNum;
    private int anchorTribe;
    private int animType;


    public WarAnimMsgContent() {
    }

    /**
     * A JSONException stops the puts early, but the partly filled object is still serialized. The
     * common data is added last, after the seven own fields.
     */
    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("anchorId", anchorId);
            obj.put("anchorName", anchorName);
            obj.put("anchorLogo", anchorLogo);
            obj.put("curLife", curLife);
            obj.put("negativeNum", negativeNum);
            obj.put("anchorTribe", anchorTribe);
            obj.put("animType", animType);
            writeCommonDataToJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null return below is not
            // reached in practice.
            return obj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getAnchorTribe() {
        return anchorTribe;
    }

    public int getAnimType() {
        return animType;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getNegativeNum() {
        return negativeNum;
    }

    /**
     * The Parcel constructor reads these seven values and then the common data in exactly this
     * order, so keep the two methods in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorName);
        ParcelUtils.writeToParcel(dest, anchorLogo);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, negativeNum);
        ParcelUtils.writeToParcel(dest, anchorTribe);
        ParcelUtils.writeToParcel(dest, animType);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<WarAnimMsgContent> CREATOR = new Parcelable.Creator<WarAnimMsgContent>() {
        @Override
        public WarAnimMsgContent createFromParcel(Parcel source) {
            return new WarAnimMsgContent(source);
        }

        @Override
        public WarAnimMsgContent[] newArray(int size) {
            return new WarAnimMsgContent[size];
        }
    };

    /**
     * Reads the same keys that encode writes, so encode followed by this constructor restores all
     * seven fields and the common data. Missing keys fall back to the optString and optInt
     * defaults rather than failing.
     */
    public WarAnimMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {

        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            anchorId = (obj.optString("anchorId"));
            anchorName = (obj.optString("anchorName"));
            anchorLogo = obj.optString("anchorLogo");
            curLife = obj.optInt("curLife");
            negativeNum = obj.optInt("negativeNum");
            anchorTribe = obj.optInt("anchorTribe");
            animType = obj.optInt("animType");
            readCommonDataFromJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Strings and ints are read back with ParcelUtils in the order writeToParcel wrote them.
     */
    public WarAnimMsgContent(Parcel in) {
        anchorId = ParcelUtils.readFromParcel(in);
        anchorName = ParcelUtils.readFromParcel(in);
        anchorLogo = ParcelUtils.readFromParcel(in);
        curLife = ParcelUtils.readIntFromParcel(in);
        negativeNum = ParcelUtils.readIntFromParcel(in);
        anchorTribe = ParcelUtils.readIntFromParcel(in);
        animType = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * Sets only the seven own fields. The common data handled by the parent's helpers is not
     * touched here.
     */
    public WarAnimMsgContent(String anchorId, String anchorName, String anchorLogo, int curLife, int negativeNum, int anchorTribe, int animType) {
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorLogo = anchorLogo;
        this.curLife = curLife;
        this.negativeNum = negativeNum;
        this.anchorTribe = anchorTribe;
        this.animType = animType;
    }

    /**
     * Returns 1.0 whatever the type argument. The float literal widens to exactly 1.0 as a double.
     */
    @Override
    public double probabilityOfSend(int type) {
        return 1.0f;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1.0f;
    }

}
