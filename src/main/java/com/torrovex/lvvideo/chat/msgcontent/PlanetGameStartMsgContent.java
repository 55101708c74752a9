/*
 * Carries the start state of a timed game: time left, total life, the host's rank and a rank
 * total. encode and the byte[] constructor round-trip the four ints and the common data through
 * UTF-8 JSON, matched by key. writeToParcel and the Parcel constructor round-trip them through a
 * Parcel, matched by order. Send and show probabilities are fixed at 1.0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livevideo.parcel.creator.chat.msg.PlanetGameStartMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:planetgamestartmsgcontent")
public class PlanetGameStartMsgContent extends BaseContent {
    /**
     * Creator registered for this type so instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<PlanetGameStartMsgContent> CREATOR = new PlanetGameStartMsgContentCreator();
    public int mLeftTime;
    public int mTotalLife;
    public int mAnchorRank;
    public int mRankTotal;

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Keys drop the m prefix and are in lower camel case: "leftTime", "totalLife",
            // "anchorRank", "rankTotal". The byte[] constructor reads the same four keys.
            json.put("leftTime", this.mLeftTime);
            json.put("totalLife", this.mTotalLife);
            json.put("anchorRank", this.mAnchorRank);
            json.put("rankTotal", this.mRankTotal);
            // Common data is merged into the same object after the subclass keys.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // Only logged: the keys put before the failure are still encoded.
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null branch is not
            // reached in practice.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public int getLeftTime() {
        return this.mLeftTime;
    }

    public int getRankTotal() {
        return this.mRankTotal;
    }

    public int getTotalLife() {
        return this.mTotalLife;
    }

    public int getmAnchorRank() {
        return this.mAnchorRank;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is leftTime, totalLife, anchorRank, rankTotal, then common data. All are ints,
        // so a mismatch with the constructor would silently swap values rather than fail.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mLeftTime));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mTotalLife));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mAnchorRank));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mRankTotal));
        writeCommonDataToParcel(dest);
    }

    public PlanetGameStartMsgContent() {
    }

    /**
     * Any missing key decodes to 0 through optInt. For example, {"totalLife":5} gives mTotalLife 5
     * and every other field 0.
     */
    public PlanetGameStartMsgContent(byte[] in) {
        String jsonStr = null;
        try {
            jsonStr = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            mLeftTime = json.optInt("leftTime");
            mTotalLife = json.optInt("totalLife");
            mAnchorRank = json.optInt("anchorRank");
            mRankTotal = json.optInt("rankTotal");

            // Common fields are read from the same object after the subclass fields.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public PlanetGameStartMsgContent(Parcel dest) {
        // Reads in writeToParcel's order, then the common data, as that method wrote it.
        mLeftTime = ParcelUtils.readIntFromParcel(dest);
        mTotalLife = ParcelUtils.readIntFromParcel(dest);
        mAnchorRank = ParcelUtils.readIntFromParcel(dest);
        mRankTotal = ParcelUtils.readIntFromParcel(dest);
        readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int i) {
        // Returns 1.0 for any argument, and probabilityOfShow does the same.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }
}
