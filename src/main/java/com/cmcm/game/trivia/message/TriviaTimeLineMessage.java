/*
 * Fetches the trivia game schedule from /liveGameTrivia/trailer and turns its data array into a
 * list of TriviaTimeLineData. The request has no parameters, since both getParams and
 * getSignParams return null. The protected constructor only calls super(false). On status 200
 * parseResponse sets the list as the result, even when the list ends up empty.
 */
package com.cmcm.game.trivia.message;

import com.cmcm.game.trivia.data.TriviaTimeLineData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaTimeLineMessage extends SessionManager.BaseSessionHttpMsg2 {
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/trailer";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    // 1 = success, 2 = failure; at most the first three entries are kept
    @Override
    public int parseResponse(String resp) {
        try {
            JSONObject jso1 = new JSONObject(resp);

            int status = jso1.optInt("status");
            if (status == 200) {
                // A missing data array gives an empty list and still counts as success.
                JSONArray data = jso1.optJSONArray("data");
                List<TriviaTimeLineData> timeLineDatas = new ArrayList<>();
                if(data != null){
                    for (int i = 0; i < data.length(); i++) {
                        // The cap counts array positions, not kept entries. A null parse still
                        // uses a slot, so with five entries and entry 1 unparsable only entries 0
                        // and 2 are kept.
                        if (i >= 3) {
                            break;
                        }
                        JSONObject obj = data.optJSONObject(i);
                        TriviaTimeLineData triviaTimeLineData = TriviaTimeLineData.parse(obj);
                        if(triviaTimeLineData != null){
                            timeLineDatas.add(triviaTimeLineData);
                        }
                    }
                }

                setResult(timeLineDatas);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    protected TriviaTimeLineMessage() {
        super(false);
    }
}
