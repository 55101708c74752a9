/*
 * Fetches the latest turntable win list for a video and maps each entry to an AnnounceInfo.
 * getSignParams sends vid with a fixed size of 30. On status 200 the list is set as the result and
 * 1 is returned, even when the list is empty; any other status or unparsable text returns 2.
 */
package com.cmcm.game.fentetra.msg;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.market.fragment.AnnounceInfo;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastGiftMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;


    public GetLastGiftMessage(String vid, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        enableSignature();
        setCallback(callback);
        build();
    }


    @Override
    public int parseResponse(String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);

            int code = jsonObject.optInt("status");

            if (code == 200) {
                List<AnnounceInfo> presenterList = new ArrayList<>();
                final JSONArray jsonArray = jsonObject.optJSONArray("data");
                // The null check sits in the loop condition, so a missing data array gives an
                // empty list that still counts as success.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    AnnounceInfo model = new AnnounceInfo();
                    // num is stored in type and the entry's type in count, while level, nickname,
                    // gift_name and gift_img fill userLevel, userName, title and url. Keep this
                    // mapping in step with the code that reads AnnounceInfo.
                    model.type = jsonArray.optJSONObject(i).optInt("num");
                    model.userLevel = jsonArray.optJSONObject(i).optInt("level");
                    model.userName = jsonArray.optJSONObject(i).optString("nickname");
                    model.title = jsonArray.optJSONObject(i).optString("gift_name");
                    model.url = jsonArray.optJSONObject(i).optString("gift_img");
                    model.count = jsonArray.optJSONObject(i).optInt("type");
                    presenterList.add(model);
                }
                setResult(presenterList);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> items = new HashMap<>();
        // size is always the fixed text "30".
        items.put("size", "30");
        items.put("vid", vid);
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntable/lastWinList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
