/*
 * Hosts an auto-scrolling pager of guide images inflated into this frame. setData stores the list,
 * refreshes the adapter and starts a timer that posts a scroll runnable after scrollTimeOffset
 * milliseconds on mBaseHandler. Each page loads its image and, when tapped, reports a banner
 * action and opens the item's URL in an H5 page. Starting or stopping the scroll clears every
 * pending message on mBaseHandler. Detaching from the window stops the scroll.
 */
package com.cmcm.game.trivia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.live.game.trivia.support.GuidePageChangeListener;
import app.live.game.trivia.support.BannerScrollRunnable;

import com.cmcm.game.trivia.data.GuideTriviaBean;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.CustomViewPager;
import com.cmcm.view.LowMemImageView;
import com.cmcm.widget.banner.RecyclerViewBanner;

import java.util.List;

public class TriviaGuideFramelayout extends FrameLayout {
    public Context context;
    public View viewRoot;
    public Handler mBaseHandler;
    public CustomViewPager viewPager;
    /**
     * Delay in milliseconds before the scroll runnable runs: 5000 is five seconds.
     */
    public long scrollTimeOffset = 5000;
    /**
     * Stays null until setData; while null the adapter reports zero pages.
     */
    public List<GuideTriviaBean> guideList = null;
    public GuideAdapter mAdapter = null;
    /**
     * Set true by startBannerScrollThread and false by stopBannerScroll.
     */
    public boolean bannerScrolling = false;
    /**
     * Built at field initialization, before any constructor calls init, and holds a reference to
     * this view.
     */
    public Runnable runnable = new BannerScrollRunnable(this);
    public TriviaGuideFramelayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TriviaGuideFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TriviaGuideFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        mBaseHandler = HandlerUtils.getHandlerFor(this.context);
        // Inflated with no parent, so the root's own layout params are ignored and the ones passed
        // to addView apply: full width, height wrapping the content.
        viewRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trivia_guide_layout, null);
        viewRoot.setBackgroundColor(Color.TRANSPARENT);
        this.addView(viewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
    }
    public final void initView() {
        viewPager = (CustomViewPager) viewRoot.findViewById(R.id.viewpager);
        mAdapter = new GuideAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        // Keeps up to three pages on each side of the current page alive, so the pager does not
        // rebuild them while they stay in that range.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps scroll posts from running against a view that is no longer attached.
        stopBannerScroll();
    }

    /**
     * 设置数据
     */
    public void setData(List<GuideTriviaBean> list) {
        // A null list is ignored: the previous list and the scroll state stay as they were. An
        // empty list is accepted and still starts the timer.
        if (list == null) {
            return;
        }
        guideList = list;

        if (mAdapter != null) {
            // Makes the pager read getCount again from the new list.
            mAdapter.notifyDataSetChanged();
        }

        // Every call restarts the timer: a second setData clears the pending post, so the next
        // scroll comes a full 5000 ms after that call.
        startBannerScrollThread();
    }

    public class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideList == null ? 0 : guideList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is the inflated view itself, so identity comparison suffices.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added once the pager drops it.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.guide_trivia_item, null);
            LowMemImageView guideIco = (LowMemImageView) view.findViewById(R.id.guide_ico);
            container.addView(view);
            // The size check keeps a position past the end of a shrunken list from throwing; such
            // a page stays blank with no click handler.
            if (guideList != null && guideList.size() > position) {
                final GuideTriviaBean guideBean = guideList.get(position);
                guideIco.displayImage(guideBean.imageUrl, R.drawable.transparent_drawable);
                guideIco.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on a page with a null or empty URL do nothing.
                        if (!TextUtils.isEmpty(guideBean.url)) {
                            RecyclerViewBanner.reportBannerAction(9, 2, "");

                            ActivityAct.launchH5Activity(context, guideBean.url, false);
                        }
                    }
                });

            }

            return view;
        }
    }

    /**
     * bsnner走马灯开启
     */
    public void startBannerScrollThread() {
        bannerScrolling = true;
        // Clearing first means repeated starts leave only one pending scroll post.
        mBaseHandler.removeCallbacksAndMessages(null);
        mBaseHandler.postDelayed(runnable, scrollTimeOffset);
    }

    /**
     * bsnner走马灯关闭
     */
    public void stopBannerScroll() {
        bannerScrolling = false;
        mBaseHandler.removeCallbacksAndMessages(null);
    }

}
