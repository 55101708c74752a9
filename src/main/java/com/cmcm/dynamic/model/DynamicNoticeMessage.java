/*
 * Defines two session HTTP messages for feed notifications: one fetches a page of notices of a
 * given type, and the other fetches per-category totals and unread counts. Both constructors set
 * their fields and callback first and call build last. Unlike the comment messages, the list
 * request builds its values in getParams and returns null from getSignParams. The count request
 * returns null from both. Each parseResponse returns 1 after setting a result and 2 on any other
 * outcome.
 */
package com.cmcm.dynamic.model;

import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.dynamic.presenter.NoticePresenter;
import com.cmcm.dynamic.presenter.bo.FeedNoticeBo;
import com.cmcm.dynamic.presenter.bo.NoticeGiftBo;
import com.cmcm.letter.view.BO.MomentEntryMsgBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicNoticeMessage {

    /**
     *  获取消息列表
     */
    public static class FeedNoticeListMessage2 extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * Only "comment", "like" and "short_video_gift", in any letter case, produce a result; any
         * other value makes parseResponse return 2.
         */
        public String mType;
        public int page;
        public int limit;

        public FeedNoticeListMessage2(String mType, int page, int limit, AsyncActionCallback cb) {
            super(false);
            this.mType = mType;
            this.page = page;
            this.limit = limit;
            setCallback(cb);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            // Numbers are turned into strings, so type "like", page 2 and limit 20 give
            // {type=like, page=2, limit=20}.
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("type", mType);
            kv.put("page",""+page);
            kv.put("limit",""+limit);
            return kv;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/FeedNotifyV2/check";
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public int parseResponse(String content) {
            Log.e("onRawResultContent", " content:" + content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Status is read as a string and then parsed, so a JSON status of either "200" or
                // 200 becomes 200.
                int statusCode = Integer.parseInt(jsonObject.optString("status"));
                // The result object is created before any check but is set only on the two success
                // paths.
                NoticePresenter.NoticeResult result = new NoticePresenter.NoticeResult();

                JSONObject data = jsonObject.optJSONObject("data");
                // A status other than 200, or a missing data object, goes straight to return 2.
                if (statusCode == 200 && data != null) {
                    JSONArray array = data.optJSONArray("list");
                    // The value of "next" is stored as unreadCount; optInt gives 0 when the key is
                    // absent.
                    int unreadCount = data.optInt("next");
                    // Comment and like notices share FeedNoticeBo parsing; a missing list falls
                    // through to return 2 for every type.
                    if (array != null && ("comment".equalsIgnoreCase(mType)
                            || "like".equalsIgnoreCase(mType)) ) {
                        List<FeedNoticeBo> list = new ArrayList<FeedNoticeBo>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(FeedNoticeBo.parseJson(array.optJSONObject(i)));
                        }

                        result.feedNotices = list;
                        result.unreadCount = unreadCount;
                        setResult(result);
                        return 1;
                    } else if(array != null && "short_video_gift".equalsIgnoreCase(mType)){
                        Log.e("ShotsGift"," content:" + content);
                        List<NoticeGiftBo> list = new ArrayList<NoticeGiftBo>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(NoticeGiftBo.parseJson(array.optJSONObject(i)));
                        }

                        result.giftNotices = list;
                        result.unreadCount = unreadCount;
                        setResult(result);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }


    /**
     *  获取各个消息的个数
     */
    public static class DynamicNoticeMsg2 extends SessionManager.BaseSessionHttpMsg2 {
        public DynamicNoticeMsg2(AsyncActionCallback cb) {
            super(false);
            setCallback(cb);
            // setCanBatch(true) is called only here, not in FeedNoticeListMessage2.
            setCanBatch(true);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/FeedNotifyV2/num";
        }

        @Override
        public int parseResponse(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int statusCode = Integer.parseInt(jsonObject.optString("status"));

                if (statusCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONObject oTotal = data.optJSONObject("total");
                        JSONObject oUnread = data.optJSONObject("unread");
                        // Both the total and unread objects are required; if either is missing,
                        // the method returns 2 and sets no result.
                        if (oTotal != null && oUnread != null) {
                            MomentEntryMsgBO bo = new MomentEntryMsgBO();
                            // As coded, the total comment, like and gift counts go to the moment,
                            // comment and gift setters, and the unread comment, like and gift
                            // counts go to the like, reply and forward setters; any absent key
                            // gives 0.
                            bo.setMomentCount(oTotal.optLong("comment"));
                            bo.setCommentCount(oTotal.optLong("like"));
                            bo.setGiftCount(oTotal.optLong("gift"));
                            bo.setLikeCount(oUnread.optLong("comment"));
                            bo.setReplyCount(oUnread.optLong("like"));
                            bo.setForwardCount(oUnread.optLong("gift"));

                            setResult(bo);
                            return 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }
}
