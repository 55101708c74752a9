/*
 * Merges the replies of two feed providers into one ordered list of VideoListItem rows. start
 * resets state, queues FollowRequest and FollowBatchRequest, and loadProviders fetches each one
 * with responseCallback. pendingCount tracks the replies still outstanding, and the last reply
 * triggers processResponses. processResponses parses group "11" into groups "1", "8" and "4", and
 * group "0" into an active-follow group, all keyed by tag in groupMap. assembleItems then lays out
 * sections by the number of followed videos and hands the list to the listener. The fields are
 * unsynchronized, so every delivery must run on the handler's thread, as the providers post them.
 */
package d.g.z0.v0.presenter;

import android.os.Handler;
import android.text.TextUtils;

import app.refresh.index.VideoListItem;
import app.home.request.BatchRequestManager;
import app.user.session.UserSession;
import app.live.model.TopicItem;
import app.topic.network.TopicFollowListRequest;
import app.live.request2.FollowDotRequest;
import app.live.request2.UnreadFeedRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.homepage.IDataRequestCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.follow.bean.FollowActiveBean;
import com.app.user.follow.listener.DataRequestListener;
import com.google.gson.Gson;

import d.g.z0.v0.base.FeedCallback;
import d.g.z0.v0.base.FeedProvider;
import d.g.z0.v0.data.FeedGroup;
import d.g.z0.v0.request.FollowBatchRequest;
import d.g.z0.v0.request.FollowRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedPresenter {

    /**
     * Sends an UnreadFeedRequest through HttpManager. It uses no presenter state, and its result
     * goes only to callback.
     */
    public static void submitEventRequest(ResultCallback callback) {
        UnreadFeedRequest request = new UnreadFeedRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Same as submitEventRequest, but sends a FollowDotRequest.
     */
    public static void submitTopicRequest(ResultCallback callback) {
        FollowDotRequest request = new FollowDotRequest(callback);
        HttpManager.getInstance().send(request);
    }

    public Handler handler;

    /**
     * Set to true once any reply arrives from the cache, and passed to the listener with the
     * items.
     */
    public boolean finished;

    /**
     * Copied from group "1"'s hasNextPage by addRecommendSection.
     */
    public boolean hasMore;

    /**
     * Providers that have not replied yet. It is set in loadProviders and decremented once per
     * non-null group.
     */
    public int pendingCount;

    /**
     * Wall-clock start of the fetch round; endTime marks assembly, and the span between them is
     * measured in assembleItems.
     */
    public long startTime;

    public long endTime;

    public DataRequestListener listener;

    public IDataRequestCallback requestCallback;

    public ArrayList<VideoListItem> items = new ArrayList<>();

    /**
     * Sections keyed by tag, in insertion order. Tags "0" and "11" come from the providers; "1",
     * "4" and "8" come from parsing.
     */
    public LinkedHashMap<String, FeedGroup> groupMap = new LinkedHashMap<>();

    /**
     * Filled by start and emptied by loadProviders as it fetches.
     */
    public List<FeedProvider> providers = new ArrayList<>();


    public FeedPresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * Must run before a new round, because the section builders append to items with add and
     * addAll, so old rows would otherwise stay.
     */
    public final void reset() {
        groupMap.clear();
        providers.clear();
        items.clear();

        finished = false;

        pendingCount = 0;
    }


    public FeedCallback responseCallback = new FeedCallback() {
        @Override
        public void deliverResult(boolean fromRefresh, FeedGroup group, boolean fromCache) {
            // A null group returns before the decrement, so it does not count as a reply.
            if (group == null) {
                return;
            }
            if (fromCache) {
                finished = true;
            }
            pendingCount--;

            // Only refresh replies are stored. Others still count down but are dropped.
            // loadProviders always passes true.
            if (fromRefresh) {
                groupMap.put(group.tag, group);
            }
            // On the last reply, onRequestFinished fires before processing, so that callback runs
            // before the listener receives the items.
            if (pendingCount == 0) {
                if (requestCallback != null) {
                    requestCallback.onRequestFinished();
                }
                processResponses();
            }
        }
    };

    public void start(IDataRequestCallback callback, DataRequestListener listener) {
        this.requestCallback = callback;
        this.listener = listener;

        reset();

        // loadProviders walks this list backwards, so FollowBatchRequest is fetched first.
        providers.add(new FollowRequest());
        providers.add(new FollowBatchRequest());

        loadProviders();
    }

    public final void loadProviders() {
        if (providers == null || providers.isEmpty()) {
            return;
        }
        // Set to the full count before the first fetch, so no reply can bring it to zero while
        // other fetches are still being started.
        pendingCount = providers.size();
        startTime = System.currentTimeMillis();
        // The session key is the presenter's hash code as a string, so each presenter gets its own
        // key.
        String key = "" + hashCode();
        BatchRequestManager.getInstance().registerSession(key);
        // Removing from the end avoids index shifts and leaves providers empty afterwards.
        for (int index = providers.size() - 1; index >= 0; index--) {
            FeedProvider remove = providers.remove(index);
            if (remove != null) {
                remove.fetch(true, key, handler, responseCallback);
            }
        }
        // Unregistered once every request is issued; the replies arrive later through the handler.
        BatchRequestManager.getInstance().unregisterSession(key);
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public final void processResponses() {
        // The raw batch group is removed so that only its parsed groups stay in the map.
        FeedGroup group = groupMap.remove("11");
        if (group != null) {
            if (group.type == 1) {
                Object payload = group.payload;
                if (payload instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) payload);
                        int status = jsonObject.optInt("status");
                        // Expected shape:
                        // {"status":200,"data":{"myfollowedvideos":{},"recommend":{},"myfollowedTopics":{}}}.
                        // The video and recommend parsers check their own nested status again.
                        if (status == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                parseFollowedVideos(data.optJSONObject("myfollowedvideos"));
                                parseRecommend(data.optJSONObject("recommend"));
                                parseFollowedTopics(data.optJSONObject("myfollowedTopics"));
                            }
                        }
                    } catch (Exception e) {
                        // A payload that fails partway keeps any groups already stored before the
                        // failure.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Read without removing. On status 200, parseFollowActive replaces it under the same tag.
        // Otherwise the raw group stays with no items, so addFollowSection adds nothing.
        FeedGroup group1 = groupMap.get("0");
        if (group1 != null && group1.type == 1) {
            Object payload = group1.payload;
            if (payload instanceof String) {
                try {
                    JSONObject jsonObject = new JSONObject((String) payload);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // Gson gets the whole response string, not only its data object.
                        parseFollowActive((String) payload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        assembleItems(true);
    }

    public final void assembleItems(boolean fromRequest) {
        endTime = System.currentTimeMillis();
        String timeConsuming = "" + (endTime - startTime);
        int count = 0;
        // The layout depends on how many followed videos group "1" holds.
        FeedGroup group = groupMap.get("1");
        if (group != null) {
            count = group.items.size();
        }

        // 0 videos gives a placeholder, previews, follow rows and subscribe rows. 12 videos gives
        // only previews and videos. 5 videos gives previews, videos, follow rows and subscribe
        // rows.
        if (count == 0) {
            VideoListItem firstItem = new VideoListItem();
            // The placeholder row carries a FeedGroup tagged "10" as its extra.
            firstItem.type = 1063;
            FeedGroup refreshGroup = new FeedGroup();
            refreshGroup.tag = "10";
            firstItem.extra = refreshGroup;
            items.add(firstItem);
            addFollowPreviews();
            addFollowSection();
            addSubscribeSection();
        } else if (count >= 10) {
            addFollowPreviews();
            addRecommendSection(group);
        } else {
            addFollowPreviews();
            addRecommendSection(group);

            addFollowSection();

            addSubscribeSection();
        }

        FeedGroup group1 = groupMap.get("5");
        if (group1 != null) {
            boolean nextPage = group1.hasNextPage;
        }


        // Group "5" rows go at the end only for a user without a valid membership, and only when
        // group "1" is missing, empty or has no next page. In every other case group "5" is
        // removed from the map.
        if (!UserSession.getInstance().isMemberValid()
                && (group1 != null && ((group != null && !group.hasNextPage) || group == null || group.items.isEmpty()))) {
            if (group1.items.size() > 0) {
                items.addAll(group1.items);
            }
        } else {
            groupMap.remove("5");
        }

        if (listener != null) {
            // The listener gets the items field itself, so a later reset also clears the list it
            // holds.
            listener.onDataRequestResult(items, finished);
        }
    }

    /**
     * Appends group "0"'s rows, the single 1031 row from parseFollowActive, when any exist.
     */
    public final void addFollowSection() {
        FeedGroup group = groupMap.get("0");
        if (group != null) {
            List<VideoListItem> mCurrentItems = group.items;
            if (mCurrentItems.size() > 0) {
                VideoListItem headerItem = new VideoListItem();
                headerItem.type = 1031;
                FeedGroup headerGroup = new FeedGroup();
                headerGroup.tag = "6";
                headerItem.extra = headerGroup;

                items.addAll(group.items);
            }
        }
    }

    /**
     * Adds a 1049 header tagged "6", then the group's rows, and copies its next-page flag into
     * hasMore. Nothing happens for a null or empty group.
     */
    public final void addRecommendSection(FeedGroup group) {
        if (group != null) {
            List<VideoListItem> groupItems = group.items;
            if (groupItems.size() > 0) {
                VideoListItem headerItem = new VideoListItem();
                headerItem.type = 1049;
                FeedGroup headerGroup = new FeedGroup();
                headerGroup.tag = "6";
                headerItem.extra = headerGroup;

                items.add(headerItem);

                items.addAll(groupItems);
                hasMore = group.hasNextPage;
            }
        }
    }

    /**
     * Recommended videos from group "8" get their own 1049 header, tagged "9".
     */
    public final void addSubscribeSection() {
        FeedGroup group = groupMap.get("8");
        if (group != null) {
            List<VideoListItem> mCurrentItems = group.items;
            if (mCurrentItems.size() > 0) {
                VideoListItem headerItem = new VideoListItem();
                headerItem.type = 1049;
                FeedGroup headerGroup = new FeedGroup();
                headerGroup.tag = "9";
                headerItem.extra = headerGroup;

                items.add(headerItem);

                items.addAll(group.items);
            }
        }
    }

    /**
     * Builds group "8" from the recommend object. Each video carries the response's rid and is
     * marked interactive.
     */
    public final void parseRecommend(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    FeedGroup group = new FeedGroup();
                    group.tag = "8";
                    group.type = 1;
                    String rid = data.optString("rid");
                    JSONArray videoInfoArray = data.optJSONArray("video_info");
                    // The group is stored only for a non-empty array. Entries that
                    // VideoDataInfo.fromJson rejects are skipped.
                    if (videoInfoArray != null && videoInfoArray.length() > 0) {
                        for (int i = 0; i < videoInfoArray.length(); i++) {
                            JSONObject videoItem = videoInfoArray.optJSONObject(i);
                            VideoDataInfo videoInfo = VideoDataInfo.fromJson(videoItem);
                            if (videoInfo != null) {
                                videoInfo.setExtraText(rid);
                                videoInfo.setInteractive(true);
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1;
                                videoListItem.index = 1;
                                videoListItem.videos.add(videoInfo);
                                group.items.add(videoListItem);
                            }
                        }
                        groupMap.put(group.tag, group);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**-----------------------
     * 话题项: 最多两个有至少3个视频的话题单独成行（3个及以下时不限），其余合并成一行
     *-----------------------*/
    public final void addFollowPreviews() {
        // The topic list is the extra of the first row in group "4", set by parseFollowedTopics. A
        // missing or empty list adds no rows.
        FeedGroup group = groupMap.get("4");
        int size = 0;
        if (group != null) {
            List<VideoListItem> items = group.items;
            if (items.size() > 0) {
                VideoListItem item = items.get(0);
                if (item != null) {
                    Object extra = item.extra;
                    if (extra != null) {
                        // Requires that extra to be an ArrayList of TopicItem.
                        size = ((ArrayList) extra).size();
                    }
                }
            }
        }
        if (size > 0) {
            List<VideoListItem> items = group.items;
            if (items.size() > 0) {
                VideoListItem item = items.get(0);
                if (item != null) {
                    Object extra = item.extra;
                    if (extra != null) {
                        ArrayList topicItems = (ArrayList) extra;
                        List<VideoListItem> topicVideos = new ArrayList<>();
                        List<TopicItem> topicList = new ArrayList<>();
                        // With 3 topics or fewer, every topic with at least 3 videos gets its own
                        // row. Example: 5 qualifying topics give 2 rows plus 3 merged.
                        if (size <= 3) {
                            for (int i = 0; i < size; i++) {
                                TopicItem topicItem = (TopicItem) topicItems.get(i);
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1048;
                                videoListItem.extra = topicItem;
                                // Worked case: topics with 4, 2 and 5 videos give two 1048 rows
                                // for the first and third, plus one merged row holding the second.
                                if (topicItem.videoList.size() >= 3) {
                                    topicVideos.add(videoListItem);
                                } else {
                                    topicList.add(topicItem);
                                }
                            }
                        } else {
                            // Counts solo rows, so at most two topics get their own row when there
                            // are more than three.
                            int videoCount = 0;
                            for (int i = 0; i < size; i++) {
                                TopicItem topicItem = (TopicItem) topicItems.get(i);
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1048;
                                videoListItem.extra = topicItem;
                                if (topicItem.videoList.size() >= 3 && videoCount < 2) {
                                    topicVideos.add(videoListItem);
                                    videoCount++;
                                } else {
                                    topicList.add(topicItem);
                                }
                            }
                        }
                        // Solo topic rows come first; the merged row follows.
                        if (topicVideos.size() > 0) {
                            this.items.addAll(topicVideos);
                        }
                        if (topicList.size() > 0) {
                            // The merged row's extra is the list of TopicItem objects left over.
                            VideoListItem listItem = new VideoListItem();
                            listItem.type = 1051;
                            listItem.extra = topicList;
                            this.items.add(listItem);
                        }
                    }
                }
            }
        }
    }

    public final void parseFollowedTopics(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The list becomes the extra that addFollowPreviews casts to ArrayList, so the parser's
        // result must be one.
        List<TopicItem> list = TopicFollowListRequest.parseFollowedTopics(jsonObject);
        if (list != null && !list.isEmpty()) {
            FeedGroup group = new FeedGroup();
            group.tag = "4";
            VideoListItem videoListItem = new VideoListItem();
            videoListItem.type = 1048;
            videoListItem.extra = list;
            group.type = 1;
            group.items.add(videoListItem);
            groupMap.put(group.tag, group);
        }
    }

    public final void parseFollowActive(String jsonObject) {
        if (TextUtils.isEmpty(jsonObject)) {
            return;
        }
        Gson gson = new Gson();
        // The model is filled from the full response. Any non-null result replaces group "0" with
        // one 1031 row carrying it.
        FollowActiveBean followActiveBean = gson.fromJson(jsonObject, FollowActiveBean.class);
        if (followActiveBean != null) {
            FeedGroup group = new FeedGroup();
            group.tag = "0";
            VideoListItem item2 = new VideoListItem();
            item2.type = 1031;
            item2.extra = followActiveBean;
            group.type = 1;
            group.items.add(item2);
            groupMap.put(group.tag, group);
        }
    }

    /**
     * Builds group "1" from the followed-videos object, tagging each video with the response's
     * rid.
     */
    public final void parseFollowedVideos(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    FeedGroup group = new FeedGroup();
                    group.tag = "1";
                    group.type = 1;

                    String rid = data.optString("rid");
                    // optString returns "" for a missing key. So "0" gives no next page, while "1"
                    // or a missing value gives one.
                    String next_page = data.optString("next_page");
                    if (next_page != null) {
                        group.hasNextPage = !TextUtils.equals("0", data.optString("next_page"));
                    } else {
                        group.hasNextPage = false;
                    }
                    JSONArray videoInfoArray = data.optJSONArray("video_info");
                    if (videoInfoArray != null && videoInfoArray.length() > 0) {
                        // Only the array returned by deleteAudienceVideo is parsed.
                        JSONArray validVideoArray = VideoListDownloadWrapper.deleteAudienceVideo(videoInfoArray);
                        for (int i = 0; i < validVideoArray.length(); i++) {
                            // getJSONObject throws on a non-object entry. The catch below then
                            // drops the whole group, because it is stored only after the loop.
                            JSONObject videoItem = validVideoArray.getJSONObject(i);
                            VideoDataInfo videoInfo = VideoDataInfo.fromJson(videoItem);
                            if (videoInfo != null) {
                                videoInfo.setExtraText(rid);
                                VideoListItem videoListItem = new VideoListItem();
                                videoListItem.type = 1;
                                videoListItem.videos.add(videoInfo);
                                group.items.add(videoListItem);
                                if (next_page == null) {
                                    group.hasNextPage = true;
                                }
                            }
                        }
                        groupMap.put(group.tag, group);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
