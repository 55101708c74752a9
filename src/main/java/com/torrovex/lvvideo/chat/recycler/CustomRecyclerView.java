/*
 * A RecyclerView with item animations turned off. Each constructor resets a scroll flag and
 * registers a RecyclerScrollListener that is built around this view. Static accessors let that
 * listener read and set the flag and reach the callback that callers register through
 * setOnCustomScrollListener. The callback declares one method for scroll-state changes and one for
 * a range of visible items.
 */
package com.torrovex.lvvideo.chat.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import video.live.chat.recycler.scroll.RecyclerScrollListener;

public class CustomRecyclerView extends RecyclerView {

    public boolean scrollFlag;
    public OnCustomScrollListener customScrollListener;

    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * listener already exists when initScrollListener registers it.
     */
    public OnScrollListener mOnScrollListener = new RecyclerScrollListener(this);

    public CustomRecyclerView(Context context) {
        super(context);
        setItemAnimator(null);
        initScrollListener();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
        initScrollListener();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
        initScrollListener();
    }

    // Accessors used by the scroll listener
    public static boolean isScrollFlag(CustomRecyclerView view) {
        return view.scrollFlag;
    }

    public static OnCustomScrollListener getCustomScrollListener(CustomRecyclerView view) {
        return view.customScrollListener;
    }

    /**
     * It returns the flag it just stored, so a caller can set and test it in one expression.
     */
    public static boolean setScrollFlag(CustomRecyclerView view, boolean flag) {
        view.scrollFlag = flag;
        return flag;
    }

    /**
     * It is final because all three constructors call it, and a subclass override would run before
     * the subclass had finished initialising.
     */
    public final void initScrollListener() {
        scrollFlag = false;
        addOnScrollListener(mOnScrollListener);
    }

    public void setOnCustomScrollListener(OnCustomScrollListener onCustomScrollListener) {
        this.customScrollListener = onCustomScrollListener;
    }

    public interface OnCustomScrollListener{
        void onScrollState(boolean scrollFlag, int scrollState);
        void onVisibleItem(int start, int end);
    }
}
