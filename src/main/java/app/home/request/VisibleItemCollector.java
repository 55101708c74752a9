/*
 * Collects the media of the feed items currently on screen in a RecyclerView as VideoDataInfo
 * objects. It works out the visible adapter position range from a linear or two-span staggered
 * layout manager, walks that range, and skips positions with no attached VISIBLE view. Each
 * remaining item is converted according to its type code, while the type argument decides which
 * item kinds are kept.
 */
package app.home.request;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.tasksystem.banner.BannerItemData;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collector for visible items in RecyclerView
 */
public class VisibleItemCollector {

    /**
     * Collect visible video items and convert to VideoDataInfo list
     *
     * @param recyclerView     The RecyclerView to scan
     * @param dataList         The data list containing VideoListItem
     * @param previewItemLimit Not used
     * @param type             Selects which item kinds are collected (1 or 2)
     * @return The visible items as VideoDataInfo list, or null if the view or the list is null or empty
     */
    public static List<VideoDataInfo> collectVisibleVideos(
            RecyclerView recyclerView,
            List<VideoListItem> dataList,
            int previewItemLimit,
            int type) {

        if (recyclerView == null || dataList == null || dataList.isEmpty()) {
            return null;
        }

        List<VideoDataInfo> result = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Both positions stay 0 for any other layout manager type, so only position 0 is examined.
        int firstVisibleItemPosition = 0;
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each array holds one entry per span and is sized for a two-span grid.
            int[] firstVisibles = new int[2];
            int[] lastVisibles = new int[2];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibles);
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibles);
            // A span with no visible item reports -1, so the smaller non-negative value wins: {-1,
            // 5} gives 5 and {3, 5} gives 3. The last position is the larger entry, so {7, 8}
            // gives 8.
            firstVisibleItemPosition = firstVisibles[0] < 0 ? firstVisibles[1]
                    : (firstVisibles[1] < 0 ? firstVisibles[0] : Math.min(firstVisibles[0], firstVisibles[1]));
            lastVisibleItemPosition = Math.max(lastVisibles[0], lastVisibles[1]);
        }

        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect);

        // An empty list (not null) comes back when nothing is visible, such as a first position of
        // -1 from an empty adapter.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < firstVisibleItemPosition) {
            return result;
        }

        // Also bounded by dataList.size(), in case the adapter shows more positions than the
        // supplied list holds.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < dataList.size(); i++) {
            View childView = layoutManager.findViewByPosition(i);
            // Positions inside the range that are not laid out or not VISIBLE contribute nothing.
            if (childView == null || childView.getVisibility() != View.VISIBLE) {
                continue;
            }

            // With type 1 the result holds videos from item types 1 and 1066 plus feeds from types
            // 4, 1003 and 1004. With type 2 it holds videos from 1, 1066 and 1065, feeds only from
            // 4, and banners from 1061; any other type value yields an empty list.
            VideoListItem item = dataList.get(i);
            if ((item.type == 1 || item.type == 1066) && item.videos.size() > 0) {
                int max = item.videos.size();
                for (int j = 0; j < max; j++) {
                    VideoDataInfo vDataInfo = item.videos.get(j);
                    if (vDataInfo != null && (type == 1 || type == 2)) {
                        result.add(vDataInfo);
                    }
                }
            } else if (item.type == 4
                    || item.type == 1003
                    || item.type == 1004) {
                if (null != item.extra) {
                    if (item.extra instanceof FeedBO) {
                        FeedBO bo = (FeedBO) item.extra;
                        // Each feed is converted to a new VideoDataInfo. Image feeds get
                        // access_status(3, 2) applied before prepare(), and the feed id and
                        // from-feed flag are set so the entry can be matched back to its feed.
                        VideoDataInfo mDataInfo = FeedBO.toVideoDataInfo(null, bo);
                        if (TextUtils.equals(bo.mediaType, "image")) {
                            mDataInfo.proxy.access_status(3, 2);
                        }
                        mDataInfo.prepare();
                        mDataInfo.setFeedId(bo.getFeedId());
                        mDataInfo.setFromFeed(true);
                        if (type == 2 && item.type == 4) {
                            result.add(mDataInfo);
                        } else if (type == 1) {
                            result.add(mDataInfo);
                        }
                    }
                }
            } else if (item.type == 1061) {
                if (null != item.extra && item.extra instanceof BannerItemData) {
                    BannerItemData bannerItemData = (BannerItemData) item.extra;
                    // castToVideoDataInfo may return null, which is checked, and banners are kept
                    // only for type 2.
                    VideoDataInfo videoDataInfo = BannerItemData.castToVideoDataInfo(bannerItemData);
                    if (type == 2 && null != videoDataInfo) {
                        result.add(videoDataInfo);
                    }
                }
            } else if (item.type == 1065) {
                // Unlike types 1 and 1066, these videos are kept only for type 2.
                int max = item.videos.size();
                for (int j = 0; j < max; j++) {
                    VideoDataInfo vDataInfo = item.videos.get(j);
                    if (type == 2 && null != vDataInfo) {
                        result.add(vDataInfo);
                    }
                }
            }
        }

        return result;
    }
}
