/*
 * Tracks whether the list is being scrolled and relays scroll events to at most one
 * ScrollCallback. Both constructors drop the item animator and call init, which clears the
 * scrolling flag and registers the built-in scrollListener on the view itself. That listener
 * updates scrolling on each state change and then forwards the flag and the raw state. On each
 * scroll it reads the first and last visible positions from the layout manager and forwards them.
 * The callback is read when each event arrives, so it can be set or replaced at any time after
 * construction.
 */
package com.torrovex.video.chat.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public boolean scrolling;
    public ScrollCallback customScrollListener;

    /**
     * init registers the object this field holds at that moment, so assigning a new listener here
     * later does not detach the one already added.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A fling is RecyclerView's settling state.
            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    scrolling = false;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    scrolling = true;
                    break;
            }

            // The flag passed on has already been updated for newState, so isScrolling reflects
            // this change.
            if (customScrollListener != null) {
                customScrollListener.onScrollStateChanged3(scrolling, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView != null) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();// 获取LayoutManager
                if (mLayoutManager != null) {
                    // Both finder methods return RecyclerView.NO_POSITION (-1) when no item is
                    // visible, and that value is forwarded unchanged.
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    if (customScrollListener != null) {
                        customScrollListener.onScrolled3(firstVisibleItem, lastVisibleItem);
                    }
                    String message = "onScrolled firstVisibleItem = " + firstVisibleItem + " lastVisibleItem = " + lastVisibleItem;
                }
            }
        }

    };

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no item animator, insert, move and remove notifications take effect at once instead
        // of animating.
        setItemAnimator(null);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
        init();
    }

    public final void init() {
        scrolling = false;
        addOnScrollListener(scrollListener);
    }

    public void setOnCustomScrollListener(ScrollCallback listener) {
        customScrollListener = listener;
    }

    public interface ScrollCallback {
        // Callback invoked while the scrolling state of the View was changed.
        void onScrollStateChanged3(boolean isScrolling, int newState);

        /**
         * Called on every scroll event with the visible range read from the LinearLayoutManager.
         */
        void onScrolled3(int firstVisibleItem, int lastVisibleItem);
    }
}
