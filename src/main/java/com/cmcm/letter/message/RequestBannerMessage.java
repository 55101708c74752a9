/*
 * Loads one page of BlackUserInfo entries from /manager/gagList for the logged-in host, with the
 * page size fixed at 30. The page number comes from the constructor, and hostid is read from
 * AccountManager whenever getSignParams runs. parseResponse returns 1 for status 200 with the
 * parsed list as result, and 2 for any other status, an empty reply or bad JSON.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBannerMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;

    public RequestBannerMessage(int page, AsyncActionCallback callback) {
        super(false);
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int code = 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                // The list is created before the data check, so a 200 reply without a data array
                // still sets an empty, non-null list.
                List<BlackUserInfo> blackUserInfos = new ArrayList<BlackUserInfo>();
                JSONArray dataObject = jsonObject.optJSONArray("data");
                if (dataObject != null) {
                    for (int i = 0; i < dataObject.length(); ++i) {
                        JSONObject single = dataObject.optJSONObject(i);
                        BlackUserInfo blackUserInfo =
                                BlackUserInfo.parse(single);
                        // Entries that BlackUserInfo.parse rejects are dropped, so the list can be
                        // shorter than the array. For example, 5 elements with one unparsable give
                        // 4 entries.
                        if (blackUserInfo != null) {
                            blackUserInfos.add(blackUserInfo);
                        }
                    }
                }
                setResult(blackUserInfos);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hostid", AccountManager.getInstance().getUid());
        params.put("page", String.valueOf(page));
        // Every request asks for 30 rows; only the page index changes between calls.
        params.put("pagesize", "30");

        return SignatureGen.buildQuery(params);

    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/manager/gagList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
