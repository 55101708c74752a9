/*
 * Fetches one programme by id and turns the response's "data" object into an OfficialLiveRoom with
 * a list of parsed programmes. The id is sent as a query-encoded POST body, and onRawResultContent
 * returns 1 only when parseDetail gives a room.
 */
package app.programme.api;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.live.official.model.OfficialLiveRoom;
import app.live.official.model.OfficialProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgrammeDetailRequest extends SessionManager.BaseSessionHttpMsg {

    public String programmeId;

    public ProgrammeDetailRequest(String programeId, ResultCallback callback) {
        super(false);
        programmeId = programeId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseContent);
            OfficialLiveRoom result = parseDetail(jsonObject.optJSONObject("data"));
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Maps id to the room name, systime to its duration and follow to its status. It also records
     * the raw index of the last programme that ended before systime. With end times 100, 200 and
     * 300 and systime 250, the index is 1. If none has ended, it is 0. A missing or empty list
     * leaves both programs and count unset.
     */
    public final OfficialLiveRoom parseDetail(JSONObject data) {
        if (data == null) {
            return null;
        }

        OfficialLiveRoom room = new OfficialLiveRoom();
        room.setName(data.optString("id"));
        long now = data.optLong("systime");
        room.setDuration(now);
        room.setStatus(data.optInt("follow"));
        JSONArray array = data.optJSONArray("list");
        if (array != null && array.length() > 0) {
            ArrayList<OfficialProgram> programs = new ArrayList<>();
            int maxIndex = 0;
            for (int i = 0; i < array.length(); ++i) {
                OfficialProgram program = OfficialProgram.parse(array.optJSONObject(i));
                if (program != null) {
                    programs.add(program);
                    if (now > program.getEtime()) {
                        // The index is counted over raw array positions, including entries that
                        // failed to parse. So it can differ from the entry's position in the
                        // programs list.
                        maxIndex = i;
                    }
                }
                room.setCount(maxIndex);
            }
            room.setPrograms(programs);
        }

        return room;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/programme/getByID";
    }

    @Override
    public String getPostTextParam() {
        // The body carries only the programme id, encoded by QueryUtil.
        Map<String, String> maps = new HashMap<>();
        maps.put("id", programmeId);
        return QueryUtil.buildQuery(maps);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
