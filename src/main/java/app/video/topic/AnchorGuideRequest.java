/*
 * Posts a video id and a numeric type to the anchor-guide endpoint under the API base, and hands
 * the raw response text to the callback unchanged. The constructor stores both values and the
 * callback before it calls build(), and getPostTextParam turns them into a query string.
 */
package app.video.topic;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

public class AnchorGuideRequest extends SessionManager.BaseSessionHttpMsg {
    
    public String videoId;
    public int type;
    
    public AnchorGuideRequest(String videoId, int type, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.type = type;
        setCallback(callback);
        build();
    }

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/live/newAnchorGuide";
	}

	@Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", videoId);
        params.put("type", "" + type);
        return QueryUtil.buildQuery(params);
    }

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
	
    @Override
    public int onRawResultContent(String rawContent) {
        // A null body leaves the result object unset, but the method still reports 1.
        if (rawContent != null) {
            setResultObject(rawContent);
        }
        return 1;
    }

}
