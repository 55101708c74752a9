/*
 * Builds a signed HTTP request asking the server about the game state of one video for the current
 * user, and parses the reply into a Result. The constructor stores the video id and game type,
 * then signs the request, attaches the callback and builds it. getPostTextParam turns those fields
 * plus the current user id into the signed POST body. onRawResultContent reads the JSON reply and
 * returns 1 after storing a Result, or 2 on any failure.
 */
package com.app;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.LiveGame;
import com.app.game.evnovik.bean.SupportAudioGame;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckGameStateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public LiveGame mGameType;
    public int isGame = 0;

    /**
     * mVid and mGameType are assigned before the base-class calls below, so getPostTextParam can
     * read them whenever the body is produced.
     */
    public CheckGameStateMessage(boolean sign, String vid, LiveGame gametype, AsyncActionCallback cb) {
        super(sign);
        mVid = vid;
        mGameType = gametype;
        addSignature();
        setCallback(cb);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/game/checkstate";
    }




    @Override
    public String getPostTextParam() {
        // mGameType must be non-null, since its name is read without a check; the uid is sent as
        // decimal text.
        HashMap<String, String> mQueryParams = new HashMap<String, String>();

        mQueryParams.put("vid", mVid);
        mQueryParams.put("gametype", mGameType.getName());
        mQueryParams.put("uid", "" + AccountManager.getInst().getCurrentUserId());

        return SignatureGen.getRequestString(mQueryParams);
    }


    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content))
            return 2;

        try {
            Result pk = null;

            JSONObject jsonobject = new JSONObject(content);
            // optInt yields 0 when status is missing, so a reply without it counts as a failure,
            // like any non-200 code.
            Integer resCode = jsonobject.optInt("status");
            if (resCode == 200) {
                JSONObject resRrr = jsonobject.optJSONObject("data");
                if (resRrr == null) {
                    return 2;
                }
                pk = new Result();
                pk.gameState = resRrr.optInt("gamestate");
                pk.tipContent = resRrr.optString("tipContent");

                // Non-object elements are skipped, so [{"game_type":3,...}, 5] adds one game; with
                // no array at all, audioGames stays empty rather than null.
                JSONArray audio_games = resRrr.optJSONArray("audio_games");
                if (audio_games != null) {
                    for (int i = 0; i < audio_games.length(); i++) {
                        JSONObject object = audio_games.optJSONObject(i);
                        if (object != null) {
                            SupportAudioGame game = new SupportAudioGame();
                            game.mGameType = object.optInt("game_type");
                            game.mGameName = object.optString("name");
                            game.mGameIcon = object.optString("cover");
                            pk.audioGames.add(game);
                        }

                    }
                }
            } else {
                return 2;
            }
            setResultObject(pk);
            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public static class Result {

        public int gameState;
        public String tipContent;
        public ArrayList<SupportAudioGame> audioGames = new ArrayList<>();
    }
}
