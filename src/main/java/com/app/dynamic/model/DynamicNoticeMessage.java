/*
 * Defines two requests for feed notifications: one fetches total and unread counts of comments,
 * likes and gifts, and one fetches a page of notification entries of a given type. Both extend
 * SessionManager.BaseSessionHttpMsg2, set their callback and call build() in the constructor, and
 * return no POST body. Their parsers read status as a string parsed to an int. They return 1 with
 * a result object on status 200 with well-formed data, and 2 otherwise.
 */
package com.app.dynamic.model;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.presenter.NoticePresenter;
import com.app.dynamic.presenter.bo.FeedNoticeBo;
import com.app.dynamic.presenter.bo.NoticeGiftBo;
import com.app.letter.view.BO.MomentEntryMsgBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicNoticeMessage {

    /**
     * Requests the counters with no parameters; the request is marked batchable through
     * setCanBatch(true).
     */
    public static class DynamicNoticeMsg2 extends SessionManager.BaseSessionHttpMsg2 {
        public DynamicNoticeMsg2(AsyncActionCallback cb) {
            super(false);
            this.setCallback(cb);
            this.setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/FeedNotifyV2/num";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String data) {
            try {

                JSONObject mainJsonObj = new JSONObject(data);
                // status is read with optString and then parsed, so a status sent as the number
                // 200 or as the string "200" both give 200.
                int status = Integer.parseInt(mainJsonObj.optString("status"));
                if (status == 200) {
                    JSONObject dataObj = mainJsonObj.optJSONObject("data");
                    if (dataObj != null) {
                        JSONObject totalObj = dataObj.optJSONObject("total");
                        JSONObject unreadObj = dataObj.optJSONObject("unread");
                        // Both the total and unread objects must be present; if either is missing
                        // the call returns 2 and no partial counts are delivered.
                        if (totalObj != null && unreadObj != null) {
                            MomentEntryMsgBO msgBO = new MomentEntryMsgBO();
                            // Missing counters inside those objects default to 0 through optLong;
                            // for example total {comment:5} gives comment 5, like 0 and gift 0.
                            msgBO.setTotalCommentCount(totalObj.optLong("comment"));
                            msgBO.setTotalLikeCount(totalObj.optLong("like"));
                            msgBO.setTotalGiftCount(totalObj.optLong("gift"));
                            msgBO.setUnreadCommentCount(unreadObj.optLong("comment"));
                            msgBO.setUnreadLikeCount(unreadObj.optLong("like"));
                            msgBO.setUnreadGiftCount(unreadObj.optLong("gift"));
                            setResultObject(msgBO);
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }


    /**
     * Fetches one page of notifications of one type; the type decides which parser and which
     * result list are used.
     */
    public static class FeedNoticeListMessage2 extends SessionManager.BaseSessionHttpMsg2 {

        /**
         * Type constants; the type field is compared against them ignoring case.
         */
        public final static String SHORT_VIDEO_GIFT = "short_video_gift";
        public final static String TYPE_COMMENT = "comment";
        public final static String TYPE_LIKE = "like";
        public String type;
        public int page;
        public int limit;

        public FeedNoticeListMessage2(String type, int page, int limit, AsyncActionCallback cb) {
            super(false);
            this.type = type;
            this.page = page;
            this.limit = limit;
            this.setCallback(cb);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/FeedNotifyV2/check";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            // Parameters travel as a GET query map rather than a POST body, with page and limit
            // sent as decimal strings.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("page", page + "");
            params.put("limit", limit + "");
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String data) {
            try {

                JSONObject mainJsonObj = new JSONObject(data);
                int status = Integer.parseInt(mainJsonObj.optString("status"));
                // The result holder is created before the status check but is passed to
                // setResultObject only after a successful parse.
                NoticePresenter.NoticeResult result = new NoticePresenter.NoticeResult();
                if (status == 200) {
                    JSONObject dataObj = mainJsonObj.optJSONObject("data");
                    if (dataObj == null) {
                        return 2;
                    }
                    JSONArray jsonArray = dataObj.optJSONArray("list");
                    // next defaults to 0 when absent and is copied unchanged to isnext.
                    int isnext = dataObj.optInt("next");
                    if (jsonArray != null) {
                        // Comment and like entries share FeedNoticeBo and fill mBoList; a type of
                        // LIKE also matches here because of equalsIgnoreCase.
                        if (FeedNoticeListMessage2.TYPE_COMMENT.equalsIgnoreCase(type) || FeedNoticeListMessage2.TYPE_LIKE.equalsIgnoreCase(type)) {
                            List<FeedNoticeBo> bos = new ArrayList<FeedNoticeBo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FeedNoticeBo bo = FeedNoticeBo.parseFeedNoticeBo(jsonArray.optJSONObject(i));
                                bos.add(bo);
                            }
                            result.mBoList = bos;
                            result.isnext = isnext;
                            setResultObject(result);
                            return 1;
                        } else if (FeedNoticeListMessage2.SHORT_VIDEO_GIFT.equalsIgnoreCase(type)) {
                            List<NoticeGiftBo> bos = new ArrayList<NoticeGiftBo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NoticeGiftBo bo = NoticeGiftBo.parseNoticeGiftBo(jsonArray.optJSONObject(i));
                                bos.add(bo);
                            }
                            result.mGiftBoList = bos;
                            result.isnext = isnext;
                            setResultObject(result);
                            return 1;
                        } else {
                            // Any other type returns 2 even when the server answered 200.
                            return 2;
                        }
                    } else {
                        // A missing list returns 2, while an empty list succeeds with an empty
                        // result list.
                        return 2;
                    }

                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }
}
