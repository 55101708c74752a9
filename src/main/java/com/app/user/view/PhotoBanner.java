/*
 * Shows a paging banner of poster items with a row of indicator dots. initViews inflates the
 * layout, adds a page listener and uses reflection to replace the ViewPager's internal scroller
 * with one that forces a 1000 ms duration. setData binds the posters, rebuilds the dots and
 * enables paging only when there is more than one item. PageChangeListener then moves the
 * highlighted dot, using currentIndex to track which dot is lit.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.app.live.uicommon.R;
import com.app.user.AnchorBannerAdapter;
import com.app.user.account.AccountInfo;
import com.app.util.LogUtils;
import com.app.view.RtlViewPager;
import com.app.view.utils.ViewUtil;

import app.config.AppDiagnostics;
import app.net.callback.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PhotoBanner extends FrameLayout {
    public Context context;
    public View rootView;
    public AnchorBannerAdapter adapter;
    public RtlViewPager viewPager;
    public LinearLayout dotGroup;
    public ArrayList<AccountInfo.PosterItem> posterItems;
    public int currentIndex = 0;
    public View shadowView;

    public PhotoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        AppDiagnostics.getBaseHandlerForContext(context);
        initViews();
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.anchor_header_banner, this);
        dotGroup = (LinearLayout) rootView.findViewById(R.id.ll_dot_group);
        shadowView = rootView.findViewById(R.id.layout_bottom_shadow);
        viewPager = (RtlViewPager) rootView.findViewById(R.id.viewpager);
        adapter = new AnchorBannerAdapter(context);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        try {
            Field mScroller;
            // This reads the private mScroller field through reflection; if that fails, the empty
            // catch keeps the pager's default scroller and timing.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }
    }

    public void pause() {
        if (adapter != null) {
            // Both pause and resume do nothing when the adapter is null.
            adapter.releaseMedia();
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    public void setData(ArrayList<AccountInfo.PosterItem> posterItems) {
        // A null or empty list is ignored, so the previous posters, dots and paging state stay as
        // they were.
        if (posterItems != null && posterItems.size() > 0) {
            adapter.setPosters(posterItems);
            viewPager.setAdapter(adapter);
            this.posterItems = posterItems;
            // Taking the index from the pager keeps the dot that updateDots highlights in step
            // with the one the listener clears on the next page change.
            currentIndex = viewPager.getCurrentItem();
            LogUtils.d("PhotoBanner", "size = " + this.posterItems.size());
            updateDots();
            // With a single poster, swiping is turned off and the dot row is hidden.
            viewPager.setPagingEnabled(this.posterItems.size() > 1);
            dotGroup.setVisibility(this.posterItems.size() > 1 ? View.VISIBLE : View.GONE);
            // The traversal is posted, so it runs on a later pass of the main thread's queue,
            // after the adapter change.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.traverseViewTree(viewPager, View.VISIBLE);
                }
            });
        }
    }

    /**
     * 设置指示点距离底部的padding
     */
    public void setDotPaddingBottom(int padding) {
        // This is ignored when the layout had no dot group.
        if (dotGroup == null) {
            return;
        }
        dotGroup.setPadding(0, 0, 0, padding);
    }

    /**
     * 设置阴影部分高度
     */
    public void setShadowBottomHeight(int height){
        // Passing the same params object back through setLayoutParams triggers a relayout with the
        // new height.
        ViewGroup.LayoutParams params = shadowView.getLayoutParams();
        params.height = height;
        shadowView.setLayoutParams(params);
    }

    /**
     * 更新点信息
     */
    public final void updateDots() {
        // This expects posterItems to be set; setData assigns it before calling here.
        int size = posterItems.size();
        dotGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.dot_bg_write);
            // The current page's dot gets dot_background and a 12x3 dp bar, replacing the
            // background set just above; the other dots stay 3x3 dp, and every dot has a 4 dp end
            // margin.
            if (i == viewPager.getCurrentItem()) {
                view.setBackgroundResource(R.drawable.dot_background);
                view.setLayoutParams(getRectangleParams());
            } else {
                view.setLayoutParams(getCircleParams());
            }
            dotGroup.addView(view);
        }
    }

    private LinearLayout.LayoutParams getCircleParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(3.0f), DensityUtil.dpToPx(3.0f));
        params.setMarginEnd(DensityUtil.dpToPx(4.0f));
        return params;
    }

    private LinearLayout.LayoutParams getRectangleParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(3.0f));
        params.setMarginEnd(DensityUtil.dpToPx(4.0f));
        return params;
    }

    public void setHeight(int height) {
        requestLayout();
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            adapter.onPageChanged(position);
            if (posterItems != null && posterItems.size() > 0) {
                // The modulo maps a page position onto a dot index; for example, with 5 posters,
                // position 7 lights dot 2.
                int showingPosition = position % posterItems.size();
                if (dotGroup != null) {
                    // getChildAt returns null for an index outside the row, and the checks below
                    // skip that dot.
                    View lastDot = dotGroup.getChildAt(currentIndex);
                    if (lastDot != null) {
                        lastDot.setBackgroundResource(R.drawable.dot_bg_write);
                        lastDot.setLayoutParams(getCircleParams());
                    }
                    View dot = dotGroup.getChildAt(showingPosition);
                    if (dot != null) {
                        dot.setBackgroundResource(R.drawable.dot_background);
                        dot.setLayoutParams(getRectangleParams());
                    }
                }
                currentIndex = showingPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class FixedDurationScroller extends Scroller {

        /**
         * Both startScroll overloads ignore the caller's duration, so every scroll started through
         * them takes 1000 ms.
         */
        public int duration = 1000;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
