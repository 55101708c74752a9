/*
 * Carries a ranking refresh between clients: one user's id, rank, contribution total and level,
 * plus the id, name and logo of the current top entry. It has two round trips. encode writes the
 * fields and the base class's common data as UTF-8 JSON, and the byte[] constructor reads them
 * back by the same keys. writeToParcel and the Parcel constructor do the same for an Android
 * Parcel, where the field order must match exactly. Send and show probabilities are fixed at 1.0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livevideo.parcel.creator.chat.msg.MaskGameRefreshMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:halloween2refreshmsgcontent")
public class MaskGameRefreshMsgContent extends BaseContent {

    /**
     * Creator registered for this type so instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<MaskGameRefreshMsgContent> CREATOR = new MaskGameRefreshMsgContentCreator();

    public String anchorId; //用户uid
    public int anchorRank; // 用户单场贡献排名
    public int anchorTotal; // 用户单场贡献
    public int anchorLevel; // 用户等级
    public String starId; // anchorRank第一名的uid:starId；记录当前拥有最高票的明星id
    public String starName; // 当前最高票的明星名字
    public String starLogo; // 当前最高票明星Logo

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, put with a null String removes the key instead of writing null, so a
            // null anchorId is left out of the output and decodes back as "".
            json.put("anchorId", anchorId);
            json.put("anchorRank", anchorRank);
            json.put("anchorTotal", anchorTotal);
            json.put("anchorLevel", anchorLevel);
            json.put("starId", starId);
            json.put("starName", starName);
            json.put("starLogo", starLogo);
            // Common data goes into the same JSON object after the subclass keys, so its keys
            // share one namespace with the ones above.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // Only logged: encoding still goes on and returns the keys that were put before the
            // failure.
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

    public String getAnchorId() {
        return this.anchorId;
    }

    public int getAnchorLevel() {
        return this.anchorLevel;
    }

    public int getAnchorRank() {
        return this.anchorRank;
    }

    public int getAnchorTotal() {
        return this.anchorTotal;
    }

    public String getStarId() {
        return this.starId;
    }

    public String getStarLogo() {
        return this.starLogo;
    }

    public String getStarName() {
        return this.starName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this exact sequence: anchorId, three ints, starId,
        // starName, starLogo, then common data. Any change must be made in both places.
        ParcelUtils.writeToParcel(dest, this.anchorId);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorRank));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorTotal));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorLevel));
        ParcelUtils.writeToParcel(dest, this.starId);
        ParcelUtils.writeToParcel(dest, this.starName);
        ParcelUtils.writeToParcel(dest, this.starLogo);
        writeCommonDataToParcel(dest);
    }

    public MaskGameRefreshMsgContent() {
    }

    /**
     * Missing keys decode to defaults, because optString gives "" and optInt gives 0. For example,
     * {"anchorRank":2} yields anchorRank 2, anchorId "" and anchorTotal 0.
     */
    public MaskGameRefreshMsgContent(byte[] in) {
        String jsonStr = null;
        try {
            jsonStr = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.anchorId = json.optString("anchorId");
            this.anchorRank = json.optInt("anchorRank");
            this.anchorTotal = json.optInt("anchorTotal");
            this.anchorLevel = json.optInt("anchorLevel");
            this.starId = json.optString("starId");
            this.starName = json.optString("starName");
            this.starLogo = json.optString("starLogo");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public MaskGameRefreshMsgContent(Parcel dest) {
        // Each read must match the type written at the same position, or every later field shifts.
        this.anchorId = ParcelUtils.readFromParcel(dest);
        this.anchorRank = ParcelUtils.readIntFromParcel(dest);
        this.anchorTotal = ParcelUtils.readIntFromParcel(dest);
        this.anchorLevel = ParcelUtils.readIntFromParcel(dest);
        this.starId = ParcelUtils.readFromParcel(dest);
        this.starName = ParcelUtils.readFromParcel(dest);
        this.starLogo = ParcelUtils.readFromParcel(dest);
        readCommonDataFromParcel(dest);
    }

    /**
     * Sets only the subclass fields and leaves BaseContent's common data as it is.
     */
    public MaskGameRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int anchorLevel, String starId, String starName, String starLogo) {
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.anchorLevel = anchorLevel;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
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
