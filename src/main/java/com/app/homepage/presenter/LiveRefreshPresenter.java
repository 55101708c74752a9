/*
 * Works on the live-room list that HomePageDataMgr keeps under the key the listener supplies.
 * getRequestVidList2 turns one video id into a comma-separated batch of that id and the following
 * live vids. removeReplaysBetween uses collectVideoIds to gather ids by position and then removes
 * them from that list.
 */
package com.app.homepage.presenter;

import android.text.TextUtils;
import android.util.Log;

import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListDownloadWrapper;

import java.util.ArrayList;
import java.util.List;

public class LiveRefreshPresenter {

    public interface ILiveListener {
        String getListKey();

        VideoListDownloadWrapper getDownloadWrapper();
    }

    public ILiveListener mListener;

    public LiveRefreshPresenter(ILiveListener listener) {
        mListener = listener;
    }

    public String currentVid;

    /**
     * Returns at most five distinct vids: the given id first, then the first video of each
     * following item of type 1. E.g. videoId "a" at position 2 in [x, y, a(type 1), b(type 2),
     * c(type 1), a(type 1)] gives "a,c": positions 2 and 5 repeat "a", and b is skipped for its
     * type. An id not found in the list is returned unchanged, and an empty list gives "".
     */
    public String getRequestVidList2(String videoId) {
        if (mListener == null || TextUtils.isEmpty(videoId)) {
            // With no listener or an empty id the input comes back unchanged, not as "".
            return videoId;
        }

        Log.d("xue", "LiveRefreshPresenter :: getRequestVidList() currentVid: " + videoId);

        currentVid = videoId;

        String listKey = mListener.getListKey();
        ArrayList<VideoListItem> homeList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, listKey);
        if (homeList == null || homeList.isEmpty()) {
            return "";
        }

        List<String> requestVids = new ArrayList<>();
        requestVids.add(videoId);

        int currentPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listKey, videoId);
        if (currentPos >= 0 && currentPos < homeList.size()) {
            for (int i = currentPos; i < homeList.size(); i++) {
                // Caps the batch at five ids, videoId included.
                if (requestVids.size() >= 5) {
                    break;
                }

                VideoListItem homeItem = homeList.get(i);
                // Only items of type 1 are considered, and only their first video.
                if (homeItem == null || homeItem.type != 1) {
                    continue;
                }

                ArrayList<VideoDataInfo> reqList = homeItem.videos;
                if (reqList == null || reqList.size() <= 0) {
                    continue;
                }

                VideoDataInfo videoInfo = homeItem.videos.get(0);
                if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
                    continue;
                }

                if (requestVids.contains(videoInfo.getVid())) {
                    continue;
                }

                requestVids.add(videoInfo.getVid());
            }

            if (!requestVids.isEmpty()) {
                videoId = TextUtils.join(",", requestVids);
            } else {
                videoId = "";
            }
        }

        return videoId;
    }

    /**
     * Removes the live entries from firstVid's position up to the one just before lastVid, so
     * lastVid itself stays; e.g. positions 3 and 6 remove the vids at 3, 4 and 5. Empty ids, equal
     * ids or equal positions remove nothing.
     */
    public void removeReplaysBetween(String firstVid, String lastVid) {
        if (mListener == null) {
            return;
        }

        if (TextUtils.isEmpty(firstVid) || TextUtils.isEmpty(lastVid)) {
            return;
        }

        if (TextUtils.equals(firstVid, lastVid)) {
            return;
        }

        String listKey = mListener.getListKey();
        int firstPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listKey, firstVid);
        int lastPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listKey, lastVid);
        if (firstPos == lastPos) {
            return;
        }

        // If lastVid is not found the index becomes -2 and collectVideoIds returns an empty list,
        // so nothing is removed.
        lastPos = lastPos - 1;
        // All ids are gathered first and then removed one by one by id, so the positions read are
        // those from before any removal.
        List<String> vIds = collectVideoIds(listKey, firstPos, lastPos);
        if (vIds.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < vIds.size(); i++) {
                HomePageDataMgr.getInstance().removeVideoFromLive(listKey, vIds.get(i));
            }
        }

        // The wrapper is only checked for null; the refresh itself goes through the static
        // notifyDataSetChanged for listKey.
        VideoListDownloadWrapper downloadWrapper = mListener.getDownloadWrapper();
        if (downloadWrapper != null) {
            VideoListDownloadWrapper.notifyDataSetChanged(listKey);
        }
    }

    /**
     * Returns the vids at positions firstPos..lastPos inclusive, stopping at the end of the list
     * and skipping positions with no video or an empty vid; a negative or reversed range gives an
     * empty list. E.g. range 4..9 on a list of six reads only positions 4 and 5.
     */
    public final List<String> collectVideoIds(String listKey, int firstPos, int lastPos) {
        List<String> vIds = new ArrayList<>();
        if (firstPos < 0 || lastPos < 0 || lastPos < firstPos) {
            return vIds;
        }

        ArrayList<VideoListItem> homeList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, listKey);
        if (homeList == null || homeList.isEmpty()) {
            return vIds;
        }

        for (int i = firstPos; i <= lastPos; i++) {
            if (i >= homeList.size()) {
                break;
            }

            VideoDataInfo videoInfo = HomePageDataMgr.getInstance().getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, listKey, i);
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
                continue;
            }

            vIds.add(videoInfo.getVid());
        }

        return vIds;
    }

}
