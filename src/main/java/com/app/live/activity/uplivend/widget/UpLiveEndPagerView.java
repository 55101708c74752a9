/*
 * Shows the end-of-live pages in a horizontal RecyclerView that snaps one page at a time. Starting
 * near adapter position 250 and reducing positions modulo pageCount lets the user page round in a
 * loop. PagerSnapTracker records the snapped position and reports it to onPageSelected, which
 * drives the dot indicator and the outside page listener. Scrolling stays locked until
 * setNewLiveEndData supplies data and sets eight or nine pages; radar label clicks jump to the
 * matching page, and the end of the radar animation returns to page 0 after one second.
 */
package com.app.live.activity.uplivend.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.uplivend.NewUpLiveEndAdpater;
import com.app.livesdk.R;
import com.app.util.LanguageUtil;
import com.app.widget.banner.IndicatorView;

import app.live.endpage.model.LiveEndInfo;
import app.live.stats.StatsReporter;

public class UpLiveEndPagerView extends FrameLayout implements RadarView.OnRadarTextClickListener, ViewPager.OnPageChangeListener, RadarView.OnRadarAnimationEndListener {

    public RecyclerView recyclerView;
    public NewUpLiveEndAdpater adapter;
    public IndicatorView indicator;
    public PagerSnapTracker snapHelper;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public RadarView.OnRadarAnimationEndListener radarEndListener;

    /**
     * The layout manager's canScrollHorizontally reads this; only setNewLiveEndData clears it.
     */
    public boolean scrollLocked = true;
    /**
     * Rating text from the adapter, sent with each click stat.
     */
    public String fraction = "";
    /**
     * Eight pages, or nine when the data marks a new anchor; positions in this view are reduced
     * modulo this value.
     */
    public int pageCount = 8;
    /**
     * Page shown first after setup: 1, or 2 for a new anchor.
     */
    public int startPage = 1;

    /**
     * Snap helper that remembers the last target position and reports it as a page selection when
     * a fling picks a target.
     */
    public static class PagerSnapTracker extends PagerSnapHelper {

        public ViewPager.OnPageChangeListener listener;
        public int currentPosition;

        public PagerSnapTracker(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (position == RecyclerView.NO_POSITION) {
                return position;
            }
            // The raw adapter position is stored and passed on; onPageSelected reduces it to a
            // page index.
            currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
            return position;
        }
    }

    public UpLiveEndPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UpLiveEndPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.uplive_end_pager_view, this);

        indicator = (IndicatorView) findViewById(R.id.new_uplive_end_dot);
        indicator.setColors(Color.parseColor("#4DFFFFFF"), Color.parseColor("#00F0FF"));
        recyclerView = (RecyclerView) findViewById(R.id.new_uplive_end_recycler_view);
        // Reverse layout follows the right-to-left setting, so the paging direction matches the
        // language.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, LanguageUtil.isLayoutRTL()) {
            @Override
            public boolean canScrollHorizontally() {
                return !scrollLocked && super.canScrollHorizontally();
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        snapHelper = new PagerSnapTracker(this);
        snapHelper.attachToRecyclerView(recyclerView);

        // Created with the default eight pages; setNewLiveEndData later passes the real page
        // count.
        adapter = new NewUpLiveEndAdpater(pageCount, 500);
        indicator.setItemCount(pageCount);
        adapter.setRadarTextClickListener(this);
        adapter.setRadarAnimationEndListener(this);
        recyclerView.setAdapter(adapter);
        // With eight pages this scrolls to position 249, which is page 1.
        setDefaultItem(computeStartPosition(startPage));
    }

    public String getFraction() {
        return fraction;
    }

    public final int getDefaultItem() {
        return computeStartPosition(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Reduces any adapter position to a page index: 253 with eight pages is page 5.
        i = i % pageCount;
        if (indicator != null) {
            indicator.setPosition(i);
            indicator.setVisibility(VISIBLE);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setNewLiveEndData(LiveEndInfo data) {
        if (data == null || adapter == null) {
            return;
        }
        // pageCount must change before computeStartPosition and setDefaultItem run, because both
        // depend on it. The rating is read only after the adapter has the new data.
        scrollLocked = false;
        pageCount = data.isCmsNewAnchor() ? 9 : 8;
        startPage = data.isCmsNewAnchor() ? 2 : 1;
        indicator.setItemCount(pageCount);
        setDefaultItem(computeStartPosition(startPage));
        adapter.updateData(data, pageCount);
        fraction = adapter.getRating();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setRadarAnimationEnd(RadarView.OnRadarAnimationEndListener animationEnd) {
        this.radarEndListener = animationEnd;
    }

    private void setDefaultItem(int position) {
        if (recyclerView == null) {
            return;
        }
        if (snapHelper != null) {
            snapHelper.setCurrentPosition(position);
        }
        recyclerView.scrollToPosition(position);
        // The position is reduced here and again in onPageSelected; both reductions give the same
        // page.
        onPageSelected(position % pageCount);
    }

    public void selectInitialItem() {
        if (adapter == null) {
            return;
        }
        // Selects the page of item id 4097 within the current round.
        int index = adapter.indexOfItemId(4097L);
        setSelectItem(index);
    }

    // 在当前所处的一轮页面内跳到指定页
    private void setSelectItem(int position) {
        if (recyclerView == null || snapHelper == null) {
            return;
        }
        int currentPosition = snapHelper.getCurrentPosition();
        // Example with eight pages: current position 251 is page 3, so target page 5 gives an
        // offset of 2 and position 253.
        int offest = position - currentPosition % pageCount;
        recyclerView.scrollToPosition(currentPosition + offest);
        onPageSelected(position);
    }

    // 以第 250 项附近为起点，并按页数对齐，便于循环翻页
    public final int computeStartPosition(int position) {
        // With eight pages 250 % 8 is 2, so page 1 maps to 249 and page 0 to 248. With nine pages
        // 250 % 9 is 7, so page 2 maps to 245, which is 2 modulo 9.
        return (position + 250) - (250 % pageCount);
    }

    @Override
    public void onClick(int textId) {
        if (adapter != null) {
            int index = adapter.indexOfItemId(textId);
            setSelectItem(index);
        }
        // Label ids 4099 to 4104 report codes 3 to 8 with the current rating; other ids only move
        // the pager.
        switch (textId) {
            case 4099:
                StatsReporter.reportLiveInfo((byte)2, (byte)3, getFraction());
                break;
            case 4100:
                StatsReporter.reportLiveInfo((byte)2, (byte)4, getFraction());
                break;
            case 4101:
                StatsReporter.reportLiveInfo((byte)2, (byte)5, getFraction());
                break;
            case 4102:
                StatsReporter.reportLiveInfo((byte)2, (byte)6, getFraction());
                break;
            case 4103:
                StatsReporter.reportLiveInfo((byte)2, (byte)7, getFraction());
                break;
            case 4104:
                StatsReporter.reportLiveInfo((byte)2, (byte)8, getFraction());
                break;
        }
    }

    @Override
    public void onTextShown(int textId) {
    }

    @Override
    public void onRadarAnimationEnd() {
        // Waits one second after the radar finishes, then returns to page 0 and passes the event
        // on.
        postDelayed(() -> restoreDefaultItem(), 1000);
    }

    private void restoreDefaultItem() {
        setDefaultItem(getDefaultItem());
        if (radarEndListener != null) {
            radarEndListener.onRadarAnimationEnd();
        }
    }

}
