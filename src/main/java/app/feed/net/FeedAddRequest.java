/*
 * Publishes a new feed post. getPostTextParam puts the text, the account area, the mentioned users
 * and optional pictures and video into a QueryUtil body. onRawResultContent turns the data of a
 * status-200 reply into a DynamicBean with Gson. The constructor stores content and mentions and
 * calls addSignature.
 */
package app.feed.net;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.dynamic.feed.detail.PostPublishPresenter;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAddRequest extends SessionManager.BaseSessionHttpMsg {

    public DynamicContentBean content;
    public HashMap<String, DynamicAtBean> atUsers;

    public Gson gson = new Gson();

    @Override
    public String getPostTextParam() {
        HashMap<String, String> gp = new HashMap<String, String>();
        gp.put("area", UserSession.getInstance().getCurrentAccount().getArea());
        gp.put("text", content.getText());


        // Mentioned users are sent twice, as an id list from atUserIds and as a full JSON object
        // from atMapToJson, both built from the same atUsers map.
        gp.put("at_uids", PostPublishPresenter.atUserIds(atUsers).toString());
        gp.put("at_obj", PostPublishPresenter.atMapToJson(atUsers).toString());

        // pics and the three video fields are added only when the content has them, so a text-only
        // post sends just area, text and the two mention fields.
        if (content.getPic() != null) {
            gp.put("pics", DynamicContentBean.buildArrayFromPicList(content.getPic()).toString());
        }

        if (content.getVideo() != null) {
            gp.put("video_url", content.getVideo().getVideo_url());
            gp.put("video_cover_url", content.getVideo().getCover_url());
            // The duration is sent multiplied by 1000: a duration of 15 is sent as 15000.
            gp.put("video_duration", "" + Integer.valueOf(content.getVideo().getDuration()) * 1000);
        }


        return QueryUtil.buildQuery(gp);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject root = new JSONObject(content);
            if (root.optInt("status") != 200) {
                return 2;
            }
            // fillOtherData is given the same raw data text that Gson parsed.
            String dataJsonStr = root.optString("data");
            if (dataJsonStr != null) {
                DynamicBean bean = gson.fromJson(dataJsonStr, DynamicBean.class);
                bean.fillOtherData(dataJsonStr);
                setResultObject(bean);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/feed/add";
    }

    public FeedAddRequest(DynamicContentBean content, HashMap<String, DynamicAtBean> atUsers) {
        super(false);
        this.content = content;
        this.atUsers = atUsers;
        addSignature();
    }


}
