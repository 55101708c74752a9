/*
 * Builds an IM message content from a JSON event string: top-level game_id, game_name, session_id,
 * action and time, plus a nested content object with price, counts, percentages and gift fields,
 * and an optional winner_info object inside that. The String constructor does all the parsing
 * once. Afterwards the values are read through public fields or getters, and session_id alone also
 * has a setter. toString lists every parsed field.
 */
package com.torrovex.video.chat.roulette;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("app:gameeventmsg")
@SuppressLint("ParcelCreator")
public class RouletteGameEventMessage extends AbsBaseMsgContent {

    public static final String BEGIN = "Begin";
    public static final String GAME_START = "start";
    public static final String GAME_END = "Draw";
    public static final String TIMEOUT = "timeout";

    public String game_id;
    public String game_name;
    public String session_id;
    public String action;
    public long time;

    public int price;

    private double anchor_percent;

    public int number;
    public int member;
    public double percent;
    private String giftID;
    private String giftString;

    private String winner_uid;
    private String winner_name;
    private String winner_face;

    public RouletteGameEventMessage() {
    }

    public RouletteGameEventMessage(String log) {
        // Only the JSONObject constructor here can throw JSONException, because each opt call
        // returns a default instead of throwing. A malformed string therefore leaves every field
        // at its Java default (null or 0).
        try {
            JSONObject obj = new JSONObject(log);
            // Missing top-level keys become empty strings and a missing time becomes 0, so these
            // strings are non-null after a successful parse.
            game_id = obj.optString("game_id", "");
            game_name = obj.optString("game_name", "");
            session_id = obj.optString("session_id", "");
            action = obj.optString("action", "");
            time = obj.optLong("time",0);
            JSONObject jsonObjectContent=obj.optJSONObject("content");
            // Without a content object, the content and winner fields keep their defaults. So
            // giftID and giftString are null here, but empty strings when content exists without
            // those keys.
            if(jsonObjectContent!=null)
            {
                price=jsonObjectContent.optInt("price");
                // optDouble yields NaN for a missing or non-numeric key, so anchor_percent and
                // percent can be NaN while the int fields fall back to 0.
                anchor_percent=jsonObjectContent.optDouble("anchor_percent");
                number=jsonObjectContent.optInt("number");
                member=jsonObjectContent.optInt("member");
                percent=jsonObjectContent.optDouble("percent");
                giftID=jsonObjectContent.optString("gift_id");
                giftString=jsonObjectContent.optString("gift_img");
            }
            // winner_info is read only from inside content; a winner object at the top level is
            // ignored and the three winner fields stay null.
            JSONObject winnerInfo= jsonObjectContent != null ? jsonObjectContent.optJSONObject("winner_info") : null;
            if(winnerInfo!=null)
            {
                winner_uid=winnerInfo.optString("winner_uid");
                winner_name=winnerInfo.optString("winner_name");
                winner_face=winnerInfo.optString("winner_face");
            }
        } catch (JSONException e) {
            String errInfo = e.getMessage();
        }
    }

    public String getAction() {
        return action;
    }

    public double getAnchor_percent() {
        return anchor_percent;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getGiftString() {
        return giftString;
    }

    public int getMember() {
        return member;
    }

    public int getNumber() {
        return number;
    }

    public double getPercent() {
        return percent;
    }

    public int getPrice() {
        return price;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTime() {
        return time;
    }

    public String getWinner_face() {
        return winner_face;
    }

    public String getWinner_name() {
        return winner_name;
    }

    public String getWinner_uid() {
        return winner_uid;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    @Override
    public String toString() {
        return "RouletteGameEventMessage{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", session_id='" + session_id + '\'' +
                ", action='" + action + '\'' +
                ", time=" + time +
                ", price=" + price +
                ", number=" + number +
                ", member=" + member +
                ", percent=" + percent +
                ", giftID='" + giftID + '\'' +
                ", giftString='" + giftString + '\'' +
                ", winner_uid='" + winner_uid + '\'' +
                ", winner_name='" + winner_name + '\'' +
                ", winner_face='" + winner_face + '\'' +
                ", anchor_percent=" + anchor_percent +
                '}';
    }
}
