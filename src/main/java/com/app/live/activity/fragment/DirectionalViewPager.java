package com.app.live.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The live rooms' pager: a ViewPager that pages vertically when its orientation is VERTICAL (one
 * swipe up or down per room), whose paging can be switched off (during a co-host call, a dialog),
 * and which only takes swipes that start within its available scroll height.
 */
public class DirectionalViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * A page the pager holds: its adapter position and the object the adapter made for it.
     */
    public static class ItemInfo {
        public Object object;
        public int position;
    }

    /**
     * Asked whether the room's bottom layer may be shown over the pager.
     */
    public interface BottomFragmentShowListener {
        boolean shouldShow();
    }

    private int orientation = HORIZONTAL;
    private boolean canScroll = true;
    private int availableScrollHeight;
    private int scrollState = SCROLL_STATE_IDLE;
    private BottomFragmentShowListener bottomFragmentShowListener;

    public DirectionalViewPager(Context context) {
        this(context, null);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == VERTICAL) {
            // Each page is moved back by its horizontal offset and down by the same fraction of
            // the height, so pages follow a vertical swipe.
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            });
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            setPageTransformer(false, null);
        }
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setScrollable(boolean scrollable) {
        setIsCanScroll(scrollable);
    }

    public boolean canScroll() {
        return canScroll;
    }

    public boolean isScrollable() {
        return canScroll;
    }

    public boolean isScrollEnabled() {
        return canScroll;
    }

    /**
     * True while a swipe is dragging or settling a page.
     */
    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /**
     * Swipes starting below this height (the chat input, the bottom bar) don't page; 0 means the
     * whole height.
     */
    public void setAvailableScrollHeight(int height) {
        this.availableScrollHeight = height;
    }

    public void setmOnBottomFragmentShowListener(BottomFragmentShowListener listener) {
        this.bottomFragmentShowListener = listener;
    }

    public void scrollToItem(int item) {
        setCurrentItem(item, true);
    }

    public void resetCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && availableScrollHeight > 0
                && ev.getY() > availableScrollHeight)) {
            return false;
        }
        if (orientation != VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(orientation == VERTICAL ? swapXY(ev) : ev);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        final float width = getWidth();
        final float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }
}
