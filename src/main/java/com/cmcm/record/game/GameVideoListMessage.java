/*
 * Builds one request, on the session message base class, for a page of game videos of a single
 * game type from the gVideoList path under the server base URL. The constructor stores the paging
 * and filter values, attaches the callback and calls build() last, once every field that getParams
 * reads has been set. parseResponse keeps the parsed JSON object as the result.
 */
package com.cmcm.record.game;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏 视频
 */
public class GameVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public boolean needsRefresh;
    public int pageIndex;
    public int pageSize;
    public int gameTypeId;
    public int source;

    public GameVideoListMessage(boolean needsRefresh, int pageIndex, int pageSize, int gameTypeId, AsyncActionCallback callback, int source) {
        super(true);
        this.needsRefresh = needsRefresh;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.gameTypeId = gameTypeId;
        this.source = source;
        setCallback(callback);
        build();
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String baseInfo) {
        // An empty body returns 2. A body that fails to parse as JSON also returns 2; otherwise
        // the result is set and 1 is returned.
        if (TextUtils.isEmpty(baseInfo)) {
            return 2;
        }

        try {
            setResult(new JSONObject(baseInfo));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userid", AccountManager.getInstance().getUid());
        // Numbers are sent as decimal strings; for example, a pageSize of 30 and a gameTypeId of 5
        // become "30" and "5".
        map.put("page_size", pageSize + "");
        map.put("page_index", pageIndex + "");
        map.put("gtype", gameTypeId + "");
        map.put("pid", "8");
        map.put("posid", "8007");
        // The spi parameter is sent only when source is 1, and any other value leaves it out.
        if (source == 1) {
            map.put("spi","016");
        }
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/game/gVideoList";
    }
}
