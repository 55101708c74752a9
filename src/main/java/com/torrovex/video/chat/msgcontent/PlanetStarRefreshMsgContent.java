/*
 * Carries a star ranking update (rank, total, star id, name and logo) as an IM message body that
 * can travel as UTF-8 JSON or through an Android Parcel. encode and the byte[] constructor form
 * the JSON round trip. writeToParcel, the Parcel constructor and CREATOR form the parcel round
 * trip. Each path writes or reads the base class's common data after this class's own fields, and
 * both probability methods return 1.0 for every bad level.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string identifies this content type in the IM library's message registry, so it must
 * stay the same on the sending and receiving side.
 */
@MessageTag(
    flag = 3,
    value = "app:planetstarrefreshmsgcontent"
)
public class PlanetStarRefreshMsgContent extends BaseContent {
    private int anchorRank;
    private int rankTotal;
    private String starId;
    private String starName;
    private String starLogo;

    public PlanetStarRefreshMsgContent() {
    }

    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("anchorRank", this.anchorRank);
            // The field rankTotal goes out under the key "anchorTotal", which is also the first
            // key the byte[] constructor looks for.
            jsonObject.put("anchorTotal", this.rankTotal);
            jsonObject.put("starId", this.starId);
            jsonObject.put("starName", this.starName);
            jsonObject.put("starLogo", this.starLogo);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The exception is swallowed, so keys put before the failure stay in the object and
            // encoding still goes on with whatever was written.
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this null return is not
            // expected in practice.
            return null;
        }
    }

    public int getAnchorRank() {
        return this.anchorRank;
    }

    public int getRankTotal() {
        return this.rankTotal;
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

    public double probabilityOfSend(int badLevel) {
        return 1.0D;
    }

    public double probabilityOfShow(int badLevel) {
        return 1.0D;
    }

    /**
     * The write order must match the Parcel constructor exactly: two ints, three strings, then the
     * common data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.anchorRank));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.rankTotal));
        ParcelUtils.writeToParcel(dest, this.starId);
        ParcelUtils.writeToParcel(dest, this.starName);
        ParcelUtils.writeToParcel(dest, this.starLogo);
        this.writeCommonDataToParcel(dest);
    }

    public PlanetStarRefreshMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.anchorRank = jsonObject.optInt("anchorRank");
            // Prefers "anchorTotal" and uses "rankTotal" only as the fallback value, which is 0
            // when that key is absent too. Example: {"rankTotal":50} gives 50,
            // {"anchorTotal":7,"rankTotal":50} gives 7, and {} gives 0.
            this.rankTotal = jsonObject.optInt("anchorTotal", jsonObject.optInt("rankTotal"));
            // optString yields "" for an absent key, so after decoding these string fields are
            // empty rather than null.
            this.starId = jsonObject.optString("starId");
            this.starName = jsonObject.optString("starName");
            this.starLogo = jsonObject.optString("starLogo");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // If the text does not parse, nothing is assigned: the ints stay 0 and the strings
            // stay null.
            e.getMessage();
        }

    }

    public PlanetStarRefreshMsgContent(Parcel in) {
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.rankTotal = ParcelUtils.readIntFromParcel(in);
        this.starId = ParcelUtils.readFromParcel(in);
        this.starName = ParcelUtils.readFromParcel(in);
        this.starLogo = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    /**
     * Builds content for sending directly and leaves the base class's common data untouched.
     */
    public PlanetStarRefreshMsgContent(int anchorRank, int rankTotal, String starId, String starName, String starLogo) {
        this.anchorRank = anchorRank;
        this.rankTotal = rankTotal;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
    }

    public static final Parcelable.Creator<PlanetStarRefreshMsgContent> CREATOR = new Parcelable.Creator<PlanetStarRefreshMsgContent>() {
        public PlanetStarRefreshMsgContent createFromParcel(Parcel source) {
            return new PlanetStarRefreshMsgContent(source);
        }

        public PlanetStarRefreshMsgContent[] newArray(int size) {
            return new PlanetStarRefreshMsgContent[size];
        }
    };
}
