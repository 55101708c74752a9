/*
 * Requests a page of short videos from followed authors and turns the reply into a
 * FeedMessage.Result. That result holds a user-header list and a flat feed list. The limit and
 * lastTime strings go into a signed POST body. onRawResultContent hands the JSON root, together
 * with the same lastTime, to the static parseResult. When lastTime is "0", parseResult treats the
 * request as the first page and adds a guide entry and the current user's own entry ahead of the
 * followed authors. parseResult returns null on any failure, and the message then reports 2.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.model.FeedMessage;
import com.app.dynamic.model.MessageUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.followguide.FollowOperateBo;
import com.app.homepage.guide.GuideUtil;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowShortVideoHeadMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Both fields are strings sent as they are. In parseResult, lastTime "0" marks the first page.
     */
    public String limit;
    public String lastTime;

    public FollowShortVideoHeadMessage(
            String limit,
            String lastTime,
            AsyncActionCallback callback) {
        super(false);
        this.limit = limit;
        this.lastTime = lastTime;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    /**
     * Returns null when the input is null, when status is not 200, when there is no "data" object,
     * or when any exception is thrown. Only a data object with status 200 gives a result.
     */
    public static FeedMessage.Result parseResult(JSONObject jsonObject, String lastTime) {
        if (jsonObject == null) {
            return null;
        }

        try {
            int status = jsonObject.optInt("status");
            if (status != 200) {
                return null;
            }

            FeedMessage.Result result = new FeedMessage.Result();
            JSONObject data = jsonObject.optJSONObject("data");

            if (data != null) {
                String rid = data.optString("rid");
                JSONArray listJson = data.optJSONArray("list");
                JSONArray businessJson = data.optJSONArray("business");
                List<FeedBO> feedList = new ArrayList<FeedBO>();

                List<UserBO> userList = new ArrayList<UserBO>();

                // First page only: the guide state is refreshed, and when its resources are ready
                // a mark-2 entry goes straight into result.mUserBoList. That puts it ahead of
                // every other user entry.
                if ("0".equals(lastTime)) {
                    GuideUtil.refreshStatus();
                    if (GuideUtil.isResReady()) {
                        UserBO bo = new UserBO();
                        bo.mark = 2;
                        result.mUserBoList.add(bo);
                    }
                }

                // Each business item becomes a mark-3 entry. These entries enter userList before
                // any author entry, so they follow the guide and self entries in the final list.
                if (businessJson != null && businessJson.length() > 0) {
                    int size = businessJson.length();
                    for(int i = 0; i < size; i++) {
                        UserBO bo = new UserBO();
                        bo.mark = 3;
                        bo.followOperate = FollowOperateBo.parseJson(businessJson.optJSONObject(i));
                        userList.add(bo);
                    }
                }

                if (listJson != null && listJson.length() > 0) {
                    JSONObject listObject;
                    for (int i = 0; i < listJson.length(); i++) {
                        listObject = listJson.optJSONObject(i);
                        if (listObject != null) {
                            JSONObject userJson = listObject.optJSONObject("user");
                            JSONArray videoList = listObject.optJSONArray("list");
                            // 作者
                            UserBO bo = new UserBO();
                            // An author entry joins userList only when a "user" object exists.
                            // videoCounts counts raw list entries, so 3 entries of which parseFeed
                            // rejects one give videoCounts 3 but only 2 feedIds.
                            if (userJson != null) {
                                bo.uid = userJson.optString("uid");
                                bo.nickname = userJson.optString("nickname");
                                bo.face = userJson.optString("face");
                                bo.sex = userJson.optString("sex");
                                bo.is_verified = userJson.optString("is_verified");
                                bo.unread = listObject.optString("unread");
                                bo.videoCounts = videoList != null ? videoList.length() : 0;
                                userList.add(bo);
                            }

                            if (videoList != null && videoList.length() > 0) {
                                for (int j = 0; j < videoList.length(); j++) {
                                    FeedBO feedBO = MessageUtil.parseFeed(videoList.optJSONObject(j));
                                    // Every parsed feed is added to the shared feedList, and its
                                    // id is added to its author's feedIds. rid is copied onto the
                                    // author entry only when at least one feed parses.
                                    if (feedBO != null) {
                                        feedList.add(feedBO);
                                        // 同一个uid的短视频id
                                        bo.feedIds.add(feedBO.getFeedId());
                                        bo.rid = rid;
                                        // 取第一条
                                        if (j == 0 && feedBO != null) {
                                            bo.c = feedBO.getC();
                                            bo.d = feedBO.getD();
                                            bo.feedid = feedBO.getFeedId();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 自己的头像
                    if ("0".equals(lastTime)) {
                        UserBO bo = new UserBO();
                        bo.unread = "0";
                        bo.mark = 1;
                        bo.uid = AccountManager.getInst().getCurrentUserId();
                        bo.face = AccountManager.getInst().getAccountInfo().face;
                        result.mUserBoList.add(bo);
                    }
                }

                // userList is appended after any guide and self entries, which keeps the order
                // described above.
                result.mUserBoList.addAll(userList);
                result.mFeedBoList.addAll(feedList);

                String hasNext = data.optString("hasnext");
                String last = data.optString("lastTime");

                // hasNext is true only for the exact string "1". A missing lastTime becomes "0",
                // the same value that parseResult treats as the first page.
                result.hasNext = TextUtils.equals(hasNext, "1");
                result.lastTime = TextUtils.isEmpty(last) ? "0" : last;
                return result;

            }
        } catch (Exception e) {
            // Catching Exception, not just JSONException, means a runtime failure anywhere in
            // parsing also yields null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/video/getUidFollowsListV2";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation sends a null field as the text "null".
        params.put("limit", limit + "");
        params.put("lastTime", lastTime + "");
        params.put("posid", "8012");
        params.put("pid", "8");
        return SignatureGen.getRequestString(params);
    }

    /**
     * Returns 2 for empty content, invalid JSON or a null parseResult, and returns 1 only after a
     * result has been set. Parsing uses the lastTime this message was sent with.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root;
        FeedMessage.Result result;
        try {
            root = new JSONObject(content);
            result = parseResult(root, lastTime);
            if (result != null) {
                setResultObject(result);
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
