/*
 * Shows a horizontally looping image banner: a FrameLayout holds a RecyclerView with a
 * PagerSnapHelper, and a dots indicator sits on top of it. With two or more items the adapter
 * reports Integer.MAX_VALUE positions and maps each one to the data by modulo, so the list can
 * start mid-range and scroll either way. currentIndex is the adapter position that the auto-play
 * runnable, touch handling, the scroll listener and setBannerData all write; updateIndicator turns
 * it into a data index, moves the dot and notifies listeners. Auto-play is a Runnable posted on a
 * Handler, which setPlaying starts and stops, and touch, visibility and detach events pause or
 * resume it. During a horizontal drag, touches also block parent interception and any enclosing
 * MySwipeRefreshLayout.
 */
package com.app.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.LanguageUtil;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.homepage.card.CardSizes;
import app.jump.source.BannerGotoSource;
import app.url.UrlHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Construction builds the child views and reads XML attributes, but nothing shows until
 * setBannerData supplies items; that call also starts auto-play once two or more items exist.
 */
public class RecyclerViewBanner extends FrameLayout {
    public RecyclerView recyclerView;
    public DotsIndicator dotsIndicator;
    public RecyclerAdapter adapter;
    /**
     * Shared with the adapter, which reads it on every bind; setBannerData clears and refills this
     * same list rather than replacing it.
     */
    public List<UrlHolder> items = new ArrayList<>();
    public Handler handler = new Handler();
    public int indicatorRadius;
    public int indicatorSpace;
    /**
     * Data index of the shown banner, mirrored in RTL, written only by updateIndicator and handed
     * to scroll listeners.
     */
    public int currentPosition;
    /**
     * Last index passed to onBannerSwitched; it starts at 0, so a first switch to index 0 sends no
     * callback.
     */
    public int lastNotifiedIndex;
    /**
     * The last* pair holds the previous MOVE point so that each MOVE compares only its own step,
     * while touchDownX keeps the DOWN point that decides the swipe direction on release.
     */
    public float touchY;
    public float lastTouchY;
    public float lastTouchX;
    public float touchX;
    public float touchDownX;


    // Auto Loop & Interval
    public boolean autoPlaying = true;
    /**
     * Each run advances currentIndex by one page, scrolls there, updates the dots and reposts
     * itself after autoPlayInterval, until setPlaying(false) clears the handler.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex++;
            // Once the index comes within 100 of either end of the int range, it is moved back to
            // the middle and aligned down to a multiple of the data size, so the loop restarts at
            // data index 0; e.g. with 4 items, 1073741823 becomes 1073741820.
            if (currentIndex > 2147483547 || currentIndex <= 100) {
                currentIndex = Integer.MAX_VALUE / 2;
                currentIndex = toRealPosition(currentIndex);
            }

            int first = layoutManager.findFirstVisibleItemPosition();
            // When the target is more than 10 positions from the first visible page, the list
            // jumps there first, so the smooth scroll that follows only has a short distance to
            // cover.
            if (Math.abs(first - currentIndex) > 10) {
                recyclerView.scrollToPosition(currentIndex);
            }
            recyclerView.smoothScrollToPosition(currentIndex); // auto-play loop

            if (showIndicator) {
                updateIndicator();
            }
            // Passing null removes every callback and message on this handler, so only the run
            // posted next stays queued.
            handler.removeCallbacksAndMessages(null); // cancel previous if exists
            handler.postDelayed(this, autoPlayInterval); // post next
        }
    };

    /**
     * Runs before the children see the event, and every event still reaches the RecyclerView
     * through super at the end; this only adjusts refresh, parent interception and auto-play
     * around it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionCode = ev.getAction();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // DOWN pauses auto-play and blocks both the parent's interception and
                // pull-to-refresh until MOVE shows which way the finger is going.
                setRefreshEnable(false);
                touchDownX = ev.getX();
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);

                break;
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                boolean isHorizontalSlide;

                // Horizontal Slide
                if (Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                    isHorizontalSlide = true;
                } else {
                    isHorizontalSlide = false;
                }
                // Equal horizontal and vertical deltas count as vertical, because the test above
                // uses a strict greater-than.
                lastTouchX = touchX;
                lastTouchY = touchY;

                // Keep the parent from intercepting horizontal slides
                getParent().requestDisallowInterceptTouchEvent(isHorizontalSlide);

                // A vertical step hands control back to the parent and re-enables refresh, while a
                // horizontal step keeps refresh and auto-play off.
                if (isHorizontalSlide) {
                    // Horizontal Slide For Recyclerview no  refresh
                    setRefreshEnable(false);
                    setPlaying(false);
                    break;
                } else {
                    setRefreshEnable(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On UP or CANCEL a positive delta from touchDownX counts as a swipe to the right;
                // updateCurrentIndexOnSwipe then settles currentIndex from the visible pages.
                float currentTouchX = ev.getX();
                boolean swipeToRight = currentTouchX - touchDownX > 0;
                updateCurrentIndexOnSwipe(swipeToRight);

                setRefreshEnable(true);

                // Resuming sets autoPlayPending even when setPlaying then declines to start, e.g.
                // with fewer than two items; the flag makes the idle scroll listener refresh the
                // dots once the snap settles.
                if (!playing) {
                    autoPlayPending = true;
                    setPlaying(true);
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adapter position the banner is on or moving toward, not a data index; take it modulo
     * items.size() to get the data index.
     */
    public int currentIndex;

