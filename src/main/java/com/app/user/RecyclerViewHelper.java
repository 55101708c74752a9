/*
 * Gathers VideoDataInfo objects for the cards that are on screen in a RecyclerView. It reads the
 * first and last visible positions from a linear or two-span staggered layout manager and walks
 * that range in the backing card list. Positions whose view is missing or not VISIBLE are skipped.
 * From each remaining card it picks videos by the card's mType and the addWhat selector.
 */
package com.app.user;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper {

    /**
     * 获取recyclerView可视区域的视频列表
     * @param firstItem 未使用
     * @param addWhat 1 或 2，决定收集哪些类型卡片中的视频
     */
    public static List<VideoDataInfo> collectVisibleVideos(RecyclerView recyclerView, List<CardDataBO> list,
                                                           int firstItem, int addWhat) {
        // Null or empty inputs return null, while an empty visible range further down returns an
        // empty list.
        if (recyclerView == null || list == null || list.isEmpty()) {
            return null;
        }
        List<VideoDataInfo> favoriteList = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // With any other layout manager both positions stay 0, so only position 0 is examined.
        int firstVisibleItem = 0;
        int lastVisibleItem = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) mLayoutManager;
            // These arrays hold one slot per span, and the code reads exactly two spans.
            int position[] = new int[2];
            int lastPosition[] = new int[2];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(position);
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPosition);
            firstVisibleItem = smallerPosition(position);
            // Taking the larger last position of the two columns keeps items visible only at the
            // bottom of the longer column.
            lastVisibleItem = Math.max(lastPosition[0], lastPosition[1]);
        }

        // 获取recyclerView在屏幕中的可见区域
        Rect frame = new Rect();
        recyclerView.getGlobalVisibleRect(frame);

        // A first position of -1 means no item is visible (for example, spans {-1, -1}), and it
        // yields an empty list rather than null.
        if (firstVisibleItem < 0 || firstVisibleItem > lastVisibleItem) {
            return favoriteList;
        }
        // The size bound stops the walk when visible positions run past the list. For example,
        // positions 3..9 with 6 cards scan only 3..5.
        for (int i = firstVisibleItem; i <= lastVisibleItem && i < list.size(); ++i) {
            View itemView = mLayoutManager.findViewByPosition(i);
            if (itemView == null || itemView.getVisibility() != View.VISIBLE) {
                continue;
            }

            CardDataBO data = list.get(i);
            // Type 1 cards add every non-null video when addWhat is 1 or 2, and nothing for any
            // other addWhat.
            if (data.mType == 1 && data.videos.size() > 0) {
                int size = data.videos.size();
                for (int indexChild = 0; indexChild < size; indexChild++) {
                    VideoDataInfo videoInfo = data.videos.get(indexChild);
                    if (videoInfo == null) {
                        continue;
                    }
                    if (addWhat == 1 || addWhat == 2) {
                        favoriteList.add(videoInfo);
                    }
                }
            } else if (data.mType == 4 || data.mType == 1003 || data.mType == 1004) {
                if (data.object == null) {
                    continue;
                }
                if (data.object instanceof FeedBO) {
                    FeedBO feedBO = (FeedBO) data.object;
                    // Conversion and the setup below run before the addWhat check, so a card that
                    // ends up skipped is still converted.
                    VideoDataInfo videoInfo = FeedBO.convertFeedBo2VideoDataInfo(null, feedBO);
                    if (TextUtils.equals(feedBO.mediaType, "image")) {
                        videoInfo.proxy.access_status(3, 2);
                    }
                    videoInfo.reload();
                    videoInfo.setRid(feedBO.getRid());
                    videoInfo.setShortVideo(true);
                    // With addWhat 2 only type 4 feed cards are kept, while addWhat 1 keeps types
                    // 4, 1003 and 1004.
                    if (addWhat == 2 && data.mType == 4) {
                        favoriteList.add(videoInfo);
                    } else if (addWhat == 1) {
                        favoriteList.add(videoInfo);
                    } else {
                        continue;
                    }
                }
            } else if (data.mType == 1061) {
                // Banner cards add a video only when addWhat is 2 and the cast gives a non-null
                // video.
                if (data.object != null && data.object instanceof BannerItemData) {
                    VideoDataInfo videoInfo = BannerItemData.castToVideoDataInfo((BannerItemData) data.object);
                    if (addWhat == 2 && videoInfo != null) {
                        favoriteList.add(videoInfo);
                    }
                }
            } else if (data.mType == 1065) {
                // Like banners, type 1065 cards add videos only for addWhat 2.
                int childSize = data.videos.size();
                for (int indexChild = 0; indexChild < childSize; indexChild++) {
                    VideoDataInfo videoInfo = data.videos.get(indexChild);
                    if (addWhat == 2 && videoInfo != null) {
                        favoriteList.add(videoInfo);
                    }
                }
            }
        }
        return favoriteList;
    }

    // The smaller of the two spans' positions, where a span with none (-1) gives way to the other.
    private static int smallerPosition(int[] spans) {
        // Example: {-1, 5} gives 5, {3, 7} gives 3, and {-1, -1} gives -1, which the range check
        // then treats as nothing visible.
        return spans[0] < 0 ? spans[1] : (spans[1] < 0 ? spans[0] : Math.min(spans[0], spans[1]));
    }

}
