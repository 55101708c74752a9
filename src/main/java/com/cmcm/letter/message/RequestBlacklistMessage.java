/*
 * Loads a page of the current host's blacklist from /converse/getHostidBlacklist. getSignParams
 * signs hostid, taken from AccountManager at call time, together with page and AppUtil's common
 * parameters. parseResponse turns the data array into BlackUserInfo entries and sets that list as
 * result. It does not look at the status field, so only an empty reply or unparsable JSON returns
 * 2.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBlacklistMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;

    public RequestBlacklistMessage(int page, AsyncActionCallback callback) {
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

        // The list is allocated outside the try, but setResult is reached only when parsing
        // succeeds, so a JSONException sets no result.
        List<BlackUserInfo> blackUserInfos = new ArrayList<BlackUserInfo>();
        try {
            // Without a status check, {"status":500} still returns 1 with an empty list.
            JSONObject jsonObject = new JSONObject(response);

            JSONArray dataObject = jsonObject.optJSONArray("data");
            // The null check sits in the loop condition, so a missing data array means zero
            // iterations and an empty list.
            for (int i = 0; dataObject != null && i < dataObject.length(); ++i) {
                JSONObject single = dataObject.optJSONObject(i);
                BlackUserInfo blackUserInfo =
                        BlackUserInfo.parse(single);
                // null entries from parse are skipped, so the result holds only parsed users.
                if (blackUserInfo != null) {
                    blackUserInfos.add(blackUserInfo);
                }
            }
            setResult(blackUserInfos);
            code = 1;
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

        HashMap<String, String> commonparams = AppUtil.getCommonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);

    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/getHostidBlacklist";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
