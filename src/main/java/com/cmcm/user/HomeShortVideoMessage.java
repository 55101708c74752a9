/*
 * Requests one page of feed items from the video index endpoint and parses them into a
 * FeedMessage.Result. The constructor stores the paging values, sets the callback, allows batching
 * and calls build() last, after the values that getSignParams puts into the query are assigned.
 * Parameters travel only in the signed query built from location params, paging values and fixed
 * ids, while getParams returns null.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.util.PublicWordsUtil;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.model.MessageUtil;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeShortVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public boolean newFeedOnly;
    public int pageIndex;
    public int mCount;

    public HomeShortVideoMessage(boolean newFeedOnly, int pageIndex, int count, AsyncActionCallback callback) {
        super(true);
        this.newFeedOnly = newFeedOnly;
        this.pageIndex = pageIndex;
        this.mCount = count;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    /**
     * Returns 2 for an empty body, malformed JSON or a status other than 200, and 1 for status
     * 200; a 200 without a data object returns 1 without calling setResult.
     */
    @Override
    public int parseResponse(String string) {
        if (TextUtils.isEmpty(string)) {
            return 2;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(string);

            if (object.optInt("status") == 200) {
                FeedMessage.Result result = new FeedMessage.Result();
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    List<FeedBO> feedBos = new ArrayList<FeedBO>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tmp = jsonArray.optJSONObject(i);
                            if (tmp != null) {
                                FeedBO feedBO = MessageUtil.parseFeed(tmp);
                                // Entries that are not objects or that MessageUtil.parseFeed
                                // rejects are skipped, so the list can be shorter than the JSON
                                // array.
                                if (feedBO != null) {
                                    feedBos.add(feedBO);
                                }
                            }
                        }
                    }

                    result.feedList.addAll(feedBos);

                    // hasNext is true only when hasnext reads as the string "1"; a missing field
                    // reads as an empty string and gives false.
                    result.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                    setResult(result);
                }
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Location parameters plus page, page size and fixed ids, encoded into a query by
     * SignatureGen.buildQuery; pageSize comes from mCount.
     */
    @Override
    public String  getSignParams() {
        HashMap<String, String> params = PublicWordsUtil.getLocationParams();
        params.put("page", "" + pageIndex);
        params.put("pageSize", "" + mCount);
        params.put("pid", "8");
        params.put("posid", "8010");
        params.put("isNew", "1");

        String signParams = SignatureGen.buildQuery(params);

        return signParams;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/video/index";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
