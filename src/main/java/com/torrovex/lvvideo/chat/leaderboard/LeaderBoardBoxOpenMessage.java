/*
 * Builds and sends a signed POST request that opens a leaderboard reward box for one video and
 * broadcaster, then turns the JSON reply into a BoxOpenResult. The constructor stores the three
 * ids before calling addSignature, setCallback and build, so getPostTextParam can read them when
 * the request is assembled. onRawResultContent returns 1 and sets the result object only when the
 * reply has status 200 and a data object; every other reply returns 2.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardBoxOpenMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public String mBroadcasterUid;
    public String boxId;

    /**
     * The fields must be assigned before build() runs, because the POST body is built from them.
     */
    public LeaderBoardBoxOpenMessage(String vid, String uid, String boxId, AsyncActionCallback callback) {
        super(true);
        this.mVid = vid;
        this.mBroadcasterUid = uid;
        this.boxId = boxId;
        addSignature();
        setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Host/openBox";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("videoid", this.mVid);
        params.put("video_uid", this.mBroadcasterUid);
        params.put("box_id", boxId);
        // The keys are the server's parameter names; the map is handed to SignatureGen, which
        // produces the body string.
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty or null body counts as failure (2), the same code used for non-200 replies, a
        // missing data object and malformed JSON.
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                JSONObject object = new JSONObject(content);
                if (object.optInt("status") == 200) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        BoxOpenResult boxOpenResult = new BoxOpenResult();
                        // Fields are copied by key as listed here: boxId from link, coin from
                        // get_diamond_num, totalCoin from box_diamond_num and status from
                        // remainGold. optInt and optString give 0 or an empty string for a missing
                        // key, so a reply without get_diamond_num reads as coin 0, which the
                        // result dialog shows as an empty box.
                        boxOpenResult.boxId = data.optString("link");
                        boxOpenResult.coin = data.optInt("get_diamond_num");
                        boxOpenResult.totalCoin = data.optInt("box_diamond_num");
                        boxOpenResult.status = data.optInt("remainGold");
                        // message holds the box id this request was sent with, not a server value;
                        // the result dialog reports it as the box id.
                        boxOpenResult.message = boxId;
                        // lucky_star and sponsor_info are optional; when either is absent,
                        // luckyUser or the sponsor fields keep their defaults.
                        JSONObject lucky = data.optJSONObject("lucky_star");
                        if (lucky != null) {
                            BoxOpenResult.LuckyUserInfo luckyUserInfo = new BoxOpenResult.LuckyUserInfo();
                            luckyUserInfo.uid = lucky.optString("uid");
                            luckyUserInfo.face = lucky.optString("face");
                            luckyUserInfo.name = lucky.optString("nickname");
                            luckyUserInfo.coin = lucky.optInt("diamond_num");
                            boxOpenResult.luckyUser = luckyUserInfo;
                        }
                        JSONObject sponsor = data.optJSONObject("sponsor_info");
                        if (sponsor != null) {
                            boxOpenResult.imageUrl = sponsor.optString("face");
                            boxOpenResult.boxName = sponsor.optString("nickname");
                            boxOpenResult.tip = sponsor.optString("link");
                            boxOpenResult.actionUrl = sponsor.optString("uid");
                        }

                        this.setResultObject(boxOpenResult);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                // A parse error falls through to the failure return below.
                e.printStackTrace();
            }

            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
