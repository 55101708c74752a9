package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.util.PublicWordsUtil;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.dynamic.feed.request.FeedListResult;
import app.dynamic.feed.request.FeedParser;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionVideoListRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int pageSize;
    public String title;

    public ActionVideoListRequest(boolean mVcodeFlag, int page, int pageSize,
                                  String title,
                                  ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.title = title;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/VideoActivity/getActionVideoList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap map = PublicWordsUtil.getAddressMap();
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("title", title);
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid",  "8011");
        map.put("isNew", "1");
        return QueryUtil.buildQuery(map);
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            int status = json.optInt("status");
            if (status == 200) {
                FeedListResult result = new FeedListResult();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    JSONObject info = data.optJSONObject("info");
                    ArrayList<FeedBO> feedBOS = new ArrayList<>();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            if (item == null)
                                continue;
                            FeedBO feedBO = FeedParser.parseFeed(item);
                            if (feedBO != null) {
                                feedBOS.add(feedBO);
                            }
                        }
                    }
                    result.feeds.addAll(feedBOS);
                    result.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                    result.extra = info;
                    setResultObject(result);
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
