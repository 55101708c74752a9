/*
 * GrabGiftRequest is a session-bound HTTP message that asks the server to grab a gift, identified
 * by an index, a video id and a type. The static send builds one and hands it to HttpManager. The
 * form body holds those three values plus the common parameters. The raw response goes through
 * parseResult into a GrabGiftResult, which is stored as the result object, and a status code of 1
 * or 2 is returned.
 */
package app.live.gift;

import com.app.common.http.HttpManager;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabGiftRequest extends SessionManager.BaseSessionHttpMsg {

    public String giftIndex;
    public String videoId;
    public int giftType;

    /**
     * A convenience entry point: it constructs the request and queues it on the shared HttpManager
     * in a single step.
     */
    public static void send(String giftIndex, String videoId, int type, ResultCallback callback) {
        GrabGiftRequest request = new GrabGiftRequest(giftIndex, videoId, type, callback);
        HttpManager.getInstance().send(request);
    }

    public static class GrabGiftResult {
        public int grabValue = 0;
        public int giftType = 0;
        public int grabType = 0;
        public int totalValue;
    }

    /**
     * build() is called last, after the fields and the callback have been set.
     */
    public GrabGiftRequest(String giftIndex, String videoId, int giftType, ResultCallback callback) {
        super(false);
        this.giftIndex = giftIndex;
        this.videoId = videoId;
        this.giftType = giftType;
        setCallback(callback);
        build();
    }

    /**
     * The response needs a "data" object containing integer "grabValue" and "type" values. If any
     * of these is missing, the JSONException makes the method return null. "grabType" defaults to
     * 0 and "totalValue" defaults to 1 when absent.
     */
    public final GrabGiftResult parseResult(String str) {
        GrabGiftResult result = null;
        try {
            JSONObject root = new JSONObject(str);
            JSONObject data = root.getJSONObject("data");
            result = new GrabGiftResult();

            result.grabType = data.optInt("grabType", 0);
            result.grabValue = data.getInt("grabValue");
            result.giftType = data.getInt("type");
            result.totalValue = data.optInt("totalValue", 1);
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * The URL is the API base followed by the fixed path "/HPGame/rabSendGift".
     */
    @Override
    public String getBaseUrl() {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(ServerUrls.apiBase());
        sbUrl.append("/HPGame/");
        sbUrl.append("rabSendGift");
        return sbUrl.toString();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * The common parameters are merged last, so any of their keys that matches idx, videoid or
     * type replaces the request's own value.
     */
    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("idx", giftIndex);
        params.put("videoid", videoId);
        params.put("type", String.valueOf(giftType));

        HashMap<String, String> comparams = CommonParams.getCommonParams();
        if (comparams != null) {
            params.putAll(comparams);
        }

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        GrabGiftResult grabGiftResult = parseResult(content);
        if (grabGiftResult == null) {
            setResultObject(null);
            // 2: content could not be parsed
            return 2;
        }

        setResultObject(grabGiftResult);

        // 1: success
        return 1;
    }
}
