/*
 * Session request that posts a broadcast id and a tag id to the save-fond endpoint. On a non-empty
 * reply it records a shown event with RecommendState and passes the raw text on as the result.
 */
package app.fond.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.recommend.state.RecommendState;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存 Fond 请求
 */
public class SaveFondRequest extends SessionManager.BaseSessionHttpMsg {

    public String broadcastId;

    public String tagId;

    public SaveFondRequest(ResultCallback callBack, String broadcastId, String tagId) {
        super(true);
        this.broadcastId = broadcastId;
        this.tagId = tagId;
        setCallback(callBack);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/fond/saveFond";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both ids are added under the fond_broadcast_id and fond_tag_id keys and joined into a
        // query string by QueryUtil.
        params.put("fond_broadcast_id", broadcastId);
        params.put("fond_tag_id", tagId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        // Runs only for non-empty replies, so an empty response records nothing.
        RecommendState.getInstance().recordShown(1);
        setResultObject(content);
        return 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
