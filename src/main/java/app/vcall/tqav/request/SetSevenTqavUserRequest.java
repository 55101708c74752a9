/*
 * Uploads the occupied seats of a nine-cell call layout to the tqav setSevenTqavUser endpoint. The
 * constructor keeps the video id, the seat list and one stream size shared by all seats, then runs
 * addSignature, setCallback and build. getGetTextParam turns each seat that is in the call and has
 * a user into a JSON entry with its Beam9DimensUtils grid rectangle and logs the array. The reply
 * is checked only for being parsable JSON.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.live.chat.common.vcall.host.SetNewTqavUserRequest;
import app.live.vcall.relay.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetSevenTqavUserRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public List<SevenVcallData> videoList;
    public int streamWidth;
    public int streamHeight;

    public SetSevenTqavUserRequest(boolean isNeedSession, SevenVcallData data, String videoId,
                                   Beam9DimensUtils.NineBeamMode beamMode,
                                   int streamWidth, int streamHeight,
                                   List<SevenVcallData> videoList,
                                   ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        this.videoList = videoList;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        addSignature();
        setCallback(callback);
        build();

    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/setSevenTqavUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();


        JSONArray posArray = new JSONArray();
        // The list position i is sent as the seat index and also picks the grid cell, so list
        // order must match grid order. Skipped seats leave gaps: if only positions 0 and 3 are
        // occupied, the entries carry index 0 and 3.
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i) != null && videoList.get(i).isInVcall()) {
                    // A seat marked in the call but without a user is skipped rather than sent
                    // with no uid.
                    if (videoList.get(i).getUser() == null) {
                        continue;
                    }
                    SevenVcallData sevenVcallData = videoList.get(i);
                    JSONObject posInfo = new JSONObject();
                    try {
                        posInfo.put("uid", sevenVcallData.getUser().getUid());
                        // Every entry carries the same streamWidth and streamHeight given to the
                        // constructor.
                        posInfo.put("streamwidth", streamWidth);
                        posInfo.put("streamheight", streamHeight);
                        posInfo.put("cameraopen", sevenVcallData.isCameraOpen() ? 1 : 0);
                        posInfo.put("index", i);
                        posInfo.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                        posInfo.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                        posInfo.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                        posInfo.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                        posInfo.put("start_ts", sevenVcallData.getStartTime());
                        posArray.put(posInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        params.put("vid", videoId);
        params.put("tqavinfo", posArray.toString());
        // Logs the exact array sent, under the SevenVcallHost tag.
        KewlLiveLogger.log("SevenVcallHost", "SevenVcallHost: " + posArray.toString());
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        KewlLiveLogger.log("SevenVcallHost", "onRawResultContent: " + json);
        try {
            // The status field is not read. Empty text returns 2, and text that fails to parse
            // returns 2 before setResultObject runs. Any parsable reply sets an empty
            // SetNewTqavUserResult and returns 1.
            SetNewTqavUserRequest.SetNewTqavUserResult result = new SetNewTqavUserRequest.SetNewTqavUserResult();
            JSONObject jsonobject = new JSONObject(json);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


}
