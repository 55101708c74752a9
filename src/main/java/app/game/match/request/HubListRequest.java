/*
 * Fetches one page of the game hub list with a signed POST carrying page, and turns the reply's
 * data array into a list of GameBean objects through GameBean.fromJson, set as the result on
 * success.
 */
package app.game.match.request;

import android.text.TextUtils;

import com.app.game.match.dao.GameBean;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubListRequest extends SessionManager.BaseSessionHttpMsg {
    public final int page;

    public HubListRequest(boolean secure,int page,ResultCallback callback) {
        super(secure);
        this.page = page;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/hubList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<>();
        postParamsMap.put("page", String.valueOf(page));
        return QueryUtil.buildQuery(postParamsMap);
    }

    @Override
    public int onRawResultContent(String arg0) {
        String msg = "content: " + arg0;
        if (TextUtils.isEmpty(arg0)) {
            return 2;
        }
        List<GameBean> list = new ArrayList<>();
        try {
            JSONObject datajson = new JSONObject(arg0);
            int status = datajson.optInt("status");
            if (status == 200) {
                // A missing data array fails with 2, but an empty array succeeds with an empty
                // list.
                JSONArray res = datajson.optJSONArray("data");
                if (res != null) {
                    for (int i = 0; i < res.length(); i++) {
                        // A non-object element makes getJSONObject throw, which lands in the catch
                        // and returns 2, dropping entries already parsed.
                        list.add(GameBean.fromJson(res.getJSONObject(i)));
                    }
                    setResultObject(list);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
