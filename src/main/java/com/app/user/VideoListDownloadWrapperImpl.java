/*
 * Implements the video-list queries: each query method builds a request with its own callback and
 * sends it through HttpManager, FeedRepository or LiveRequests, and the callback's task later
 * calls one of the parse methods here on the handler thread. Each parser that takes a result code
 * returns early with no data for any code other than 1; otherwise it writes the parsed items into
 * the HomePageDataMgr list named by a key, sets that list's position from its new size, and
 * returns a MsgResultInfo or TopicVideoResult for the task to send. Most parsers clear the keyed
 * list when their first-page flag is set, and each ends by calling notifyDataSetChanged(key), some
 * only when items were added.
 */
package com.app.user;

import android.os.Handler;

import com.app.common.http.HttpManager;
import app.country.live.CountryVideoListRequest;
import app.country.live.CountryVideoThreeRequest;
import app.discovery.net.HotLiveRequest;
import app.discovery.net.TopicListRequest;
import app.dynamic.feed.detail.FeedRepository;
import app.dynamic.feed.request.FeedListResult;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.GameVideoListMessage;
import app.group.request.FamilyLivingMembersRequest;
import app.guard.http.model.CountryVideoList;
import app.home.request.ActInfoRequest;
import app.home.request.ActionVideoListRequest;
import app.home.request.FeatureVideoListRequest;
import app.home.request.UserVideoListRequest;
import app.homepage.cache.HomePageCache;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import app.live.config.UIUtils;
import app.live.model.TopicItem;
import app.live.request2.BoysListRequest;
import app.live.request2.TalentListRequest;
import app.live.request3.LiveRequests;
import app.live.topic.SearchRequest;
import app.live.topic.TopicVideosRequest;
import com.app.live.uicommon.R;
import app.playground.data.LiveGameVideoListRequest;
import com.app.user.World.bean.WorldTitleItemBean;
import app.user.session.LiveApi;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MsgResultInfo, parseResult, parseFeedResult, notifyDataSetChanged, mFilterFeedBO and isFilter
 * used here come from VideoListDownloadWrapper.
 */
public class VideoListDownloadWrapperImpl extends VideoListDownloadWrapper {

