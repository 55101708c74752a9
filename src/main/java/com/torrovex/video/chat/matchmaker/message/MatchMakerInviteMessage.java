/*
 * Posts an invite for one vid as a form-encoded body. The body carries the message text, the
 * comma-joined uids of the recent and online lists, a letter flag and a localized default text.
 * The constructor does all joining before build(), and no setters exist, so the fields are fixed
 * once the message is created. onRawResultContent maps the reply status: 200 gives 1 and 432 gives
 * 5. Anything else, an empty reply or invalid JSON gives 2.
 */
package com.torrovex.video.chat.matchmaker.message;

import android.text.TextUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchMakerInviteMessage extends SessionManager.BaseSessionHttpMsg {
    private String vid;
    private String msg;
    //comma-separated uids of recent users
    private String uids_recent = "";
    //comma-separated uids of online audience
    private String uids_audience = "";
    //1 when the default invite text is sent, otherwise 2
    private int letter;

    public MatchMakerInviteMessage(String vid, String msg, List<OnlineAudienceAndRecentBean.DataBean.UserBean> recentList,
                                   List<OnlineAudienceAndRecentBean.DataBean.UserBean> onlineList, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.msg = msg;
        // msg must be non-null, since equals is called on it; only an exact match with the
        // localized invite_msg string sets letter to 1.
        if (msg.equals(AppState.getApplication().getString(R.string.invite_msg))) {
            letter = 1;
        } else {
            letter = 2;
        }
        // The last uid gets no trailing comma: uids 7, 8, 9 give "7,8,9", and an empty list leaves
        // the string empty.
        for (int i = 0; i < recentList.size(); i++) {
            if (i == recentList.size() - 1) {
                uids_recent += recentList.get(i).getUid();
            } else {
                uids_recent += recentList.get(i).getUid() + ",";
            }
        }
        for (int i = 0; i < onlineList.size(); i++) {
            if (i == onlineList.size() - 1) {
                uids_audience += onlineList.get(i).getUid();
            } else {
                uids_audience += onlineList.get(i).getUid() + ",";
            }
        }
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liveFriends/inviteTwoo";
    }

    @Override
    public String getPostTextParam() {
        Map param = new HashMap();
        param.put("vid", vid);
        param.put("msg", msg);
        param.put("uids_recent", uids_recent);
        param.put("uids_audience", uids_audience);
        param.put("letter", letter + "");
        // The default text is read from resources each time this body is built rather than stored
        // in a field.
        param.put("default", AppState.getApplication().getString(R.string.text_default_content));
        return QueryUtil.buildQuery(param);
    }

    @Override
    public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }

        int state = -1;
        try {
            JSONObject obj = new JSONObject(resultContent);
            // A missing status reads as 0 and so maps to 2 below.
            state = obj.optInt("status");

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if(state == 200) {
            return 1;
        } else if (state == 432) {
            return 5;
        } else {
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
