package app.live;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.norvoria.OnlineListRequest;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which multi-guest (beam) room a live video is: its room type, the games it runs and, for an
 * audio room, the guests on the seats. The player screen posts the result to the chat layer's
 * initBeam.
 */
public class GetBeamRequest extends SessionManager.BaseSessionHttpMsg {

    public static class GetBeamResult {
        public String vid;
        public int roomType;
        public List<String> gameIds = new ArrayList<>();
        /**
         * The audio room's seats (an OnlineListRequest.OnlineListResult), null for other rooms.
         */
        public Object info;
    }

    public String vid;
    public int screenWidth;
    public int screenHeight;

    public GetBeamRequest(String vid, int screenWidth, int screenHeight, ResultCallback callback) {
        super(false);
        this.vid = vid;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/GroupLive/getBeam";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("vid", vid);
        textMap.put("width", String.valueOf(screenWidth));
        textMap.put("height", String.valueOf(screenHeight));
        return QueryUtil.buildQuery(textMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") != 200 || data == null) {
                return 2;
            }
            GetBeamResult result = new GetBeamResult();
            result.vid = data.optString("vid", vid);
            result.roomType = data.optInt("roomtype");
            JSONArray games = data.optJSONArray("game_ids");
            for (int i = 0; games != null && i < games.length(); i++) {
                result.gameIds.add(games.optString(i));
            }
            result.info = OnlineListRequest.parseResult(data.optJSONObject("beaminfo"));
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
