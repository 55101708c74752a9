/*
 * Fetches one page of the game hub list from the API host and turns the reply into GameBean
 * objects. The caller sets page before the request is sent, and getPostTextParam signs it into the
 * POST body. onRawResultContent parses the reply, stores the list with setResultObject and returns
 * 1, or returns 2 on an empty body, a non-200 status, missing data or bad JSON.
 */
package com.app.letter.request;

import android.text.TextUtils;
import android.util.Log;

import com.app.game.match.dao.GameBean;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterRequest extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Page number posted under the page key. It is read only when the body is built, so it has to
     * be set before sending.
     */
    public int page;

    /**
     * No callback or signature is set here, unlike the translate messages that take a callback in
     * their constructors.
     */
    protected GameCenterRequest() {
        super(false);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("page", String.valueOf(page));

        return SignatureGen.getRequestString(m);
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/gameHub/hubList";
    }

    @Override
    public int onRawResultContent(String content) {
        Log.d("gamematch", "content: " + content);
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        List<GameBean> mlist = new ArrayList<GameBean>();
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
                JSONArray jarr = obj.optJSONArray("data");
                // A 200 reply without a data array counts as failure. An empty array still
                // succeeds and stores an empty list.
                if (jarr == null) {
                    return 2;
                }
                for (int i = 0; i < jarr.length(); i++) {
                    // getJSONObject throws if an element is not an object, which jumps to the
                    // catch and fails the whole page rather than skipping that item.
                    GameBean bean = GameBean.fromJson(jarr.getJSONObject(i));
                    mlist.add(bean);
                }
                setResultObject(mlist);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
