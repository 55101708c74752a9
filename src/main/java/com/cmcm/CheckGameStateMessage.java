/*
 * Sends a signed request to the game check-state endpoint for a video and game, and turns the JSON
 * reply into a Result holding the game state, a tip text and the list of supported audio games.
 * The constructor sets the fields, enables signing, sets the callback and then calls build. The
 * signed query comes from getSignParams, while getParams supplies nothing.
 */
package com.cmcm;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.LiveGame;
import com.cmcm.game.evnovik.bean.SupportAudioGame;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckGameStateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public LiveGame liveGame;
    public int isGame;

    /**
     * The isGame argument goes only to the superclass; the isGame field is always set to 0.
     */
    public CheckGameStateMessage(boolean isGame, String vid, LiveGame liveGame, AsyncActionCallback callback) {
        super(isGame);
        this.isGame = 0;
        this.mVid = vid;
        this.liveGame = liveGame;
        this.enableSignature();
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/game/checkstate";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // The query is built from vid, the game's name and the current uid. Because the uid is
        // prefixed with an empty string, a null uid becomes the text null.
        HashMap params = new HashMap();
        params.put("vid", this.mVid);
        params.put("gametype", this.liveGame.getName());
        params.put("uid", "" + AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject e = new JSONObject(response);
                int errNo = e.optInt("status");
                if (errNo != 200) {
                    return 2;
                } else {
                    JSONObject datas = e.optJSONObject("data");
                    if (datas == null) {
                        return 2;
                    }
                    Result result = new Result();
                    result.gameState = datas.optInt("gamestate");
                    result.tipContent = datas.optString("tipContent");
                    JSONArray audioGames = datas.optJSONArray("audio_games");
                    // Entries in audio_games that are not objects are skipped, and each game's
                    // cover field is stored as gameCode.
                    if (audioGames != null) {
                        for (int i = 0; i < audioGames.length(); ++i) {
                            JSONObject json = audioGames.optJSONObject(i);
                            if (json != null) {
                                SupportAudioGame game = new SupportAudioGame();
                                game.gameType = json.optInt("game_type");
                                game.gameName = json.optString("name");
                                game.gameCode = json.optString("cover");
                                result.audioGames.add(game);
                            }
                        }
                    }

                    this.setResult(result);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    public static class Result {
        public int gameState;
        public String tipContent;

        /**
         * Starts empty, so it is never null even when the reply has no audio_games.
         */
        public ArrayList<SupportAudioGame> audioGames = new ArrayList<>();
    }
}
