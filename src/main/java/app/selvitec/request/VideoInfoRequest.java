/*
 * Signed session request that posts a single vid to the URL from ServerUrls.beamPartyDelUserUrl.
 * Whatever comes back is parsed into a BoostResponse and stored as the request result.
 */
package app.selvitec.request;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.audio.game.boost.BoostResponse;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoInfoRequest extends SessionManager.BaseSessionHttpMsg {

    public final String vid;

    public VideoInfoRequest(String vid, ResultCallback resultCallback) {
        super(true);
        setCallback(resultCallback);
        this.vid = vid;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.beamPartyDelUserUrl();
    }

    /**
     * Returns 1 for every body, with no status check here; BoostResponse.parse receives the raw
     * text as is.
     */
    @Override
    public int onRawResultContent(String raw) {
        setResultObject(BoostResponse.parse(raw));
        return 1;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
