/*
 * When a linear list comes to rest, triggers loading at the end and reports which item has a
 * nested child in the upper half of the screen. For each attached item it scans the children of
 * the item's LinearLayout children. A child whose top lies between the list's top and half the
 * screen height calls onItemCentered. A child above the screen calls onItemScrolledAway with the
 * last centred position. Other layout managers get no callbacks here.
 */
package com.app.follow.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.follow.bean.DynamicBean;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoLoadMoreListener extends RecyclerView.OnScrollListener {
    public boolean scrolledDown = false;

    public Context context;
    /**
     * Holds the adapter position last passed to onItemCentered. It starts at 0, so
     * onItemScrolledAway reports 0 until an item has been centred.
     */
    public int currentPosition = 0;

    public VideoLoadMoreListener(Context context) {
        this.context = context;
    }

    /**
     * Returns null when either argument is null or the list is empty. A staggered grid reads only
     * its first two spans and takes the smaller position of each pair. subList excludes its end
     * index and gives a view of the list rather than a copy, so a first of 3 and a last of 6 yield
     * the items at 3, 4 and 5. A first position below 0 yields an empty list, and other layout
     * managers yield subList(0, 0).
     */
    public static List<DynamicBean> getVisibleItems(RecyclerView recyclerView, List<DynamicBean> list) {
        if(recyclerView != null && list != null && !list.isEmpty()){

            int firstVisibleItem = 0;
            int lastVisibleItem = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstVisibleItems = new int[2];
                int[] lastVisibleItems = new int[2];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
                firstVisibleItem = Math.min(firstVisibleItems[0], firstVisibleItems[1]);
                lastVisibleItem = Math.min(lastVisibleItems[0], lastVisibleItems[1]);
            }

            List<DynamicBean> visibleItems = new ArrayList<>();

            Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
                visibleItems = list.subList(firstVisibleItem, lastVisibleItem);
            }

            return visibleItems;
        }
        return null;

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Same end rule as LoadMoreListener: the last item must be fully visible and the
                // last step downward.
                if (lastVisibleItemPosition == totalItemCount - 1 && scrolledDown) {
                    onLoadMore();
                }
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager2.findFirstVisibleItemPosition();
                Rect rect = new Rect();
                recyclerView.getGlobalVisibleRect(rect);
                int[] colors = new int[2];
                recyclerView.getLocationOnScreen(colors);
                int recyclerViewTop = colors[1];
                int count = recyclerView.getChildCount();
                for (int i = 0; (i + firstVisibleItemPosition) >= 0 && (i + firstVisibleItemPosition) < totalItemCount && i < count; i++) {
                    int position = firstVisibleItemPosition + i;
                    ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    int yOnScreen = location[1];

                    if (itemView != null) {
                        for (int j = 0; j < itemView.getChildCount(); j++) {
                            View childView = itemView.getChildAt(j);
                            if (childView instanceof LinearLayout) {
                                for (int k = 0; k < ((LinearLayout) childView).getChildCount(); k++) {
                                    View videoView = ((LinearLayout) childView).getChildAt(k);
                                    int threshold = DensityUtil.getScreenHeight() / 2;
                                    int[] videoViewLocation = new int[2];
                                    videoView.getLocationOnScreen(videoViewLocation);
                                    int videoViewTop = videoViewLocation[1];
                                    // Example: a list top at 200 on a 2400-pixel screen gives a
                                    // band from 200 to 1200. A child top of 700 centres this item,
                                    // 150 does nothing, and -50 reports the last centred position
                                    // as scrolled away.
                                    if (videoViewTop >= recyclerViewTop && videoViewTop <= threshold) {
                                        // 发现符合条件的子View，并记录位置
                                        currentPosition = position;
                                        onItemCentered(position);
                                        // This ends only the scan of this LinearLayout's children.
                                        // Other LinearLayout children and later items are still
                                        // checked, so one idle event can centre several positions.
                                        break;
                                    }else {
                                        if (videoViewTop < 0){
                                            // Passes the previously recorded position, not this
                                            // item's own.
                                            onItemScrolledAway(currentPosition);
                                        }
                                    }
                                }
                            }
                        }
                        if (yOnScreen > 0 && (yOnScreen < (DensityUtil.getScreenHeight() / 3))) {
                            onItemTopVisible(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the latest delta counts: a positive dy sets scrolledDown, and zero or a negative dy
     * clears it.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            scrolledDown = true;
        } else {
            scrolledDown = false;
        }
    }

    /**
     * These hooks are no-ops by default and are called only from the idle handling of a linear
     * layout.
     */
    public void onItemCentered(int position) {

    }

    public void onItemTopVisible(int position) {

    }

    public void onItemScrolledAway(int position) {
    }

    public abstract void onLoadMore();
}
