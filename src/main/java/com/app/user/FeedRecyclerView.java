/*
 * Tracks which home-page feed items are on screen and reports them through
 * OnItemVisibilityListener. Each constructor turns off item animations and registers one scroll
 * listener. That listener reports onScrollStart when dragging or settling begins. Once scrolling
 * stops, it matches the visible positions against the HomePageDataMgr home-page list chosen by the
 * type set through setType. Items visible at that moment are reported visible and kept in
 * currentShowMap, and items from the previous stop that are no longer visible are reported hidden.
 */
package com.app.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedRecyclerView extends RecyclerView {

    /**
     * True while dragging or settling, false once idle.
     */
    public boolean isScrolling;
    /**
     * Maps position to item for what was visible at the last idle stop. The next stop compares
     * against it to find items that went out of view.
     */
    public HashMap<Integer, VideoListItem> currentShowMap = new HashMap<>(); // 当前界面展示item
    public String type;
    public OnItemVisibilityListener listener;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Assumes a LinearLayoutManager. With any other layout manager type this cast throws.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScrolling = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    isScrolling = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                    break;

                case RecyclerView.SCROLL_STATE_IDLE:
                    isScrolling = false;
                    // When the list is null or empty, nothing is reported and currentShowMap keeps
                    // its old contents.
                    ArrayList<VideoListItem> indexList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, type);
                    if (indexList != null && !indexList.isEmpty()) {
                        HashMap<Integer, VideoListItem> mapTemp = new HashMap<>();
                        // Positions past the end of the data list end the loop. Each visible item
                        // is reported visible at every stop, even if it was already visible. Its
                        // key is removed from currentShowMap so only entries that are no longer
                        // visible remain there.
                        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                            if (i >= indexList.size()) {
                                break;
                            }
                            View view = linearLayoutManager.findViewByPosition(i);
                            VideoListItem itemDto = indexList.get(i);
                            if (itemDto != null) {
                                if (listener != null) {
                                    listener.onItemVisible(i, itemDto, view);
                                }
                                mapTemp.put(i, itemDto);
                                currentShowMap.remove(i);
                            }
                        }

                        // Example: the last stop held positions 3, 4 and 5, and now 5 to 7 are
                        // visible. Positions 5, 6 and 7 were reported visible above, and 3 and 4
                        // are reported hidden here. The view for a hidden position may be null
                        // once its row is no longer laid out.
                        Iterator iterator = currentShowMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry item = (Map.Entry) iterator.next();
                            Integer index = (Integer) item.getKey();
                            VideoListItem dto = (VideoListItem) item.getValue();
                            View view = linearLayoutManager.findViewByPosition(index);

                            if (listener != null) {
                                listener.onItemHidden(index, dto, view);
                            }
                        }

                        // The map is then replaced with exactly this stop's visible items.
                        currentShowMap.clear();
                        currentShowMap.putAll(mapTemp);
                    }
                    break;
            }
        }
    };

    public final void registerScrollListener() {
        addOnScrollListener(scrollListener);
    }

    public FeedRecyclerView(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // 取消 Item 切换动效
        setItemAnimator(null);
        registerScrollListener();
    }

    public FeedRecyclerView(Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // 取消 Item 切换动效
        setItemAnimator(null);
        registerScrollListener();
    }

    /**
     * Returns the live map itself, so changes made by callers affect the next visibility
     * comparison.
     */
    public HashMap<Integer, VideoListItem> getCurrentShowMap() {
        return currentShowMap;
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnItemVisibilityListener {
        void onScrollStart();

        void onItemVisible(int index, VideoListItem itemDto, View targetView);

        void onItemHidden(int index, VideoListItem itemDto, View targetView);
    }
}
