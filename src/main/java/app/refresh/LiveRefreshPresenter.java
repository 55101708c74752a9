/*
 * Works on the live-room list in HomePageDataMgr that the view's list id names. It builds a
 * comma-joined vid list for requests, starting at a given video. It also removes a run of videos
 * between two vids and then notifies the download wrapper. Positions come from
 * HomePageDataMgr.indexOfVideoId, and the view supplies the list id and the wrapper.
 */
package app.refresh;

import android.text.TextUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListDownloadWrapper;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播刷新 Presenter
 */
public class LiveRefreshPresenter {

    public PresenterView view;

    public LiveRefreshPresenter(PresenterView view) {
        this.view = view;
    }

    /**
     * Returns the given vid first, then the first-video vids of type-1 items from its position
     * onward, without duplicates, up to five in total. For example, items A(1), B(2), C(1) and
     * D(1) with A given yield A,C,D.
     */
    public String getRequestVidList(String excludeVid) {
        // With no view or an empty vid, the input is returned unchanged.
        if (view == null || TextUtils.isEmpty(excludeVid)) {
            return excludeVid;
        }
        final String msg = "LiveRefreshPresenter :: getRequestVidList() currentVid: " + excludeVid;
        String listId = view.getListId();
        ArrayList<VideoListItem> itemList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, listId);
        if (itemList == null || itemList.isEmpty()) {
            return "";
        }
        List<String> vidList = new ArrayList<>();
        vidList.add(excludeVid);
        int startPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listId, excludeVid);
        // A vid not found in the list (-1) gives back just that vid.
        if (startPos < 0 || startPos >= itemList.size()) {
            return excludeVid;
        }
        for (int i = startPos; i < itemList.size() && vidList.size() < 5; i++) {
            VideoListItem item = itemList.get(i);
            if (item != null && item.type == 1 && item.videos != null && item.videos.size() > 0 && item.videos.get(0) != null) {
                String vid = item.videos.get(0).getVid();
                if (!TextUtils.isEmpty(vid) && !vidList.contains(vid)) {
                    vidList.add(vid);
                }
            }
        }
        return vidList.isEmpty() ? "" : TextUtils.join(",", vidList);
    }

    public void refreshRange(String startVid, String endVid) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(startVid) || TextUtils.isEmpty(endVid) || TextUtils.equals(startVid, endVid)) {
            return;
        }
        String listId = view.getListId();
        int startPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listId, startVid);
        int endPos = HomePageDataMgr.getInstance().indexOfVideoId(HomePageDataMgr.DataType.LIVE_ROOM, listId, endVid);
        if (startPos == endPos) {
            return;
        }
        // Makes the end exclusive, so a start at 2 and an end at 5 remove positions 2 to 4.
        endPos--;

        // Vids are collected before any removal, so indexes shifting during removeVideoById do not
        // change which items go.
        List<String> removedVids = collectVids(listId, startPos, endPos);
        if (removedVids.isEmpty()) {
            return;
        }
        for (int i = 0; i < removedVids.size(); i++) {
            HomePageDataMgr.getInstance().removeVideoById(listId, removedVids.get(i));
        }
        if (view.getDownloadWrapper() != null) {
            VideoListDownloadWrapper.notifyDataSetChanged(listId);
        }
    }

    public final List<String> collectVids(String listId, int startPos, int endPos) {
        List<String> targets = new ArrayList<>();
        // The range is inclusive, a missing position (-1) or a reversed range gives an empty list,
        // and an index past the end of the list stops the scan early.
        if (startPos < 0 || endPos < 0 || endPos < startPos) {
            return targets;
        }
        ArrayList<VideoListItem> itemList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, listId);
        if (itemList == null || itemList.isEmpty()) {
            return targets;
        }
        int i = startPos;
        while (i <= endPos) {
            if (i >= itemList.size()) {
                return targets;
            }
            VideoDataInfo videoInfo = HomePageDataMgr.getInstance().getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, listId, i);
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid())) {
                targets.add(videoInfo.getVid());
            }
            i++;
        }
        return targets;
    }

    public interface PresenterView {

        VideoListDownloadWrapper getDownloadWrapper();

        String getListId();
    }
}
