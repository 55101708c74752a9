/*
 * Fetches one programme schedule by its id. pid is posted as the "id" parameter through
 * SignatureGen, and the response's "data" object is parsed into an OfficialChannelListInfo. That
 * object holds the slot list, the server time and the index of the current slot, and the adapter
 * later displays it.
 */
package com.torrovex.lvvideo.chat.official.live.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelInfo;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialChannelListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * getPostTextParam reads this as the "id" parameter.
     */
    public String pid;

    public OfficialChannelListMessage(String pid, AsyncActionCallback cb){
        super(false);
        this.pid = pid;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/programme/getByID";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("id", pid);
        return SignatureGen.getRequestString(params);
    }

    /**
     * Returns 1 when a schedule was stored. It returns 2 for empty content, text that is not JSON,
     * or a missing "data" object.
     */
    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject result = new JSONObject(content);
                JSONObject data = result.optJSONObject("data");
                OfficialChannelListInfo listInfo = parse(data);
                if (listInfo != null) {
                    setResultObject(listInfo);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * Returns null only when data is null. A schedule without a usable list still comes back with
     * its id, sysTime and follow set.
     */
    public final OfficialChannelListInfo parse(JSONObject data){
        if (data == null) {
            return null;
        }

        OfficialChannelListInfo listInfo = new OfficialChannelListInfo();

        String id = data.optString("id");
        long sysTime = data.optLong("systime");
        int follow = data.optInt("follow");
        listInfo.setId(id);
        listInfo.setSysTime(sysTime);
        listInfo.setFollow(follow);

        // A missing or empty "list" array skips the block, leaving list null and currentIndex 0.
        JSONArray list = data.optJSONArray("list");
        if (list != null && list.length() > 0) {
            ArrayList<OfficialChannelInfo> channelInfoList = new ArrayList<>();
            // Starting at 0 means the first parsed slot counts as current when none has ended.
            // Example: sysTime 50 with end times 100 and 300 leaves currentIndex at 0.
            int currentIndex = 0;

            for (int i = 0; i < list.length(); i++) {
                // A non-object element gives null from optJSONObject, and parse returns null for
                // it, so that element is skipped without shifting the index logic.
                OfficialChannelInfo channelInfo = OfficialChannelInfo.parse(list.optJSONObject(i));
                if (channelInfo != null) {
                    channelInfoList.add(channelInfo);
                    // currentIndex ends as the last slot already over at sysTime. Example: sysTime
                    // 500 and end times 100, 300, 700 give currentIndex 1. The value is the
                    // position in channelInfoList, which holds only the entries that parsed.
                    if (sysTime > channelInfo.getEndTime()) {
                        currentIndex = channelInfoList.size() - 1;
                    }
                }
                // Written on every pass, so after the loop it holds the final value. If no element
                // parses, it stays 0 and the list is empty but not null.
                listInfo.setCurrentIndex(currentIndex);
            }
            listInfo.setList(channelInfoList);
        }
        return listInfo;
    }
}
