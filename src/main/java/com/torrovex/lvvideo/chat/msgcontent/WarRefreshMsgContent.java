/*
 * Carries a contest refresh for one anchor (its rank, total and a crash flag) as a chat message.
 * encode and the byte[] constructor map the four fields and the base class's common data to UTF-8
 * JSON and back. writeToParcel and the Parcel constructor do the same for a Parcel, in one fixed
 * order that both must share.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import app.parcel.chat.msg.creator.WarRefreshMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:warrefreshmsgcontent", flag = 3)
public class WarRefreshMsgContent extends BaseContent {

    /**
     * Android looks this static field up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WarRefreshMsgContent> CREATOR = new WarRefreshMsgContentCreator();

    public String anchorId;       // 主播id
    public int anchorRank;        // 主播总榜单排名
    public int anchorTotal;       // 主播总金额
    public int hasCrash;          // 是否有人连续暴击

    public WarRefreshMsgContent() {

    }
    @Override
    public byte[] encode() {
        // Keys match the field names read back by the byte[] constructor; a null anchorId makes
        // put remove the key, and it then decodes as an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("anchorRank", anchorRank);
            jsonObject.put("anchorTotal", anchorTotal);
            jsonObject.put("hasCrash", hasCrash);

            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // Only logged; whatever keys were added before the failure are still encoded below.
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is always available on Java, so the null return is not reached in practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getHasCrash() {
        return hasCrash;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int currentCount) {
        return 1.0;
    }

    /**
     * Only the four refresh fields are stored; common data is not set here.
     */
    public WarRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int hasCrash,
                                String user1Id, String user2Id, String user3Id) {
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.hasCrash = hasCrash;
    }

    public WarRefreshMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Missing keys decode as "" for anchorId and 0 for the three ints, so a field can't be
            // told apart from an explicit zero.
            anchorId = jsonObject.optString("anchorId");
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            hasCrash = jsonObject.optInt("hasCrash");
            // Common data comes from the same JSON object, as encode wrote it.
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes anchorId, anchorRank, anchorTotal, hasCrash, then common data; the Parcel
        // constructor reads in exactly this order.
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, hasCrash);
        this.writeCommonDataToParcel(dest);
    }

    public WarRefreshMsgContent(Parcel in) {
        this.anchorId = ParcelUtils.readFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.hasCrash = ParcelUtils.readIntFromParcel(in);
        // Must stay last, since writeToParcel writes common data after the own fields.
        this.readCommonDataFromParcel(in);
    }
}
