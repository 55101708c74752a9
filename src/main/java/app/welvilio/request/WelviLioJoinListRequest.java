/*
 * Loads one page of the groups the signed-in user has joined from /welviLio/mineJoinList and turns
 * the "data" array into a list of WelviLioInfo, parsing each entry through
 * WelviLioManager.INSTANCE.parseWelviLioInfo.
 */
package app.welvilio.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.live.welvilio.WelviLioManager;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My join list Request
 */
public class WelviLioJoinListRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int count;

    public WelviLioJoinListRequest(int page, int count, ResultCallback callback) {
        super(true);


        this.page = page;
        this.count = count;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/welviLio/mineJoinList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        // The user id comes from the current UserSession, not from the caller.
        param.put("uid", UserSession.getInstance().getUserId());
        param.put("page", String.valueOf(page));
        param.put("count", String.valueOf(count));
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // getJSONArray throws when "data" is missing or not an array, so such replies end in
            // the catch and return 2.
            JSONArray array = jsonObject.getJSONArray("data");
            List<WelviLioInfo> welviLioInfos = new ArrayList<WelviLioInfo>();
            // An empty array still returns 1, with an empty list.
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Each entry is added as parseWelviLioInfo returns it, in the array's order;
                    // an element that is not an object throws and fails the whole reply with 2.
                    WelviLioInfo groupInfo = WelviLioManager.INSTANCE.parseWelviLioInfo(array.getJSONObject(i));
                    welviLioInfos.add(groupInfo);
                }
            }
            setResultObject(welviLioInfos);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

}
