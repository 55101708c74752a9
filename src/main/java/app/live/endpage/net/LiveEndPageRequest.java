/*
 * Describes the end-page request for one video: the liveEndPage URL under the API base, text
 * parameters holding the video id and a replay flag, and parsing of the reply into LiveEndInfo.
 * The outcome is signalled as code 1 on success or 2 otherwise.
 */
package app.live.endpage.net;

import app.config.ServerUrls;
import app.live.endpage.model.LiveEndInfo;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveEndPageRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public boolean deleteReplay;

    public LiveEndPageRequest(String videoid, boolean deleteReplay) {
        super(true);
        this.videoId = videoid;
        this.deleteReplay = deleteReplay;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/" + "liveEndPage";
    }

    @Override
    public int onRawResultContent(String jsonrawcontent) {
        try {
            JSONObject orgJson = new JSONObject(jsonrawcontent);
            // A missing status throws and ends in code 2.
            String statusCode = orgJson.getString("status");
            if (statusCode.equals("200")) {
                // data is read as text and parsed again; parseFromJson returns null only for empty
                // text.
                LiveEndInfo liveEndInfo = LiveEndInfo.parseFromJson(orgJson.getString("data"));
                if (liveEndInfo != null) {
                    setResultObject(liveEndInfo);
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("videoid", videoId);
        // true is sent as "1" and false as "0".
        param.put("delReplay", deleteReplay ? "1" : "0");
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