    /**
     * Builds one TopicUser per entry of the location array: type goes into count (-1 when absent),
     * keyword into sign, uid into uid, vid into videoId and url into face. A null array gives an
     * empty list, and an entry that is not an object is logged and skipped.
     */
    private List<LiveApi.TopicUser> parseDescriptions(JSONArray descriptions) {
        List<LiveApi.TopicUser> list = new ArrayList<>();
        if (descriptions != null) {
            // This empty object is replaced on every iteration before it is read.
            JSONObject jo = new JSONObject();
            for (int i = 0; i < descriptions.length(); i++) {
                try {
                    LiveApi.TopicUser item = new LiveApi.TopicUser();
                    jo = descriptions.getJSONObject(i);

                    int type = jo.optInt("type", -1);
                    item.count = type;
                    item.sign = jo.optString("keyword");
                    item.uid = jo.optString("uid");
                    item.videoId = jo.optString("vid");
                    item.face = jo.optString("url");
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * On a code other than 1 returns an info with fromHead forced true and no object, leaving the
     * store alone. Otherwise clears the key's list on a first page, copies data.isnext == 1 into
     * mHasMoreData and adds data.videos through parseVideo.
     */
    final MsgResultInfo parseGameTopicResult(String key, boolean tagFirstPage, Object obj, int result) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.fromHead = true;
            mri.object = null;
            return mri;
        }
        // The clear needs a payload, so a null payload on a first page keeps the old list.
        if (tagFirstPage && obj != null) {
            HomePageDataMgr.getInstance().clearAll(key);
        }
        MsgResultInfo mri = new MsgResultInfo();
        mri.result = result;
        mri.fromHead = tagFirstPage;
        mri.object = obj;

        if (obj != null) {
            try {
                JSONObject jo = (JSONObject) obj;
                // A missing data field throws JSONException and a non-JSONObject payload throws
                // ClassCastException; both are logged and the info still returns with result 1 and
                // the raw object.
                JSONObject data = (JSONObject) jo.get("data");

                int isNext = data.optInt("isnext");
                mri.mHasMoreData = isNext == 1;
                JSONArray array = data.optJSONArray("videos");
                this.parseVideo(key, tagFirstPage, array);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        // Called on every successful code, even after parseVideo has already notified for the same
        // key.
        notifyDataSetChanged(key);
        return mri;
    }

    /**
     * Handles a CountryVideoThreeRequest.VideoPage: on a first page drops the key's live entries,
     * then adds each non-null CountryVideoList and manages the upload entry according to whether
     * the page had items and whether more pages follow.
     */
    final MsgResultInfo parseGlobalCountryResult(String key, boolean tagFirstPage, Object obj, int result) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.fromHead = tagFirstPage;
            mri.object = null;
            return mri;
        }
        MsgResultInfo mri = new MsgResultInfo();
        mri.object = obj;
        mri.result = result;
        mri.fromHead = tagFirstPage;
        // currentPageIndex records the list size before this page is added.
        mri.currentPageIndex = HomePageDataMgr.getInstance().getCountOf(key);
        if (obj != null) {
            try {
                if (tagFirstPage) {
                    // This runs before the cast, so a payload of the wrong type still removes the
                    // live entries before the exception clears object.
                    HomePageDataMgr.getInstance().removeLiveEntries(key);
                }
                CountryVideoThreeRequest.VideoPage page = (CountryVideoThreeRequest.VideoPage) obj;
                List<CountryVideoList> array = page.items;
                // An empty page removes the upload entry only when nextPage is 0, while a page
                // with items always removes it before adding.
                if (array == null || array.isEmpty()) {
                    if (page.nextPage == 0) {
                        HomePageDataMgr.getInstance().removeUploadEntry(key);
                    }
                } else {
                    HomePageDataMgr.getInstance().removeUploadEntry(key);
                    for (int i = 0; i < array.size(); i++) {
                        CountryVideoList video = array.get(i);
                        if (video != null) {
                            HomePageDataMgr.getInstance().addCountryVideos(key, video);
                        }
                    }

                    mri.mHasData = true;
                    // Only nextPage == 1 means more pages; 0 or any other value ends paging.
                    mri.mHasMoreData = page.nextPage == 1;

                    // For example, with 12 entries after adding, the stored position becomes 13.
                    int pos = HomePageDataMgr.getInstance().getCountOf(key);

                    pos = pos + 1;
                    HomePageDataMgr.getInstance().setPosition(key, pos);
                }
            } catch (Exception e) {
                // Any exception is logged and object cleared, but result stays 1.
                e.printStackTrace();
                mri.object = null;
            }
        } else {
            // A null payload with code 1 is reported as result 2.
            mri.result = 2;
        }

        notifyDataSetChanged(key);
        return mri;
    }

    /**
     * On a code other than 1 returns an info with no object and fromHead unset; this parser never
     * writes fromHead. Only a LivingMembersResult payload changes the store; other payload types
     * keep result 1 but add nothing and skip the notify.
     */
    final MsgResultInfo parseGroupActivityCenter(boolean fromHead, String key, Object object, int result) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.object = null;
            return mri;
        }
        MsgResultInfo mri = new MsgResultInfo();
        mri.object = object;
        mri.result = result;

        if (object != null) {
            try {
                if (object instanceof FamilyLivingMembersRequest.LivingMembersResult) {
                    FamilyLivingMembersRequest.LivingMembersResult lms = (FamilyLivingMembersRequest.LivingMembersResult) object;

                    // pos is read before the clear, so on a refresh it is the old list's size: an
                    // old list of 8 with new living members gives position 9.
                    int pos = HomePageDataMgr.getInstance().getCountOf(key);
                    if (fromHead) {
                        HomePageDataMgr.getInstance().clearAll(key);
                    }
                    // add activity list
                    if (fromHead) {
                        // The activity section, a title bean of 4 plus one type-1068 entry per
                        // non-null item, is added only on a refresh; later pages add living videos
                        // only.
                        if (lms.activityList != null && lms.activityList.size() > 0) {
                            WorldTitleItemBean title = new WorldTitleItemBean(4);
                            HomePageDataMgr.getInstance().addEntry1067(key, title);
                            for (int i = 0; i < lms.activityList.size(); ++i) {
                                FamilyLivingMembersRequest.ActivityItem item = lms.activityList.get(i);
                                if (item != null) {
                                    HomePageDataMgr.getInstance().addEntryOfType(key, item, 1068);
                                }
                            }
                        }
                    }
                    // add living list
                    if (lms.livingList != null && lms.livingList.size() > 0) {
                        // The living section's title bean of 5 is likewise added only on a
                        // refresh.
                        if (fromHead) {
                            WorldTitleItemBean title = new WorldTitleItemBean(5);
                            HomePageDataMgr.getInstance().addEntry1067(key, title);
                        }
                        for (int i = 0; i < lms.livingList.size(); ++i) {
                            VideoDataInfo videoData = lms.livingList.get(i);
                            if (videoData != null) {
                                HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, key, videoData);
                            }
                        }
                        // mHasData depends only on the living list, so a refresh that returns
                        // activities alone keeps the position at the old count and skips the
                        // notify.
                        mri.mHasData = true;
                    }
                    if (mri.mHasData) {
                        pos = pos + 1;
                    }
                    HomePageDataMgr.getInstance().setPosition(key, pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is logged and reported as result 2, keeping the raw object.
                mri.result = 2;
            }
        } else {
            mri.result = 2;
        }

        if (mri.mHasData) {
            notifyDataSetChanged(key);
        }
        return mri;
    }

    /**
     * Handles a FeedListResult: clears the key's list on a first page, copies the response's extra
     * into extraObj on every page, and adds each non-null feed with addFeedIfAbsent, so a feed
     * already present is not added twice.
     */
    final MsgResultInfo parseRecommendVideoData(int result, final Object obj, String key, boolean fromHead) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.fromHead = fromHead;
            mri.object = null;
            return mri;
        }

