/*
 * Builds the follow page. loadFollowData resets state, queues one batch command and runs it inside
 * a message session. Replies reach a FollowResultListener built over this manager.
 * processBatchResponse then takes the type "11" entry out of resultMap and splits its JSON into
 * four sections: short videos, followed lives, recommended lives and topics. Each section is
 * stored under its own type key. dispatchResults flattens these entries into mAllDataList in a
 * fixed order, adding header cards, and passes the list to the DataRequestListener. resultMap,
 * mAllDataList and pendingCount are shared mutable fields with no synchronization.
 */
package com.app.user.follow.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.dynamic.model.FeedMessage;
import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.DynamicCommentHelper;
import com.app.live.activity.VideoDataInfo;
import com.app.user.FollowShortVideoHeadMessage;
import com.app.user.MsgSessionHelper;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.app.user.follow.bean.FollowData;
import com.app.user.follow.impl.FollowBatchRequestCommand;
import com.app.user.follow.listener.DataRequestListener;
import com.app.user.follow.listener.RequestCommand;
import com.app.user.follow.listener.RequestResultListener;
import com.app.user.message.QueryFollowHasUnReadMessage;
import com.app.user.message.QueryFollowHotMessage;
import com.app.user.topic.bean.TopicVideoInfo;
import com.app.user.topic.message.TopicFollowVideoListMessage;

