/*
 * Sends a signed POST for one home short-video page and builds the result from "data.list" and
 * "data.hasnext". The body starts from PublicWordsUtil.getAddressMap() and then adds the page,
 * size and fixed position fields. onRawResultContent checks the status before it parses the feeds,
 * so a non-200 reply sets no result.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.model.MessageUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.util.PublicWordsUtil;
import com.torrovex.video.chat.SignatureGen;

import app.dynamic.feed.request.FeedListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the home short-video feed and parses it into the FeedListResult that
 * VideoListDownloadWrapper.parseFeedResult reads.
 */
public class HomeShortVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean useCache;
    public int pageIndex;
    /**
     * Sent as the pageSize field of the request.
     */
    public int mCount;

    public HomeShortVideoMessage(boolean useCache, int pageIndex, int count, AsyncActionCallback callback) {
        super(true);
        this.useCache = useCache;
        this.pageIndex = pageIndex;
        this.mCount = count;
        setCallback(callback);
        setCanBatch(true);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/video/index";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Page and position fields are put after getAddressMap's entries, so they replace any
        // entries with the same keys.
        HashMap<String, String> params = PublicWordsUtil.getAddressMap();
        params.put("page", pageIndex + "");
        params.put("pageSize", mCount + "");
        params.put("pid", "8");
        params.put("posid", "8010");
        params.put("isNew", "1");
        return SignatureGen.getRequestString(params);
    }

    /**
     * Returns 2 for empty content, a status other than 200, or invalid JSON. A 200 reply without a
     * "data" object still returns 1, but no result object is set.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root;
        FeedListResult result;
        try {
            root = new JSONObject(content);
            int status = root.optInt("status");
            if (status != 200) {
                return 2;
            }

            result = new FeedListResult();
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                List<FeedBO> feedList = new ArrayList<FeedBO>();
                // Null entries and entries that parseFeed rejects are skipped, so feeds can be
                // shorter than the list; for example, 10 entries with 2 rejected leave 8 feeds.
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject feedArr = list.optJSONObject(i);
                        if (feedArr != null) {
                            FeedBO feedBO = MessageUtil.parseFeed(feedArr);
                            if (feedBO != null) {
                                feedList.add(feedBO);
                            }
                        }
                    }
                }

                result.feeds.addAll(feedList);
                String hasNext = data.optString("hasnext");
                // Only the exact string "1" sets hasNext; a missing field gives "" and so false.
                result.hasNext = TextUtils.equals(hasNext, "1");
                setResultObject(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
