/*
 * Fetches the world-page data, either from a cache entry or from a country-list request, and
 * flattens it into one ordered list of typed VideoListItem rows for a list screen. pullToRefresh
 * starts the query and stores the request callback and the result listener. Results are handed to
 * parseWorldListResult through the supplied Handler, which rebuilds mAllDataList in a fixed order:
 * leaderboard rows, the first video, the remaining videos, an optional marker row, then a global
 * title row and the global videos. The list goes to the WorldListListener together with the parsed
 * country data, the code set through setCountryCode goes into the request, and hasNextPage exposes
 * the paging flag.
 */
package com.app.user.World;

import android.os.Handler;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.bean.VideoDataExtendInfo;
import com.app.user.World.bean.WorldLeaderBean;
import com.app.user.World.bean.WorldListParameter;
import com.app.user.World.bean.WorldTitleItemBean;
import com.app.user.World.bean.WorldVideoBean;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.world.request.CountryListRequest;
import app.world.request.CountryResponse;
import app.world.request.RankInfo;
import app.world.data.WorldDataRepo;
import app.live.gender.LiveGenderHelper;
import app.user.session.UserSession;
import app.cache.CacheEntry;
import app.refresh.index.VideoListItem;
import app.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldDataManager {
    private static final String TAG="WorldDataManager";
    /**
     * One list reused for every result: it is cleared and refilled on each successful parse and
     * passed by reference to the listener, so the listener sees later refills in the same object.
     */
    private ArrayList<VideoListItem> mAllDataList = new ArrayList<>();
    private IDataRequestCallback mRequestCallback;
    /**
     * Set from the response's next_page field: true only when it is 1, and false when the field is
     * absent or holds any other value.
     */
    public boolean hasNextPage;
    private WorldListListener msgListener;
    private String code;

    public interface WorldListListener {
        void onWorldListResult(ArrayList<VideoListItem> worldList, CountryResponse countryData, boolean cached);
    }
    /**
     * The query starts before the callbacks are stored; on the cache-expired and request paths,
     * results are delivered only through handler.post, so a null handler means no result is
     * delivered there.
     */
    public void pullToRefresh(Handler handler, IDataRequestCallback requestCallback, WorldListListener msgListener) {
        queryWorldMsg(handler);
        mRequestCallback = requestCallback;
        this.msgListener = msgListener;
    }

    public void setCountryCode(String code) {
        // Null or empty codes are ignored, so the previous code stays in use for the next request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        this.code = code;
    }

    private void queryWorldMsg(final Handler handler) {
        // Looks up a cache entry under key "7" for the current gender parameter. An expired entry
        // is replayed as cached data, a ready one gets a WorldDataRepo listener, and neither makes
        // a network request; no entry, or one that is neither expired nor ready, falls through to
        // a fresh request.
        CacheEntry entry = HomePageDataMgr.getInstance().getTipsManager(LiveGenderHelper.getLiveGenderSexParameter()).getValid("7");
        if (entry != null) {
            if (entry.isExpired()) {
                if (handler != null) {
                    handler.post(() -> handleCachedData(entry));
                }
                return;
            }
            if (entry.isReady()) {
                entry.setListener(new WorldDataRepo(this, handler));
                return;
            }
        }
        // The fresh request carries the stored country code and the gender parameter; the other
        // constructor arguments are fixed values.
        CountryListRequest request = new CountryListRequest(1, code, 0, -1, -1, LiveGenderHelper.getLiveGenderSexParameter(), new JsonCallback() {
            @Override
            public void onJsonResult(JSONObject jsonObject) {
                // A raw JSON callback is turned into result 5, which is not the success value 1,
                // so after the handler post the listener receives an empty list and null country
                // data.
                LogHelper.d( TAG,"queryWorldMsg onCancel");
                onResult(5, null);
            }

            @Override
            public void onResult(final int result, final Object data) {
                if (handler != null) {
                    // Parsing moves onto the handler's thread, and network results are always
                    // passed with cached set to false.
                    handler.post(()->handleResult(result, data));
                }
            }
            private void handleResult(int result, Object data) {
                parseWorldListResult(result, data, false);
            }
        });
        HttpManager.getInstance().send(request);
    }

    private void handleCachedData(CacheEntry cacheEntry) {
        // The entry's expiredState is used as the result code, so cached data is parsed only when
        // it equals 1; the listener is told the result is cached.
        parseWorldListResult(cacheEntry.expiredState, cacheEntry.data, true);
    }

    private void parseWorldListResult(int msgResult, Object object, boolean cached) {
        // Completion is reported first, on every outcome including the early return below.
        if (mRequestCallback != null) {
            mRequestCallback.onRequestFinished();
        }
        // Only result 1 with a JSONObject payload is parsed; anything else yields an empty list
        // and null country data.
        if (msgResult == 1 && object instanceof JSONObject) {
            final JSONObject jsonObject = ((JSONObject) object).optJSONObject("data");
            if (jsonObject == null) {
                LogHelper.d(TAG,"parseWorldListResult jsonObject == null");
                // A success payload without a data object returns before clearData, so the
                // previous list stays and the listener is not called.
                return;
            }
            clearData();
            CountryResponse countryData = CountryResponse.parseCountryData(jsonObject.optJSONObject("country_list"));
            // Leaderboard rows are added right after clearing, so they precede every video row in
            // the rebuilt list.
            parseLeaderBoardData(jsonObject);
            ArrayList<VideoListItem> global = null;
            WorldVideoBean worldVideoBean = parseVideo(jsonObject);
            if (worldVideoBean != null) {
                ArrayList<VideoListItem> starHead = worldVideoBean.starHead;
                if (starHead != null && !starHead.isEmpty()) {
                    mAllDataList.addAll(worldVideoBean.starHead);
                }
                ArrayList<VideoListItem> starBottom = worldVideoBean.starBottom;
                if (starBottom != null && !starBottom.isEmpty()) {
                    mAllDataList.addAll(worldVideoBean.starBottom);
                }
                WorldListParameter.Parameter parameter = WorldListParameter.getInstance().getParameter();
                // Cache key resolution starts from the per-user preference value and is replaced
                // by the current country's code when that code is non-empty; for example,
                // preference "X" with current country code "Y" stores "Y".
                String code = AppPreferences.initInstance(AppState.getApplication()).getWorldSelectPopup(UserSession.getInstance().getUserId());
                if (countryData != null) {
                    CountryBean currentCountry = countryData.getCurrentCountry();
                    if (currentCountry != null && !TextUtils.isEmpty(currentCountry.getCountryCode())) {
                        code = currentCountry.countryCode;
                    }
                }
                parameter.cacheKey = code;
                // The server's paging fields are copied into the shared WorldListParameter
                // singleton, overwriting the previous values.
                parameter.pageType = worldVideoBean.current_num;
                parameter.sortMode = worldVideoBean.supplement;
                parameter.tabIndex = worldVideoBean.original_page;
                WorldListParameter.getInstance().setParameter(parameter);
                global = worldVideoBean.global;
                // The type 1076 row is added only when both star lists exist, both are empty, and
                // global has items; for example, an empty video_list with two global videos gives
                // the leaderboard rows, then 1076, then the 1067 title row, then the two global
                // rows.
                if (worldVideoBean.starHead != null && worldVideoBean.starBottom != null && worldVideoBean.starHead.size() + worldVideoBean.starBottom.size() == 0 && !global.isEmpty()) {
                    VideoListItem leaderBoardSelectorBean = new VideoListItem();
                    leaderBoardSelectorBean.type = 1076;
                    leaderBoardSelectorBean.extra = new Object();
                    mAllDataList.add(leaderBoardSelectorBean);
                }
                if (global != null && !global.isEmpty()) {
                    // Global videos are preceded by a type 1067 title row that holds a
                    // WorldTitleItemBean built with 6.
                    WorldTitleItemBean worldTitleItemBean = new WorldTitleItemBean(6);
                    VideoListItem videoListItem = new VideoListItem();
                    videoListItem.type = 1067;
                    videoListItem.extra = worldTitleItemBean;
                    mAllDataList.add(videoListItem);
                    mAllDataList.addAll(global);
                }
            }
            if (msgListener != null) {
                msgListener.onWorldListResult(mAllDataList, countryData, cached);
            }
        } else {
            // The failure path passes a fresh empty list rather than mAllDataList, which is left
            // as it was.
            if (msgListener != null) {
                msgListener.onWorldListResult(new ArrayList<>(), null, cached);
            }
        }
    }


    /**
     * Returns an empty bean when the data or video_info is missing. starHead and starBottom are
     * assigned only when video_list is present, while global is assigned whenever video_info
     * exists.
     */
    private WorldVideoBean parseVideo(JSONObject jsonObject) {
        WorldVideoBean worldVideoBean = new WorldVideoBean();
        if (jsonObject != null) {
            JSONObject videoInfo = jsonObject.optJSONObject("video_info");
            if (videoInfo != null) {
                JSONArray videoList = videoInfo.optJSONArray("video_list");
                int current_num = videoInfo.optInt("current_num");
                int supplement = videoInfo.optInt("supplement");
                int original_page = videoInfo.optInt("original_page");
                String rid = videoInfo.optString("rid");
                ArrayList<VideoListItem> starHead = null;
                ArrayList<VideoListItem> starBottom = null;
                if (videoList != null) {
                    starHead = new ArrayList<>();
                    starBottom = new ArrayList<>();
                    // Splits video_list: index 0 becomes a type 1066 row with its parsed
                    // extension, and the rest become type 1 rows, each given its 1-based position
                    // via setGiftCount; for example, three entries give one head row with 1 and
                    // two bottom rows with 2 and 3.
                    for (int i = 0; i < videoList.length(); i++) {
                        JSONObject jsonObject1 = videoList.optJSONObject(i);
                        VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(jsonObject1);
                        // Every video in video_list is tagged with the response's rid via
                        // setExtraText.
                        videoDataInfo.setExtraText(rid);
                        if (i == 0) {
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.type = 1066;
                            videoDataInfo.setGiftCount(i + 1);
                            VideoDataExtendInfo parseJson = VideoDataExtendInfo.parseJson(jsonObject1.optJSONObject("extension"));
                            videoListItem.videos.add(videoDataInfo);
                            videoListItem.extra = parseJson;
                            starHead.add(videoListItem);
                        } else {
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.type = 1;
                            videoDataInfo.setGiftCount(i + 1);
                            videoListItem.videos.add(videoDataInfo);
                            starBottom.add(videoListItem);
                        }
                    }
                    worldVideoBean.starHead = starHead;
                    worldVideoBean.starBottom = starBottom;
                }
                ArrayList<VideoListItem> global = new ArrayList<>();
                JSONArray global_video_list = videoInfo.optJSONArray("global_video_list");
                if (global_video_list != null && global_video_list.length() > 0) {
                    // Each global video becomes a type 1078 row, again with its 1-based position
                    // passed to setGiftCount; unlike video_list entries, these are not tagged with
                    // rid.
                    for (int i = 0; i < global_video_list.length(); i++) {
                        JSONObject jsonObject1 = global_video_list.optJSONObject(i);
                        VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(jsonObject1);
                        VideoListItem videoListItem = new VideoListItem();
                        videoListItem.type = 1078;
                        videoDataInfo.setGiftCount(i + 1);
                        videoListItem.videos.add(videoDataInfo);
                        global.add(videoListItem);
                    }
                }
                worldVideoBean.setCurrent_num(current_num);
                worldVideoBean.setSupplement(supplement);
                worldVideoBean.setOriginal_page(original_page);
                worldVideoBean.global = global;
                hasNextPage = videoInfo.optInt("next_page", 0) == 1;
            }
        }
        return worldVideoBean;
    }

    private void clearData() {
        mAllDataList.clear();
    }

    private void parseLeaderBoardData(JSONObject jsonObject) {
        // Restricted flavors add no leaderboard rows at all.
        if (CommonsSDK.isRestrictedFlavor()) {
            return;
        }
        //地区排行
        List<WorldLeaderBean> worldLeaderBeanList = WorldLeaderBean.parseJson(jsonObject.optJSONArray("regional_data"));
        // The regional row (type 1064) is added before the before_data rank row (type 1074), and
        // each only when its list is non-empty.
        if (worldLeaderBeanList != null && !worldLeaderBeanList.isEmpty()) {
            VideoListItem leaderBoardSelectorBean = new VideoListItem();
            leaderBoardSelectorBean.type = 1064;
            leaderBoardSelectorBean.extra = worldLeaderBeanList;
            mAllDataList.add(leaderBoardSelectorBean);
        }
        RankInfo rankInfo = RankInfo.parseRankInfo(jsonObject.optJSONObject("before_data"));
        if (rankInfo != null && rankInfo.getRankList() != null && !rankInfo.getRankList().isEmpty()) {
            VideoListItem leaderBoardSelectorBean = new VideoListItem();
            leaderBoardSelectorBean.type = 1074;
            leaderBoardSelectorBean.extra = rankInfo;
            mAllDataList.add(leaderBoardSelectorBean);
        }
    }
}
