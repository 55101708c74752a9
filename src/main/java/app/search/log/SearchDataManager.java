/*
 * Runs the five requests behind the search feed and combines their answers into one item list.
 * pullToRefresh3 resets the shared state, then sends the tag list, video list, topic and interest,
 * game topic and topic flow requests under one session tag. Each response is posted to the given
 * Handler, dropped if a newer round has started, marked done in its queryStatus slot and parsed
 * into resultMap under a fixed key. When all five slots are set, notifyIfAllFinished merges
 * resultMap in key order, plus interestList, into resultList and passes it to the listener.
 */
package app.search.log;

import android.os.Handler;

import app.config.FeatureFlags;
import app.home.request.BatchRequestManager;
import app.user.session.SessionManager.BaseSessionHttpMsg;
import app.live.request2.NavigationRequest;
import app.live.request3.LiveRequests;
import app.net.callback.ResultCallback;
import app.refresh.index.VideoListItem;
import app.search.listener.SearchItemsListener;
import app.search.model.SearchInterest;
import app.search.model.SearchResult;
import app.discovery.net.GameTopicListRequest;
import app.discovery.net.TopicListRequest;
import app.discovery.net.VideoListRequest;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于管理多个网络请求 , 并给监听者提供最终的组合数据
 */
public class SearchDataManager {
	//判断请求是否完成
    public boolean[] queryStatus = new boolean[5];
    //每次重置状态时递增 , 用于丢弃上一轮请求的响应
    private int queryGeneration;
    //列表最少条目数 , 不足则不展示
    public static final int MIN_LIST_SIZE = FeatureFlags.debug ? 1 : 4;
    /**
     * queryStartTime is stamped by pullToRefresh3, and queryEndTime by notifyIfAllFinished when
     * the round completes.
     */
    public long queryStartTime;
    public long queryEndTime;
    /**
     * True when the last interests response reported next_page equal to 1; written by
     * parseInterests.
     */
    public boolean mHasMore;
    /**
     * Receives resultList when a round completes; assigned at the end of pullToRefresh3 and set to
     * null by clearListener.
     */
    public SearchItemsListener listener;
    /**
     * Sections keyed by display position: 1 tag list, 2 topic flow, 4 game list, 5 girls, 6 hot
     * lives, 7 topic squares, 8 game topics. The TreeMap keeps keys ascending, so the order in
     * which responses arrive does not change the merged order; key 3 is never written here.
     */
    public TreeMap<Integer, ArrayList<VideoListItem>> resultMap = new TreeMap();
    /**
     * The merged output handed to the listener; filled only by mergeResults and emptied by
     * resetQueryState.
     */
    public ArrayList<VideoListItem> resultList = new ArrayList();
    /**
     * Holds the interest header and interest videos, kept outside resultMap so they always land
     * after every keyed section.
     */
    public ArrayList<VideoListItem> interestList = new ArrayList();

    
    /**
     * 请求话题及兴趣数据
     */
    public final void queryTopicInterest(final Handler handler, int pageNo, int pageSize, int inited, final String sessionTag) {
        String str = "SearchDataManager :: querySearchTopicInterest() params: handler = [" + handler + "], pageIndex = [" + pageNo + "], pageSize = [" + pageSize + "], requestType = [" + inited + "]";
        //会话请求
        final int generation = queryGeneration;
        // The generation is captured before sending, so a response from a round that
        // resetQueryState has since replaced fails the check in run() and changes nothing.
        // pullToRefresh3 passes page 1, size 9 and 0 as the third argument.
        BaseSessionHttpMsg request = new TopicListRequest(pageNo, pageSize, inited, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                // With a null handler the response is dropped and slot 2 is never set, so this
                // round can never complete.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != queryGeneration) {
                                return;
                            }
                            // The slot is marked even when the request failed, so a failed section
                            // simply goes missing instead of blocking the round.
                            queryStatus[2] = true;
                            parseTopicInterestResult2(result, object);
                            notifyIfAllFinished();
                        }
                    });
                }
            }
        }, 1);
        request.setSessionTag(sessionTag);
        HttpManager.getInstance().send(request);
    }
    
    
    /**
     * 请求视频列表
     */
    public final void queryVideoList(final Handler handler, final String sessionTag) {
        String str = "SearchDataManager :: querySearchVideoList() params: handler = [" + handler + "]";
        // Follows the same pattern as queryTopicInterest, filling slot 1 with the game, girls and
        // hot live sections.
        final int generation = queryGeneration;
        BaseSessionHttpMsg request = new VideoListRequest(new ResultCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != queryGeneration) {
                                return;
                            }
                            queryStatus[1] = true;
                            parseVideoListResult2(result, object);
                            notifyIfAllFinished();
                        }
                    });
                }
            }
        }, 1);
        request.setSessionTag(sessionTag);
        HttpManager.getInstance().send(request);
    }

    /**
     * 请求游戏话题列表
     */
    public final void queryGameTopics(final Handler handler, final String sessionTag) {
        String str = "SearchDataManager :: querySearchGameTopic() params: handler = [" + handler + "]";
        // Fills slot 3, and key 8, with topic rows from the game topic request.
        final int generation = queryGeneration;
        BaseSessionHttpMsg request = new GameTopicListRequest(new ResultCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != queryGeneration) {
                                return;
                            }
                            queryStatus[3] = true;
                            parseGameTopicResult2(result, object);
                            notifyIfAllFinished();
                        }
                    });
                }
            }
        });
        request.setSessionTag(sessionTag);
        HttpManager.getInstance().send(request);
    }
    
    /**
     * 请求标签列表
     */
    public final void queryTagList(final Handler handler, final String sessionTag) {
        // Fills slot 0, and key 1, with the single navigation tag item.
        final int generation = queryGeneration;
        BaseSessionHttpMsg request = new NavigationRequest(new ResultCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != queryGeneration) {
                                return;
                            }
                            queryStatus[0] = true;
                            parseTagListResult2(result, object);
                            notifyIfAllFinished();
                        }
                    });
                }
            }
        });
        request.setSessionTag(sessionTag);
        HttpManager.getInstance().send(request);
    }

    /**
     * 请求话题流
     */
    public final void queryTopicFlow(final Handler handler, final String sessionTag) {
        String str = "SearchDataManager :: querySearchTopicFlow() params: handler = [" + handler + "]";
        final int generation = queryGeneration;
        // Sent through LiveRequests rather than by building a request here; its answer fills slot
        // 4 and key 2.
        LiveRequests.sendSessionRequest(102, sessionTag, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object object) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != queryGeneration) {
                                return;
                            }
                            queryStatus[4] = true;
                            parseTopicFlowResult2(result, object);
                            notifyIfAllFinished();
                        }
                    });
                }
            }
        });
    }


    /**
     * 合并结果数据
     */
    public final void mergeResults() {
        // Keys are walked in the TreeMap's ascending order; for example, keys {1, 4, 7} add the
        // tag item, then the game list, then the topic rows.
        Integer[] keys = resultMap.keySet().toArray(new Integer[0]);
        for (Integer key : keys) {
            ArrayList<VideoListItem> items = resultMap.get(key);
            if (!(items == null || items.isEmpty())) {
                // Items are appended without clearing first, so resultList must be emptied by
                // resetQueryState before the round, or earlier items would repeat.
                resultList.addAll(items);
            }
        }
        // interestList always goes last, after the highest keyed section.
        if (!interestList.isEmpty()) {
            resultList.addAll(interestList);
        }
    }

    /**
     * 判断queryStatus里的状态是否同时为真 , 是则调listener.onItemsLoaded()
     */
    public final void notifyIfAllFinished() {
        // Returns without effect until all five slots are set for the current round.
        if (isAllQueryFinished2()) {
            queryEndTime = System.currentTimeMillis();
            String str = "" + (queryEndTime - queryStartTime);
            // Merging happens even when no listener is attached, so resultList still holds the
            // round's items after clearListener.
            mergeResults();
            if (listener != null) {
                listener.onItemsLoaded(resultList);
            }
        }
    }

    /**
     * 重置请求状态
     */
    public final void resetQueryState() {
        // Must run before the query methods capture queryGeneration; pullToRefresh3 calls it first
        // so that all five callbacks share the new generation.
        for (int i = 0; i < queryStatus.length; i++) {
            queryStatus[i] = false;
        }

        resultList.clear();
        resultMap.clear();
        interestList.clear();
        // Bumping the generation makes every callback still pending from the previous round fail
        // its check and be ignored.
        queryGeneration++;
    }

    /**
     * 判断queryStatus里的状态是否同时为真
     * @return boolean
     */
    public final boolean isAllQueryFinished2() {
        // Stops at the first unset slot; with queryStatus [true, true, false, true, true] it
        // returns false at index 2.
        for (int i = 0; i < queryStatus.length; i++) {
            String str = "SearchDataManager :: isAllQueryFinished() mQueryStatus[" + i + "] = " + queryStatus[i];
            if (!queryStatus[i]) {
                return false;
            }
        }
        return true;
    }

    public void clearListener() {
        // Detaches the listener so that a round finishing later no longer reaches it; requests
        // already sent still run and fill the fields.
        this.listener = null;
    }

    public final SearchResult parseGameList(JSONObject jSONObject) {
        // Builds section type 1 from the "game" array. Without that array, videoList stays the
        // empty list that SearchResult starts with, so callers can still read its size as 0.
        SearchResult searchResult = new SearchResult(1);
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("game");
            // The response's rid string is attached as extra text to each kept video.
            String optString = jSONObject.optString("rid");
            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                List vector = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
                    if (jSONObject2 != null) {
                        VideoListItem videoListItem = new VideoListItem();
                        videoListItem.type = 1;
                        VideoDataInfo fromJson = VideoDataInfo.fromJson(jSONObject2);
                        // Duplicate vids are dropped by a linear search of the vids seen so far;
                        // entries with vids A, B, A yield two single-video items of type 1.
                        if (!vector.contains(fromJson.getVid())) {
                            vector.add(fromJson.getVid());
                            fromJson.setExtraText(optString);
                            videoListItem.videos.add(fromJson);
                            arrayList.add(videoListItem);
                        }
                    }
                }
                searchResult.videoList = arrayList;
            }
        }
        return searchResult;
    }

    public final ArrayList<SearchResult> parseGameTopics(JSONObject jSONObject) {
        // Returns only topic rows with at least MIN_LIST_SIZE videos; a topic with 3 videos is
        // dropped in a release build and kept in a debug build.
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("top_square");
            String optString = jSONObject.optString("rid");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    SearchResult searchResult = new SearchResult(5);
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        // Unlike parseTopicSquares, the topic id and name are read from a nested
                        // "topic" object; without it, the id stays 0 and the name stays null.
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("topic");
                        if (optJSONObject2 != null) {
                            searchResult.topicId = optJSONObject2.optInt("topicid", 0);
                            searchResult.topicName = "#" + optJSONObject2.optString("topicname");
                        }
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("video_list");
                        ArrayList arrayList2 = new ArrayList();
                        if (optJSONArray2 != null) {
                            // Videos here are not deduplicated, so a repeated vid appears twice
                            // and counts toward the minimum.
                            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1;
                                VideoDataInfo fromJson = VideoDataInfo.fromJson(optJSONArray2.optJSONObject(i2));
                                fromJson.setExtraText(optString);
                                videoListItem.videos.add(fromJson);
                                arrayList2.add(videoListItem);
                            }
                        }
                        searchResult.videoList = arrayList2;
                        if (arrayList2.size() >= MIN_LIST_SIZE) {
                            arrayList.add(searchResult);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * 处理游戏话题请求的结果
     */
    public final void parseGameTopicResult2(int result, Object object) {
        String str = "SearchDataManager :: parseGameTopicResult() params: result = [" + result + "]";
        // Only a result code of 1 with a body is parsed; the topics come from its "data" object.
        if (result == 1 && object != null) {
            JSONObject optJSONObject = ((JSONObject) object).optJSONObject("data");
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList parseGameTopics = parseGameTopics(optJSONObject);
            for (int i = 0; i < parseGameTopics.size(); i++) {
                SearchResult searchResult = (SearchResult) parseGameTopics.get(i);
                VideoListItem videoListItem = new VideoListItem();
                // Each qualifying topic becomes one row of type 1045 that holds the whole
                // SearchResult.
                videoListItem.type = 1045;
                videoListItem.extra = searchResult;
                arrayList.add(videoListItem);
                arrayList2.add(videoListItem);
            }
            // Key 8 is written only when at least one topic qualified, so an empty answer leaves
            // no section.
            if (!arrayList2.isEmpty()) {
                this.resultMap.put(Integer.valueOf(8), arrayList2);
            }
            String str2 = "SearchDataManager :: parseGameTopicResult() params: topicList.size = [" + parseGameTopics.size() + "]";
        }
    }

    public final SearchResult parseHotLives(JSONObject jSONObject) {
        // Works the same as parseGameList, but for the "hot_live" array, producing section type 3.
        SearchResult searchResult = new SearchResult(3);
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("hot_live");
            String optString = jSONObject.optString("rid");
            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                List vector = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
                    if (jSONObject2 != null) {
                        VideoListItem videoListItem = new VideoListItem();
                        videoListItem.type = 1;
                        VideoDataInfo fromJson = VideoDataInfo.fromJson(jSONObject2);
                        if (!vector.contains(fromJson.getVid())) {
                            vector.add(fromJson.getVid());
                            fromJson.setExtraText(optString);
                            videoListItem.videos.add(fromJson);
                            arrayList.add(videoListItem);
                        }
                    }
                }
                searchResult.videoList = arrayList;
            }
        }
        return searchResult;
    }

    public final SearchResult parseGirls(JSONObject jSONObject) {
        // Works the same as parseGameList, but for the "girls" array, producing section type 2.
        SearchResult searchResult = new SearchResult(2);
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("girls");
            String optString = jSONObject.optString("rid");
            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                List vector = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
                    if (jSONObject2 != null) {
                        VideoListItem videoListItem = new VideoListItem();
                        videoListItem.type = 1;
                        VideoDataInfo fromJson = VideoDataInfo.fromJson(jSONObject2);
                        if (!vector.contains(fromJson.getVid())) {
                            vector.add(fromJson.getVid());
                            fromJson.setExtraText(optString);
                            videoListItem.videos.add(fromJson);
                            arrayList.add(videoListItem);
                        }
                    }
                }
                searchResult.videoList = arrayList;
            }
        }
        return searchResult;
    }

    public final ArrayList<VideoListItem> parseInterests(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            // Interest videos sit in interests.video_list and are deduplicated by vid, like the
            // other video lists.
            JSONObject optJSONObject = jSONObject.optJSONObject("interests");
            String optString = jSONObject.optString("rid");
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray("video_list");
                if (optJSONArray != null) {
                    List vector = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        if (optJSONObject2 != null) {
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.type = 1;
                            VideoDataInfo fromJson = VideoDataInfo.fromJson(optJSONObject2);
                            if (!vector.contains(fromJson.getVid())) {
                                vector.add(fromJson.getVid());
                                fromJson.setExtraText(optString);
                                videoListItem.videos.add(fromJson);
                                arrayList.add(videoListItem);
                            }
                        }
                    }
                }
                // Paging for the "50" position: the stored count is advanced by one when next_page
                // is 1 and written back, and otherwise written back unchanged. This runs whenever
                // the interests object is present, even without video_list.
                int countOf = HomePageDataMgr.getInstance().getCountOf("50");
                this.mHasMore = optJSONObject.optInt("next_page", 0) == 1;
                if (this.mHasMore) {
                    countOf++;
                }
                HomePageDataMgr.getInstance().setPosition("50", countOf);
            }
        }
        return arrayList;
    }

    public final void parseTagListResult2(int result, Object object) {
        String str = "SearchDataManager :: parseTagListResult() params: result = [" + result + "]";
        // Accepts only a NavigationResult object; anything else leaves key 1 unset.
        if (result == 1 && object != null && (object instanceof NavigationRequest.NavigationResult)) {
            NavigationRequest.NavigationResult navigationResult = (NavigationRequest.NavigationResult) object;
            VideoListItem videoListItem = new VideoListItem();
            // The whole navigation result becomes one item of type 1060. It is always the first
            // merged section, since 1 is the lowest key used.
            videoListItem.type = 1060;
            videoListItem.extra = navigationResult;
            ArrayList arrayList = new ArrayList();
            arrayList.add(videoListItem);
            this.resultMap.put(Integer.valueOf(1), arrayList);
        }
    }

    public final ArrayList<SearchResult> parseTopicSquares(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("top_square");
            String optString = jSONObject.optString("rid");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // Section type 4: the topic name gets a "#" prefix and the id defaults to 0,
                    // both read straight from the array element.
                    SearchResult searchResult = new SearchResult(4);
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        searchResult.topicName = "#" + optJSONObject.optString("topicname");
                        searchResult.topicId = optJSONObject.optInt("topicid", 0);
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("video_list");
                        ArrayList arrayList2 = new ArrayList();
                        if (optJSONArray2 != null) {
                            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1;
                                VideoDataInfo fromJson = VideoDataInfo.fromJson(optJSONArray2.optJSONObject(i2));
                                fromJson.setExtraText(optString);
                                videoListItem.videos.add(fromJson);
                                arrayList2.add(videoListItem);
                            }
                        }
                        searchResult.videoList = arrayList2;
                        // Applies the same MIN_LIST_SIZE cut as parseGameTopics; videos here are
                        // not deduplicated.
                        if (arrayList2.size() >= MIN_LIST_SIZE) {
                            arrayList.add(searchResult);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public final void parseTopicFlowResult2(int result, Object object) {
        String str = "SearchDataManager :: parseTopicFlowResult() params: result = [" + result + "]";
        if (result == 1 && object != null) {
            VideoListItem videoListItem = new VideoListItem();
            videoListItem.type = 1050;
            // Here the response is already a VideoListItem; only its extra is copied into a new
            // item of type 1050.
            videoListItem.extra = ((VideoListItem) object).extra;
            // Key 2 is written only when that extra is a non-empty List, so a missing or empty
            // flow leaves no section.
            if ((videoListItem.extra instanceof List) && ((List) videoListItem.extra).size() > 0) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(videoListItem);
                this.resultMap.put(Integer.valueOf(2), arrayList);
            }
        }
    }

    public final void parseTopicInterestResult2(int result, Object object) {
        String str = "SearchDataManager :: parseTopicInterestResult() params: result = [" + result + "]";
        if (result == 1 && object != null) {
            // One response feeds two outputs: topic squares go to resultMap key 7 as rows of type
            // 1042, and interest videos go to interestList.
            JSONObject optJSONObject = ((JSONObject) object).optJSONObject("data");
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList parseTopicSquares = parseTopicSquares(optJSONObject);
            for (int i = 0; i < parseTopicSquares.size(); i++) {
                SearchResult searchResult = (SearchResult) parseTopicSquares.get(i);
                VideoListItem videoListItem = new VideoListItem();
                videoListItem.type = 1042;
                videoListItem.extra = searchResult;
                arrayList.add(videoListItem);
                arrayList2.add(videoListItem);
            }
            if (!arrayList2.isEmpty()) {
                this.resultMap.put(Integer.valueOf(7), arrayList2);
            }
            ArrayList parseInterests = parseInterests(optJSONObject);
            // A header item of type 1043, holding a SearchInterest of type 2, is added only when
            // there are interest videos, and always ahead of them.
            if (!parseInterests.isEmpty()) {
                SearchInterest searchInterest = new SearchInterest();
                searchInterest.type = 2;
                VideoListItem videoListItem2 = new VideoListItem();
                videoListItem2.type = 1043;
                videoListItem2.extra = searchInterest;
                arrayList.add(videoListItem2);
                this.interestList.add(videoListItem2);
            }
            arrayList.addAll(parseInterests);
            this.interestList.addAll(parseInterests);
            String str2 = "SearchDataManager :: parseTopicInterestResult() params: topicList.size = [" + parseTopicSquares.size() + "], interestList.size = [" + parseInterests.size() + "]";
        }
    }

    public final void parseVideoListResult2(int result, Object object) {
        String str = "SearchDataManager :: parseVideoListResult() params: result = [" + result + "]";
        if (result == 1 && object != null) {
            JSONObject optJSONObject = ((JSONObject) object).optJSONObject("data");
            ArrayList arrayList = new ArrayList();
            // The "data" object yields three sections. Each is kept as a single item holding its
            // whole SearchResult, and only when it has at least MIN_LIST_SIZE videos: the game
            // list as type 1039 under key 4, girls as 1040 under key 5, and hot lives as 1041
            // under key 6.
            SearchResult parseGameList = parseGameList(optJSONObject);
            // For example, in a release build a game list of 3 unique videos fails this check, and
            // key 4 stays unset.
            if (parseGameList.videoList.size() >= MIN_LIST_SIZE) {
                VideoListItem videoListItem = new VideoListItem();
                videoListItem.type = 1039;
                videoListItem.extra = parseGameList;
                arrayList.add(videoListItem);
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(videoListItem);
                this.resultMap.put(Integer.valueOf(4), arrayList2);
            }
            SearchResult parseGirls = parseGirls(optJSONObject);
            if (parseGirls.videoList.size() >= MIN_LIST_SIZE) {
                VideoListItem videoListItem2 = new VideoListItem();
                videoListItem2.type = 1040;
                videoListItem2.extra = parseGirls;
                arrayList.add(videoListItem2);
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(videoListItem2);
                this.resultMap.put(Integer.valueOf(5), arrayList3);
            }
            SearchResult parseHotLives = parseHotLives(optJSONObject);
            if (parseHotLives.videoList.size() >= MIN_LIST_SIZE) {
                VideoListItem videoListItem3 = new VideoListItem();
                videoListItem3.type = 1041;
                videoListItem3.extra = parseHotLives;
                arrayList.add(videoListItem3);
                ArrayList arrayList4 = new ArrayList();
                arrayList4.add(videoListItem3);
                this.resultMap.put(Integer.valueOf(6), arrayList4);
            }
            String str2 = "SearchDataManager :: parseVideoListResult() params: searchGameResult.mVideoList.size() = [" + parseGameList.videoList.size() + "], searchHotnessResult.mVideoList.size() = [" + parseGirls.videoList.size() + "]], searchHighBroadcasterResult.mVideoList.size() = [" + parseHotLives.videoList.size() + "]";
        }
    }

    public void pullToRefresh3(Handler handler, SearchItemsListener searchItemsListener) {
        String str = "SearchDataManager :: pullToRefresh() params: handler = [" + handler + "], listener = [" + searchItemsListener + "]";
        // Resetting first clears the previous round's results and invalidates its pending
        // callbacks before the new generation is captured below.
        resetQueryState();
        queryStartTime = System.currentTimeMillis();
        // Restarts the "50" position paging that parseInterests advances.
        HomePageDataMgr.getInstance().setPosition("50", 1);
        // The tag comes from this instance's hashCode, so every round from the same manager uses
        // the same tag.
        String sessionTag = "" + hashCode();
        // All five requests are sent between registering and unregistering this tag, and each
        // carries it as its session tag.
        BatchRequestManager.getInstance().registerSession(sessionTag);
        // Send order does not affect display order, because the resultMap keys fix it.
        queryTagList(handler, sessionTag);
        queryVideoList(handler, sessionTag);
        queryTopicInterest(handler, 1, 9, 0, sessionTag);
        queryGameTopics(handler, sessionTag);
        queryTopicFlow(handler, sessionTag);
        BatchRequestManager.getInstance().unregisterSession(sessionTag);
        // The listener is set after sending. It is read only inside posted runnables once all five
        // slots are set, so it is in place for any response handled after this method returns.
        this.listener = searchItemsListener;
    }
}
