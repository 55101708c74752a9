/*
 * Loads the follow tab and builds its list of cards. loadData resets all state, queues a single
 * batch command and sends it under a session tag made from this manager's hash code. When the
 * batch result comes back, parseBatchResult splits its JSON into per-section FollowData entries in
 * dataMap. buildCardList then flattens them in a fixed order (short videos, topics, followed
 * videos, recommendations, feed) into cardList and hands that list to dataListener. Because
 * cardList only grows between resets, reset must run before each load, which loadData does.
 */
package com.cmcm.user.follow.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.live.user.follow.manager.DataManagerResultListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.IDataRequestCallback;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.DynamicCommentHelper;
import com.cmcm.user.FollowShortVideoHeadMessage;
import com.cmcm.user.MsgSessionHelper;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.follow.bean.FollowData;
import com.cmcm.user.follow.impl.FollowBatchRequestCommand;
import com.cmcm.user.follow.listener.DataRequestListener;
import com.cmcm.user.follow.listener.RequestCommand;
import com.cmcm.user.follow.listener.RequestResultListener;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.message.TopicFollowVideoListMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowDataManager {

    public IDataRequestCallback callback;
    /**
     * Sections keyed by type string: "0" short videos, "4" topics, "1" followed videos, "8"
     * recommendations, "5" feed and "11" the raw batch result. buildCardList reads them by key, so
     * insertion order does not affect the output.
     */
    public LinkedHashMap<String, FollowData> dataMap = new LinkedHashMap<>();
    /**
     * The single list handed to dataListener; it is appended to by buildCardList and emptied only
     * in reset.
     */
    public ArrayList<CardDataBO> cardList = new ArrayList<>();
    public DataRequestListener dataListener;
    public List<RequestCommand> commands = new ArrayList<>();
    public Handler mBaseHandler;
    public boolean hasMore;
    public boolean hasMoreExtra;
    /**
     * Set to the number of queued commands when they are sent; the static accessors below let the
     * result listener read and change it.
     */
    public int pendingCount;
    public boolean isFromCache;
    public RequestResultListener mRequestListener = new DataManagerResultListener(this);

    public FollowDataManager(Handler handler){
        mBaseHandler = handler;
    }

    /**
     * Static accessors give outside helpers such as the result listener access to this manager's
     * state; each setter returns the value it was given.
     */
    public static boolean setFromCache(FollowDataManager manager, boolean isFromCache){
        manager.isFromCache = isFromCache;
        return isFromCache;
    }

    public static LinkedHashMap getDataMap(FollowDataManager manager){
        return manager.dataMap;
    }

    public static IDataRequestCallback getCallback(FollowDataManager manager){
        return manager.callback;
    }

    public static void onBatchResult(FollowDataManager manager){
        manager.parseBatchResult();
    }

    public static int getPendingCount(FollowDataManager manager){
        return manager.pendingCount;
    }

    public static int setPendingCount(FollowDataManager manager, int pendingCount){
        manager.pendingCount = pendingCount;
        return pendingCount;
    }

    /**
     * Removing "11" keeps the raw payload out of the map that buildCardList reads. Only a String
     * payload whose status is 200 is parsed. buildCardList runs even when the result failed or the
     * JSON is bad, so the listener is always called, possibly with an empty list.
     */
    public final void parseBatchResult() {
        FollowData dataBO = dataMap.remove("11");
        if (dataBO != null) {
            if(dataBO.resultCode == 1){
                Object object = dataBO.payload;
                if(object instanceof String){
                    try{
                        JSONObject rootObj = new JSONObject((String) object);
                        int status = rootObj.optInt("status");
                        if (status == 200) {
                            JSONObject data = rootObj.optJSONObject("data");
                            if(data != null){
                                JSONObject shortVideos = data.optJSONObject("shortVideos");
                                // All four sections share one try block, so an exception in one
                                // parser (parseShortVideos and parseTopics have no catch of their
                                // own) skips every section parsed after it.
                                parseShortVideos(shortVideos);
                                parseFollowedVideos(data.optJSONObject("myfollowedvideos"));
                                parseRecommendVideos(data.optJSONObject("recommend"));
                                parseTopics(data.optJSONObject("myfollowedTopics"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        buildCardList(true);
    }

    public boolean hasMoreData(){
        return this.hasMore;
    }

    /**
     * The callback and listener are kept for buildCardList, and reset clears the data from any
     * earlier load before the batch command is queued.
     */
    public void loadData(IDataRequestCallback callback, DataRequestListener dataListener) {
        this.callback = callback;
        this.dataListener = dataListener;
        this.reset();

        RequestCommand batchCommand = new FollowBatchRequestCommand();
        this.commands.add(batchCommand);

        executeCommands();
    }

    /**
     * pendingCount is set to the full command count before any request starts. The loop removes
     * commands from the end, so the last one added is sent first and the list is empty afterwards.
     * Every request uses isUpdate true and the same hash-code tag, and the requests are sent
     * between addTag and flushTag for that tag.
     */
    public final void executeCommands(){
        if(commands != null && !commands.isEmpty()){
            pendingCount = commands.size();
            startTs = System.currentTimeMillis();
            String sessionKey = hashCode() + "";
            MsgSessionHelper.getInstance().addTag(sessionKey);
            for (int i = commands.size() - 1; i >= 0; i--) {
                RequestCommand requestCommand = commands.remove(i);
                if(requestCommand != null){
                    requestCommand.request(true, sessionKey, mBaseHandler, mRequestListener);
                }
            }
            MsgSessionHelper.getInstance().flushTag(sessionKey);
        }
    }

    /**
     * Builds section "1": one card of mType 1 per followed video, each stamped with the response
     * rid. With org.json, optString gives "" for a missing key, so next_page "0" yields hasNext
     * false, while "2" or a missing key yields true. Duplicates are removed before conversion, and
     * entries that fromJson turns into null are skipped. The section is stored whenever the array
     * is non-empty, even if no card survives. A non-object element makes getJSONObject throw, so
     * the catch drops the whole section.
     */
    public final void parseFollowedVideos(JSONObject rootObj){
        if(rootObj == null){
            return;
        }
        try{
            int status = rootObj.optInt("status");
            if (status == 200) {
                JSONObject result = rootObj.optJSONObject("data");
                if (result == null) {
                    return;
                }

                FollowData fData = new FollowData();
                fData.type = "1";
                fData.resultCode = 1;
                String rid = result.optString("rid");
                if(result.optString("next_page") != null){
                    fData.hasNext = !TextUtils.equals("0", result.optString("next_page"));
                }else{
                    fData.hasNext = false;
                }

                JSONArray videos = result.optJSONArray("video_info");
                if (videos != null && videos.length() > 0) {
                    videos = VideoListDownloadWrapper.removeDuplicateVideos(videos);
                    for (int i = 0; i < videos.length(); i++) {
                        VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(videos.getJSONObject(i));
                        if(videoDataInfo != null) {
                            videoDataInfo.setRid(rid);
                            CardDataBO wraper = new CardDataBO();
                            wraper.mType = 1;
                            wraper.videos.add(videoDataInfo);
                            fData.list.add(wraper);
                            if(result.optString("next_page") == null){
                                fData.hasNext = true;
                            }
                        }
                    }
                    dataMap.put(fData.type, fData);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds section "8" like the followed videos, but marks each video as recommended with rank
     * 1, keeps duplicates and sets no hasNext. optJSONObject returns null for a non-object element
     * instead of throwing.
     */
    public final void parseRecommendVideos(JSONObject rootObj){
        if(rootObj == null){
            return;
        }
        try{
            int status = rootObj.optInt("status");
            if (status == 200) {
                JSONObject result = rootObj.optJSONObject("data");
                if (result == null) {
                    return;
                }

                FollowData fData = new FollowData();
                fData.type = "8";
                fData.resultCode = 1;
                String rid = result.optString("rid");

                JSONArray videos = result.optJSONArray("video_info");
                if (videos != null && videos.length() > 0) {
                    for (int i = 0; i < videos.length(); i++) {
                        VideoDataInfo item = VideoDataInfo.fromJson(videos.optJSONObject(i));
                        if (item != null) {
                            item.setRid(rid);
                            item.setRecommended(true);
                            CardDataBO wraper = new CardDataBO();
                            wraper.mType = 1;
                            wraper.rank = 1;
                            wraper.videos.add(item);
                            fData.list.add(wraper);
                        }
                    }
                    dataMap.put(fData.type, fData);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Section "0" is a single card of mType 1031 that wraps the whole parsed result; buildCardList
     * later checks that its user list is not empty.
     */
    public final void parseShortVideos(JSONObject rootObj){
        if(rootObj == null){
            return;
        }
        FeedMessage.Result returnObj = FollowShortVideoHeadMessage.parseResult(rootObj, "0");
        if(returnObj != null){
            FollowData fData = new FollowData();
            fData.type = "0";
            CardDataBO wraper = new CardDataBO();
            wraper.mType = 1031;
            wraper.object = returnObj;
            fData.resultCode = 1;
            fData.list.add(wraper);
            dataMap.put(fData.type, fData);
        }
    }

    /**
     * Section "4" is a single card of mType 1048 that holds the full topic list; buildCardList
     * later splits it into separate topic cards and a grouped card.
     */
    public final void parseTopics(JSONObject rootObj){
        if(rootObj == null){
            return;
        }
        List<TopicVideoInfo> topicVideoList = TopicFollowVideoListMessage.parseFollowList(rootObj);
        if(topicVideoList != null && !topicVideoList.isEmpty()){
            FollowData fData = new FollowData();
            fData.type = "4";
            CardDataBO wraper = new CardDataBO();
            wraper.mType = 1048;
            wraper.object = topicVideoList;
            fData.resultCode = 1;
            fData.list.add(wraper);
            dataMap.put(fData.type, fData);
        }
    }

    /**
     * startTs is set when commands are sent and endTs when cards are built; the gap is logged
     * under FOLLOW_TIME.
     */
    public long startTs;
    public long endTs;

    /**
     * Appends sections to cardList in a fixed order and then notifies dataListener. A section that
     * is missing or empty adds nothing.
     */
    public final void buildCardList(boolean callback){
        endTs = System.currentTimeMillis();
        Log.e("FOLLOW_TIME", (endTs - startTs) + "");
        FollowData topicFollowData = dataMap.get("4");
        int topicSize = 0;
        if(topicFollowData != null && topicFollowData.list.size() > 0){
            CardDataBO topicWraper = topicFollowData.list.get(0);
            if(topicWraper != null && topicWraper.object != null){
                List<TopicVideoInfo> topicVideoList = (ArrayList<TopicVideoInfo>)topicWraper.object;
                topicSize = topicVideoList.size();
            }
        }

        //短视频：关注数大于0且用户列表不为空时放在第一位
        FollowData shortVideoFollowData = dataMap.get("0");
        // The short-video card leads the list only when the current account follows at least one
        // user and the parsed result has a non-empty user list.
        if(shortVideoFollowData != null && AccountManager.getInstance().getCurrentAccount().following > 0 && shortVideoFollowData.list.size() > 0){
            CardDataBO shortVideoCardData = shortVideoFollowData.list.get(0);
            if(shortVideoCardData != null && shortVideoCardData.object != null && shortVideoCardData.object instanceof FeedMessage.Result){
                List<UserBO> users = ((FeedMessage.Result)shortVideoCardData.object).userList;
                if(users != null && users.size() > 0){
                    cardList.addAll(shortVideoFollowData.list);
                }
            }
        }

        //第一屏话题
        if(topicSize > 0 && topicFollowData.list.size() > 0){
            CardDataBO topicWraper = topicFollowData.list.get(0);
            if(topicWraper != null && topicWraper.object != null){
                List<TopicVideoInfo> topicVideoList = (ArrayList<TopicVideoInfo>)topicWraper.object;
                //topicSize > 3时最多2个头图,其余放到右侧抱团
                List<CardDataBO> list1 = new ArrayList<>();
                List<TopicVideoInfo> list2 = new ArrayList<>();
                //topicSize <= 3时不限头图数量
                if(topicSize <= 3){
                    for (int i = 0; i < topicSize; i++) {
                        TopicVideoInfo topicVideoInfo = topicVideoList.get(i);
                        CardDataBO topicVideoWraper = new CardDataBO();
                        topicVideoWraper.mType = 1048;
                        topicVideoWraper.object = topicVideoInfo;
                        if(topicVideoInfo.videoCards.size() >= 3){
                            list1.add(topicVideoWraper);
                        }else{
                            list2.add(topicVideoInfo);
                        }
                    }
                }else{
                    int count1 = 0;
                    for (int i = 0; i < topicSize; i++) {
                        TopicVideoInfo topicVideoInfo = topicVideoList.get(i);
                        CardDataBO topicVideoWraper = new CardDataBO();
                        topicVideoWraper.mType = 1048;
                        topicVideoWraper.object = topicVideoInfo;
                        if(topicVideoInfo.videoCards.size() >= 3){
                            if(count1 < 2){
                                list1.add(topicVideoWraper);
                                count1++;
                            }else{
                                list2.add(topicVideoInfo);
                            }
                        }else{
                            list2.add(topicVideoInfo);
                        }
                    }
                }

                if(list1.size() > 0){
                    cardList.addAll(list1);
                }
                if(list2.size() > 0){
                    CardDataBO aglomerationWraper = new CardDataBO();
                    aglomerationWraper.mType = 1051;
                    aglomerationWraper.object = list2;
                    cardList.add(aglomerationWraper);
                }
            }
        }

        //关注红人
        FollowData followFollowData = dataMap.get("1");
        if (followFollowData != null && followFollowData.list.size() > 0) {
            CardDataBO labelCardData = new CardDataBO();
            labelCardData.mType = 1049;
            FollowData labelData = new FollowData();
            labelData.type = "6";
            labelCardData.object = labelData;
            cardList.add(labelCardData);
            cardList.addAll(followFollowData.list);
            hasMore = followFollowData.hasNext;
        }

        //关注的红人少于5个，推荐视频展示到第一屏
        FollowData recommendVideoData = dataMap.get("8");
        // Recommendations appear when there are fewer than 5 followed cards or none at all. For
        // example, 4 followed cards are followed by a type "9" label and the recommended cards,
        // while 5 followed cards hide them.
        if((followFollowData == null || followFollowData.list.size() < 5) && recommendVideoData != null && recommendVideoData.list.size() > 0){
            CardDataBO labelCardData = new CardDataBO();
            labelCardData.mType = 1049;
            FollowData labelData = new FollowData();
            labelData.type = "9";
            labelCardData.object = labelData;
            cardList.add(labelCardData);
            cardList.addAll(recommendVideoData.list);
        }

        //5 需要特殊处理
        FollowData feedData = dataMap.get("5");
        // hasMoreExtra is taken from the feed section whether or not the feed is shown.
        if(feedData != null){
            hasMoreExtra = feedData.hasNext;
        }
        // The condition reduces to: no followed section, an empty one, or one with no next page.
        // In those cases the feed is shown after a type "7" label. Otherwise the feed entry is
        // removed from dataMap.
        if(feedData != null && ((followFollowData != null && !followFollowData.hasNext) || (followFollowData == null || followFollowData.list.isEmpty()))){
            if (feedData.list.size() > 0) {
                CardDataBO labelCardData = new CardDataBO();
                labelCardData.mType = 1049;
                FollowData labelData = new FollowData();
                labelData.type = "7";
                labelCardData.object = labelData;
                cardList.add(labelCardData);
                cardList.addAll(feedData.list);
            }
        }else{
            dataMap.remove("5");
        }

        if(dataListener != null){
            // The listener receives cardList itself, not a copy, so later appends or a reset
            // change what it holds.
            dataListener.onDataLoaded(cardList, isFromCache);
        }
    }

    /**
     * Clears per-load state and the type-1 comment cache. callback, dataListener, hasMore and
     * hasMoreExtra are left as they were.
     */
    public final void reset(){
        this.isFromCache = false;
        this.pendingCount = 0;
        this.commands.clear();
        this.dataMap.clear();
        this.cardList.clear();
        DynamicCommentHelper.removeCache(1);
    }

}
