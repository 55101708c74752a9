/*
 * Builds a batchable, signed request for a paged list of followed users' short videos and turns
 * the JSON reply into a FeedMessage.Result. The constructor stores the page size and time cursor,
 * and getSignParams and getBaseUrl supply the query and the endpoint. parseResponse hands the body
 * to the static parseResult, which fills two lists: one of users for the header strip and one of
 * feeds. When the cursor is "0", the parser treats the reply as a first page and adds extra header
 * entries for the guide and the current account.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.model.MessageUtil;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.followguide.FollowOperateBo;
import com.cmcm.homepage.guide.GuideUtil;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowShortVideoHeadMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Page size and time cursor, both read by getSignParams. mLastTime is also passed to
     * parseResult, where the value "0" marks a first page.
     */
    public String limit;
    public String mLastTime;

    /**
     * The fields are assigned before build(), so the request is built with them. setCanBatch(true)
     * lets this request be batched with others.
     */
    public FollowShortVideoHeadMessage(String limit, String time, AsyncActionCallback callback) {
        super(false);
        this.limit = limit;
        this.mLastTime = time;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getSignParams() {
        // String concatenation turns a null limit or time into the text "null" rather than
        // failing. posid and pid are the same fixed values on every request.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("limit", "" + limit);
        keyValues.put("lastTime", "" + mLastTime);
        keyValues.put("posid", "8012");
        keyValues.put("pid", "8");
        return SignatureGen.buildQuery(keyValues);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/video/getUidFollowsListV2";
    }

    @Override
    public int parseResponse(String response) {
        // Returns 2 for an empty body, for a body that is not a JSON object, or for a reply that
        // parseResult rejects. It returns 1 only after the result has been stored with setResult.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            FeedMessage.Result result = parseResult(new JSONObject(response), mLastTime);
            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null unless status is 200 and a data object is present. Any exception thrown while
     * parsing, including one from the account lookup, is caught and also gives null. Header
     * entries come in this order: the guide placeholder (mark 2), the own-account entry (mark 1),
     * the business entries (mark 3), then one entry per followed user.
     */
    public static FeedMessage.Result parseResult(JSONObject jsonObject, String lastTime) {
        if (jsonObject == null) {
            return null;
        }

        try {
            int status = jsonObject.optInt("status");
            if (status == 200) {
                FeedMessage.Result result = new FeedMessage.Result();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String rid = data.optString("rid");
                    JSONArray listJson = data.optJSONArray("list");
                    JSONArray business = data.optJSONArray("business");
                    List<FeedBO> feedList = new ArrayList<>();
                    List<UserBO> headList = new ArrayList<>();

                    // The guide placeholder is added only on a first page, and only after
                    // GuideUtil.refreshState() has updated the state that isGuideReady() checks.
                    if ("0".equals(lastTime)) {
                        GuideUtil.refreshState();
                        if (GuideUtil.isGuideReady()) {
                            UserBO user = new UserBO();
                            user.mark = 2;
                            result.userList.add(user);
                        }
                    }

                    // Each business entry becomes a header user with mark 3 that carries only its
                    // parsed FollowOperateBo. These go into headList ahead of the followed users.
                    if (business != null && business.length() > 0) {
                        final int length = business.length();
                        for (int i = 0; i < length; i++) {
                            UserBO user = new UserBO();
                            user.mark = 3;
                            user.followOperate = FollowOperateBo.fromJson(business.optJSONObject(i));
                            headList.add(user);
                        }
                    }

                    if (listJson != null && listJson.length() > 0) {
                        for (int i = 0; i < listJson.length(); i++) {
                            JSONObject jsonItem = listJson.optJSONObject(i);
                            if (jsonItem != null) {
                                JSONObject user = jsonItem.optJSONObject("user");
                                JSONArray list = jsonItem.optJSONArray("list");
                                // A UserBO is created for every item, but it reaches headList only
                                // when the item has a user object. Feeds from an item without one
                                // are still added to feedList.
                                UserBO userBO = new UserBO();

                                if (user != null) {
                                    userBO.uid = user.optString("uid");
                                    userBO.nickname = user.optString("nickname");
                                    userBO.face = user.optString("face");
                                    userBO.sex = user.optString("sex");
                                    userBO.is_verified = user.optString("is_verified");
                                    userBO.verifyReason = jsonItem.optString("unread");
                                    // followStatus counts the raw entries in list, including ones
                                    // that parseFeed rejects. For example, 3 entries of which 2
                                    // parse give followStatus 3 but only 2 feed IDs in tagList.
                                    userBO.followStatus = list != null ? list.length() : 0;//有作品tag值为长度，无作品为0
                                    headList.add(userBO);
                                }


                                if (list != null && list.length() > 0) {
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject item = list.optJSONObject(j);
                                        // rid is copied onto the user only when at least one feed
                                        // in its list parses.
                                        FeedBO feed = MessageUtil.parseFeed(item);
                                        if (feed != null) {
                                            feedList.add(feed);
                                            userBO.tagList.add(feed.getFeedId());
                                            userBO.rid = rid;
                                            // source, sourceDesc and reason come only from the
                                            // entry at index 0. If that entry fails to parse, they
                                            // stay unset even when later entries parse.
                                            if (j == 0) {
                                                if (feed != null) {
                                                    userBO.source = feed.getChannelId();
                                                    userBO.sourceDesc = feed.getExtraData();
                                                    userBO.reason = feed.getFeedId();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The own-account entry is added only on a first page and only when list
                        // is non-empty. It follows any guide placeholder and comes before every
                        // headList entry.
                        if ("0".equals(lastTime)) {
                            UserBO user = new UserBO();
                            user.verifyReason = "0";
                            user.mark = 1;
                            user.uid = AccountManager.getInstance().getUid();
                            user.face = AccountManager.getInstance().getCurrentAccount().faceUrl;
                            result.userList.add(user);
                        }
                    }

                    // headList is appended after the guide and own-account entries, which keeps
                    // those two at the front.
                    result.userList.addAll(headList);
                    result.feedList.addAll(feedList);

                    String hasNext = data.optString("hasnext");
                    String lastTimeStr = data.optString("lastTime");
                    // hasNext is true only for the exact string "1". A missing lastTime becomes
                    // "0", the same value that marks a first page in this parser.
                    result.hasNext = TextUtils.equals(hasNext, "1");
                    result.resourceId = TextUtils.isEmpty(lastTimeStr) ? "0" : lastTimeStr;
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getPostParams() {
        // No POST fields are sent; the request parameters come from getSignParams.
        return null;
    }
}
