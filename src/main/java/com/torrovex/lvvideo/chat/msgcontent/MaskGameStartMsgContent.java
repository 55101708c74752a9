/*
 * Carries the start state of a timed game: the time left, the host's rank and total, and three
 * mask time values. It round-trips through UTF-8 JSON (encode and the byte[] constructor) and
 * through a Parcel (writeToParcel and the Parcel constructor). Some JSON keys drop the field's m
 * prefix, so the keys on both JSON sides must be kept in step. Send and show probabilities are
 * fixed at 1.0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livevideo.parcel.creator.chat.msg.MaskGameStartMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:halloween2startmsgcontent")
public class MaskGameStartMsgContent extends BaseContent {

    /**
     * Creator registered for this type so instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<MaskGameStartMsgContent> CREATOR = new MaskGameStartMsgContentCreator();

    public int mLeftTime;
    public int mAnchorRank;
    public int mAnchorTotal;
    public int maskTime1;
    public int maskTime2;
    public int maskTime3;

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Key names drop the m prefix: mLeftTime is stored as "leftTime", mAnchorRank as
            // "anchorRank" and mAnchorTotal as "anchorTotal". The byte[] constructor reads the
            // same keys.
            json.put("leftTime", mLeftTime);
            json.put("anchorRank", mAnchorRank);
            json.put("anchorTotal", mAnchorTotal);
            json.put("maskTime1", maskTime1);
            json.put("maskTime2", maskTime2);
            json.put("maskTime3", maskTime3);
            // Common data is merged into the same object after the subclass keys.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // Only logged: the keys already put are still encoded.
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null branch is not
            // reached in practice.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getAnchorRank() {
        return this.mAnchorRank;
    }

    public int getAnchorTotal() {
        return this.mAnchorTotal;
    }

    public int getLeftTime() {
        return this.mLeftTime;
    }

    public int getMaskTime1() {
        return this.maskTime1;
    }

    public int getMaskTime2() {
        return this.maskTime2;
    }

    public int getMaskTime3() {
        return this.maskTime3;
    }

    public void setAnchorRank(int anchorRank) {
        this.mAnchorRank = anchorRank;
    }

    public void setAnchorTotal(int anchorTotal) {
        this.mAnchorTotal = anchorTotal;
    }

    public void setLeftTime(int leftTime) {
        this.mLeftTime = leftTime;
    }

    public void setMaskTime1(int maskTime1) {
        this.maskTime1 = maskTime1;
    }

    public void setMaskTime2(int maskTime2) {
        this.maskTime2 = maskTime2;
    }

    public void setMaskTime3(int maskTime3) {
        this.maskTime3 = maskTime3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints are written in field order, then common data. The Parcel constructor reads them
        // back in the same order.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mLeftTime));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mAnchorRank));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mAnchorTotal));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.maskTime1));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.maskTime2));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.maskTime3));
        writeCommonDataToParcel(dest);
    }

    public MaskGameStartMsgContent() {
    }

    /**
     * Any missing key decodes to 0 through optInt. For example, {"leftTime":30} gives mLeftTime 30
     * and every other field 0.
     */
    public MaskGameStartMsgContent(byte[] in) {
        String jsonStr = null;
        try {
            jsonStr = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.mLeftTime = json.optInt("leftTime");
            this.mAnchorRank = json.optInt("anchorRank");
            this.mAnchorTotal = json.optInt("anchorTotal");
            this.maskTime1 = json.optInt("maskTime1");
            this.maskTime2 = json.optInt("maskTime2");
            this.maskTime3 = json.optInt("maskTime3");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public MaskGameStartMsgContent(Parcel dest) {
        // The order must match writeToParcel. All six are ints, so a reorder would not fail; it
        // would silently swap values.
        this.mLeftTime = ParcelUtils.readIntFromParcel(dest);
        this.mAnchorRank = ParcelUtils.readIntFromParcel(dest);
        this.mAnchorTotal = ParcelUtils.readIntFromParcel(dest);
        this.maskTime1 = ParcelUtils.readIntFromParcel(dest);
        this.maskTime2 = ParcelUtils.readIntFromParcel(dest);
        this.maskTime3 = ParcelUtils.readIntFromParcel(dest);
        readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int order) {
        // Returns 1.0 whatever the order argument is.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int leavingMessageCount) {
        return 1.0;
    }

}
