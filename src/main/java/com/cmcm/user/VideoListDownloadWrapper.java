/*
 * Sends network requests for home-page video lists, feeds, PK pairs and game hub data, parses each
 * response into cards held by the HomePageDataMgr singleton, and reports the outcome as a
 * MsgResultInfo. The usual path runs like this: a query method builds a request message and gives
 * it to HttpManager. Its finish listener then runs one of the parse methods, which clears or
 * resets the page's cards, adds new ones, stores the page's config position and notifies
 * listeners. The listener finally passes an Android Message to the caller's callback or Handler.
 * Change listeners are kept per page type in a static map, and every access to it holds a lock on
 * the HomePageDataMgr instance. A wrapper can also be parked in a static registry under a numeric
 * id and claimed back once.
 */
package com.cmcm.user;

import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cm.common.http.HttpManager;
import com.cm.network.dns.LiveDnsCache;
import com.cmcm.cmlive.activity.ReplayVideoListMessage;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.game.match.dao.GameBean;
import com.cmcm.game.rendabex.data.PKVideoData;
import com.cmcm.game.rendabex.message.PKVideoListMessage;
import com.cmcm.homepage.IDataRequestCallback;
import com.cmcm.homepage.bo.FeatureGameBean;
import com.cmcm.homepage.preload.PreloadInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.UTCTimeHelper;
import com.cmcm.record.game.GameType;
import com.cmcm.record.game.GameVideoListMessage;
import com.cmcm.user.World.bean.QueryWorldListMsg;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.follow.bean.FollowData;
import com.cmcm.user.login.presenter.util.StringUtil;
import com.cmcm.user.message.QueryFollowVideoMessage;
import com.cmcm.user.message.QueryGirlVideoMessage;
import com.cmcm.user.social.bean.SocialPlaygroundResult;
import com.cmcm.user.social.bean.SocialTitleItemBean;
import com.cmcm.user.social.msg.SocialInfoMessage;
import com.cmcm.util.LogUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.NineVideoListMessage;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListDownloadWrapper extends BaseVideoListDownloadWrapper {
    /**
     * The feed that parseFollowFeedResult looks for again when replaceLastFeed is set. It is set
     * to null as soon as a feed with the same id arrives, and queryTagShortVideoDefault passes it
     * on as lastBean.
     */
    public FeedBO lastFeed;
    /**
     * Starts at 1 and goes up on every marshall call, so a wrapper marshalled several times gets a
     * different id each time.
     */
    public int marshallCounter = 1;
    /**
     * parseFollowFeedResult sets this when the last feed shows up again in a response; this class
     * only ever assigns it true. While it is true, the refresh card for lastFeed is not added.
     */
    public boolean feedMatched = false;

    /**
     * Static and shared by all wrappers. It maps each id returned by marshall to the wrapper that
     * produced it, and holds that wrapper strongly until takeWrapperById removes it. Only marshall
     * writes here, so every value is a VideoListDownloadWrapper.
     */
    public static Map<Integer, Object> wrapperRegistry = new HashMap<>();

    /**
     * Maps each page type to the listeners that notifyDataChanged calls. Weak references let a
     * listener be garbage-collected without ever being removed. Every access to this map goes
     * through the HomePageDataMgr instance lock.
     */
    public static Map<String, ArrayList<WeakReference<HomePageDataMgr.DataChanged>>> dataChangedListeners = new HashMap<>();

    /**
     * One parse result, carried in Message.obj. result stays 0 when the request itself failed, is
     * 1 on success and is set to 2 when the response could not be read. previousCount is the
     * page's card count before the parse changed anything, hasNewData says whether videos or cards
     * were added, and requestIndex echoes a count that the query method was given.
     */
    public static class MsgResultInfo {
        public Object object;
        public int result;
        public boolean fromHead;
        public boolean hasNewData = false;
        public boolean isFromCache;
        public boolean hasNextPage;
        public int previousCount;
        public Object extraInfo;
        public VideoDataInfo firstVideo;
        public int requestIndex;
    }

    /**
     * The id equals hashCode() plus the counter before it is incremented, because Integer.hashCode
     * returns the int value itself. For example, a hash of 1000 gives 1001 on the first call and
     * 1002 on the next. The wrapper stays registered under that id until takeWrapperById claims
     * it.
     */
    public Integer marshall() {
        int sn = hashCode() + marshallCounter++;
        int rt = Integer.valueOf(sn).hashCode();
        wrapperRegistry.put(rt, this);
        return rt;
    }

    /**
     * A one-shot lookup: it returns the wrapper registered under id and removes the entry, so a
     * second call with the same id gets null. An unknown id also gets null.
     */
    public static VideoListDownloadWrapper takeWrapperById(int id) {
        Object marshalledData = wrapperRegistry.get(id);
        if (marshalledData != null) {
            wrapperRegistry.remove(id);
        }
        return (VideoListDownloadWrapper)marshalledData;
    }

    /**
     * Sends the unread count for the feed and discards the reply text, so the caller gets no
     * signal of success or failure.
     */
    public void sendUnreadUpdate(String feedId, int count) {
        ShortVideoUpdateUnreadMessage message = new ShortVideoUpdateUnreadMessage(feedId, count,
                new ShortVideoUpdateUnreadMessage.OnShortVideoUpdateUnreadListener() {
                    @Override
                    public void onUpdateUnreadFinished(String result) {

                    }
                });

        HttpManager.getInstance().send(message);
    }

    //====================================short video interface start======================================

    public void querySearchInterestVideo(String gameTag, boolean bIsMore, Handler handler, int pageIndex,
                                            int pageSize, int video_count, int user_count) {

        // Only hands this method's label to the inherited cancelRequest; no request message is
        // built here.
        cancelRequest("querySearchInterestVideo");
    }

    public void queryFollowShortVideoHead(Handler handler, String feedId) {
        FollowShortVideoHeadMessage message = new FollowShortVideoHeadMessage("8", feedId,
                new FollowShortVideoHeadMessage.OnFollowShortVideoHeadListener() {
                    @Override
                    public void onShortVideoFinished(int result, Object object) {
                        // The reply's result and payload are not read. The handler always receives
                        // what 110 with the feed id as obj and arg1 fixed at 1, whatever the
                        // server answered.
                        Message msg = handler.obtainMessage();
                        msg.what = 110;
                        msg.obj = feedId;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                });

        HttpManager.getInstance().send(message);
    }

    public void queryUserShortVideo(Handler handler, String guid, int start) {
        cancelRequest("queryUserShortVideo");
    }

    public void queryRecommendShortVideo(Handler handler, boolean bIsMore, int limit, int offset) {
        cancelRequest("queryRecommendShortVideo");
    }

    /**
     * Fetches PK pairs for a topic and parses them with parsePkListResult under the caller's
     * pageType. The result goes to callback when one is given, otherwise to the handler as what
     * 101. handler.obtainMessage runs on both paths, so handler must not be null.
     */
    public void queryPkVideoList(int topicId, Handler handler, boolean bIsMore, int limit, int offset, String pageType, int video_count, final IDataRequestCallback callback) {
        PKVideoListMessage message = new PKVideoListMessage(topicId, limit, offset, new PKVideoListMessage.OnRequestPkVideoFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParsePkList(VideoListDownloadWrapper.this, pageType, bIsMore, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                // requestIndex is set after the result is attached to the message. This works
                // because msg.obj refers to the same object, and it still happens before the
                // message is delivered.
                resultData.requestIndex = video_count;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * Same flow as queryPkVideoList, but through NineVideoListMessage. The reply goes through the
     * same PK pair parser, so it is read from the pklist array of its data object.
     */
    public void queryNineVideoList(int topicId, Handler handler, boolean bIsMore, int limit, int offset, String pageType, int video_count, final IDataRequestCallback callback) {
        NineVideoListMessage message = new NineVideoListMessage(topicId, limit, offset, new NineVideoListMessage.OnRequestNineFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParsePkList(VideoListDownloadWrapper.this, pageType, bIsMore, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                resultData.requestIndex = video_count;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * Parses the reply with parseBannerAndVideoResult and always sends what 107 to the handler;
     * there is no callback path. video_count goes to the message as its last constructor argument.
     */
    public void queryGirlVideoList(Handler handler, boolean bIsMore, int limit, int offset, int video_count, String pageType) {
        QueryGirlVideoMessage message = new QueryGirlVideoMessage(limit, offset, new QueryGirlVideoMessage.OnRequestGirlVideoFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParseBanner(VideoListDownloadWrapper.this, pageType, bIsMore, object, result);
                // Listeners for pageType are notified here even when nothing was added. When the
                // parser did add cards it has already notified them once, so they run twice.
                notifyDataChanged(pageType);
                Message message = handler.obtainMessage();
                message.what = 107;
                message.obj = resultData;
                handler.sendMessage(message);
            }
        }, video_count);

        HttpManager.getInstance().send(message);
    }

    public void queryBoyVideoList(Handler handler, boolean bIsMore, int limit, int offset) {

        cancelRequest("queryBoyVideoList");
    }

    /**
     * Uses this wrapper's lastFeed as the anchor feed and always passes refreshLast as true.
     */
    public void queryTagShortVideoDefault(Handler handler, boolean bIsMore, int limit, int offset, String pageType, String qid) {

        queryTagShortVideo(handler, bIsMore, limit, offset, pageType, qid, lastFeed, true);
    }

    public void queryTagShortVideo(final Handler handler, final boolean bIsMore, final int limit, final int offset, final String pageType, String qid, final FeedBO lastBean, boolean refreshLast) {

        // Only hands its label to the inherited cancelRequest; no request message is built here.
        cancelRequest("queryTagShortVideo");
    }

    public void queryShortVideoActivity(Handler handler, boolean bIsMore, int limit, int offset, String eventId) {

        cancelRequest("querShortVideoActivity");
    }

    /**
     * bIsMore is passed to the parser's bFromHead. A true value therefore clears page "11" before
     * the new feeds are added. Every reply is parsed with user type 1.
     */
    public void queryHomeShortVideo(Handler handler, boolean bIsMore, int limit, int offset, final IDataRequestCallback callback) {

        HomeShortVideoMessage message = new HomeShortVideoMessage(bIsMore, limit, offset, new HomeShortVideoMessage.OnRequestFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParseFeedPage(VideoListDownloadWrapper.this, result, object, "11", bIsMore, 1);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });

        HttpManager.getInstance().send(message);

    }

    //====================================short video interface end======================================


    //====================================game interface start======================================

    /**
     * 请求游戏列表
     */
    public void queryGameVideoList(Handler handler, boolean isMore, int offset, int limit, int video_count, int category,
                                    final IDataRequestCallback callback) {

        // Requests the game video list for the given category. The reply goes through
        // parseGameHubResult, which always fills page "71" whatever category was asked for.
        // requestIndex carries video_count.
        GameVideoListMessage message = new GameVideoListMessage(isMore, offset, limit, video_count,
                new GameVideoListMessage.OnRequestGameVideoFinishListener() {
                    @Override
                    public void onRequestFinished(int result, Object object) {
                        MsgResultInfo resultData = delegateParseGameHub(VideoListDownloadWrapper.this, object, result);
                        Message message = handler.obtainMessage();
                        message.what = 101;
                        message.obj = resultData;
                        resultData.requestIndex = video_count;
                        if (callback != null) {
                            callback.onDataReceived(message);
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                }, category);

        HttpManager.getInstance().send(message);
    }

    public void queryTalentVideoList(Handler handler, boolean bIsMore, int limit, int offset) {
        cancelRequest("queryTalentVideoList");
    }

    public void queryGameTopicVideo(Handler handler, boolean bIsMore, int limit, int offset, int video_count) {
        cancelRequest("queryGameTopicVideo");
    }

    public void queryHotLiveVideoList(Handler handler, boolean bIsMore, int offset, int limit) {
        cancelRequest("queryHotLiveVideoList");
    }

    //====================================game interface end======================================

    public void requestAccountVideos(final Handler handler) {

        // Looks up anchor info for the current account's uid. Of the three lists returned, only
        // the live list is passed on: it becomes obj of a what 102 message that is sent 200 ms
        // later.
        AccountActionSdkUtil.queryAnchorInfoByUid(AccountManager.getInstance().getUid(), new AccountActionSdkUtil.IQueryAnchotInfoByUidCallback() {
            @Override
            public void onFinished(ArrayList<VideoDataInfo> live, ArrayList<VideoDataInfo> vod, ArrayList<VideoDataInfo> short_video) {
                Message message = handler.obtainMessage();
                message.what = 102;
                message.obj = live;
                handler.sendMessageDelayed(message, 200);
            }
        }, null);
    }

    public void queryMainPage(Handler handler, boolean bIsMore, int nLimit, int nOffset, int nType, int video_count, int gamePage, final IDataRequestCallback callback) {

        // The reply is parsed into page "71" by parseGameHubResult. requestIndex is not set on
        // this path, so it stays 0.
        QueryMainPageMessage message = new QueryMainPageMessage(bIsMore, nLimit, nOffset, video_count, gamePage, new QueryMainPageMessage.OnRequestMainPageFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParseGameHub(VideoListDownloadWrapper.this, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });

        HttpManager.getInstance().send(message);
    }

    public void queryMainPageWithCallBack(Handler handler, int CallBack, boolean bIsMore, int nLimit, int nOffset, int nType, IActivityLifeCallBack activityLifeCallBack) {

        // Same as queryMainPage, except that the video count and game page are both fixed at 1.
        // The result goes to activityLifeCallBack when one is given, otherwise to the handler.
        QueryMainPageMessage message = new QueryMainPageMessage(bIsMore, nLimit, nOffset, 1, 1, new QueryMainPageMessage.OnRequestMainPageFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParseGameHub(VideoListDownloadWrapper.this, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                if (activityLifeCallBack != null) {
                    activityLifeCallBack.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });

        HttpManager.getInstance().send(message);
    }

    /**
     * Calls dataChanged on every listener for pageType that has not been collected. It holds the
     * HomePageDataMgr lock throughout, so listeners run inside that lock on the caller's thread.
     * Cleared references are skipped but stay in the list until removeDataChangedListener prunes
     * them. A page type with no list does nothing.
     */
    public static void notifyDataChanged(String pageType) {
        synchronized (HomePageDataMgr.getInstance()) {
            ArrayList<WeakReference<HomePageDataMgr.DataChanged>> listeners = getDataChangedListeners(pageType);
            if (listeners != null) {
                int i = 0;
                while (i < listeners.size()) {
                    WeakReference<HomePageDataMgr.DataChanged> listener = listeners.get(i);
                    if (listener != null && listener.get() != null) {
                        listener.get().dataChanged();
                    }
                    ++i;
                }
            }
        }
    }

    public static ArrayList<WeakReference<HomePageDataMgr.DataChanged>> getDataChangedListeners(String pageType) {
        synchronized (HomePageDataMgr.getInstance()) {
            // Returns the stored list itself, not a copy, so any caller that changes it must hold
            // the same lock. Java monitors are reentrant, which lets the other methods here call
            // this while they already hold the lock.
            return dataChangedListeners.get(pageType);
        }
    }

    /**
     * Registers listener for pageType once: a listener already present, compared by identity, is
     * ignored. The first listener for a page creates that page's list. Cleared references are not
     * pruned here.
     */
    public void addDataChangedListener(String pageType, HomePageDataMgr.DataChanged listener) {
        synchronized (HomePageDataMgr.getInstance()) {
            ArrayList<WeakReference<HomePageDataMgr.DataChanged>> listeners = getDataChangedListeners(pageType);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); ++i) {
                    WeakReference<HomePageDataMgr.DataChanged> ref = listeners.get(i);
                    if (ref != null && ref.get() == listener) {
                        return;
                    }
                }
                listeners.add(new WeakReference<>(listener));
            } else {
                listeners = new ArrayList<>();
                listeners.add(new WeakReference<>(listener));
                dataChangedListeners.put(pageType, listeners);
            }
        }
    }

    public void removeDataChangedListener(String pageType, HomePageDataMgr.DataChanged listener) {
        synchronized (HomePageDataMgr.getInstance()) {
            ArrayList<WeakReference<HomePageDataMgr.DataChanged>> listeners = getDataChangedListeners(pageType);
            if (listeners != null) {
                // Walks backwards so that removing an entry does not shift the entries still to
                // visit. Cleared references met on the way are dropped, and the walk stops at the
                // first entry holding listener. For example, removing L2 from [L1, cleared, L2]
                // removes index 2 and stops, so the cleared entry at index 1 stays.
                for (int i = listeners.size() - 1; i >= 0; --i) {
                    WeakReference<HomePageDataMgr.DataChanged> ref = listeners.get(i);
                    if (ref == null || ref.get() == null) {
                        listeners.remove(i);
                    } else if (ref.get() == listener) {
                        listeners.remove(i);
                        break;
                    }
                }

                // Taking an empty list out of the map makes getDataChangedListeners return null
                // for that page again, so the next add creates a fresh list.
                if (listeners.isEmpty()) {
                    dataChangedListeners.remove(pageType);
                }
            }
        }
    }

    public void queryFollowVideo(final Handler handler, boolean bIsMore, int nLimit, int nOffset, int video_request_idx) {

        QueryFollowVideoMessage message = new QueryFollowVideoMessage(nLimit, nOffset, new QueryFollowVideoMessage.OnRequestMessageFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                MsgResultInfo resultData = delegateParseFeedPage(VideoListDownloadWrapper.this, result, object, "3", bIsMore, 1);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                resultData.requestIndex = video_request_idx;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(message);
    }

    public void queryNewVideo(final Handler handler, boolean bIsMore, int nLimit, int nOffset, String request_type, int video_request_idx,
                                final IDataRequestCallback callback) {
        // Prefers the preload stored under key "6". If isConsumed reports true, the stored result
        // is posted at once. Otherwise, if isReady reports true, a listener posts it when the
        // preload finishes, and no request is sent. In every other case a NewVideoMessage goes
        // out.
        PreloadInfo resultInfo = HomePageDataMgr.getInstance().getPreloadHelper().getPreloadInfo("6");
        if (resultInfo != null) {
            if (resultInfo.isConsumed()) {
                // Both preload paths mark the result as coming from cache. All three paths are
                // parsed as page type "9" by postParsedResult.
                postParsedResult(handler,bIsMore,resultInfo.mResultCode,resultInfo.mObject,video_request_idx, true, callback);
                return;
            } else if (resultInfo.isReady()) {
                resultInfo.setListener(new PreloadInfo.PreloadListener() {
                    @Override
                    public void onPreloadFinished(int result, Object object, PreloadInfo preloadInfo) {
                        postParsedResult(handler, bIsMore, result, object, video_request_idx, true, callback);
                    }
                });
                return;
            }
        }

        NewVideoMessage message = new NewVideoMessage(bIsMore, nLimit, nOffset, request_type, new NewVideoMessage.OnRequestNewVideoFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                postParsedResult(handler, bIsMore, result, object, video_request_idx, false, callback);
            }
        });
        HttpManager.getInstance().send(message);
    }

    public final void postParsedResult(final Handler handler, final boolean bIsMore, final int resultCode,
                                  final Object object, final int video_request_idx, final boolean fromCache,
                                  final IDataRequestCallback callback) {
        // Without a handler nothing is parsed and the card data stays untouched.
        if (handler == null) {
            return;
        }

        // Parsing runs inside a Runnable posted to handler, so the cards change on the handler's
        // thread rather than on whichever thread delivered the reply. For a next-page load with a
        // callback, onRequestFinished is called before parsing starts.
        handler.post(()->{
            if (bIsMore && callback != null) {
                callback.onRequestFinished();
            }
            // The page type is always "9", whatever request produced the data; queryNewVideo and
            // queryHotNewLive both end up here.
            MsgResultInfo resultData = parseVideoListResult("9", bIsMore, object, resultCode);
            Message message = handler.obtainMessage();
            message.what = 101;
            message.obj = resultData;
            resultData.requestIndex = video_request_idx;
            resultData.isFromCache = fromCache;
            if (callback != null) {
                callback.onDataReceived(message);
            } else {
                handler.sendMessage(message);
            }
        });

    }

    public void addPersonalInsTokenExpireItem(String piType, int totalFollow) {

        cancelRequest("addPersonalInsTokenExpireItem");
    }

    public void addPersonalInsNotBindItem(String piType, int totalFollow) {

        cancelRequest("addPersonalInsNotBindItem");
    }

    public void addPersonalEmptyItem(String piType) {

        cancelRequest("addPersonalEmptyItem");
    }

    public void queryHotNewLive(Handler handler, boolean bIsMore, int limit, final IDataRequestCallback callback) {
        LogHelper.d("VideoListDownload", "queryHotNewLive , thread = " + Thread.currentThread().getName());
        HotNewLiveMessage message = new HotNewLiveMessage(limit, new HotNewLiveMessage.OnRequestHotNewLiveFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                // Goes through postParsedResult with requestIndex 0 and fromCache false, so the
                // result lands in page "9" like queryNewVideo.
                postParsedResult(handler, bIsMore, result, object, 0, false, callback);
            }
        });
        HttpManager.getInstance().send(message);
    }

    public void queryNearbyVideo(Handler handler, boolean bIsMore, int nLimit, int nOffset, int mUpdateStatus,
                                 int video_count, Location location, final IDataRequestCallback callback) {
        LogHelper.d("VideoListDownload", "queryNearbyVideoInfo , thread = " + Thread.currentThread().getName());

        // 没有定位时使用无效坐标
        double longitude = 404.0;
        // 404 lies outside both the latitude range of ±90 and the longitude range of ±180, so it
        // cannot be mistaken for a real position.
        double latitude = 404.0;
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        LogUtils.d("locationaa", " location = " + location + " longitude = " + longitude + " latitude = " + latitude);
        NearbyVideoMessage message = new NearbyVideoMessage(bIsMore, nLimit, nOffset, longitude, latitude, mUpdateStatus,
                new NearbyVideoMessage.OnRequestNearbyVideoFinishListener() {
                    @Override
                    public void onRequestFinished(int result, Object object) {
                        // The parser receives a null page type, so its card count, config position
                        // and notify calls all use null as the page key.
                        MsgResultInfo resultData = delegateParseAround(VideoListDownloadWrapper.this, null, object, result);
                        Message message = handler.obtainMessage();
                        message.what = 101;
                        message.obj = resultData;
                        resultData.requestIndex = video_count;
                        if (callback != null) {
                            callback.onDataReceived(message);
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                });

        HttpManager.getInstance().send(message);
    }

    public void queryReplayVideoList(Handler handler, int limit, int offset) {
        ReplayVideoListMessage message = new ReplayVideoListMessage(limit, offset, new ReplayVideoListMessage.OnRequestReplayFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                // The raw response object and result code go out as obj and arg1 without any
                // parsing, so the handler reads the data itself.
                Message message = handler.obtainMessage();
                message.what = 101;
                message.arg1 = result;
                message.obj = object;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(message);
    }

    public void querySocialInfo(Handler handler, final IDataRequestCallback callback) {
        SocialInfoMessage message = new SocialInfoMessage(new SocialInfoMessage.OnSocialInfoFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                // Social info is parsed by the game hub parser as well, so it fills page "71".
                MsgResultInfo resultData = delegateParseGameHub(VideoListDownloadWrapper.this, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    public void queryWorldList(Handler handler, int page) {
        // The page size is fixed at 30. As with replays, the raw object and result code are passed
        // on unparsed.
        QueryWorldListMsg msg = new QueryWorldListMsg(page, 30, new QueryWorldListMsg.OnWorldListFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                Message message = handler.obtainMessage();
                message.what = 101;
                message.arg1 = result;
                message.obj = object;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(msg);
    }

    public void queryAudioList(String pageType, boolean bIsMore, int limit, int offset, Handler handler, final IDataRequestCallback callback) {
        AudioListMessage message = new AudioListMessage(limit, offset, new AudioListMessage.OnRequestAudioFinishListener() {
            @Override
            public void onRequestFinished(int result, Object object) {
                // Parsed with the caller's pageType directly inside the finish listener, unlike
                // postParsedResult, which posts to the handler first.
                MsgResultInfo resultData = parseVideoListResult(pageType, bIsMore, object, result);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = resultData;
                if (callback != null) {
                    callback.onDataReceived(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    public void queryPlaygroundInfo(Handler handler, boolean bIsMore, int nLimit, int nOffset, int video_count) {

        cancelRequest("queryPlaygroundInfo");

    }

    public void queryFollowFeed(final Handler handler, int nFollowType, String typeName, int nLimit, int nOffset, int video_count) {

        cancelRequest("queryPersonalFeed");
    }

    public void queryPersonalFeed2(final Handler handler, int nFollowType, String typeName, int nLimit, String cursor) {

        cancelRequest("queryPersonalFeed2");
    }

    public void searchTagVideo(final Handler handler, boolean bIsMore, String topicName, int nLimit, int nOffset) {

        cancelRequest("searchTagVideo");
    }

    public void searchTopicVideo(final Handler handler, boolean bIsMore, int nLimit, int nOffset, int video_count) {

        cancelRequest("searchTopicVideo");
    }

    public void queryGlobalVideoInfo(final Handler handler, boolean bIsMore, int limit, int offset, String requestTag, String requestType, int video_count) {
        cancelRequest("queryGlobalVideoInfo");
    }

    /**
     * Builds page pageType from a response of the form {"data": {...}}. It syncs server time,
     * reads next_page, collects banner and game cards (only for page type 1 on head loads), then
     * clears or resets the page according to its type. After that it adds each video, inserts the
     * collected cards, stores the config position and notifies listeners if anything was added.
     */
    public MsgResultInfo parseVideoListResult(String pageType, boolean bFromHead, Object object, int resultCode) {
        LogHelper.d("VideoListDownload", "parseResult type = " + pageType + ", bFromHead = " + bFromHead +
                ", result = " + resultCode + ", thread = " + Thread.currentThread().getName());
        // A failed request returns at once with object null and result 0, and touches no cards.
        if (resultCode != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.fromHead = bFromHead;
            retMsg.object = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = object;
        retMsg.result = resultCode;
        retMsg.fromHead = bFromHead;
        // previousCount is read before any clearing, so it reflects the page as it was before this
        // response.
        retMsg.previousCount = HomePageDataMgr.getInstance().getCardCount(pageType);

        if (object != null) {
            try {
                JSONObject data = (JSONObject) ((JSONObject) object).get("data");
                long time = data.optLong("time");
                String rid = data.optString("rid");
                UTCTimeHelper.syncServerTime(time);
                String next_page = data.optString("next_page");
                // hasNextPage is true unless next_page is missing, empty or "0"; for example "1"
                // or "2" both give true.
                if (!TextUtils.isEmpty(next_page)) {
                    retMsg.hasNextPage = !(TextUtils.equals("0", data.optString("next_page")));
                } else {
                    retMsg.hasNextPage = false;
                }
                JSONArray video_info = null;
                try {
                    // If video_info is missing, this leaves video_info null, which later skips the
                    // video loop and, with it, the insertion of every collected card.
                    video_info = (JSONArray) data.get("video_info");
                } catch (Exception e) {
                    // video_info is an optional field
                }

                /**
                 * 游戏,玩推荐卡片
                 */
                ArrayList<CardDataBO> cardDataBOs = new ArrayList<>();

                /*检测是否有顶部的banner*/
                if (StringUtil.equalsIntIgnoreCase(pageType, 1) && bFromHead) {
                    try {
                        // Each banner_info entry that BannerItemData.fromJson parses becomes a
                        // type 1061 card carrying its own order string. An exception stops this
                        // block only; banners already collected are kept.
                        JSONArray banners = (JSONArray) data.opt("banner_info");
                        if (banners != null && banners.length() > 0) {
                            int num = banners.length();
                            for (int i = 0; i < num; i++) {
                                JSONObject jsonObject2 = banners.optJSONObject(i);
                                BannerItemData bannerItemData = BannerItemData.fromJson(jsonObject2);
                                if (bannerItemData != null) {
                                    CardDataBO cardDataBO = new CardDataBO();
                                    cardDataBO.mType = 1061;
                                    cardDataBO.order = bannerItemData.order;
                                    cardDataBO.object = bannerItemData;
                                    cardDataBOs.add(cardDataBO);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /*检测是否有第二个banner*/
                if (StringUtil.equalsIntIgnoreCase(pageType, 1) && bFromHead) {
                    try {
                        // All parsable entries of second_banner_info.banner are grouped into one
                        // type 1062 BannerData card, placed at the object's location string. If no
                        // entry parses, no card is made.
                        JSONObject tempvideoinfo = (JSONObject) data.opt("second_banner_info");
                        if (tempvideoinfo != null) {
                            String order = tempvideoinfo.optString("location");
                            JSONArray origalDatas = tempvideoinfo.optJSONArray("banner");
                            if (origalDatas != null && origalDatas.length() > 0) {
                                int num = origalDatas.length();
                                if (num > 0) {
                                    ArrayList<BannerItemData> lists = new ArrayList<BannerItemData>();
                                    for (int i = 0; i < num; i++) {
                                        JSONObject jsonObject2 = origalDatas.optJSONObject(i);
                                        BannerItemData itemdata = BannerItemData.fromJson(jsonObject2);
                                        if (itemdata != null) {
                                            lists.add(itemdata);
                                        }
                                    }
                                    if (lists.size() > 0) {
                                        BannerData bannerData = new BannerData();
                                        bannerData.order = order;
                                        bannerData.data = lists;
                                        //加入banner
                                        CardDataBO cardDataBO = new CardDataBO();
                                        cardDataBO.mType = 1062;
                                        cardDataBO.order = order;
                                        cardDataBO.object = bannerData;
                                        cardDataBOs.add(cardDataBO);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /*检测是否有新游戏卡片*/
                if (StringUtil.equalsIntIgnoreCase(pageType, 1) && bFromHead) {
                    try {
                        JSONObject objectGames = (JSONObject) data.opt("games_video_info");
                        if (objectGames != null) {
                            int location = objectGames.optInt("location");
                            String bgpic1 = objectGames.optString("bgpic1");
                            String bgpic2 = objectGames.optString("bgpic2");
                            String game_keywords = objectGames.optString("game_keywords");
                            String portrait_color = objectGames.optString("portrait_color");
                            String game_keywords_bgcolor = objectGames.optString("game_keywords_bgcolor");
                            JSONArray gamesVideo = objectGames.optJSONArray("video_info");
                            // The JSON keys feed setters with other names: bgpic1 becomes the
                            // title, bgpic2 the icon, game_keywords the url, portrait_color the
                            // subtitle and game_keywords_bgcolor the label.
                            FeatureGameBean featureGameBean = new FeatureGameBean();
                            featureGameBean.setLocation(location);
                            featureGameBean.setTitle(bgpic1);
                            featureGameBean.setIcon(bgpic2);
                            featureGameBean.setUrl(game_keywords);
                            featureGameBean.setSubtitle(portrait_color);
                            featureGameBean.setLabel(game_keywords_bgcolor);

                            List<VideoDataInfo> gamesVideoInfos = new ArrayList<>();
                            if (gamesVideo != null && gamesVideo.length() > 0) {
                                for (int i = 0; i < gamesVideo.length(); i++) {
                                    JSONObject object2 = gamesVideo.optJSONObject(i);
                                    VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(object2);
                                    if (videoDataInfo != null) {
                                        // Every parsed game video gets this response's rid, the
                                        // same rid the main videos get below.
                                        videoDataInfo.setRid(rid);
                                        gamesVideoInfos.add(videoDataInfo);
                                    }
                                }
                            }
                            featureGameBean.setList(gamesVideoInfos);

                            // The type 1069 card, placed at location, is only made when at least
                            // one game video parsed. Page "74" is then refreshed and fed each game
                            // video through findLiveVideoIndex. Page "74" therefore changes right
                            // away, before the home page itself is cleared or reset below.
                            if (!gamesVideoInfos.isEmpty()) {
                                //加入游戏feature 卡片
                                CardDataBO cardDataBO = new CardDataBO();
                                cardDataBO.mType = 1069;
                                cardDataBO.order = String.valueOf(location);
                                cardDataBO.object = featureGameBean;
                                cardDataBOs.add(cardDataBO);

                                // 游戏卡片每次刷新的时候需要清除之前的数据
                                HomePageDataMgr.getInstance().refreshCards("74");

                                for (int i = 0; i < gamesVideoInfos.size(); i++) {
                                    VideoDataInfo videoDataInfo = gamesVideoInfos.get(i);
                                    //处理游戏 视频卡片
                                    HomePageDataMgr.getInstance().findLiveVideoIndex("74", videoDataInfo);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On a head load, page types 13, 11, 9 and 16 are refreshed. Types 1, 25, 26, 108,
                // 27 and the two game tags are reset. Type 42 is refreshed and then loses its
                // banner, home divider and type 1057 cards. Every other page type is cleared.
                // Next-page loads keep the existing cards.
                if (bFromHead && (StringUtil.equalsIntIgnoreCase(pageType, 13)
                        || StringUtil.equalsIntIgnoreCase(pageType, 11)
                        || StringUtil.equalsIntIgnoreCase(pageType, 9)
                        || StringUtil.equalsIntIgnoreCase(pageType, 16))) {
                    HomePageDataMgr.getInstance().refreshCards(pageType);
                } else if (bFromHead) {
                    if(StringUtil.equalsIntIgnoreCase(pageType, 1)
                            || StringUtil.equalsIntIgnoreCase(pageType, 25)
                            || StringUtil.equalsIntIgnoreCase(pageType, 26)
                            || StringUtil.equalsIntIgnoreCase(pageType, 108)
                            || StringUtil.equalsIntIgnoreCase(pageType, 27)
                            || TextUtils.equals(pageType, GameType.gameVideoTag(0))
                            || TextUtils.equals(pageType, GameType.gameVideoHomeTag(0))){
                        HomePageDataMgr.getInstance().resetCards(pageType);
                    } else if(StringUtil.equalsIntIgnoreCase(pageType, 42)){
                        HomePageDataMgr.getInstance().refreshCards(pageType);
                        HomePageDataMgr.getInstance().clearBannerCards(pageType);
                        HomePageDataMgr.getInstance().removeHomeDividerCards(pageType);
                        HomePageDataMgr.getInstance().removeHomeCardsOfType1057(pageType);
                    } else {
                        HomePageDataMgr.getInstance().clear(pageType);
                    }
                }
                // Only page type 10 is deduplicated, and this happens before any of its videos are
                // added.
                if (StringUtil.equalsIntIgnoreCase(pageType, 10)) {
                    video_info = removeDuplicateVideos(video_info);
                }
                if (video_info != null && video_info.length() > 0) {
                    // onPageLoaded runs for a head load of page 42 only when the response has at
                    // least one video, and before those videos are added.
                    if(StringUtil.equalsIntIgnoreCase(pageType, 42) && bFromHead){
                        onPageLoaded(pageType);
                    }
                    int num = video_info.length();
                    for (int i = 0; i < num; i++) {
                        VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(video_info.getJSONObject(i));
                        // firstVideo is only set when the entry at index 0 parses. If that entry
                        // fails, firstVideo stays null even when later entries parse.
                        if (i == 0 && videoDataInfo != null) {
                            retMsg.firstVideo = videoDataInfo;
                        }
                        if (videoDataInfo != null) {
                            videoDataInfo.setRid(rid);
                            // Page 66 gives each video rank index 101 and page 70 gives 102. Other
                            // pages keep whatever rank index fromJson set.
                            if (StringUtil.equalsIntIgnoreCase(pageType, 66)) {
                                videoDataInfo.setRankIndex(101);
                            } else if (StringUtil.equalsIntIgnoreCase(pageType, 70)) {
                                videoDataInfo.setRankIndex(102);
                            }

                            if (next_page == null) {
                                retMsg.hasNextPage = true;
                            }
                            if (videoDataInfo.isOnline()) {
                                // On a next-page load, removeOfflineVideos runs before each online
                                // video is indexed, once per online video. Offline videos are
                                // indexed without that step.
                                if (!bFromHead) {
                                    HomePageDataMgr.getInstance().removeOfflineVideos(pageType);
                                }
                                HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                        pageType, videoDataInfo);
                                String videoSource = videoDataInfo.getVideoSource();
                                if (!TextUtils.isEmpty(videoSource)) {
                                    LiveDnsCache.getInstance().scheduleRefreshForUri(Uri.parse(videoSource), false); // 预加载直播流地址域名
                                }
                            } else {
                                HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                        pageType, videoDataInfo);
                            }
                        }
                    }
                    // hasNewData becomes true whenever video_info is non-empty, even if no entry
                    // parsed.
                    retMsg.hasNewData = true;

                    boolean hasBanner = false;
                    try{
                        if (!cardDataBOs.isEmpty()) {
                            HomePageDataMgr.getInstance().removeLastDividerCard(pageType);
                            int cardSize = cardDataBOs.size();
                            // If the page already holds a type 1020 card, every collected card
                            // goes one position further down. For example, a banner with order "3"
                            // is inserted at 4 when a 1020 card exists and at 3 otherwise. The
                            // trailing divider is removed before the inserts and a new one added
                            // after them.
                            if (HomePageDataMgr.getInstance().findCardIndex(pageType, 1020)>=0) {
                                hasBanner = true;
                            }
                            for (int index = 0; index < cardSize; index++) {
                                CardDataBO cardDataBO = cardDataBOs.get(index);
                                if (cardDataBO != null) {
                                    switch (cardDataBO.mType) {
                                        case 1061:
                                            if (cardDataBO.object != null && cardDataBO.object instanceof BannerItemData) {
                                                BannerItemData itemdata = (BannerItemData) cardDataBO.object;
                                                // Integer.parseInt throws on a non-numeric order.
                                                // The exception is caught below, so the remaining
                                                // cards and the closing divider are skipped, while
                                                // the videos already added stay and result remains
                                                // 1.
                                                int bannerInsertPosition = Integer.parseInt(itemdata.order);
                                                HomePageDataMgr.getInstance().insertBannerItem(pageType, itemdata, hasBanner ? (bannerInsertPosition + 1) : bannerInsertPosition);
                                            }
                                            break;
                                        case 1062:
                                            if (cardDataBO.object != null && cardDataBO.object instanceof BannerData) {
                                                BannerData bannerData = (BannerData) cardDataBO.object;
                                                int bannerInsertPosition = Integer.parseInt(bannerData.order);
                                                HomePageDataMgr.getInstance().insertBannerCard(pageType, bannerData, hasBanner ? (bannerInsertPosition + 1) : bannerInsertPosition);
                                            }
                                            break;
                                        case 1069:
                                            if (cardDataBO.object instanceof FeatureGameBean) {
                                                FeatureGameBean bean = (FeatureGameBean) cardDataBO.object;
                                                HomePageDataMgr.getInstance().insertFeatureGameCard(pageType, bean, hasBanner ? (bean.getLocation() + 1) : bean.getLocation());
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            HomePageDataMgr.getInstance().addDividerCard(pageType);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // The config position is the card count after this parse, plus one when new data
                // arrived. For example, 12 cards with new videos gives 13, and 12 cards with no
                // videos gives 12.
                int configPosition = HomePageDataMgr.getInstance().getCardCount(pageType);
                if (retMsg.hasNewData) {
                    configPosition++;
                }
                HomePageDataMgr.getInstance().setConfigPosition(pageType, configPosition);

            } catch (JSONException je) {
                // Only JSON errors and a data value that is not an object are handled here. Either
                // one sets result 2 while keeping any cards already changed.
                je.printStackTrace();
                retMsg.result = 2;
            } catch (ClassCastException ce) {
                ce.printStackTrace();
                retMsg.result = 2;
            }
        } else {
            // A successful result code with a null object still counts as unreadable.
            retMsg.result = 2;
        }
        // Listeners are notified only when videos arrived. A head load that only cleared the page,
        // with no videos, does not notify.
        if (retMsg.hasNewData) {
            notifyDataChanged(pageType);
        }
        return retMsg;
    }

    /**
     * Does nothing here. parseVideoListResult calls it for head loads of page type 42 that contain
     * videos, so a subclass can override it.
     */
    public void onPageLoaded(String pageType) {
    }

    /**
     * Keeps the first copy of each video, as judged by VideoDataInfo's equals and hashCode, with
     * one exception: a repeat whose guest name is empty replaces the earlier copy and moves to the
     * end of the array. A repeat with a guest name is dropped. The map stores each kept video's
     * index in resultArray so that the earlier copy can be found and removed.
     */
    public static JSONArray removeDuplicateVideos(JSONArray originArray) {
        JSONArray resultArray = new JSONArray();
        Map<VideoDataInfo, Integer> videoCache = new HashMap<>();
        for (int i = 0; i < originArray.length(); i++) {
            VideoDataInfo videoDataInfo = VideoDataInfo
                    .fromJson(originArray.optJSONObject(i));
            if (videoDataInfo != null && videoCache.containsKey(videoDataInfo)) {
                // 重复视频的guest名为空时, 只保留最后一个
                if (TextUtils.isEmpty(videoDataInfo.getGuestUname())) {
                    int index = videoCache.get(videoDataInfo);
                    videoCache.remove(videoDataInfo);
                    resultArray.remove(index);
                    // After index is removed, every stored index above it moves down by one to
                    // match the array. For example, in [A, B, A2] where A2 equals A and has an
                    // empty guest name: A at 0 is removed, B's index goes from 1 to 0 and A2 is
                    // appended at 1, giving [B, A2].
                    for (Map.Entry<VideoDataInfo, Integer> entry : videoCache.entrySet()) {
                        if (entry.getValue() > index) {
                            entry.setValue(entry.getValue() - 1);
                        }
                    }
                    videoCache.put(videoDataInfo, resultArray.length());
                    resultArray.put(originArray.optJSONObject(i));
                }
            } else {
                // Entries that fromJson cannot parse also come here and are kept in place, all
                // stored under the null key.
                videoCache.put(videoDataInfo, resultArray.length());
                resultArray.put(originArray.optJSONObject(i));
            }
        }
        return resultArray;
    }

    /**
     * Passes replaceLastFeed as false, so lastFeed is neither removed, matched nor added again.
     */
    public MsgResultInfo parseFeedPageSimple(int result, Object object, String pageType, boolean bFromHead, int nUserType, boolean refreshLastFeed) {
        return parseFollowFeedResult(result, object, pageType, bFromHead, nUserType, refreshLastFeed, false);
    }

    /**
     * Adds one page of FeedMessage.Result feeds to pageType. Separator, divider, follow and empty
     * cards are chosen by nUserType, and the method can move lastFeed. Listeners are notified on
     * every path except a failed result code. A failed request returns with object and extraInfo
     * null.
     */
    public MsgResultInfo parseFollowFeedResult(int result, Object object, String pageType, boolean bFromHead, int nUserType, boolean refreshLastFeed, boolean replaceLastFeed) {
        if (result != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.fromHead = bFromHead;
            retMsg.object = null;
            retMsg.extraInfo = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.fromHead = bFromHead;
        retMsg.object = object;
        retMsg.result = result;
        if (object != null) {
            try {
                // Divider cards are removed on every head load except for user type 1.
                if (bFromHead && nUserType != 1) {
                    HomePageDataMgr.getInstance().removeDividerCardsOf(pageType);
                }

                FeedMessage.Result resultData = (FeedMessage.Result) object;
                // On head loads of user type 2, expire 1 adds the token-expired item and expire
                // 3001 adds the not-bound item, both before any feed is added.
                if (nUserType == 2 && bFromHead) {
                    if (resultData.expire == 1) {
                        addPersonalInsTokenExpireItem(pageType, 1);
                    } else if (resultData.expire == 3001) {
                        addPersonalInsNotBindItem(pageType, 1);
                    }
                }
                List<FeedBO> feedList = resultData.feedList;

                // When replacing, the lastFeed card is removed first. It then shows up at most
                // once: as the matching feed from the new list, as a refresh card when the list
                // ends without it, or not at all while more pages remain.
                if (lastFeed != null && replaceLastFeed) {
                    HomePageDataMgr.getInstance().removeLastFeedCard(pageType, lastFeed.getFeedId());
                }

                if (feedList != null && !feedList.isEmpty()) {
                    // Type 1 head loads add a 1049 card carrying FollowData type "7" to page "10",
                    // not to pageType.
                    if (bFromHead && nUserType == 1) {
                        CardDataBO cardBO = new CardDataBO();
                        cardBO.mType = 1049;
                        FollowData followData = new FollowData();
                        followData.type = "7";
                        cardBO.object = followData;
                        HomePageDataMgr.getInstance().addCardType1049("10", cardBO);
                    }

                    if (bFromHead) {
                        // Head loads add a separator for every user type except 1, 4, 5 and 6.
                        if (nUserType != 4 && nUserType != 5 && nUserType != 1 && nUserType != 6) {
                            HomePageDataMgr.getInstance().addSeparatorCard(pageType, nUserType);
                        }
                    }
                    // For types 1, 3, 4 and 6, the trailing divider is taken off before the feeds
                    // and a new one is added after them, so the divider follows the last feed.
                    if (nUserType == 1 || nUserType == 4 || nUserType == 3 || nUserType == 6) {
                        HomePageDataMgr.getInstance().removeLastDividerCard(pageType);
                    }
                    for (int i = 0; i < feedList.size(); ++i) {
                        FeedBO bo = feedList.get(i);
                        if (bo != null) {
                            // A feed with lastFeed's id marks it as matched and clears lastFeed,
                            // which stops the refresh-card steps below. The matching feed itself
                            // is still added like any other.
                            if (lastFeed != null && lastFeed.getFeedId() != null
                                    && lastFeed.getFeedId().equals(bo.getFeedId()) && replaceLastFeed) {
                                feedMatched = true;
                                lastFeed = null;
                            }
                            HomePageDataMgr.getInstance().addFeedCard(pageType, bo);
                        }
                    }
                    // If the list ends, with hasNext false, without the last feed showing up, that
                    // feed is added as a refresh card.
                    if (lastFeed != null && !feedMatched && replaceLastFeed && !resultData.hasNext) {
                        HomePageDataMgr.getInstance().addRefreshFeed(pageType, lastFeed);
                    }
                    if (nUserType == 1 || nUserType == 4 || nUserType == 3 || nUserType == 6) {
                        HomePageDataMgr.getInstance().addDividerCard(pageType);
                    }

                    retMsg.hasNewData = true;

                    // Only types 4, 5 and 6 copy hasNext. Every other type leaves hasNextPage
                    // false.
                    if (nUserType == 4 || nUserType == 5 || nUserType == 6) {
                        retMsg.hasNextPage = resultData.hasNext;
                    }

                    int configPosition = HomePageDataMgr.getInstance().getCardCount(pageType);

                    // Types 3, 4, 5 and 6 store the card count plus one as the config position.
                    // For example, 20 cards gives 21. Other types leave the config position
                    // unchanged.
                    if (nUserType == 4 || nUserType == 3 || nUserType == 5 || nUserType == 6) {
                        HomePageDataMgr.getInstance().setConfigPosition(pageType, configPosition + 1);
                    }
                } else if (lastFeed != null && !feedMatched && replaceLastFeed && !resultData.hasNext) {
                    HomePageDataMgr.getInstance().removeLastDividerCard(pageType);
                    HomePageDataMgr.getInstance().addRefreshFeed(pageType, lastFeed);
                    HomePageDataMgr.getInstance().addDividerCard(pageType);
                }
                // The empty-state item is added for head loads with no feeds, except for types 1,
                // 4, 5 and 6. This includes type 2, so it can follow the expiry items added above.
                if (bFromHead && (feedList == null || feedList.isEmpty())
                        && nUserType != 1 && nUserType != 4 && nUserType != 5 && nUserType != 6) {
                    addPersonalEmptyItem(pageType);
                }
            } catch (Exception e) {
                // Any exception, for example an object that is not a FeedMessage.Result, sets
                // object to null but leaves result at 1 and keeps cards already added.
                e.printStackTrace();
                retMsg.object = null;
            }
        } else {
            retMsg.result = 2;
        }

        notifyDataChanged(pageType);
        return retMsg;

    }

    /**
     * Static forwarders: each one calls the matching instance method on caller, so caller must not
     * be null.
     */
    public static void delegatePostParsedResult(VideoListDownloadWrapper caller, Handler handler, boolean bIsMore, int resultCode, Object object, int video_request_idx, boolean fromCache, IDataRequestCallback callback) {
        caller.postParsedResult(handler, bIsMore, resultCode, object, video_request_idx, fromCache, callback);
    }

    public static MsgResultInfo delegateParseFeedPage(VideoListDownloadWrapper caller, int result, Object object, String pageType, boolean bFromHead, int nUserType) {
        return caller.parseFeedPageResult(result, object, pageType, bFromHead, nUserType);
    }

    public static MsgResultInfo delegateParseGameHub(VideoListDownloadWrapper caller, Object object, int resultCode) {
        return caller.parseGameHubResult(object, resultCode);
    }

    public static MsgResultInfo delegateParseAround(VideoListDownloadWrapper caller, String pageType, Object object, int resultCode) {
        return caller.parseAroundResult(pageType, object, resultCode);
    }

    public static MsgResultInfo delegateParseBanner(VideoListDownloadWrapper caller, String pageType, boolean bFromHead, Object object, int resultCode) {
        return caller.parseBannerAndVideoResult(pageType, bFromHead, object, resultCode);
    }

    public static MsgResultInfo delegateParsePkList(VideoListDownloadWrapper caller, String pageType, boolean bFromHead, Object object, int resultCode) {
        return caller.parsePkListResult(pageType, bFromHead, object, resultCode);

    }

    /**
     * Follows the outline of parseVideoListResult for a banner-plus-video page. It syncs time and
     * reads next_page, collects game operation entries from banner_info on head loads, clears the
     * page on head loads, indexes the videos and then inserts operation cards. Unlike
     * parseVideoListResult, any exception sets result 2.
     */
    public final MsgResultInfo parseBannerAndVideoResult(String pageType, boolean bFromHead, Object object, int resultCode) {
        if (resultCode != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.fromHead = bFromHead;
            retMsg.object = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = object;
        retMsg.result = resultCode;
        retMsg.fromHead = bFromHead;
        retMsg.previousCount = HomePageDataMgr.getInstance().getCardCount(pageType);

        if (object != null) {
            try {
                JSONObject data = (JSONObject) ((JSONObject) object).get("data");
                long time = data.optLong("time");
                String rid = data.optString("rid");
                UTCTimeHelper.syncServerTime(time);
                String next_page = data.optString("next_page");
                if (next_page != null) {
                    retMsg.hasNextPage = !(TextUtils.equals("0", data.optString("next_page")));
                } else {
                    retMsg.hasNextPage = false;
                }

                // 游戏运营位
                ArrayList<GameOperationBo> operationBos = new ArrayList<>();
                // Operation entries are read before the page is cleared. An exception stops the
                // collection but keeps the entries already read.
                if (bFromHead) {
                    try {
                        JSONArray banners = (JSONArray) data.opt("banner_info");
                        if (banners != null && banners.length() > 0) {
                            for (int i = 0; i < banners.length(); i++) {
                                GameOperationBo operationBo = GameOperationBo.fromJson(banners.optJSONObject(i));
                                if (operationBo != null) {
                                    operationBos.add(operationBo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bFromHead) {
                    // Head loads clear the page fully here, with no per-type reset or refresh.
                    HomePageDataMgr.getInstance().clear(pageType);
                }
                JSONArray video_info = (JSONArray) data.opt("video_info");
                if (video_info != null && video_info.length() > 0) {
                    for (int i = 0; i < video_info.length(); i++) {
                        VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(video_info.getJSONObject(i));
                        if (i == 0 && videoDataInfo != null) {
                            retMsg.firstVideo = videoDataInfo;
                        }
                        if (videoDataInfo != null) {
                            videoDataInfo.setRid(rid);
                            if (next_page == null) {
                                retMsg.hasNextPage = true;
                            }
                            if (videoDataInfo.isOnline()) {
                                if (!bFromHead) {
                                    HomePageDataMgr.getInstance().removeOfflineVideos(pageType);
                                }
                                HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                        pageType, videoDataInfo);
                                String videoSource = videoDataInfo.getVideoSource();
                                if (!TextUtils.isEmpty(videoSource)) {
                                    LiveDnsCache.getInstance().scheduleRefreshForUri(Uri.parse(videoSource), false); // 预加载直播流地址域名
                                }
                            } else {
                                HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                        pageType, videoDataInfo);
                            }
                        }
                    }
                    retMsg.hasNewData = true;

                    // Operation cards are only inserted when the response also has videos.
                    if (!operationBos.isEmpty()) {
                        // 已插入的运营位会让后面的位置顺延
                        int insertedCount = 0;
                        for (int i = 0; i < operationBos.size(); i++) {
                            // Each order is 1-based: subtracting 1 turns it into an index, and
                            // adding insertedCount shifts it past the cards already placed. For
                            // example, orders "2" and "5" put the first card at 1 and, if that
                            // insert succeeds, the second at 5 - 1 + 1 = 5. A failed insert does
                            // not shift the cards after it.
                            int insertPosition = Integer.parseInt(operationBos.get(i).bannerItemData.order) - 1 + insertedCount;
                            GameOperationBo operationBo = operationBos.get(i);
                            if (operationBo != null && HomePageDataMgr.getInstance().insertOperationCard(pageType, operationBo, insertPosition)) {
                                insertedCount++;
                            }
                        }
                    }
                }

                // Config position is the card count plus one when videos arrived, as in
                // parseVideoListResult.
                int configPosition = HomePageDataMgr.getInstance().getCardCount(pageType);
                if (retMsg.hasNewData) {
                    configPosition++;
                }
                HomePageDataMgr.getInstance().setConfigPosition(pageType, configPosition);
            } catch (Exception e) {
                e.printStackTrace();
                retMsg.result = 2;
            }
        } else {
            retMsg.result = 2;
        }
        if (retMsg.hasNewData) {
            notifyDataChanged(pageType);
        }
        return retMsg;
    }

    /**
     * Reads nearby videos from data.around. A response without data or around keeps result 1 and
     * hasNewData false, and leaves the config position untouched.
     */
    public final MsgResultInfo parseAroundResult(String pageType, Object object, int result) {
        if (result != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.object = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = object;
        retMsg.result = result;

        if (object != null) {
            try {
                JSONObject jsonObject = (JSONObject) object;
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject vod = data.optJSONObject("around");
                    if (vod != null) {
                        String rid = vod.optString("rid");
                        JSONArray video_info = vod.optJSONArray("video_info");

                        int configPosition = HomePageDataMgr.getInstance().getCardCount(pageType);
                        // Numbering continues from (configPosition - 1) * 30. For example, a
                        // config position of 3 gives a start of 60, so the first video here gets
                        // chat mode 61. A config position of 0 or 1 starts at 0, so the first
                        // video gets 1.
                        int startPosition = configPosition > 1 ? (configPosition - 1) * 30 : 0;

                        if (video_info != null && video_info.length() > 0) {
                            int num = video_info.length();
                            for (int i = 0; i < num; i++) {
                                VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(video_info.getJSONObject(i));
                                if (videoDataInfo != null) {
                                    videoDataInfo.setRid(rid);
                                    // The chat mode counts from the array index, so entries that
                                    // fail to parse still use up a number. Every parsed video gets
                                    // rank index 107.
                                    videoDataInfo.setChatMode(i + 1 + startPosition);
                                    videoDataInfo.setRankIndex(107);
                                    HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                            pageType, videoDataInfo);
                                }
                            }
                            retMsg.hasNewData = true;
                        }
                        // hasNextPage is true only when around.next_page is the number 1.
                        retMsg.hasNextPage = vod.optInt("next_page") == 1;

                        if (retMsg.hasNewData) {
                            configPosition++;
                        }

                        HomePageDataMgr.getInstance().setConfigPosition(pageType, configPosition);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                retMsg.result = 2;
            }

        } else {
            retMsg.result = 2;
        }
        if (retMsg.hasNewData) {
            notifyDataChanged(pageType);
        }
        return retMsg;
    }

    public final MsgResultInfo parsePkListResult(String pageType, boolean bFromHead, Object object, int result) {
        // Anything other than a JSONObject, null included, is treated like a failed request and
        // returns with object null and result 0.
        if (result != 1 || !(object instanceof JSONObject)) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.fromHead = bFromHead;
            retMsg.object = null;
            return retMsg;
        }

        JSONObject jsonObject = (JSONObject) object;
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = jsonObject;
        retMsg.result = result;
        retMsg.fromHead = bFromHead;
        retMsg.previousCount = HomePageDataMgr.getInstance().getCardCount(pageType);
        if (jsonObject != null) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                long time = data.optLong("time");
                UTCTimeHelper.syncServerTime(time);
                String next_page = data.optString("next_page");
                // Only the exact string "1" gives a next page. "2" gives false, unlike in
                // parseVideoListResult.
                retMsg.hasNextPage = next_page.equals("1");

                JSONArray video_info = data.optJSONArray("pklist");
                VideoDataInfo videoDataInfoA;
                VideoDataInfo videoDataInfoB;
                if (bFromHead) {
                    // Head loads clear the page before any pair is added.
                    HomePageDataMgr.getInstance().clear(pageType);
                }

                if (video_info != null && video_info.length() > 0) {
                    int num = video_info.length();
                    for (int i = 0; i < num; i++) {
                        JSONObject jsonObjectTmp = video_info.getJSONObject(i);

                        if (null != jsonObjectTmp.optJSONObject("a_live")) {
                            videoDataInfoA = VideoDataInfo.fromJson(jsonObjectTmp.optJSONObject("a_live"));
                        } else {
                            videoDataInfoA = null;
                        }

                        if (null != jsonObjectTmp.optJSONObject("b_live")) {
                            videoDataInfoB = VideoDataInfo.fromJson(jsonObjectTmp.optJSONObject("b_live"));
                        } else {
                            videoDataInfoB = null;
                        }

                        // An entry is skipped when either side is missing or does not parse.
                        if (videoDataInfoA == null || videoDataInfoB == null) {
                            continue;
                        }

                        PKVideoData pkVideoData = new PKVideoData();
                        pkVideoData.leftScore = jsonObjectTmp.optInt("a_score");
                        pkVideoData.rightScore = jsonObjectTmp.optInt("b_score");

                        pkVideoData.status = jsonObjectTmp.optInt("is_pk"); // 0为结束, 1是PK中
                        // 如果PK结束则排名高的直接得到label的寻址
                        if (pkVideoData.status == 0) {
                            // In a finished PK, a tie gives an empty label. The winner is picked
                            // from the original a/b sides, before any swap. While the PK is still
                            // running, the label is not set here.
                            if (pkVideoData.leftScore > pkVideoData.rightScore) {
                                pkVideoData.label = videoDataInfoA.getUserId();
                            } else if (pkVideoData.leftScore < pkVideoData.rightScore) {
                                pkVideoData.label = videoDataInfoB.getUserId();
                            } else {
                                pkVideoData.label = "";
                            }
                        }
                        JSONArray supportArrayA = jsonObjectTmp.optJSONArray("a_support");
                        if (supportArrayA != null) {
                            // Supporter face URLs are collected in array order: a_support fills
                            // leftUrls and b_support fills rightUrls.
                            for (int j = 0; j < supportArrayA.length(); j++) {
                                JSONObject supportObject = supportArrayA.optJSONObject(j);
                                pkVideoData.leftUrls.add(supportObject.optString("face"));
                            }
                        }
                        JSONArray supportArrayB = jsonObjectTmp.optJSONArray("b_support");
                        if (supportArrayB != null) {
                            for (int j = 0; j < supportArrayB.length(); j++) {
                                JSONObject supportObject = supportArrayB.optJSONObject(j);
                                pkVideoData.rightUrls.add(supportObject.optString("face"));
                            }
                        }

                        VideoDataInfo leftVideoDataInfo = videoDataInfoA;
                        VideoDataInfo rightVideoDataInfo = videoDataInfoB;
                        // The higher scorer ends up on the left. For example, with a_score 3 and
                        // b_score 7, swap is called and b_live becomes the left video. Equal
                        // scores keep a on the left.
                        if (pkVideoData.leftScore < pkVideoData.rightScore) {
                            pkVideoData.swap();
                            leftVideoDataInfo = videoDataInfoB;
                            rightVideoDataInfo = videoDataInfoA;
                        }

                        // Page 69 gives rank index 105, page 61 gives 104, and every other page
                        // gives 0. The same value goes on both sides.
                        int rankIndex = 0;
                        if (StringUtil.equalsIntIgnoreCase(pageType, 69)) {
                            rankIndex = 105;
                        } else if (StringUtil.equalsIntIgnoreCase(pageType, 61)) {
                            rankIndex = 104;
                        }
                        leftVideoDataInfo.setRankIndex(rankIndex);
                        rightVideoDataInfo.setRankIndex(rankIndex);

                        // Each pair is added to both the HOME_PAGE and the LIVE_ROOM data sets,
                        // with the same PKVideoData object.
                        HomePageDataMgr.getInstance().addPkPair(HomePageDataMgr.DataType.HOME_PAGE, pageType, leftVideoDataInfo, rightVideoDataInfo, pkVideoData);
                        HomePageDataMgr.getInstance().addPkPair(HomePageDataMgr.DataType.LIVE_ROOM, pageType, leftVideoDataInfo, rightVideoDataInfo, pkVideoData);
                    }
                    // Once all pairs are in, divider cards are removed from both data sets and the
                    // paired videos are indexed. hasNewData is true whenever pklist is non-empty,
                    // even if every entry was skipped.
                    HomePageDataMgr.getInstance().removeDividerCardsBoth(pageType);
                    HomePageDataMgr.getInstance().indexPairedVideos(pageType);
                    retMsg.hasNewData = true;

                } else {
                    retMsg.hasNewData = false;
                }

                int configPosition = HomePageDataMgr.getInstance().getCardCount(pageType);
                if (retMsg.hasNewData) {
                    configPosition++;
                }
                HomePageDataMgr.getInstance().setConfigPosition(pageType, configPosition);

            } catch (JSONException je) {
                // Only JSON and class-cast errors are handled here, and either one sets result 2.
                je.printStackTrace();
                retMsg.result = 2;
            } catch (ClassCastException ce) {
                ce.printStackTrace();
                retMsg.result = 2;
            }

        } else {
            retMsg.result = 2;
        }
        if (retMsg.hasNewData) {
            notifyDataChanged(pageType);
        }
        return retMsg;
    }

    /**
     * Adds short-video feeds and users to pageType from a FeedMessage.Result. On a failed result
     * code it returns with object null; on every other path it notifies listeners.
     */
    public final MsgResultInfo parseFeedPageResult(int result, Object object, String pageType, boolean bFromHead, int nUserType) {
        if (result != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.object = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = object;
        retMsg.result = result;

        if (object != null) {
            // The page is cleared before the object's type is checked, so a head load that fails
            // to parse still leaves the page empty.
            if (bFromHead) {
                HomePageDataMgr.getInstance().clear(pageType);
            }
            try {

                FeedMessage.Result resultData = (FeedMessage.Result) object;
                List<FeedBO> feedList = resultData.feedList;
                List<UserBO> userList = resultData.userList;
                retMsg.hasNextPage = resultData.hasNext;
                // hasNextPage comes from hasNext, and the manager's last time is set to the
                // result's resourceId before any card is added.
                HomePageDataMgr.getInstance().setLastTime(resultData.resourceId);
                if (!feedList.isEmpty()) {
                    for (FeedBO bo : feedList) {
                        // Each feed is added with the fixed arguments false and -1.
                        HomePageDataMgr.getInstance().addShortVideoCard(pageType, bo, false, -1);
                    }
                }
                if (!userList.isEmpty()) {
                    for (UserBO bo : userList) {
                        HomePageDataMgr.getInstance().addUserCard(pageType, bo);
                    }
                    // hasNewData becomes true only when the user list is non-empty. A response
                    // with feeds but no users reports no new data even though cards were added.
                    retMsg.hasNewData=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null list or an object that is not a FeedMessage.Result lands here. object is
                // set to null while result stays 1, and the notify below still runs.
                retMsg.object = null;
            }
        } else {
            retMsg.result = 2;
        }

        notifyDataChanged(pageType);
        return retMsg;
    }

    /**
     * Always writes to page "71", whatever request produced the data. The page is filled in order
     * with recommended games, multi-beam videos and h2h PK cards, each section headed by a title
     * card built with SocialTitleItemBean 1, 3 and 2 respectively. A non-JSONObject response gets
     * result 2 but still notifies page "71".
     */
    public final MsgResultInfo parseGameHubResult(Object object, int resultCode) {
        if (resultCode != 1) {
            MsgResultInfo retMsg = new MsgResultInfo();
            retMsg.object = null;
            return retMsg;
        }
        MsgResultInfo retMsg = new MsgResultInfo();
        retMsg.object = object;
        retMsg.result = resultCode;
        if (object != null && object instanceof JSONObject) {
            try {

                // The reset happens before data is checked, so a valid response without data still
                // leaves page "71" reset.
                HomePageDataMgr.getInstance().resetCards("71");

                JSONObject objectGameHub = (JSONObject) object;
                JSONObject data = objectGameHub.optJSONObject("data");
                if (data != null) {
                    JSONArray gamehub = data.optJSONArray("gamehub");
                    if (gamehub != null) {
                        List<GameBean> gameBeans = new ArrayList<>();
                        for (int i = 0; i < gamehub.length(); i++) {
                            JSONObject jsonObject = gamehub.optJSONObject(i);
                            GameBean gameBean = GameBean.fromJson(jsonObject);
                            if (gameBean != null) {
                                gameBeans.add(gameBean);
                            }
                        }
                        // The title card and the playground card are only added when at least one
                        // game parses.
                        if (gameBeans.size() > 0) {
                            //加入推荐游戏卡片
                            HomePageDataMgr.getInstance().addSocialTitleCard("71", new SocialTitleItemBean(1));
                            SocialPlaygroundResult gamesCard = new SocialPlaygroundResult();
                            gamesCard.games.addAll(gameBeans);
                            HomePageDataMgr.getInstance().addPlaygroundCard("71", gamesCard);
                        }
                    }
                    JSONObject multiBeam = data.optJSONObject("multi_beam");
                    if (multiBeam != null) {
                        JSONArray multiBeamArray = multiBeam.optJSONArray("video_info");
                        if (multiBeamArray != null && multiBeamArray.length() > 0) {
                            // The title card is added whenever the array is non-empty, even if no
                            // entry parses. Each parsed video's chat mode is its array position
                            // plus one, with skipped entries counted. Every video gets rank index
                            // 100.
                            HomePageDataMgr.getInstance().addSocialTitleCard("71", new SocialTitleItemBean(3));
                            for (int i = 0; i < multiBeamArray.length(); i++) {
                                JSONObject jsonObject = multiBeamArray.optJSONObject(i);
                                VideoDataInfo dataInfo = VideoDataInfo.fromJson(jsonObject);
                                if (dataInfo != null) {
                                    dataInfo.setChatMode(i + 1);
                                    dataInfo.setRankIndex(100);
                                    HomePageDataMgr.getInstance().findVideoIndex(HomePageDataMgr.DataType.HOME_PAGE,
                                            "71", dataInfo);
                                }
                            }
                        }
                    }
                    // Scores, labels, supporter faces and the left-side swap follow the same rules
                    // as parsePkListResult. Here, though, both sides get chat mode i + 1 and rank
                    // index 103, and the pair is added through addPkCard to both data sets.
                    JSONObject Object$Battle = data.optJSONObject("h2h");
                    if (Object$Battle != null) {
                        JSONArray pkArray = Object$Battle.optJSONArray("pklist");

                        if (pkArray != null && pkArray.length() > 0) {
                            HomePageDataMgr.getInstance().addSocialTitleCard("71", new SocialTitleItemBean(2));
                            for (int i = 0; i < pkArray.length(); i++) {
                                JSONObject jsonObject = pkArray.optJSONObject(i);
                                VideoDataInfo videoDataInfoA = null;
                                VideoDataInfo videoDataInfoB = null;
                                if (jsonObject.optJSONObject("a_live") != null) {
                                    videoDataInfoA = VideoDataInfo.fromJson(jsonObject.optJSONObject("a_live"));
                                }
                                if (jsonObject.optJSONObject("b_live") != null) {
                                    videoDataInfoB = VideoDataInfo.fromJson(jsonObject.optJSONObject("b_live"));
                                }
                                if (videoDataInfoA != null && videoDataInfoB != null) {
                                    PKVideoData pkVideoData = new PKVideoData();
                                    pkVideoData.leftScore = jsonObject.optInt("a_score");
                                    pkVideoData.rightScore = jsonObject.optInt("b_score");
                                    pkVideoData.status = jsonObject.optInt("is_pk"); // 0为结束, 1是PK中
                                    // 如果PK结束则排名高的直接得到label的寻址
                                    if (pkVideoData.status == 0) {
                                        if (pkVideoData.leftScore > pkVideoData.rightScore) {
                                            pkVideoData.label = videoDataInfoA.getUserId();
                                        } else if (pkVideoData.leftScore < pkVideoData.rightScore) {
                                            pkVideoData.label = videoDataInfoB.getUserId();
                                        } else {
                                            pkVideoData.label = "";
                                        }
                                    }
                                    JSONArray supportArrayA = jsonObject.optJSONArray("a_support");
                                    if (supportArrayA != null) {
                                        for (int j = 0; j < supportArrayA.length(); j++) {
                                            JSONObject supportObject = supportArrayA.optJSONObject(j);
                                            pkVideoData.leftUrls.add(supportObject.optString("face"));
                                        }
                                    }
                                    JSONArray supportArrayB = jsonObject.optJSONArray("b_support");
                                    if (supportArrayB != null) {
                                        for (int j = 0; j < supportArrayB.length(); j++) {
                                            JSONObject supportObject = supportArrayB.optJSONObject(j);
                                            pkVideoData.rightUrls.add(supportObject.optString("face"));
                                        }
                                    }

                                    VideoDataInfo leftVideoDataInfo = videoDataInfoA;
                                    VideoDataInfo rightVideoDataInfo = videoDataInfoB;
                                    if (pkVideoData.leftScore < pkVideoData.rightScore) {
                                        pkVideoData.swap();
                                        leftVideoDataInfo = videoDataInfoB;
                                        rightVideoDataInfo = videoDataInfoA;
                                    }

                                    leftVideoDataInfo.setChatMode(i+1);
                                    leftVideoDataInfo.setRankIndex(103);
                                    rightVideoDataInfo.setChatMode(i+1);
                                    rightVideoDataInfo.setRankIndex(103);

                                    HomePageDataMgr.getInstance().addPkCard(HomePageDataMgr.DataType.HOME_PAGE, "71", leftVideoDataInfo, rightVideoDataInfo, pkVideoData);
                                    HomePageDataMgr.getInstance().addPkCard(HomePageDataMgr.DataType.LIVE_ROOM, "71", leftVideoDataInfo, rightVideoDataInfo, pkVideoData);
                                }
                            }
                            HomePageDataMgr.getInstance().removeDividerCardsBoth("71");
                            HomePageDataMgr.getInstance().indexPairedVideos("71");
                            // Only the h2h section sets hasNewData; games and multi-beam videos
                            // alone leave it false.
                            retMsg.hasNewData = true;
                        }
                    }

                }
            } catch (Exception e) {
                // Exceptions are only printed here. result stays 1 and the sections already built
                // are kept.
                e.printStackTrace();
            }
        } else {
            retMsg.result = 2;
        }
        // Page "71" is notified on every path that gets past the result-code check, whether or not
        // anything was added.
        notifyDataChanged("71");
        return retMsg;
    }

}
