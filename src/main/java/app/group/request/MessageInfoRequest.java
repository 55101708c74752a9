/*
 * Sends a content string and reads back tips and two user lists as a MessageInfo. Success needs
 * both status 200 and a data object. In that case innerTip and outerTip are copied, and recentList
 * and liveList are each turned into UserSummary lists through UserSummary.fromJson in order.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.letter.model.UserSummary;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public String content;
    /**
     * A list stays null when the reply leaves its array out or sends it empty. Tips are empty
     * strings when absent.
     */
    public static class MessageInfo{
        public String innerTip;
        public String outerTip;
        public ArrayList<UserSummary> recentList;
        public ArrayList<UserSummary> liveList;
    }
    public MessageInfoRequest(String content, ResultCallback callback) {
        super(false);
        this.content = content;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/getInfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String,String> params = new HashMap<>();
        params.put("content",content);
        return QueryUtil.buildQuery(params);
    }

    /**
     * The parameter shadows the content field: it holds the reply body, while the field holds the
     * text that was posted.
     */
    @Override
    public int onRawResultContent(String content) {
        if(TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject jsonobj = json.optJSONObject("data");
            if(json.optInt("status") == 200 && jsonobj != null) {
                MessageInfo mInfo = new MessageInfo();
                mInfo.innerTip = jsonobj.optString("innerTip");
                mInfo.outerTip = jsonobj.optString("outerTip");
                JSONArray recentList = jsonobj.optJSONArray("recentList");
                JSONArray liveList = jsonobj.optJSONArray("liveList");
                if(recentList != null && recentList.length() > 0) {
                    mInfo.recentList = new ArrayList<>();
                    for(int i = 0; i < recentList.length(); i++) {
                        mInfo.recentList.add(UserSummary.fromJson(recentList.optJSONObject(i)));
                    }
                }
                if(liveList != null && liveList.length() > 0) {
                    mInfo.liveList = new ArrayList<>();
                    for(int i = 0; i < liveList.length(); i++) {
                        mInfo.liveList.add(UserSummary.fromJson(liveList.optJSONObject(i)));
                    }
                }
                setResultObject(mInfo);
                return 1;
            }else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
