/*
 * Builds comma-separated lists of live-room video ids that start at a given id, and removes the
 * cards lying between two known ids. Both operations read the card list that HomePageDataMgr keeps
 * under the LIVE_ROOM type and the data key supplied by the listener. getRequestVidList2 records
 * the id in currentVid and walks forward from that id's index. removeVideosBetween finds both ids,
 * collects the ids in between through getVideoIds, removes each one from the configs, then sends a
 * data-changed notification when the listener has a download wrapper.
 */
package com.cmcm.homepage.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.user.VideoListDownloadWrapper;

import java.util.ArrayList;
import java.util.List;

public class LiveRefreshPresenter {

    /**
     * Callback through which the presenter gets the current data key and the download wrapper.
     */
    public interface ILiveListener{

        public VideoListDownloadWrapper getDownloadWrapper();

        public String getCurrentDataKey();
    }

    public ILiveListener mListener = null;
    public String currentVid;

    public LiveRefreshPresenter(ILiveListener listener){
        mListener = listener;
    }

    public String getRequestVidList2(String vid) {
        // With no listener, or an empty or null id, the input comes back unchanged.
        if (mListener == null || TextUtils.isEmpty(vid)) {
            return vid;
        }
        Log.d("xue", "LiveRefreshPresenter :: getRequestVidList() currentVid: " + vid);
        currentVid = vid;

        String key = mListener.getCurrentDataKey();
        ArrayList<CardDataBO> list =
                HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.LIVE_ROOM, key);
        // When no cards exist for the key the result is an empty string, unlike the early exit
        // above, which returns vid.
        if (list == null || list.isEmpty()) {
            return "";
        }
        List<String> videos = new ArrayList<>();
        // The requested id always leads the result, even when it is absent from the cards.
        videos.add(vid);

        int firstIndex = HomePageDataMgr.getInstance().
                findVideoIndex(HomePageDataMgr.DataType.LIVE_ROOM, key, vid);

        // An index outside the list, such as a negative value for an id that was not found, falls
        // back to returning just vid.
        if (firstIndex < 0 || firstIndex >= list.size()) {
            return vid;
        }

        // collect at most 5 ids, starting with the current one
        for (int i = firstIndex; i < list.size() && videos.size() < 5; i++) {
            // The loop starts at the requested card itself, whose id is already present, so
            // contains() skips it. Only cards of mType 1 add an id, and only from their first
            // video. Example: with "a" at index 2 and type-1 cards at 2..7 holding a,b,c,d,e,f,
            // the loop stops at five ids.
            CardDataBO bo = list.get(i);
            if (bo != null && bo.mType == 1) {
                if (bo.videos != null && bo.videos.size() > 0) {
                    VideoDataInfo video = bo.videos.get(0);
                    if (video != null && !TextUtils.isEmpty(video.getVideoId())
                            && !videos.contains(video.getVideoId())) {
                        videos.add(video.getVideoId());
                    }
                }
            }
        }
        if (videos.isEmpty()) {
            return "";
        }
        // The five ids from that example are joined as "a,b,c,d,e".
        return TextUtils.join(",", videos);
    }

    /**
     * Returns the video ids for the inclusive index range startIndex..endIndex of the key's
     * LIVE_ROOM cards, read through getVideoInfoAt. A negative or reversed range gives an empty
     * list.
     */
    public final List<String> getVideoIds(String key, int startIndex, int endIndex) {
        List<String> ret = new ArrayList<>();
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            return ret;
        }
        ArrayList<CardDataBO> list =
                HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.LIVE_ROOM, key);
        if (list == null || list.isEmpty()) {
            return ret;
        }
        for (int t = startIndex; t <= endIndex; t++) {
            // Indexes past the end are skipped instead of ending the loop, so an endIndex beyond
            // the list just yields fewer ids.
            if (t < list.size()) {
                VideoDataInfo info =
                        HomePageDataMgr.getInstance().getVideoInfoAt(
                        HomePageDataMgr.DataType.LIVE_ROOM, key, t);
                if (info != null && !TextUtils.isEmpty(info.getVideoId())) {
                    ret.add(info.getVideoId());
                }
            }
        }
        return ret;
    }


    public void removeVideosBetween(String start, String end) {
        if (mListener == null) {
            return;
        }
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return;
        }
        if (TextUtils.equals(start, end)) {
            // 前后都是同一个视频id
            return;
        }
        String key = mListener.getCurrentDataKey();
        // If either lookup gives a negative index, the range passed to getVideoIds is rejected and
        // nothing is removed.
        int startIndex = HomePageDataMgr.getInstance().
                findVideoIndex(HomePageDataMgr.DataType.LIVE_ROOM, key, start);
        int endIndex = HomePageDataMgr.getInstance().
                findVideoIndex(HomePageDataMgr.DataType.LIVE_ROOM, key, end);
        if (startIndex == endIndex) {
            // 两个老视频中间没有可删除视频
            return;
        }
        // 两个老视频之间有新视频
        endIndex = endIndex - 1;
        // Both ends of getVideoIds are inclusive. So with start at index 3 and end at index 6, the
        // ids at 3, 4 and 5 are collected and the end video is kept.
        List<String> videoIds = getVideoIds(key, startIndex, endIndex);
        if (videoIds.isEmpty()) {
            return;
        }
        // Each id is removed by value through removeVideoFromConfigs under the same data key.
        for (int j = 0; j < videoIds.size(); j++) {
            HomePageDataMgr.getInstance()
                    .removeVideoFromConfigs(key, videoIds.get(j));
        }

        // The notification is a static call keyed by the data key; the wrapper instance only
        // decides whether it is sent.
        if (mListener.getDownloadWrapper() != null) {
            VideoListDownloadWrapper.notifyDataChanged(key);
        }
    }
}
