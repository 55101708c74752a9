/*
 * Parses a quit message whose JSON body carries a battle id and a user id, both kept as strings.
 */
package com.app.game.pk.rendabex_team.message;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:teambattlequit")
public class BrabeZaOneUserQuitContent extends AbsBaseMsgContent {

    public String mBattleId = "";

    public String mUid = "";

    public String getmBattleId() {
        return mBattleId;
    }

    public String getmUid() {
        return mUid;
    }

    @Override
    public String toString() {
        return "BrabeZaOneUserQuitContent{" +
                "mBattleId='" + mBattleId + '\'' +
                ", mUid='" + mUid + '\'' +
                '}';
    }

    public BrabeZaOneUserQuitContent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string for a missing key, and on malformed JSON the
            // exception is swallowed with both fields left at "". Either way, the fields stay
            // non-null after this constructor.
            mBattleId = object.optString("mBattleId");
            mUid = object.optString("mUid");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public BrabeZaOneUserQuitContent() {
    }
}
