/*
 * Posts a signed request for the turntable's recent winners of one video and turns the JSON reply
 * into a list of AnnounceInfo records. The constructor stores videoId first, then adds the
 * signature, callback and build step. getPostTextParam supplies the request body and
 * getGetTextParam supplies no query map. onRawResultContent returns 1 with the list set as the
 * result object when status is 200, and 2 for any other status or unparsable JSON.
 */
package com.app.game.turnplate.msg;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.market.fragment.AnnounceInfo;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastGiftMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;

    public GetLastGiftMessage(String videoId, AsyncActionCallback callback) {
        super(true);
        this.videoId = videoId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/turntable/lastWinList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        // The page size is the fixed string 30; only vid changes between requests.
        map.put("size", "30");
        map.put("vid", videoId);
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String content) {
        int retFlag;
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            if (status == 200) {
                ArrayList<AnnounceInfo> list = new ArrayList<>();
                JSONArray array = object.optJSONArray("data");
                // A missing or empty data array still counts as success and yields an empty list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    AnnounceInfo info = new AnnounceInfo();
                    info.prizeCount = array.optJSONObject(i).optInt("num");
                    info.userLevel = array.optJSONObject(i).optInt("level");
                    info.userName = array.optJSONObject(i).optString("nickname");
                    info.prizeName = array.optJSONObject(i).optString("gift_name");
                    info.prizeImg = array.optJSONObject(i).optString("gift_img");
                    info.prizePrice = array.optJSONObject(i).optInt("type");
                    list.add(info);
                }
                setResultObject(list);
                retFlag = 1;
            } else {
                retFlag = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retFlag = 2;
        }
        return retFlag;
    }
}
