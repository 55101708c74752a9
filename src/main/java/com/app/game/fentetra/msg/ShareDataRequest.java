/*
 * Fetches share content for a set of gift ids and an audience area, and writes it into the
 * VideoDataInfo passed to the constructor. getPostTextParam sends gift_ids, area and a fixed type
 * of 1001. On a 200 reply, the share link, picture and title go through the info's proxy setters,
 * build is called on it, and that same instance is set as the result with 1 returned. Any other
 * outcome returns 2 and leaves the info unchanged.
 */
package com.app.game.fentetra.msg;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataRequest extends SessionManager.BaseSessionHttpMsg2 {

    public String giftIds;

    public String audienceArea;
    public VideoDataInfo videoInfo;

    public ShareDataRequest(String audienceArea, String giftIds, VideoDataInfo mVideoInfo, AsyncActionCallback callback) {
        super(true);
        this.giftIds = giftIds;
        this.audienceArea = audienceArea;
        videoInfo = mVideoInfo;
        setCallback(callback);
        build();
    }


    @Override
    public int onRawResultContent(String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);

            int code = jsonObject.optInt("status");

            if (code == 200) {
                JSONObject share = jsonObject.optJSONObject("data");
                String h5 = share.optString("h5_url");
                String capture = share.optString("pic_rectangle");
                String title = share.optString("title");
                // Each proxy setter gets 2 as its second argument. build runs only after all three
                // values have been written.
                videoInfo.proxy.access_videocapture(capture, 2);
                videoInfo.proxy.access_shareurl(h5, 2);
                videoInfo.proxy.access_title(title, 2);
                videoInfo.build();
                setResultObject(videoInfo);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> items = new HashMap<>();
        items.put("gift_ids", giftIds);
        items.put("area", audienceArea);
        items.put("type", "1001");
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/share/info";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
