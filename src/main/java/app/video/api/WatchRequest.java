/*
 * Reports watched videos to the server with no callback and no parsing. The raw reply is stored as
 * the result and 1 is always returned.
 */
package app.video.api;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class WatchRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoIds;
    public String numbers;
    public String source;

    public WatchRequest(String videoIds, String numbers, String source) {
        super(false);
        this.videoIds = videoIds;
        this.numbers = numbers;
        this.source = source;
        setCallback(null);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/watch";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vids", videoIds);
        params.put("numbers", numbers);
        params.put("from", source);

        // Common parameters are merged after vids, numbers and from, so a common key with one of
        // those names overwrites the request's own value.
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }

        // The map is a HashMap, so the order of keys in the body is not fixed.
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        setResultObject(content);
        return 1;
    }
}
