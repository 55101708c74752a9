/*
 * Sends the on-screen layout of one or two interview participants in a video to the setNewTqavUser
 * endpoint as GET parameters. The constructor turns every integer position and size into a string.
 * getGetTextParam packs these into a JSON array under tqavinfo, next to the video id. The reply is
 * only checked for being parseable JSON, and an empty result object is stored.
 */
package app.live.chat.common.vcall.host;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNewTqavUserRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String uid;
    public String interviewX;
    public String interviewY;
    public String interviewWidth;
    public String interviewHeight;
    public String secondUid;
    public String secondInterviewX;
    public String secondInterviewY;
    public String secondInterviewWidth;
    public String secondInterviewHeight;
    public String streamWidth;
    public String streamHeight;

    /**
     * Coordinates and sizes arrive as ints and are kept as decimal strings, so interviewWidth 320
     * becomes "320". Pass null for secondUid to send a single participant; the four
     * second-participant values are then ignored.
     */
    public SetNewTqavUserRequest(boolean forcePost, String vid, String uid,
                                 int interviewX, int interviewY,
                                 int interviewWidth, int interviewHeight,
                                 int streamWidth, int streamHeight,
                                 String secondUid,
                                 int interviewX2, int interviewY2,
                                 int interviewWidth2, int interviewHeight2,
                                 ResultCallback cb) {
        super(forcePost);
        this.videoId = vid;
        this.uid = uid;
        this.interviewX = interviewX + "";
        this.interviewY = interviewY + "";
        this.interviewWidth = interviewWidth + "";
        this.interviewHeight = interviewHeight +"";
        this.secondUid = secondUid;
        this.secondInterviewX = interviewX2 + "";
        this.secondInterviewY = interviewY2 + "";
        this.secondInterviewWidth = interviewWidth2 + "";
        this.secondInterviewHeight = interviewHeight2 + "";
        this.streamWidth = streamWidth + "";
        this.streamHeight = streamHeight + "";
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/setNewTqavUser";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = null;
        // Example: uid "a", position 0,0, size 320 by 240, stream 720 by 1280 and no second uid
        // give a tqavinfo array of one object whose values are all strings, such as "320" and
        // "1280".
        JSONArray jsonArray = new JSONArray();

        try {
            json1.put("uid", uid);
            json1.put("interviewx", interviewX);
            json1.put("interviewy", interviewY);
            json1.put("interviewwidth", interviewWidth);
            json1.put("interviewheight", interviewHeight);
            json1.put("streamwidth", streamWidth);
            json1.put("streamheight", streamHeight);
            // The second participant is optional
            if (secondUid != null) {
                json2 = new JSONObject();
                json2.put("uid", secondUid);
                json2.put("interviewx", secondInterviewX);
                json2.put("interviewy", secondInterviewY);
                json2.put("interviewwidth", secondInterviewWidth);
                json2.put("interviewheight", secondInterviewHeight);
                // Both entries share the same stream width and height, because the constructor
                // takes only one pair.
                json2.put("streamwidth", streamWidth);
                json2.put("streamheight", streamHeight);
            }
        } catch (JSONException e) {
            // If a put throws, the exception is only printed, and json1 is still added with
            // whatever keys it already had.
            e.printStackTrace();
        }
        // json1 always goes first, so the first participant is element 0 and the optional second
        // participant is element 1.
        jsonArray.put(json1);
        if (json2 != null) {
            jsonArray.put(json2);
        }

        params.put("vid", videoId);
        // The whole array is sent as one serialized string parameter.
        params.put("tqavinfo", jsonArray.toString());

        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                SetNewTqavUserResult result = new SetNewTqavUserResult();
                // Only checks that the response is valid JSON
                new JSONObject(content);

                setResultObject(result);

                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * Carries no data; it is stored only after the reply parses as JSON.
     */
    public static class SetNewTqavUserResult {

    }
}
