/*
 * Asks the server's live/queryinfo endpoint for details of a video on behalf of a user, optionally
 * for a programme. The message is marked as batchable, and the reply is stored as a JSONObject
 * result for the supplied callback to read. The constructor sets every field and then calls
 * build().
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String videoId;
    public int programmeId;

    public LiveQueryMessage(String userId, String videoId, int programmeId, AsyncActionCallback cb) {
        super(true);
        this.mUserId = userId;
        this.videoId = videoId;
        this.programmeId = programmeId;
        setCallback(cb);
        // Marks the message as one that may be batched with others.
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String response) {
        JSONObject jsonRet;
        boolean finished = true;
        // An empty or unparseable reply stores a null result and returns 2; valid JSON returns 1.
        if (!TextUtils.isEmpty(response)) {
            try {
                jsonRet = new JSONObject(response);
            } catch (JSONException e) {
                finished = false;
                jsonRet = null;
            }
        } else {
            finished = false;
            jsonRet = null;
        }
        setResult(jsonRet);

        return finished ? 1 : 2;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> body = new HashMap<String, String>();
        body.put("userid", mUserId);
        body.put("videoid", videoId);
        // A programme ID of 0 or less is left out, so the request then covers only the video.
        if (programmeId > 0) {
            body.put("programme_id", "" + programmeId);
        }
        return body;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/queryinfo";
    }

    @Override
    public String getSignParams() {
        return null;
    }

}
