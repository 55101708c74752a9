/*
 * Builds a signed POST to the Host/openBox endpoint with the video id, the video owner's uid and
 * the box id, then parses the reply into a BoxOpenResult. The parsing matches AnchorOpenBoxRequest
 * field for field; only the path differs. LeaderBoardHelper.requestHostOpenBox creates and sends
 * it once the constructor has signed, attached the callback and built it.
 */
package app.live.leaderboard;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostOpenBoxRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String videoUid;
    public String boxId;

    public HostOpenBoxRequest(String videoId, String videoUid, String boxId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.videoUid = videoUid;
        this.boxId = boxId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = ServerUrls.apiBase();
        baseUrl += "/Host/openBox";
        return baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Nothing goes in the query string. The three ids are sent only in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Body keys are videoid, video_uid and box_id, joined by QueryUtil.buildQuery.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("video_uid", videoUid);
        params.put("box_id", boxId);

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent))
            return 2;

        try {
            JSONObject root = new JSONObject(rawContent);
            int code = root.optInt("status");
            if (code != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                BoxOpenResult openResult = new BoxOpenResult();
                openResult.link = data.optString("link");
                openResult.diamondNum = data.optInt("get_diamond_num");
                data.optInt("box_diamond_num");
                openResult.remainGold = data.optInt("remainGold");

                // Taken from the request, not the reply, so callers can match the result to the
                // box they opened.
                openResult.boxId = boxId;

                JSONObject luckyStar = data.optJSONObject("lucky_star");
                if (luckyStar != null) {
                    String uid = luckyStar.optString("uid");
                    String face = luckyStar.optString("face");
                    String nickname = luckyStar.optString("nickname");
                    int diamondNum = luckyStar.optInt("diamond_num");
                }

                // When sponsor_info is absent, sponsorNickname and sponsorLink remain null.
                JSONObject sponsorInfo = data.optJSONObject("sponsor_info");
                if (sponsorInfo != null) {
                    String face = sponsorInfo.optString("face");
                    openResult.sponsorNickname = sponsorInfo.optString("nickname");
                    openResult.sponsorLink = sponsorInfo.optString("link");
                    String uid = sponsorInfo.optString("uid");
                }
                setResultObject(openResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
