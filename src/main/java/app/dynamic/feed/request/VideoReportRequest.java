/*
 * Posts five report values (follow, share, watchall, exposure, watchtime) to the video report
 * endpoint as a batchable request with no callback. getPostTextParam merges the common SDK request
 * parameters into the body. onRawResultContent stores the raw reply as the result and returns 1
 * whatever the reply contains.
 */
package app.dynamic.feed.request;

import com.app.live.utils.CommonsSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class VideoReportRequest extends SessionManager.BaseSessionHttpMsg {

    public String follow;
    public String share;
    public String watchAll;
    public String exposure;
    public String watchTime;


    public VideoReportRequest(String follow, String share, String watchAll, String exposure, String watchTime) {
        super(true);
        this.follow = follow;
        this.share = share;
        this.watchAll = watchAll;
        this.exposure = exposure;
        this.watchTime = watchTime;
        setCallback(null);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/videoReport";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String,String> params=new HashMap<>();
        params.put("follow", follow);
        params.put("share", share);
        params.put("watchall", watchAll);
        params.put("exposure", exposure);
        params.put("watchtime", watchTime);

        Map<String, String> requestHeader = CommonsSDK.getRequestParams();
        if (requestHeader != null) {
            // putAll runs after the report fields, so an SDK parameter with the same key as one of
            // them replaces that report value.
            params.putAll(requestHeader);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        setResultObject(rawContent);
        // Returns 1 for every reply, including an empty or error body.
        return 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
