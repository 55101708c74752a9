/*
 * Fetches the trivia trailer listing without request parameters and turns the reply's data array
 * into a list of TriviaTimeLineData built by TriviaTimeLineData.parse.
 */
package com.app.game.trivia.message;

import com.app.game.trivia.data.TriviaTimeLineData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaTimeLineMessage extends SessionManager.BaseSessionHttpMsg2 {


    protected TriviaTimeLineMessage() {
        super(false);
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/trailer";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawResult) {


        try {
            JSONObject js = new JSONObject(rawResult);

            // On status 200 the result is always a list, empty when data is missing, and the
            // method returns 1; other statuses and parse errors return 2 with no result set.
            if (js.optInt("status") == 200) {

                JSONArray jsonArray = js.optJSONArray("data");
                List<TriviaTimeLineData> timeLineDatas = new ArrayList<TriviaTimeLineData>();
                if (jsonArray != null) {

                    // only the first three entries are kept
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The cap counts array positions, not kept entries: with five entries
                        // where parse returns null for the second, only the first and third are
                        // kept, giving two items.
                        if(i>=3){
                            break;
                        }
                        JSONObject item = jsonArray.optJSONObject(i);
                        TriviaTimeLineData timeLineData = TriviaTimeLineData.parse(item);
                        if (timeLineData != null) {

                            timeLineDatas.add(timeLineData);
                        }
                    }
                }

                setResultObject(timeLineDatas);
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
