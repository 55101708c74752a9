/*
 * Carries an audio game state-change message. The string constructor parses a JSON payload into
 * game state, game id, game type, live id and time, and the getters then read them.
 */
package com.app.live.audio.webgame;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@ServiceName("live:audiogamestatechange")
public class AudioWebGameStateChangeMsgContent extends AbsBaseMsgContent {

    private int gamestate;

    private String game_id;

    private int game_type;

    private String live_id;

    private long time;

    public AudioWebGameStateChangeMsgContent() {
    }

    public String getGame_id() {
        return game_id;
    }

    public int getGame_type() {
        return game_type;
    }

    public int getGamestate() {
        return gamestate;
    }

    public String getLive_id() {
        return live_id;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "AudioWebGameStateChangeMsgContent{" +
                "gamestate=" + gamestate +
                ", game_id='" + game_id + '\'' +
                ", game_type=" + game_type +
                ", live_id='" + live_id + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public AudioWebGameStateChangeMsgContent(String content) {
        try {
            // If content is not a valid JSON object, this throws before any field is set, so the
            // numbers stay 0 and the strings stay null.
            JSONObject object = new JSONObject(content);
            // Missing keys do not throw: optInt and optLong give 0 and optString gives an empty
            // string.
            gamestate = object.optInt("gamestate");
            game_id = object.optString("game_id");
            game_type = object.optInt("game_type");
            time = object.optLong("time");
            live_id = object.optString("live_id");
        } catch (JSONException e) {

        }
    }
}
