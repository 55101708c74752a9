/*
 * Parses a score-update push for the simplified PK into a pk id and a list of RendaBexUserData
 * entries. All parsing happens once, in the string constructor. The no-arg constructor and the
 * setters leave the fields for the caller to fill.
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

/**
 * 简版PK，PK进行中刷新积分
 */
@CMMessageTag("calvatra:simplepkscoreupdatedmsg")
public class PKNonscreenRefreshMsgContent extends AbsBaseMsgContent {

    public String gameid;
    /**
     * Starts empty, and the string constructor appends one entry per element of the data array;
     * the setter replaces the whole list instance.
     */
    public List<RendaBexUserData> mPkListData = new ArrayList<RendaBexUserData>();

    public PKNonscreenRefreshMsgContent() {
        super();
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

    public PKNonscreenRefreshMsgContent(String msg) {
        super();
        try {
            // json数据提取.先是get("pk_id")，再get("data")，data里面是JsonArray
            JSONObject jobj = new JSONObject(msg);
            // optString gives an empty string, not null, when pk_id is absent.
            gameid = jobj.optString("pk_id");
            // getJSONArray throws when data is missing or not an array, which jumps to the catch:
            // gameid stays set, the list stays empty and the common data is never read.
            JSONArray jsArray = jobj.getJSONArray("data");

            for (int i = 0; jsArray != null && i < jsArray.length(); i++) {
                RendaBexUserData gameData = new RendaBexUserData();
                // Each element is turned back into JSON text and passed to parseJson, so each
                // entry is parsed on its own.
                gameData.parseJson(jsArray.getJSONObject(i).toString());
                mPkListData.add(gameData);
            }
            // Reached only after every element of the array parsed without an exception.
            this.readCommonDataFromJson(jobj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

}
