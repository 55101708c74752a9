/*
 * Posts a video id and a user id to the live details endpoint and turns the JSON reply into a
 * LiveDetails holding gift contributors, location strings and live counters. The constructor
 * stores both ids, signs the request, attaches the callback and builds it in one go.
 * getPostTextParam later form-encodes the two ids. onRawResultContent parses the body, stores the
 * LiveDetails as the result object and returns 1, or returns 2 on any failure.
 */
package app.live.gifter;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifterDetailsRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String userId;

    /**
     * Both ids are assigned first so they are already in place when addSignature(), setCallback()
     * and build() run.
     */
    public GifterDetailsRequest(String videoId, String userId,ResultCallback callback){
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        addSignature();
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+""+"/live/getdetails";
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("vid", videoId);
        param.put("uid", userId);

        return QueryUtil.buildQuery(param);
    }

    @Override
    public int onRawResultContent(String content) {
        // Return codes: 1 means a LiveDetails was stored via setResultObject; 2 covers an empty
        // body, a status other than 200, a missing data object or a JSON parse error.
        if(TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject entry = new JSONObject(content);

            int status = entry.optInt("status");
            if (status != 200) {
                return 2;
            } else {
                JSONObject result = entry.optJSONObject("data");
                if(result != null) {

                    LiveDetails details = new LiveDetails();
                    JSONArray array = result.optJSONArray("gifter_list");

                    ArrayList<GifterEntry> arrayList = new ArrayList<>();
                    // A missing gifter_list leaves the list empty rather than null. Each entry's
                    // fields fall back to 0 or an empty string, so {"uid":"5","contribution":30}
                    // gives a gifter with nickname "" and contribution 30.
                    for(int i=0;array!=null&&i<array.length();i++){
                        GifterEntry gifterEntry = new GifterEntry();
                        gifterEntry.setContribution(array.optJSONObject(i).optInt("contribution"));
                        gifterEntry.setFace(array.optJSONObject(i).optString("face"));
                        gifterEntry.setNickname(array.optJSONObject(i).optString("nickname"));
                        gifterEntry.setUid(array.optJSONObject(i).optString("uid"));
                        arrayList.add(gifterEntry);
                    }

                    JSONArray location = result.optJSONArray("live_location");
                    // location is set only when live_location exists, so getLocation() stays null
                    // otherwise; getString can throw, which lands in the catch and returns 2.
                    if(location!=null){
                        List<String> locationList = new ArrayList<>(location.length());
                        for(int j= 0;j<location.length();j++){
                            locationList.add(j,location.getString(j));
                        }
                        details.setLocation(locationList);
                    }


                    details.setGifters(arrayList);
                    // Absent numeric fields read as 0 and absent strings as empty.
                    details.setDiamonds(result.optLong("live_diamonds"));
                    details.setFans(result.optLong("live_fans"));



                    details.setStar(result.optLong("live_star"));
                    details.setPraise(result.optLong("live_praise"));
                    details.setTime(result.optLong("live_time"));
                    details.setStatus(result.optString("live_status"));
                    details.setOffReason(result.optString("live_off_reason"));






                    details.setAuditExpire(result.optInt("live_again_audit_expire"));
                    details.setAuditStatus(result.optInt("live_again_audit_status"));






                    this.setResultObject(details);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Reached when status is 200 but data is absent or not an object.
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
