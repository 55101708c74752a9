/*
 * Builds and parses the signed request for a broadcast's details. The constructor stores the vid
 * and the current user's uid and then runs the inherited signing, callback and build steps. The
 * body comes from SignatureGen over those two parameters. onRawResultContent turns a reply with
 * status 200 into an UpLiveDetailsData that holds the gifter list and totals. It returns 1 with
 * that object set as the result; every other case returns 2.
 */
package com.torrovex.lvvideo.chat.livedetails;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLiveDetailsNet extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * 当前用户uid
     */
    public String uid;
    /**
     * 直播vid
     */
    public String vid;

    public UpLiveDetailsNet(String vid, String uid, AsyncActionCallback callback) {
        super(true);
        // Both fields are set before the inherited setup calls run, so any of those steps that
        // reads the parameters sees them.
        this.uid = uid;
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/getdetails";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; vid and uid travel only in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("vid", vid);
        param.put("uid", uid);
        // SignatureGen builds the body text from the two-entry map.
        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                JSONObject root = new JSONObject(rawResult);
                if (root.optInt("status") == 200) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        UpLiveDetailsData liveDetailsData = new UpLiveDetailsData();

                        JSONArray array = data.optJSONArray("gifter_list");
                        ArrayList<UpLiveDetailsGifterInfo> gifterList = new ArrayList<>();
                        // A missing gifter_list leaves the list empty rather than null, so the
                        // adapter can still show zero rows.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            UpLiveDetailsGifterInfo info = new UpLiveDetailsGifterInfo();
                            // Contribution is read as an int, and a missing key yields 0; missing
                            // text fields yield empty strings.
                            info.setContribution(array.optJSONObject(i).optInt("contribution"));
                            info.setHeadUrl(array.optJSONObject(i).optString("face"));
                            info.setName(array.optJSONObject(i).optString("nickname"));
                            info.setUid(array.optJSONObject(i).optString("uid"));
                            gifterList.add(info);
                        }
                        liveDetailsData.setGifterList(gifterList);
                        // opt getters return 0 for absent totals, so a partial reply still gives a
                        // complete object.
                        liveDetailsData.setDiamonds(data.optLong("live_diamonds"));
                        liveDetailsData.setFans(data.optLong("live_fans"));
                        liveDetailsData.setStar(data.optLong("live_star"));
                        liveDetailsData.setPraise(data.optLong("live_praise"));
                        liveDetailsData.setLiveTime(data.optLong("live_time"));

                        // The result object must be set before returning 1, since success is
                        // signalled only by the code.
                        setResultObject(liveDetailsData);
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and treated like any other failure.
                e.printStackTrace();
                return 2;
            }
        } else {
            return 2;
        }
    }
}
