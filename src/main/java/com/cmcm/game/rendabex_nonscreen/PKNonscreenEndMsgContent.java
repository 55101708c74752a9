/*
 * Holds the final result of a PK as an IM message content object: a game id plus one
 * RendaBexUserData per participant. The string constructor fills both from JSON and then passes
 * the root object to readCommonDataFromJson from CMBaseMsgContent. The no-arg constructor and the
 * setters let callers build an instance field by field.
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
 * pk结束的数据结构
 */
@CMMessageTag("calvatra:simplepkresultmsg")
public class PKNonscreenEndMsgContent extends CMBaseMsgContent {

    public String gameid;

    public List<RendaBexUserData> mPkUserList = new ArrayList<>();;

    public String getGameid() {
        return gameid;
    }

    public List<RendaBexUserData> getmPkUserList() {
        return mPkUserList;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setmPkUserList(List<RendaBexUserData> mPkUserList) {
        this.mPkUserList = mPkUserList;
    }

    /**
     * Parses the end message. "pk_id" goes into gameid, and each "data" element becomes one
     * RendaBexUserData in array order. A JSONException is only logged, so fields parsed before it
     * stay set.
     */
    public PKNonscreenEndMsgContent(String pkEndData) {
        try {
            JSONObject object = new JSONObject(pkEndData);
            gameid = object.optString("pk_id");
            // getJSONArray throws when "data" is missing or is not an array, so in that case
            // readCommonDataFromJson is skipped along with the loop.
            JSONArray userArray = object.getJSONArray("data");
            for (int i = 0; userArray != null && i < userArray.length(); i++) {
                RendaBexUserData pkDataInfo = new RendaBexUserData();
                pkDataInfo.parseJson(userArray.getJSONObject(i).toString());
                mPkUserList.add(pkDataInfo);
            }
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            Log.e("JSONException",e.getMessage());
        }
    }

    /**
     * Leaves gameid null and mPkUserList empty until the setters are used.
     */
    public PKNonscreenEndMsgContent() {
    }
}