import base.module.user.follow.manager.FollowResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowDataManager {
    /**
     * Handler passed unchanged to every command; each command posts its results to it.
     */
    public Handler mBaseHandler;
    /**
     * Set to the number of queued commands when a run starts. Inside this class only reset and the
     * static setter change it afterwards.
     */
    public int pendingCount; // 请求中的个数
    public boolean isFromCache; // 是否有缓存数据
    public boolean hasNextSection; // 是否有下一个板块的数据
    public boolean isLiveHasNext; // 直播是否有下一页
    /**
     * Keyed by FollowData.type. dispatchResults reads fixed keys, so insertion order does not
     * affect the page.
     */
    public LinkedHashMap<String, FollowData> resultMap; // 请求结果
    /**
     * Rebuilt on each load. The listener receives this same instance, so a later reset also clears
     * the list the listener holds.
     */
    public ArrayList<CardDataBO> mAllDataList; // 合并后的数据
    /**
     * Emptied by runPendingCommands as it starts each command.
     */
    public List<RequestCommand> commandList; // 请求command的数组
    public DataRequestListener dataRequestListener; // 回调给界面的接口
    public IDataRequestCallback mRequestCallback;
    /**
     * One listener instance built over this manager and handed to every command.
     */
    public RequestResultListener mRequestListener;
    /**
     * startTs and endTs only time a run for the log written in dispatchResults.
     */
    public long startTs;
    public long endTs;

    public FollowDataManager(Handler h) {
        resultMap = new LinkedHashMap<String, FollowData>();
        mAllDataList = new ArrayList<CardDataBO>();
        commandList = new ArrayList<RequestCommand>();
        mRequestListener = new FollowResultListener(this);
        mBaseHandler = h;
    }

    /**
     * The static helpers below read or write this manager's fields for callers outside it; each
     * setter returns the value it stored.
     */
    public static boolean setFromCache(FollowDataManager manager, boolean isFromCache) {
        manager.isFromCache = isFromCache;
        return isFromCache;
    }

    public static LinkedHashMap getResultMap(FollowDataManager manager) {
        return manager.resultMap;
    }

    public static IDataRequestCallback getRequestCallback(FollowDataManager manager) {
        return manager.mRequestCallback;
    }

    public static void handleBatchResponse(FollowDataManager manager) {
        manager.processBatchResponse();
    }

    public static int getPendingCount(FollowDataManager manager) {
        return manager.pendingCount;
    }

    public static int setPendingCount(FollowDataManager manager, int count) {
        manager.pendingCount = count;
        return count;
    }

    /**
     * Clears per-load state and the comment read record. isLiveHasNext and hasNextSection keep
     * their last values.
     */
    public final void reset() {
        isFromCache = false;
        pendingCount = 0;
        commandList.clear();
        resultMap.clear();
        mAllDataList.clear();
        DynamicCommentHelper.resetCommentReadRecord(1);
    }

    /**
     * 开始加载数据
     */
    public void loadFollowData(IDataRequestCallback mRequestCallback , DataRequestListener listener) {
        this.mRequestCallback = mRequestCallback;
        dataRequestListener = listener;
        // reset runs after the callbacks are stored, so earlier results are gone before the new
        // command is queued.
        reset();
        // Only the batch command is queued; its single reply carries every section.
        commandList.add(new FollowBatchRequestCommand());
        runPendingCommands();
    }

    /**
     * 处理结果
     * @param isRefresh 是否是刷新
     */
    public final void dispatchResults(boolean isRefresh) {
        endTs = System.currentTimeMillis();
        Log.e("FOLLOW_TIME", (endTs - startTs) + "");
        // 根据返回添加数据
        FollowData shortData = resultMap.get("4");
        int shortVideoCount = 0;
        if (shortData != null) {
            List<CardDataBO> cardList = shortData.list;
            if (cardList.size() > 0) {
                CardDataBO cardData = cardList.get(0);
                if (cardData != null && cardData.object != null) {
                    // The first card's object is the topic list stored by parseTopicVideos, so its
                    // size is the topic count.
                    shortVideoCount = ((ArrayList) cardData.object).size();
                }
            }
        }
        FollowData recommendData = resultMap.get("0");
        // The entry under "0", built by parseShortVideos, comes first on the page. It is added
        // whole only when the account follows someone and the result holds at least one user.
        if (recommendData != null && AccountManager.getInst().getAccountInfo().followingCount > 0) {
            List<CardDataBO> cardList = recommendData.list;
            if (cardList.size() > 0) {
                CardDataBO cardData = cardList.get(0);
                if (cardData != null && cardData.object != null && cardData.object instanceof FeedMessage.Result) {
                    FeedMessage.Result result = (FeedMessage.Result)cardData.object;
                    if (result.mUserBoList != null && result.mUserBoList.size() > 0) {
                        mAllDataList.addAll(cardList);
                    }
                }
            }
        }
        if (shortVideoCount > 0) {
            List<CardDataBO> cardList = shortData.list;
            if (cardList.size() > 0) {
                CardDataBO cardData = cardList.get(0);
                if (cardData != null && cardData.object != null) {
                    List<TopicVideoInfo> list = (ArrayList<TopicVideoInfo>) cardData.object;
                    List<TopicVideoInfo> nateList = new ArrayList<>();
                    List<CardDataBO> videoList = new ArrayList<CardDataBO>();
                    int topCount = 0;
                    // With at most three topics, each topic with three or more videos gets its own
                    // row card, and the rest join nateList. Example: video counts 5, 2, 4 give
                    // rows for the first and third topics, and the second goes to nateList.
                    if (shortVideoCount <= 3) {
                        for (int i = 0; i < shortVideoCount; i++) {
                            TopicVideoInfo topicVideoInfo = list.get(i);
                            CardDataBO tmpCardData = new CardDataBO();
                            tmpCardData.mType = 1048;
                            tmpCardData.object = topicVideoInfo;

                            if (topicVideoInfo.videoList.size() >= 3) {
                                videoList.add(tmpCardData);
                            } else {
                                nateList.add(topicVideoInfo);
                            }
                        }
                    } else {
                        // With more than three topics, at most two qualifying topics get rows, in
                        // list order, and all later ones fall to nateList. Example: five topics of
                        // 4 videos each give two rows and a mixed card holding three.
                        for (int i = 0; i < shortVideoCount; i++) {
                            TopicVideoInfo topicVideoInfo = list.get(i);
                            CardDataBO tmpCardData = new CardDataBO();
                            tmpCardData.mType = 1048;
                            tmpCardData.object = topicVideoInfo;

                            if (topicVideoInfo.videoList.size() < 3 || topCount >= 2) {
                                nateList.add(topicVideoInfo);
                            } else {
                                videoList.add(tmpCardData);
                                topCount ++;
                            }
                        }
                    }

                    //一行的视频列表-cardData
                    if (videoList.size() > 0) {
                        mAllDataList.addAll(videoList);
                    }
                    // All leftover topics share one card whose object is the list itself.
                    if (nateList.size() > 0) {
                        //参差不齐的列表-cardData
                        CardDataBO newStyleCardData = new CardDataBO();
                        newStyleCardData.mType = 1051;
                        newStyleCardData.object = nateList;
                        mAllDataList.add(newStyleCardData);
                    }
                }
            }
        }

        // Followed lives get a header card whose object is a FollowData of type "6". isLiveHasNext
        // changes only when live cards exist.
        FollowData liveData = resultMap.get("1");
        if (liveData != null) {
            List<CardDataBO> cardList = liveData.list;
            if (cardList.size() > 0) {
                // 直播头部
                CardDataBO tmpCardData = new CardDataBO();
                tmpCardData.mType = 1049;

                FollowData tmpData = new FollowData();
                tmpData.type = "6";
                tmpCardData.object = tmpData;
                mAllDataList.add(tmpCardData);

                mAllDataList.addAll(cardList);
                isLiveHasNext = liveData.hasNext;
            }
        }

        FollowData replayData = resultMap.get("8");
        // Recommended lives under "8" follow only when followed lives are missing or fewer than
        // five. Example: four live cards still show recommendations, but six hide them.
        if ((liveData == null || liveData.list.size() < 5) && replayData != null) {
            List<CardDataBO> cardList = replayData.list;
            if (cardList.size() > 0) {
                // 直播头部
                CardDataBO tmpCardData = new CardDataBO();
                tmpCardData.mType = 1049;

                FollowData tmpData = new FollowData();
                tmpData.type = "9";
                tmpCardData.object = tmpData;
                mAllDataList.add(tmpCardData);
                mAllDataList.addAll(cardList);
            }
        }

        // hasNextSection keeps its previous value when there is no feed entry.
        FollowData feedData = resultMap.get("5");
        if (feedData != null) {
            hasNextSection = feedData.hasNext;

        }

        // The feed is appended only when live is absent, has no next page or has no cards.
        // Example: ten live cards with hasNext true drop the feed. In that case, or when no feed
        // exists, key "5" is removed.
        if (feedData != null && ((liveData != null && !liveData.hasNext) || (liveData == null || liveData.list.isEmpty()))) {
            List<CardDataBO> cardList = feedData.list;
            if (cardList.size() > 0) {
                // 添加头部
                CardDataBO tmpCardData = new CardDataBO();
                tmpCardData.mType = 1049;

                FollowData tmpData = new FollowData();
                tmpData.type = "7";
                tmpCardData.object = tmpData;
                mAllDataList.add(tmpCardData);
                mAllDataList.addAll(cardList);
            }

        } else {
            resultMap.remove("5");
        }

        if (dataRequestListener != null) {
            dataRequestListener.onDataRequestResult(mAllDataList, isFromCache);
        }
    }

    /**
     * Builds the type "1" entry from a block whose status is 200. Any other status, missing data
     * or an empty video_info array leaves resultMap untouched.
     */
    public final void parseLiveVideos(JSONObject obj) {
        if (null == obj) {
            return;
        }
        try {
            int status = obj.optInt("status");
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (null != data) {
                    FollowData followData = new FollowData();
                    followData.type = "1";
                    followData.resultCode = 1;
                    String rid = data.optString("rid");
                    String nextPage = data.optString("next_page");
                    if (nextPage != null) {
                        // optString gives an empty string for an absent key, so hasNext is false
                        // only when next_page is exactly "0".
                        followData.hasNext = !TextUtils.equals("0", data.optString("next_page"));
                    } else {
                        followData.hasNext = false;
                    }
                    JSONArray items = data.optJSONArray("video_info");
                    if (null != items && items.length() > 0) {
                        // Items first pass through VideoListDownloadWrapper.deleteAudienceVideo,
                        // and only the returned array is read.
                        JSONArray purdyItems = VideoListDownloadWrapper.deleteAudienceVideo(items);
                        for (int i = 0; i < purdyItems.length(); i++) {
                            // 视频
                            VideoDataInfo video = VideoDataInfo.fromJson(purdyItems.getJSONObject(i));
                            if (null != video) {
                                // Each video is tagged with the block's rid and gets its own card
                                // of type 1.
                                video.setRid(rid);
                                CardDataBO videoCard = new CardDataBO();
                                videoCard.mType = 1;
                                videoCard.videos.add(video);
                                followData.list.add(videoCard);
                                if (nextPage == null) {
                                    followData.hasNext = true;
                                }
                            }
                        }
                        // Stored even if no item parsed, giving an entry with an empty list.
                        resultMap.put(followData.type, followData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseLiveVideos, but stores type "8", has no paging and no item filtering. It
     * marks each video as a recommended live and each card with mExtraType 1.
     */
    public final void parseRecommendLives(JSONObject obj) {
        if (null == obj) {
            return;
        }
        try {
            int status = obj.optInt("status");
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (null != data) {
                    FollowData followData = new FollowData();
                    followData.type = "8";
                    followData.resultCode = 1;
                    String rid = data.optString("rid");
                    JSONArray items = data.optJSONArray("video_info");
                    if (null != items && items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            // 视频
                            VideoDataInfo video = VideoDataInfo.fromJson(items.optJSONObject(i));
                            if (null != video) {
                                video.setRid(rid);
                                video.setRecommendLive(true);
                                CardDataBO videoCard = new CardDataBO();
                                videoCard.mType = 1;
                                videoCard.mExtraType = 1;
                                videoCard.videos.add(video);
                                followData.list.add(videoCard);
                            }
                        }
                        resultMap.put(followData.type, followData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the block with FollowShortVideoHeadMessage.parseResult. A non-null result is stored
     * under key "0" as one card of type 1031 holding the whole FeedMessage.Result. That is the
     * entry dispatchResults checks for users.
     */
    public final void parseShortVideos(JSONObject obj) {
        if (null == obj) {
            return;
        }
        FeedMessage.Result feedResult = FollowShortVideoHeadMessage.parseResult(obj, "0");
        if (null != feedResult) {
            FollowData shortData = new FollowData();
            shortData.type = "0";
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1031;
            cardDataBO.object = feedResult;
            shortData.resultCode = 1;
            shortData.list.add(cardDataBO);
            resultMap.put(shortData.type, shortData);
        }
    }

    /**
     * Stores a non-empty topic list as the object of a single card under key "4". dispatchResults
     * splits it into row and mixed cards and never adds this card itself.
     */
    public final void parseTopicVideos(JSONObject obj) {
        if (null == obj) {
            return;
        }

        List<TopicVideoInfo> result = TopicFollowVideoListMessage.parseResult(obj);
        if (null != result && !result.isEmpty()) {
            FollowData followData = new FollowData();
            followData.type = "4";
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1048;
            cardDataBO.object = result;
            followData.resultCode = 1;
            followData.list.add(cardDataBO);
            resultMap.put(followData.type, followData);
        }
    }

    public boolean hasLiveNext() {
        return isLiveHasNext;
    }

    /**
     * 处理合并接口数据
     */
    public final void processBatchResponse() {
        // The batch entry is removed, so a second call finds nothing and only dispatches what is
        // already stored.
        FollowData followData = resultMap.remove("11");
        if (followData != null && followData.resultCode == 1) {
            // Only a String payload is parsed; any other payload goes straight to dispatch.
            if (followData.resultObject instanceof String) {
                try{
                    JSONObject jsonObject = new JSONObject((String) followData.resultObject);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Each section parser returns early on a null block, so a missing
                            // section leaves no entry.
                            JSONObject shortData = data.optJSONObject("shortVideos");
                            parseShortVideos(shortData);

                            JSONObject liveData = data.optJSONObject("myfollowedvideos");
                            parseLiveVideos(liveData);

                            JSONObject recommendData = data.optJSONObject("recommend");
                            parseRecommendLives(recommendData);

                            // 关注的话题
                            JSONObject topicData = data.optJSONObject("myfollowedTopics");
                            parseTopicVideos(topicData);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        // Dispatch runs even when the batch failed, so the listener is still called, possibly with
        // an empty list.
        dispatchResults(true);
    }

    public final void runPendingCommands() {
        if (commandList == null || commandList.isEmpty()) {
            return;
        }

        // pendingCount is set before any command starts, because a cached command may post its
        // result right away.
        pendingCount = commandList.size();
        startTs = System.currentTimeMillis();
        // The session tag is this manager's hash code. Every command of one run shares the
        // session, which begins before they are sent and commits after.
        String sessionTag = hashCode() + "";
        MsgSessionHelper.getInstance().beginSession(sessionTag);
        // Commands are taken from the back, so they start in reverse queue order and the list ends
        // empty.
        for (int i = commandList.size() - 1; i >= 0; i--) {
            RequestCommand command = commandList.remove(i);
            if (command != null) {
                command.loadData(true, sessionTag, mBaseHandler, mRequestListener);
            }
        }
        MsgSessionHelper.getInstance().commitSession(sessionTag);
    }

    /**
     * 查询关注小红点
     */
    public static void queryFollowUnread(AsyncActionCallback callback) {
        // Sends the unread query at once, outside any session; the callback given here is passed
        // to the message.
        QueryFollowHasUnReadMessage msg = new QueryFollowHasUnReadMessage(callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * 查询关注会员热门
     */
    public static void queryFollowHot(AsyncActionCallback callback) {
        // Sends the hot query the same way, with no session tag and the callback passed to the
        // message.
        QueryFollowHotMessage msg = new QueryFollowHotMessage(callback);
        HttpManager.getInstance().send(msg);
    }

}
