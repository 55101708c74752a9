/*
 * Holds one live score update during a PK: the game id and the current per-user entries as
 * RendaBexUserData. It has the same shape and parsing path as the end-of-PK message content, but
 * carries a different message tag. The string constructor parses the JSON and then reads the
 * common base-class data, while the empty constructor leaves everything to the setters.
 */
package com.cmcm.game.rendabex_nonscreen;

import android.util.Log;

import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK过程中的实时数据返回的结构
 */
@CMMessageTag("calvatra:simplepkscoreupdatedmsg")
public class PKNonscreenRefreshMsgContent extends CMBaseMsgContent {

    public String gameid;

    public List<RendaBexUserData> mPkListData = new ArrayList<>();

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

    /**
     * Parses a live score update. "pk_id" goes into gameid, and each "data" element is appended as
     * a RendaBexUserData in array order. A JSONException is only logged, and entries added before it
     * are kept.
     */
    public PKNonscreenRefreshMsgContent(String pkScoreData) {
        try {
            JSONObject object = new JSONObject(pkScoreData);
            gameid = object.optString("pk_id");
            // The array is required here: if "data" is absent, getJSONArray throws, which skips
            // both the loop and the common-data read below.
            JSONArray userArray = object.getJSONArray("data");
            for (int i = 0; userArray != null && i < userArray.length(); i++) {
                RendaBexUserData pkDataInfo = new RendaBexUserData();
                pkDataInfo.parseJson(userArray.getJSONObject(i).toString());
                mPkListData.add(pkDataInfo);
            }
            // This runs only after every element has parsed, so a bad entry leaves the base-class
            // fields unread.
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            Log.e("JSONException",e.getMessage());
        }
    }

    /**
     * gameid stays null and mPkListData stays empty.
     */
    public PKNonscreenRefreshMsgContent() { }
}
