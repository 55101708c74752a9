/*
 * Message content tagged "app:pktopfansmsg" that carries a PK id and a list of user entries, each
 * with its own top-three list. The byte[] constructor and encode() convert it to and from UTF-8
 * JSON under the keys "pkid" and "data". writeToParcel and the Parcel constructor carry the same
 * fields across a Parcel. Both forms finish with the base class's common data, so the order of
 * steps has to match on each side.
 */
package com.app.game.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.app.game.pkgame.data.RendaBexUserData;
import com.live.immsgmodel.AbsBaseMsgContent;

import com.app.game.pkgame.creator.PKGameTopListChangeMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:pktopfansmsg")
public class RendaBexTopListChangeMsgContent extends AbsBaseMsgContent {

    public String gameid;
    /**
     * Starts as an empty list, so encode() and toString() work before any entry is added; the
     * Parcel constructor and the setter replace it.
     */
    public List<RendaBexUserData> mPkListData = new ArrayList<>();

    @Override
    public String toString() {
        return "RendaBexTopListChangeMsgContent{" +
                "gameid='" + gameid + '\'' +
                ", mPkListData=" + mPkListData +
                '}';
    }

    public RendaBexTopListChangeMsgContent(byte[] data) {

        String mJsonString = null;
        try {
            mJsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            Log.e("lxclxzlxzlxz", mJsonString);
            JSONObject mJsonObject = new JSONObject(mJsonString);
            // A missing "pkid" gives an empty string rather than null.
            gameid = mJsonObject.optString("pkid", "");
            // getJSONArray throws when "data" is absent or isn't an array. The catch below then
            // skips the remaining entries and readCommonDataFromJson, but entries already added
            // stay in the list.
            JSONArray jsonArray = mJsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                RendaBexUserData mRendaBexUserData = new RendaBexUserData();
                // Each element is turned back into a string for parseJson. Its "topthree" array is
                // passed separately and is null when that key is missing, because optJSONArray
                // returns null.
                mRendaBexUserData.parseJson(jsonArray.getJSONObject(i).toString());
                mRendaBexUserData.parseTopThreeList(jsonArray.getJSONObject(i).optJSONArray("topthree"));
                mPkListData.add(mRendaBexUserData);
            }
            readCommonDataFromJson(mJsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject mJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // A null gameid removes the "pkid" key in org.json, so decoding such bytes yields an
            // empty gameid.
            mJsonObject.put("pkid", gameid);
            for (int i = 0; i < mPkListData.size(); i++) {
                RendaBexUserData mRendaBexUserData = mPkListData.get(i);
                // Each user's encode() output must parse as a JSON object. If it doesn't, the
                // JSONException stops the loop before "data" and the common data are written, yet
                // the bytes are still returned.
                JSONObject optJSONObject = new JSONObject(mRendaBexUserData.encode());
                jsonArray.put(optJSONObject);
            }
            // stored as an array so that the byte[] constructor can read it back with getJSONArray
            mJsonObject.put("data", jsonArray);
            writeCommonDataToJson(mJsonObject);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is unsupported; JSON failures above still produce the
            // partially filled object's bytes.
            return mJsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parcelable requires this public static CREATOR field; building instances from a Parcel is
     * delegated to PKGameTopListChangeMsgContentCreator.
     */
    public static final Parcelable.Creator<RendaBexTopListChangeMsgContent> CREATOR = new PKGameTopListChangeMsgContentCreator();

    @Override
    public double probabilityOfShow(int msgDestType) {
        // Returns 1.0 for every destination type, unlike the PKMsg marker contents, which return
        // 0.0.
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
        ParcelUtils.writeToParcel(out, gameid);
        ParcelUtils.writeToParcel(out, mPkListData);
        writeCommonDataToParcel(out);
    }

    public RendaBexTopListChangeMsgContent(Parcel in) {
        gameid = ParcelUtils.readFromParcel(in);
        mPkListData = ParcelUtils.readListFromParcel(in, RendaBexUserData.class);
        readCommonDataFromParcel(in);
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<RendaBexUserData> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<RendaBexUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }
}
