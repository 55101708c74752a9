/*
 * Requests one page of the rich-user list from the server's /BigR/lists path and parses it into a
 * Result of RichItemInfo rows plus a next-page flag. The constructor stores the page, sets the
 * callback, turns on signing and then builds, so pageIndex is in place before build runs. On
 * success, parseResponse hands the Result to setResult.
 */
package com.cmcm.calvatra.setting;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichNoticeListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int pageIndex;

    public RichNoticeListMessage(int pageIndex, AsyncActionCallback asyncActionCallback) {
        super(true);
        this.pageIndex = pageIndex;
        setCallback(asyncActionCallback);
        enableSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/BigR/lists";
    }

    @Override
    public Map<String, String> getParams() {
        // No plain parameters; pageIndex is sent only through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap();
        params.put("pageIndex", "" + pageIndex);
        return SignatureGen.buildQuery(params);
    }

    public static class Result {
        public boolean hasNextPage;
        public ArrayList<RichItemInfo> items = new ArrayList<>();
    }

    @Override
    public int parseResponse(String response) {

        // 1 = parsed, 2 = empty or malformed response
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("data");

            // Without a data object, nothing is set and 2 is returned.
            if (data != null) {
                Result result = new Result();
                ArrayList<RichItemInfo> items = new ArrayList<>();

                JSONArray message = data.optJSONArray("userlist");

                if (message != null) {
                    for (int i = 0; i < message.length(); i++) {
                        RichItemInfo note = new RichItemInfo();
                        JSONObject item = message.optJSONObject(i);
                        // optString and optInt give "" and 0 for missing keys, so absent fields
                        // become empty names or zero counts rather than errors.
                        note.uid = item.optString("uid");
                        note.face = item.optString("face");
                        note.name = item.optString("nickname");

                        //贡献值
                        note.contribution = item.optInt("contribution");
                        note.remindState = item.optInt("remindstate");
                        items.add(note);
                    }
                }

                // Only a nextpage of exactly 1 means more pages; a missing key gives 0, so false.
                result.hasNextPage = data.optInt("nextpage") == 1;
                result.items.addAll(items);
                setResult(result);

                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