        MsgResultInfo mri = new MsgResultInfo();
        mri.fromHead = fromHead;
        mri.object = obj;
        mri.result = result;
        if (obj != null) {
            try {
                if (fromHead) {
                    HomePageDataMgr.getInstance().clearAll(key);
                }
                FeedListResult rtn = (FeedListResult) obj;
                List<FeedBO> list = rtn.feeds;
                // Header data is set only for key "37", which is the key RecommendAltResultTask
                // uses.
                if (fromHead && key.equals("37")) {
                    HomePageDataMgr.getInstance().setHeaderData(key, rtn.extra);
                }
                mri.extraObj = rtn.extra;
                // hasNext and the position are updated only when the page has feeds, so an empty
                // page leaves mHasMoreData false and the position unchanged.
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        FeedBO bo = list.get(i);
                        if (bo != null) {
                            HomePageDataMgr.getInstance().addFeedIfAbsent(key, bo);
                        }
                    }
                    mri.mHasMoreData = rtn.hasNext;
                    int pos = HomePageDataMgr.getInstance().getCountOf(key);

                    pos = pos + 1;
                    HomePageDataMgr.getInstance().setPosition(key, pos);
                }
            } catch (Exception e) {
                // Exceptions, including a payload of the wrong type, clear object but keep result
                // 1.
                e.printStackTrace();
                mri.object = null;
            }
        } else {
            mri.result = 2;
        }

        // Notified on every successful code, even when the page added nothing.
        notifyDataSetChanged(key);
        return mri;
    }

    /**
     * Reads data.interests.video_list, tags each parsed video with data.rid as extra text, and
     * derives paging from interests.next_page.
     */
    final MsgResultInfo parseSearchInterestResult(String key, boolean fromHead, Object object, int result) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.fromHead = fromHead;
            mri.object = null;
            return mri;
        }

        MsgResultInfo mri = new MsgResultInfo();
        mri.object = object;
        mri.result = result;
        mri.fromHead = fromHead;
        if (object == null) {
            mri.result = 2;
        } else {
            try {
                // A missing data or interests object leads to a NullPointerException caught below
                // as result 2, and because the clear comes after these reads, such a payload
                // leaves the list intact.
                JSONObject data = ((JSONObject) object).optJSONObject("data");
                JSONObject interests = data.optJSONObject("interests");
                String rid = data.optString("rid");
                JSONArray array = interests.optJSONArray("video_list");
                if (fromHead) {
                    HomePageDataMgr.getInstance().clearAll(key);
                }
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        VideoDataInfo info = VideoDataInfo.fromJson(jo);
                        if (info != null) {
                            info.setExtraText(rid);
                            HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, key, info);
                        }
                    }
                    mri.mHasData = true;
                }
                // next_page is read even when the page held no videos.
                mri.mHasMoreData = interests.optInt("next_page") == 1;
                // The position is the list size, plus one only when this page added videos: 10
                // entries with new videos gives 11, and with none it stays 10.
                int pos = HomePageDataMgr.getInstance().getCountOf(key);
                if (mri.mHasData) {
                    pos = pos + 1;
                }
                HomePageDataMgr.getInstance().setPosition(key, pos);
            } catch (Exception e) {
                e.printStackTrace();
                mri.result = 2;
            }
        }

        if (mri.mHasData) {
            notifyDataSetChanged(key);
        }
        return mri;
    }

    /**
     * Returns null on a code other than 1 or a null payload. Otherwise maps type to total, keyword
     * to message, next_page (default 1) to count, description to cursor, location to users through
     * parseDescriptions and data_info to videoInfos through parseVideo.
     */
    final LiveApi.TopicVideoResult parseTagResult(String key, boolean tagFirstPage, Object obj, int result) {
        if (result != 1) {
            return null;
        }
        if (tagFirstPage && obj != null) {
            HomePageDataMgr.getInstance().clearAll(key);
        }

        LiveApi.TopicVideoResult tvr = new LiveApi.TopicVideoResult();

        if (obj != null) {
            try {
                JSONObject jo = (JSONObject) obj;
                // getInt, getString and getJSONArray throw when the field is missing; the
                // exception is logged and the partly filled result is still returned, with fields
                // after the failure, videos included, left unset.
                int type = jo.getInt("type");
                tvr.total = type;
                tvr.message = jo.getString("keyword");
                tvr.count = jo.optInt("next_page", 1);
                tvr.cursor = jo.optString("description", "");
                JSONArray descriptions = jo.getJSONArray("location");
                tvr.users = this.parseDescriptions(descriptions);
                JSONArray array = jo.optJSONArray("data_info");
                tvr.videoInfos = this.parseVideo(key, tagFirstPage, array);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged(key);
        return obj == null ? null : tvr;
    }

    /**
     * Returns null only for a null input; otherwise maps topicId, name to title and desc to
     * subtitle, with opt defaults for absent keys.
     */
    private VideoTopicInfo parseTopic(JSONObject topic) {
        if (topic == null) {
            return null;
        }
        VideoTopicInfo info = new VideoTopicInfo();
        try {
            info.topicId = topic.optInt("topicId");
            info.title = topic.optString("name");
            info.subtitle = topic.optString("desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Parses a topic header into a TopicItem that replaces the info's object, collects uinfo small
     * covers as avatars, adds data.videos tagged with data.rid to the keyed list, and reads
     * next_page for paging.
     */
    final MsgResultInfo parseTopicDetailVideoResult(String key, boolean fromHead, Object object, int result) {
        if (result != 1) {
            MsgResultInfo mri = new MsgResultInfo();
            mri.fromHead = fromHead;
            mri.object = null;
            return mri;
        }

        MsgResultInfo mri = new MsgResultInfo();
        mri.object = object;
        mri.result = result;

        mri.fromHead = fromHead;

        // This clear runs before the payload is checked, so a refresh with a null payload empties
        // the list and then reports result 2.
        if (fromHead) {
            HomePageDataMgr.getInstance().clearAll(key);
        }

        if (object == null) {
            mri.result = 2;
        } else {
            try {
                JSONObject jsonObject = (JSONObject) object;
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // A missing topicInfo throws before the TopicItem is assigned, so the info keeps
                // the raw object with result 2.
                JSONObject topInfo = dataObj.optJSONObject("topicInfo");
                String dataExtra = dataObj.optString("rid");
                JSONArray array = dataObj.optJSONArray("videos");

                TopicItem item = new TopicItem();
                item.topicId = topInfo.optString("topicid");
                item.name = topInfo.optString("topicname");
                item.img = topInfo.optString("img");
                item.livingNum = topInfo.optInt("num");
                item.desc = topInfo.optString("desc");
                item.follow = topInfo.optInt("isfollow", 0);
                item.shareUrl = topInfo.optString("shareurl");
                mri.object = item;

                // A missing uinfo array throws after mri.object already holds the TopicItem, so
                // the caller sees the item with result 2.
                JSONArray userInfos = dataObj.optJSONArray("uinfo");
                for (int i = 0; i < userInfos.length(); i++) {
                    JSONObject userObj = userInfos.optJSONObject(i);
                    if (userObj != null) {
                        item.avatars.add(userObj.optString("smallcover"));
                    }
                }

                if (fromHead) {
                    HomePageDataMgr.getInstance().clearAll(key);
                }

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        VideoDataInfo info = VideoDataInfo.fromJson(jo);
                        if (info != null) {
                            info.setExtraText(dataExtra);
                            HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, key, info);
                        }
                    }
                    mri.mHasData = true;
                }
                // The position rule matches parseSearchInterestResult: list size, plus one only
                // when videos were added.
                mri.mHasMoreData = dataObj.optInt("next_page") == 1;
                int pos = HomePageDataMgr.getInstance().getCountOf(key);
                if (mri.mHasData) {
                    pos = pos + 1;
                }
                HomePageDataMgr.getInstance().setPosition(key, pos);

            } catch (Exception e) {
                e.printStackTrace();
                mri.result = 2;
            }
        }

        if (mri.mHasData) {
            notifyDataSetChanged(key);
        }
        return mri;
    }

    /**
     * Returns null for a null array without touching the store or notifying. Each entry is
     * converted by VideoDataInfo.fromJson and stored with addOrUpdateVideo; on later pages each
     * status-zero video first triggers removeUnusedVideos(key).
     */
    private List<VideoDataInfo> parseVideo(String key, boolean firstPage, JSONArray array) {
        if (array == null) {
            return null;
        }
        List<VideoDataInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jo = array.getJSONObject(i);
                VideoDataInfo info = VideoDataInfo.fromJson(jo);
                // A null from fromJson is still added to the returned list but never reaches the
                // store, so the list can be longer than what was stored.
                list.add(info);
                if (info != null) {
                    if (info.isStatusZero()) {
                        if (!firstPage) {
                            HomePageDataMgr.getInstance().removeUnusedVideos(key);
                        }
                        HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, key, info);
                    } else {
                        HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, key, info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The check uses the array length, so the position advances even if every entry failed to
        // parse.
        if (array.length() > 0) {
            int pos = HomePageDataMgr.getInstance().getCountOf(key);
            pos = pos + 1;
            HomePageDataMgr.getInstance().setPosition(key, pos);
        }
        notifyDataSetChanged(key);
        return list;
    }

    /**
     * These four overrides write to HomePageCache rather than HomePageDataMgr and do not call
     * notifyDataSetChanged.
     */
    @Override
    public void addPersonalEmptyItem(String key) {
        HomePageCache.getInstance().appendEndMarker(key);
    }

    @Override
    public void addPersonalInsNotBindItem(String key, int position) {
        HomePageCache.getInstance().addOnceAt(key, position);
    }

    @Override
    public void addPersonalInsTokenExpireItem(String key, int position) {
        HomePageCache.getInstance().addMarkerAt(key, position);
    }

    @Override
    public void addPlaygroundVideosTitleData(String key) {
        String data = UIUtils.getStringById(R.string.playground_item_video_title);
        HomePageCache.getInstance().appendText(key, data);
    }

    /**
     * Like parseTagResult, returns null on a code other than 1 or a null payload; otherwise maps
     * data.isnext to count, data.topicInfo through parseTopic to topic and data.videos through
     * parseVideo to videoInfos, clearing the key's list first on a first page.
     */
    public LiveApi.TopicVideoResult parseTopicResult(String key, boolean tagFirstPage, Object obj, int result) {
        if (result != 1) {
            return null;
        }
        if (tagFirstPage && obj != null) {
            HomePageDataMgr.getInstance().clearAll(key);
        }

        LiveApi.TopicVideoResult tvr = new LiveApi.TopicVideoResult();

        if (obj != null) {
            try {
                JSONObject jo = (JSONObject) obj;
                // A data field that is not a JSONObject throws ClassCastException, logged with the
                // partly filled result still returned.
                JSONObject data = (JSONObject) jo.get("data");

                int isNext = data.optInt("isnext");
                tvr.count = isNext;

                JSONObject topicObj = data.optJSONObject("topicInfo");
                VideoTopicInfo info = parseTopic(topicObj);
                tvr.topic = info;

                JSONArray array = data.optJSONArray("videos");
                tvr.videoInfos = this.parseVideo(key, tagFirstPage, array);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged(key);
        return obj == null ? null : tvr;
    }

    /**
     * Each query method below pairs one request with a callback that keeps the handler and flags;
     * nothing is parsed until the response arrives. Replies to this one are parsed under key "37"
     * and come back as message 17.
     */
    @Override
    public void querShortVideoActivity(Handler handler, boolean loadMore, int pageIndex, int pageCount, String tag) {
        ActInfoRequest request = new ActInfoRequest(loadMore, pageIndex, tag, pageCount,
                new RecommendAltCallback(this, handler, loadMore)
        );
        HttpManager.getInstance().send(request);
    }

    /**
     * refresh is passed only to the callback, as its fromHead flag.
     */
    @Override
    public void queryBoyVideoList(Handler handler, boolean refresh, int page, int size) {
        BoysListRequest request = new BoysListRequest(page, size, new BoyVideoCallback(this, handler, refresh));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void queryGameTopicVideo(Handler handler, boolean loadMore, int topicId, int pageIndex, int pageCount) {
        TopicVideosRequest request = new TopicVideosRequest(topicId, pageIndex, pageCount, new GameTopicCallback(this, handler, loadMore));
        HttpManager.getInstance().send(request);
    }

    /**
     * clearCurrent is given both to the request and to the callback.
     */
    @Override
    public void queryGameVideoInfo(Handler handler, boolean clearCurrent, int pageIndex, int pageSize,
                                   int stepType, int roomType, int gid) {
        // The key comes from GameType.getVideoTagName(roomType). Message 105 carries stepType.
        GameVideoListMessage request = new GameVideoListMessage(clearCurrent, pageIndex, pageSize, roomType,
                new GameVideoCallback(this, handler, roomType, clearCurrent, stepType), gid);
        HttpManager.getInstance().send(request);
    }

    /**
     * pageIndex and source go to the request, while clearCurrent and messageType are kept only by
     * the callback.
     */
    @Override
    public void queryGlobalCountry(Handler handler, int pageIndex, boolean clearCurrent, int messageType, int source) {
        CountryVideoThreeRequest request = new CountryVideoThreeRequest(pageIndex,
                new GlobalCountryCallback(this, handler, clearCurrent, messageType), source);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void queryGlobalVideoInfo(Handler handler, boolean loadMore, int pageIndex, int pageSize, String country, String gender, int source) {
        CountryVideoListRequest request = new CountryVideoListRequest(loadMore, pageIndex,
                pageSize, country, gender, new GlobalVideoCallback(this, handler, loadMore), source);
        HttpManager.getInstance().send(request);
    }

    /**
     * familyId, offset and size are sent; typeKey is the store key and what the reply's message
     * code.
     */
    @Override
    public void queryGroupActivityCenter(Handler handler, boolean refresh, String familyId, int offset, int size, String typeKey, int what) {
        FamilyLivingMembersRequest request = new FamilyLivingMembersRequest(familyId, offset, size,
                new GroupActivityCallback(this, handler, refresh, typeKey, what));
        HttpManager.getInstance().send(request);
    }

    /**
     * refresh is passed only to the callback, not to the request.
     */
    @Override
    public void queryHotLiveVideoList(Handler handler, boolean refresh, int page, int size) {
        HotLiveRequest request = new HotLiveRequest(page, size, new HotLiveCallback(this, handler, refresh), 1);
        HttpManager.getInstance().send(request);
    }

    /**
     * Loads through FeedRepository rather than HttpManager; the callback keeps page so the parser
     * can treat page 1 as a first page.
     */
    @Override
    public void queryPersonalFeed(Handler handler, int page, String tag, int what, int feedType, int anchorIndex) {
        FeedRepository.getInstance().loadFeedsByType(tag, page,
                new PersonalFeedCallback(this, handler, tag, anchorIndex, page, feedType, what));
    }

    /**
     * This overload loads by uid but stores the result under the separate key.
     */
    @Override
    public void queryPersonalFeed(Handler handler, int page, String uid, int feedType, String key) {
        FeedRepository.getInstance().loadFeedsByType(uid, page,
                new UserFeedCallback(this, handler, key, page, feedType));
    }

    /**
     * stepType is not sent; ShortVideoResultTask attaches it to the reply.
     */
    @Override
    public void queryPlaygroundInfo(Handler handler, boolean clearCurrent, int pageIndex, int pageSize, int stepType) {
        LiveGameVideoListRequest request = new LiveGameVideoListRequest(clearCurrent, pageIndex, pageSize,
                new ShortVideoCallback(this, handler, clearCurrent, stepType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Replies are parsed under key "35" and come back as message 16.
     */
    @Override
    public void queryRecommendShortVideo(Handler handler, boolean loadMore, int pageIndex, int pageSize) {
        FeatureVideoListRequest request = new FeatureVideoListRequest(loadMore, pageIndex, pageSize,
                new RecommendCallback(this, handler, loadMore));
        HttpManager.getInstance().send(request);
    }

    /**
     * tagFirstPage becomes the callback's fromHead and messageType its reply code; key only names
     * the store list.
     */
    @Override
    public void querySearchInterestVideo(final String key, boolean tagFirstPage,
                                         Handler handler,
                                         int messageType,
                                         int pageIndex,
                                         int pageSize,
                                         int typeId) {
        TopicListRequest request = new TopicListRequest(pageIndex, pageSize, 1,
                new SearchInterestCallback(this, handler, key, tagFirstPage, messageType),
                typeId);
        HttpManager.getInstance().send(request);
    }

    /**
     * The given FeedBO is stored in mFilterFeedBO on every call, and isFilter is reset to false
     * only on load-more calls, so a first load leaves it as it was.
     */
    @Override
    public void queryTagShortVideo(Handler handler, boolean loadMore, int pageIndex, int pageSize, String actionId, String keyWord, FeedBO bo, boolean isAgencyCenter) {
        this.mFilterFeedBO = bo;
        if (loadMore) {
            isFilter = false;
        }
        ActionVideoListRequest request = new ActionVideoListRequest(loadMore, pageIndex, pageSize, actionId,
                new TagVideoCallback(this, handler, keyWord, loadMore, isAgencyCenter));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void queryTalentVideoList(Handler handler, boolean refresh, int page, int size) {
        TalentListRequest request = new TalentListRequest(page, size, new TalentVideoCallback(this, handler, refresh));
        HttpManager.getInstance().send(request);
    }

    /**
     * desc and scoreOrder go to the room request; tag is only the store key.
     */
    @Override
    public void queryTopicDetailVideoList(Handler handler, boolean loadMore, String topicId, int desc, int scoreOrder, String tag) {
        LiveRequests.sendRoomRequest(scoreOrder, topicId, desc, new TopicDetailCallback(this, handler, tag, loadMore));
    }

    /**
     * Always requests 20 items per page; uid is both the request subject and the source of the
     * store key.
     */
    @Override
    public void queryUserShortVideo(Handler handler, String uid, int page) {
        UserVideoListRequest request = new UserVideoListRequest(uid, page, 20, new UserVideoCallback(this, handler, uid, page));
        HttpManager.getInstance().send(request);
    }

    /**
     * The keyword is both the search text and the store key.
     */
    @Override
    public void searchTagVideo(Handler handler, boolean loadMore, String keyword, int pageIndex, int pageSize) {
        SearchRequest request = new SearchRequest(2, keyword, pageIndex, pageSize, new TagSearchCallback(this, handler, keyword, loadMore));
        HttpManager.getInstance().send(request);
    }

    /**
     * isUpdate becomes the callback's fromHead and so decides whether parseTopicResult clears the
     * list.
     */
    @Override
    public void searchTopicVideo(Handler handler, boolean isUpdate, int topicId, int pageIndex, int pageSize) {
        TopicVideosRequest request = new TopicVideosRequest(topicId, pageIndex, pageSize, new TopicVideoCallback(this, handler, isUpdate));
        HttpManager.getInstance().send(request);
    }

}
