/*
 * Reports watched short-video ids to the watch endpoint. The constructor stores ids, count and
 * source, then builds at once with no callback. Sign parameters come from a map merged with common
 * parameters and joined by SignatureGen.buildQuery. Any response text is stored unchanged as the
 * result and counts as success.
 */
package com.cmcm.shortvideo.model;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class ShortVidWatchMsg extends SessionManager.BaseSessionHttpMsg2 {

    public String vids;
    public String mFrom;
    public String time;

    public ShortVidWatchMsg(String vids, String time, String mFrom) {
        super(false);
        this.vids = vids;
        this.time = time;
        this.mFrom = mFrom;
        setCallback(null);
        build();
    }

    @Override
    public int parseResponse(String json) {
        setResult(json);
        return 1;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> args = new HashMap<>();
        args.put("vids", vids);
        // time is sent under the key "numbers".
        args.put("numbers", time);
        args.put("from", mFrom);
        HashMap<String, String> extra = AppUtil.getCommonParams();
        if (extra != null) {
            // putAll runs after the message's own keys, so a common parameter with the same key
            // replaces it.
            args.putAll(extra);
        }
        return SignatureGen.buildQuery(args);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/video/watch";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
