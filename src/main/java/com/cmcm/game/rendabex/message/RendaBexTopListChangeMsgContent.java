/*
 * Carries a fan top-list update for one PK game as an IM message body. It moves between three
 * forms: JSON bytes from the wire, an Android Parcel, and JSON bytes again from encode. The byte
 * constructor fills gameid and a list of user entries, each with its own top-three list. The
 * Parcel constructor and writeToParcel mirror each other field by field, then hand off to the base
 * class for shared data.
 */
package com.cmcm.game.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.live.game.message.creator.RendaBexTopListChangeMsgContentCreator;

import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:pktopfansmsg", flag = 3)
public class RendaBexTopListChangeMsgContent extends BaseContent {
    public String gameid;

    /**
     * Starts empty, so a failed parse or an empty data array still leaves a list rather than null.
     */
    public List<RendaBexUserData> mPkListData = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, gameid);
        ParcelUtils.writeToParcel(parcel, mPkListData);
        // Common base-class data goes last here and is read last in the Parcel constructor. All
        // three reads must follow this exact order.
        writeCommonDataToParcel(parcel);
    }

    public RendaBexTopListChangeMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The wire key is "pkid"; a missing key yields an empty string, not null.
            gameid = jsonObject.optString("pkid","");
            // Unlike the optional pkid, a missing or non-array "data" throws. The catch logs it,
            // leaving gameid set, the list empty and common data unread.
            JSONArray array = jsonObject.getJSONArray("data");
            for(int i=0;i<array.length();i++){
                RendaBexUserData rendaBexUserData = new RendaBexUserData();
                rendaBexUserData.parseJson(array.getJSONObject(i).toString());
                // Each element is parsed twice: first as a whole JSON string, then through its
                // optional "topthree" array, which is null when absent.
                rendaBexUserData.parseTopThreeList(array.getJSONObject(i).optJSONArray("topthree"));
                mPkListData.add(rendaBexUserData);
            }
            super.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException",e.getMessage());
        }
    }

    public String getGameid() {
        return gameid;
    }

    public List<RendaBexUserData> getmPkListData() {
        return mPkListData;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setmPkListData(List<RendaBexUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    public static final Parcelable.Creator<RendaBexTopListChangeMsgContent> CREATOR = new RendaBexTopListChangeMsgContentCreator();

    public RendaBexTopListChangeMsgContent(Parcel in) {
        gameid = ParcelUtils.readFromParcel(in);
        mPkListData = ParcelUtils.readListFromParcel(in,RendaBexUserData.class);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("pkid",gameid);
            for (int i=0; i<mPkListData.size(); i++){
                // Each entry's encode output is reparsed so it nests as a JSON object. If it fails
                // to parse, the catch skips "data" and the common data but keeps pkid.
                JSONObject jsonObjectTemp = new JSONObject(mPkListData.get(i).encode());
                jsonArray.put(jsonObjectTemp);
            }
            jsonObject.put("data",jsonArray);
            super.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException",e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "RendaBexEndMsgContent{" +
                "gameid='" + gameid + '\'' +
                ", mPkListData=" + mPkListData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Always 1.0 for any argument, and probabilityOfSend does the same.
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }
}
