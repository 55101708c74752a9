/*
 * Signed session request that posts a video id and description to the URL from
 * ServerUrls.beamPartyAddUserUrl. The response is parsed into a BoostStartResponseInfo and stored
 * as the request result.
 */
package app.selvitec.request;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.audio.game.boost.BoostStartResponseInfo;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoDescRequest extends SessionManager.BaseSessionHttpMsg {
    public final String vid;
    public final String desc;

    public VideoDescRequest(String vid, String desc, ResultCallback resultCallback) {
        super(true);
        setCallback(resultCallback);

        this.vid = vid;
        this.desc = desc;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.beamPartyAddUserUrl();
    }

    /**
     * Returns 1 for any body, with no status check; BoostStartResponseInfo.parse receives the raw
     * text as is.
     */
    @Override
    public int onRawResultContent(String raw) {
        BoostStartResponseInfo result = BoostStartResponseInfo.parse(raw);
        setResultObject(result);
        return 1;
    }

    @Override
    public String getPostTextParam() {
        // Both vid and desc are sent as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("desc", desc);

        return QueryUtil.buildQuery(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
