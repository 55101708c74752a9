/*
 * Builds the GET request for one page of game videos and parses its reply into a JSON result
 * object. The constructor stores the paging, type and source values and calls build only after all
 * of them are set, and the request sends no POST body. getGetTextParam adds the current user id,
 * the page size and index, the game type id, fixed pid and posid values, and spi only when the
 * source is 1.
 */
package com.app.game;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean mbFromHead;
    public int pageIndex;
    public int pageSize;
    public int gameTypeId;
    public int mPageFrom;

    public GameVideoListMessage(boolean fromHead,
                                int pageIndex,
                                int pageSize,
                                int gameTypeId,
                                AsyncActionCallback callback, int pageFrom) {
        super(true);
        this.mbFromHead = fromHead;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.gameTypeId = gameTypeId;
        this.mPageFrom = pageFrom;
        // The callback is attached before build, so it is in place once the request is built.
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/game/gVideoList";
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty content gives 2, and so does text that is not valid JSON. Otherwise the result
        // object is set and 1 is returned.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            setResultObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {

        Map<String, String> params = new HashMap<>();
        String uid = AccountManager.getInst().getCurrentUserId();
        params.put("userid", uid);

        // Numbers are sent as decimal strings; for example, pageSize 30 gives page_size=30 and
        // gameTypeId 0 gives gtype=0.
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);
        params.put("gtype", "" + gameTypeId);
        params.put("pid", "8");
        params.put("posid", "8007");

        // Only page source 1 adds spi; any other value leaves the parameter out.
        if (mPageFrom == 1) {
            params.put("spi", "016");
        }

        return params;
    }
}
