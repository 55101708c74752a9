/*
 * Fetches one page of group-live applicants for a video, starting after a time cursor, and parses
 * it into an ApplyListResult. The form body is built from the fields set in the constructor,
 * leaving out empty ones. onRawResultContent returns 1 for a status 200 reply and 2 for any other
 * status or for unparsable JSON.
 */
package app.live.groupcall.request;

import android.text.TextUtils;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyListRequest extends  SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String videoType;
    public String time;

    public ApplyListRequest(String videoType, String videoId, String time,  ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.videoType = videoType;
        this.time = time;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/applyList";
    }

    @Override
    public String getPostTextParam() {
        // Example: videoId "abc", time "1500" and videoType "" give "vid=abc&time=1500", because
        // each empty value is skipped.
        StringBuilder sb = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(videoId)) {
                sb.append("vid=" + URLEncoder.encode(videoId, "UTF-8"));
            }
            if(!TextUtils.isEmpty(time)){
                sb.append("&time=" + URLEncoder.encode(time, "UTF-8"));
            }
            if(!TextUtils.isEmpty(videoType)){
                sb.append("&vtype=" + URLEncoder.encode(videoType, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject jsonObject = new JSONObject(rawStr);

            // Any status but 200 falls through to return 2 with no result object set.
            if(jsonObject.optInt("status") == 200){
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // A 200 reply without a data object still returns 1 but sets no result object.
                if(jsonData != null){
                    ApplyListResult result = new ApplyListResult();

                    result.isApply = jsonData.optInt("isapply");
                    result.totalApply = jsonData.optInt("totalApply");
                    JSONArray array = jsonData.optJSONArray("applylist");
                    // A missing applylist leaves applyList null, so readers of the result must
                    // check it before use.
                    if(array != null){
                        result.applyList = new ArrayList<>();
                        for(int i = 0; i < array.length(); i++){
                            // Each element is read as a string and parsed by
                            // ApplyUserInfo.fromJson. Entries for which it returns null are
                            // dropped, so the list can be shorter than the array.
                            String user = array.optString(i);
                            GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo = GroupLiveApplyOrCancelData.ApplyUserInfo.fromJson(user);
                            if(applyUserInfo != null){
                                result.applyList.add(applyUserInfo);
                            }
                        }
                    }

                    setResultObject(result);
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
