/*
 * Parses an end-of-PK message from a JSON string. The constructor reads the pk_id field into
 * gameid and each element of the data array into a RendaBexUserData, then lets the base class read
 * its common fields. The CMMessageTag annotation attaches the message tag string to this content
 * type.
 */
package com.app.game.rendabex_nonscreen;

import android.util.Log;

import com.app.game.pkgame.data.RendaBexUserData;
import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag(value = "calvatra:simplepkresultmsg")
public class PKNonscreenEndMsgContent extends AbsBaseMsgContent {

    /**
     * Starts empty; the parsing constructor adds entries to it.
     */
    public List<RendaBexUserData> mPkUserList = new ArrayList();
    public String gameid;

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

    public PKNonscreenEndMsgContent(){};

    public PKNonscreenEndMsgContent(String data) {

        super();

        try {
            JSONObject json = new JSONObject(data);

            // optString gives an empty string when pk_id is missing.
            gameid = json.optString("pk_id");
            // getJSONArray throws when data is missing or not an array; the catch then keeps
            // gameid, and readCommonDataFromJson is skipped.
            JSONArray arr =json.getJSONArray("data");
            for (int i = 0;arr!=null && i < arr.length();i++) {
                RendaBexUserData pgud = new RendaBexUserData();
                pgud.parseJson(arr.getJSONObject(i).toString());
                mPkUserList.add(pgud);
            }
            // This runs only after every user entry has parsed, since any JSONException skips it.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

}