    /**
     * Nearest MySwipeRefreshLayout ancestor, found lazily by setRefreshEnable and set to null on
     * detach, so it is looked up again after reattach.
     */
    public MySwipeRefreshLayout swipeRefreshLayout;

    /**
     * Walks up the parents only while nothing is cached, and does nothing if no such ancestor
     * exists, in which case the walk repeats on the next call. While a refresh is in progress its
     * enabled state is left unchanged.
     */
    private void setRefreshEnable(boolean enable) {
        if (swipeRefreshLayout == null) {
            ViewParent parent = this;
            do {
                parent = parent.getParent();
            } while (parent != null && ((parent instanceof MySwipeRefreshLayout) == false));

            if (parent != null && parent instanceof MySwipeRefreshLayout) {
                swipeRefreshLayout = (MySwipeRefreshLayout) parent;
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshEnable(enable);
                    swipeRefreshLayout.setEnabled(enable);
                }
            }
        } else {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshEnable(enable);
                swipeRefreshLayout.setEnabled(enable);
            }
        }


    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Counts data items, unlike adapter.getItemCount, which can report Integer.MAX_VALUE.
     */
    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Also the data count, but it returns 0 until the adapter has been created.
     */
    public int getItemCount() {
        return adapter != null ? items.size() : 0;
    }

    /**
     * The value is used as the postDelayed delay in milliseconds, so a running loop picks it up at
     * its next repost.
     */
    public void setIndicatorInterval(int interval) {
        autoPlayInterval = interval;
    }

    // Manual play and pause
    public boolean playing;
    /**
     * Set when a touch release resumes play; the idle scroll listener updates the indicator only
     * while it is set, then clears it.
     */
    public boolean autoPlayPending;

    /**
     * When autoPlaying is false this can still stop the loop, but it cannot start it.
     */
    public synchronized void setPlaying(boolean play) {
        if (autoPlaying == false && play) {
            return;
        }

        // Starting needs more than two adapter positions; with zero or one item the count equals
        // the data size, so nothing is posted and playing stays false. Calling with the current
        // state changes nothing.
        if (playing == false && play == true) {
            if (adapter != null && adapter.getItemCount() > 2) {

                handler.postDelayed(autoPlayRunnable, autoPlayInterval);
                playing = true;
            }
        }

        // Stopping clears every pending callback on the handler before dropping the flag.
        if (playing == true && play == false) {
            handler.removeCallbacksAndMessages(null); // cancel if exists
            playing = false;
        }
    }

    /**
     * Milliseconds between auto-play steps; 5000 unless set in XML or through
     * setIndicatorInterval.
     */
    public int autoPlayInterval;
    public boolean showIndicator;
    /**
     * Static, so one value applies to every banner instance; 0 means getBannerHeight falls back to
     * the three-column card width.
     */
    public static int bannerHeight = 0;

    public static int getBannerHeight() {
        if (bannerHeight == 0)
            return CardSizes.threeColumnItemWidth();
        else
            return bannerHeight;
    }

    /**
     * Always returns the three-column width, whatever bannerHeight holds.
     */
    public static int getItemHeight() {
        return CardSizes.threeColumnItemWidth();
    }

    public LinearLayoutManager layoutManager;

    public BannerClickListener bannerClickListener;
    public BannerSwitchListener bannerSwitchListener;
    public BannerScrollListener bannerScrollListener;
    public BannerShowListener bannerShowListener;


    public int indicatorUnselectedColor = DEFAULT_UNSELECTED_COLOR;
    public static final int DEFAULT_UNSELECTED_COLOR = Color.parseColor("#FFFFFFFF");
    public static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#FF2BF1FE");

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Null input is ignored entirely. Otherwise play stops first so no queued step runs on the old
     * data, then the list is refilled; the show listener fires even when the new list is empty.
     */
    public void setBannerData(BannerData bannerData) {
        if (bannerData == null) {
            return;
        }

        // Stop past rotation events
        setPlaying(false);
        // Empty the collection
        items.clear();
        if (bannerData != null && bannerData.data != null) {
            items.addAll(bannerData.data);
        }

        if (items.size() > 1) {
            // E.g. with 4 items Integer.MAX_VALUE/2 = 1073741823 aligns to 1073741820, a multiple
            // of 4, so the first page shown is items.get(0) and the user can scroll far in both
            // directions.
            currentIndex = Integer.MAX_VALUE/2;
            currentIndex=toRealPosition(Integer.MAX_VALUE/2);
            // The adapter is notified before the jump, so the RecyclerView already knows the
            // enlarged count when it scrolls.
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(currentIndex);
            if (showIndicator) {
                if (dotsIndicator != null) {
                    dotsIndicator.refreshDots();
                }
                updateIndicator();
            }
            setPlaying(true);
        } else {
            // With zero or one item the adapter count equals the data size, so there is no loop
            // and auto-play is not started.
            currentIndex = 0;
            adapter.notifyDataSetChanged();
        }


        if (bannerShowListener != null) {
            bannerShowListener.onBannerShown();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinding every item reapplies getBannerHeight in onBindViewHolder after the configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one batched analytics event with the given banner type, action code and id; it is
     * static, so callers need no banner instance.
     */
    public static void reportBannerEvent(int bannerType, int act, String bannerId) {
        EventBuilder builder = BatchEvent.createBatch("lm_banner");
        builder.putInt("bannertype", bannerType);
        builder.putInt("act", act);
        builder.putString("bannerid", bannerId);
        builder.send();
    }

    /**
     * Height is set at creation only when getBannerHeight is positive; onBindViewHolder checks it
     * again on each bind.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper imageView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_img);
            int height = getBannerHeight();
            if (height > 0) {
                BaseCard.setItemParams(itemView, height);
            }
        }
    }

    public RecyclerViewBanner(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are a 5000 ms interval, indicator shown, auto-play on, a 3 dp dot radius
     * and 4 dp spacing, with colors from the class constants.
     */
    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewBanner);
        autoPlayInterval = a.getInt(R.styleable.RecyclerViewBanner_banner_interval, 5000);
        showIndicator = a.getBoolean(R.styleable.RecyclerViewBanner_banner_showIndicator, true);
        autoPlaying = a.getBoolean(R.styleable.RecyclerViewBanner_banner_autoPlaying, true);
        int selectedColor = a.getColor(R.styleable.RecyclerViewBanner_banner_indicatorSelectedSrc, DEFAULT_SELECTED_COLOR);
        indicatorUnselectedColor = a.getColor(R.styleable.RecyclerViewBanner_banner_indicatorUnselectedSrc, DEFAULT_UNSELECTED_COLOR);

        indicatorRadius = a.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorRadius, dpToPx(3));
        indicatorSpace = a.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorSpace, dpToPx(4));
        int indicatorMargin = a.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorMargin, dpToPx(8));

        // Flag 0 maps to START, 2 to END, and any other value, including the default 1, to CENTER;
        // the result is combined with BOTTOM below.
        int gravityFlag = a.getInt(R.styleable.RecyclerViewBanner_banner_indicatorGravity, 1);
        int gravity = Gravity.CENTER;
        if (gravityFlag == 0) {
            gravity = Gravity.START;
        } else if (gravityFlag == 2) {
            gravity = Gravity.END;
        }


        // All attributes are copied into fields or locals before this, since the TypedArray must
        // not be read after it is recycled.
        a.recycle();

        // setup Views
        recyclerView = new RecyclerView(this.getContext());
        dotsIndicator = new DotsIndicator(this.getContext());

        // setup PagerSnapHelper
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper settles each fling on a single page, which gives the scroll listener's
        // first == last check a settled page to adopt.
        snapHelper.attachToRecyclerView(recyclerView);

        // setup LayoutManager
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(1); // Prefetch first view
        recyclerView.setLayoutManager(layoutManager);

        // build and set adapter
        adapter = new RecyclerAdapter(context);
        recyclerView.setAdapter(adapter);

        // The SDK's common spacing is converted from dp and applied to the left, right and top of
        // each item, leaving the bottom without an offset.
        int itemSpace = DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }

                outRect.left = itemSpace;
                outRect.right = itemSpace;
                outRect.top = itemSpace;
            }
        });


        // Forwards scroll events together with the shown data index, and when scrolling goes idle
        // it adopts the single visible position as currentIndex if that differs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (bannerScrollListener != null) {
                    bannerScrollListener.onBannerScrollStateChanged(recyclerView, newState, currentPosition);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();

                    // Only a settled state with one visible page updates currentIndex; while two
                    // pages are visible, the value set by the swipe or by auto-play is kept.
                    if (first == last && currentIndex != last) {
                        currentIndex = first;

                        if (showIndicator && autoPlayPending) {
                            autoPlayPending = false;
                            updateIndicator();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (bannerScrollListener != null) {
                    bannerScrollListener.onBannerScrolled(recyclerView, dx, dy, currentPosition);
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StringBuilder sb = new StringBuilder();
                sb.append("" + dx + "/");
            }
        });


        // add views
        LayoutParams params;
        // The list fills the banner; the dots are added after it, so FrameLayout draws them on
        // top, aligned to the bottom edge at the chosen gravity.
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(recyclerView, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity | Gravity.BOTTOM;
        dotsIndicator.setColor(indicatorUnselectedColor);
        dotsIndicator.setRadius(indicatorRadius);
        dotsIndicator.setSpace(indicatorSpace);
        dotsIndicator.setBannerView(this);

        addView(dotsIndicator, params);
        // The params are read back after addView so that a 6 dp bottom margin can be set on them.
        LayoutParams lp = (LayoutParams) dotsIndicator.getLayoutParams();
        lp.bottomMargin = DensityUtil.dpToPx(6.0F);
        dotsIndicator.setLayoutParams(lp);
    }

    // Aligns a position to the start of its data cycle
    public final int toRealPosition(int position) {
        int realPosition = position;
        // Rounds down to a multiple of the data size, e.g. with 3 items 10 becomes 9; with no data
        // the position comes back unchanged, which avoids a modulo by zero.
        if (getDataSize() > 0) {
            int mod = position % items.size();
            realPosition = position - mod;
        }
        return realPosition;
    }

    /**
     * Acts only while two pages are partly visible at release, picking the first one for a swipe
     * to the right and the last one for a swipe to the left; when a single page fills the view,
     * the idle scroll listener handles it instead.
     */
    public void updateCurrentIndexOnSwipe(boolean swipeToRight) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int tmpCurrentIndex;
        if (swipeToRight) {
            tmpCurrentIndex = first; //Slide right and take the index of the first visible view
        } else {
            tmpCurrentIndex = last; //Slide left and take the index of the last view
        }

        StringBuilder sb = new StringBuilder();
        sb.append("first   ").append(first).append("  last   ").append(last).append("  currentIndex ").append(currentIndex).append(" tmpCurrentIndex ").append(tmpCurrentIndex);

        if (first != last) {
            if (currentIndex != tmpCurrentIndex) {
                currentIndex = tmpCurrentIndex;
                if (showIndicator) {
                    autoPlayPending = false;
                    updateIndicator();
                }
            }
        }
    }

    /**
     * Pauses when the window hides and resumes when it shows; setPlaying ignores a resume when
     * autoPlaying is off or there are fewer than two items.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                setPlaying(true);
                break;

            case View.INVISIBLE:
            case View.GONE:
                setPlaying(false);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * Applies the same pause and resume rule when this view's or an ancestor's visibility changes,
     * using the visibility value passed in.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                setPlaying(true);
                break;

            case View.INVISIBLE:
            case View.GONE:
                setPlaying(false);
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Uses the system display metrics rather than this view's resources, and truncates to int,
     * e.g. 3 dp at density 2.0 gives 6 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Maps currentIndex to a data index, mirrored in RTL so the dots run from the other end; e.g.
     * with 4 items, index 1073741821 gives 1 in LTR and 4 - 1 - 1 = 2 in RTL.
     */
    public final void updateIndicator() {
        if (getDataSize() > 0) {
            int currentPosition;
            if (LanguageUtil.isLayoutRTL()) {
                currentPosition = this.items.size() - currentIndex % this.items.size() - 1;
            } else {
                currentPosition = currentIndex % this.items.size();
            }

            dotsIndicator.setPosition(currentPosition);
            StringBuilder sb = new StringBuilder();
            sb.append(currentPosition).append("------------");
            this.currentPosition = currentPosition;
            // The listener hears only about a change of data index, so repeated updates for the
            // same page produce one callback.
            if (bannerSwitchListener != null && lastNotifiedIndex != currentPosition) {
                bannerSwitchListener.onBannerSwitched(currentPosition);
                lastNotifiedIndex = currentPosition;
            }
        }
    }


    // ------------------------------------------------------------------------
    // Inner helper classes
    // ------------------------------------------------------------------------
    public class RecyclerAdapter extends RecyclerView.Adapter {
        /**
         * Used to inflate item views and, when it is an Activity, to open a banner's target page.
         */
        public Context context;
        public RecyclerAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_view_banner, parent, false);
            return new BannerViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder == null  || holder.itemView == null)
                return;

            if (holder instanceof BannerViewHolder) {
                if (items == null) {
                    return;
                }

                if (items == null || items.isEmpty())
                    return;

                // Virtual positions wrap by modulo, e.g. with 3 items position 1073741825 shows
                // items.get(2).
                final UrlHolder item = items.get(position % items.size());

                if (item == null)
                    return;

                FrescoImageWarpper img = ((BannerViewHolder) holder).imageView;
                // The image is loaded on every bind, since a recycled holder may still show a
                // different banner.
                img.setIsVisibleToUser(true);
                img.displayImage(item.getUrl(), 0);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only BannerItemData items navigate, and only with an Activity context;
                        // the click listener is called either way.
                        if (item instanceof BannerItemData) {
                            BannerItemData data = (BannerItemData) item;
                            if (context instanceof Activity) {
                                AppState.getActions().gotoPage((Activity) context,
                                        new BannerGotoSource(data),
                                        data);
                            }
                        }

                        if (bannerClickListener != null) {
                            // The index comes from currentIndex modulo the data size, not from
                            // this holder's bound position.
                            bannerClickListener.onBannerClick(currentIndex % items.size());
                        }
                    }
                });

                if (bannerSwitchListener != null) {
                    // Fires on every bind with the bound position's data index, which can differ
                    // from the page currently shown.
                    bannerSwitchListener.onBannerSwitchStarted(position % items.size());
                }

                //---------- Set the height ----------
                if (holder.itemView.getHeight() != getBannerHeight()) {
                    // Runs whenever the measured height differs from getBannerHeight, which also
                    // covers a bannerHeight change made after the holder was created.
                    BaseCard.setItemParams(holder.itemView, getBannerHeight());
                }
            }
        }

        // A virtually endless count lets the banner loop
        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // Below two items the real count is used and nothing loops; from two items up the
            // count is Integer.MAX_VALUE and positions wrap by modulo.
            return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
        }

    }

    /**
     * Only stores the flag: turning it off stops nothing that is already running, and turning it
     * on starts nothing; the next setPlaying call applies it.
     */
    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    public interface BannerShowListener {
        void onBannerShown();
    }

    /**
     * onBannerSwitchStarted fires from adapter binds, while onBannerSwitched fires when
     * updateIndicator sees a new data index.
     */
    public interface BannerSwitchListener {
        void onBannerSwitched(int index);

        void onBannerSwitchStarted(int index);
    }

    /**
     * Both callbacks receive currentPosition, the data index last set by updateIndicator.
     */
    public interface BannerScrollListener {
        void onBannerScrolled(RecyclerView recyclerView, int dx, int dy, int currentPosition);

        void onBannerScrollStateChanged(RecyclerView recyclerView, int newState, int currentPosition);
    }

    public interface BannerClickListener {
        void onBannerClick(int index);
    }

    public void setBannerSwitchListener(BannerSwitchListener bannerSwitchListener) {
        this.bannerSwitchListener = bannerSwitchListener;
    }

    public void setBannerOnScrollListener(BannerScrollListener bannerPageClickListener) {
        this.bannerScrollListener = bannerPageClickListener;
    }

    public void setBannerShowListener(BannerShowListener bannerShowListener) {
        this.bannerShowListener = bannerShowListener;
    }

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops auto-play so no callback stays posted after detach, and drops the cached refresh
     * layout so a new ancestor is found after reattach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
        swipeRefreshLayout = null;
    }
}
