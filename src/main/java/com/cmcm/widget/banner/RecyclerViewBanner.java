/*
 * A horizontal, page-snapping image carousel that loops by giving the adapter a huge item count
 * and mapping each adapter position to a data item with a modulo. setBannerData loads the items
 * and moves currentIndex to the middle of that range, aligned so it shows the first item, then
 * starts auto-play. During auto-play a Handler runnable advances currentIndex and smooth-scrolls
 * every mInterval ms. dispatchTouchEvent pauses play while a finger is down, decides whether the
 * parent and the enclosing MySwipeRefreshLayout may take the gesture, and on release syncs
 * currentIndex from the visible positions and resumes. syncCurrentIndex and updateIndicator share
 * currentIndex, current and lastPosition to move the dots and notify listeners, while visibility
 * and detach callbacks stop or restart playback.
 */
package com.cmcm.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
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

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.adapter.BannerGotoAdapter;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewBanner extends FrameLayout{

    public final static int DEFAULT_COLOR = Color.parseColor("#FFFFFFFF");//未选中的颜色
    public final static int SELECTED_COLOR = Color.parseColor("#FF2BF1FE");//选中的颜色

    public int mIndicatorColor = SELECTED_COLOR;//indicator选中的颜色
    public int mInterval;//banner UI滚动时间间隔
    public int mColor = DEFAULT_COLOR; //indicator未选中时显示的颜色
    public int mRadius;//小圆点半径
    public int indicatorSpace; //indicator间隔
    public boolean showIndicator;//是否显示indicator
    public boolean resumePending;

    public boolean playing;
    public boolean autoPlaying = true;
    /**
     * Indicator position last computed by updateIndicator and returned by getCurrentPosition; in
     * right-to-left layouts it is the mirrored index, not the data index.
     */
    public int current;
    /**
     * Adapter position, not data index, of the page treated as shown; auto-play pre-increments it
     * and syncCurrentIndex overwrites it from the visible positions, so it can be around a billion
     * in looping mode.
     */
    public int currentIndex;
    /**
     * Last position reported through onBannerSwitched; it starts at 0, so a first switch to
     * position 0 is not reported.
     */
    public int lastPosition;

    public DotsIndicator indicator;
    public RecyclerView mRecyclerView;
    public BannerAdapter adapter;
    public List<IBanner> mData = new ArrayList<>();
    public BannerClickListener clickListener;
    public BannerSwitchListener switchListener;
    public BannerOnScrollListener scrollListener;
    public BannerShowListener showListener;
    public LinearLayoutManager layoutManager;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * view; setPlaying(false) clears every callback and message on it.
     */
    public Handler handler = new Handler();
    public MySwipeRefreshLayout swipeRefreshLayout;

    public RecyclerViewBanner(@NonNull Context context) {
        this(context, null);
    }
    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewBanner);
        int gravity;
        // Interval is in milliseconds, 5000 when the attribute is absent.
        mInterval = typedArray.getInt(R.styleable.RecyclerViewBanner_banner_interval, 5 * 1000);
        showIndicator = typedArray.getBoolean(R.styleable.RecyclerViewBanner_banner_showIndicator, true);
        autoPlaying = typedArray.getBoolean(R.styleable.RecyclerViewBanner_banner_autoPlaying, true);
        mIndicatorColor = typedArray.getColor(R.styleable.RecyclerViewBanner_banner_indicatorSelectedSrc, SELECTED_COLOR);
        mColor = typedArray.getColor(R.styleable.RecyclerViewBanner_banner_indicatorUnselectedSrc, DEFAULT_COLOR);
        mRadius = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorRadius, dpToPx(3));
        indicatorSpace = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorSpace, dpToPx(4));
        typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_banner_indicatorMargin, dpToPx(8));
        // 0 maps to START, 2 to END, and any other value, including the default 1, to CENTER.
        int gravityType = typedArray.getInt(R.styleable.RecyclerViewBanner_banner_indicatorGravity, 1);
        if (gravityType == 0) {
            gravity = Gravity.START;
        } else {
            gravity = gravityType == 2 ? Gravity.END : Gravity.CENTER;
        }
        typedArray.recycle();
        mRecyclerView = new RecyclerView(context);
        indicator = new DotsIndicator(context);
        // Makes drags and flings settle on exactly one item, so each item acts as a page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(1);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BannerAdapter(context);
        mRecyclerView.setAdapter(adapter);
        int divider = DimenUtils.dp2px(9.0F);
        // Only adapter position 0 gets a 9dp left inset and other laid-out items get none; in
        // looping mode position 0 lies far from the starting index, so the inset mostly shows with
        // a single item.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent != null) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.left = divider;
                    } else if (position != RecyclerView.NO_POSITION) {
                        outRect.left = 0;
                    }
                }
            }
        });
        // Once a scroll settles, the first visible position decides the current page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncCurrentIndex(true);
                }
            }
        });

        // This single-listener slot is kept apart from the list used by addOnScrollListener, so
        // both this listener and the idle listener above receive events.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    // The index passed is the raw adapter position, while the count is the real
                    // number of data items.
                    scrollListener.onScrolledExtended(recyclerView, newState, currentIndex, mData.size());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        FrameLayout.LayoutParams rvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, rvLayoutParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dots sit at the bottom, with horizontal placement from the gravity attribute, and
        // are raised by a 6dp bottom margin.
        params.gravity = Gravity.BOTTOM |gravity;
        indicator.setColor(mColor);
        indicator.setRadius(mRadius);
        indicator.setSpace(indicatorSpace);
        indicator.setBannerView(this);
        addView(indicator,params);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.bottomMargin = DimenUtils.dp2px(6.0F);
        indicator.setLayoutParams(layoutParams);

    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{

        public FrescoImageWarpper imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_img);
        }
    }

    // 对齐到数据条数的整数倍，使该位置对应第一条数据
    public final int toLoopPosition(int position) {
        // Checking the size first avoids a modulo by zero on empty data; e.g. with 5 items,
        // Integer.MAX_VALUE/2 = 1073741823 gives 1073741823 % 5 = 3, so the result is 1073741820.
        if (getDataSize() > 0) {
            return position - position % mData.size();
        }
        return position;
    }

    public float mOldX;
    public float mOldY;
    public float downX;
    public float currentX;
    public float currentY;

    /**
     * Uses the system display metrics rather than the context's and truncates toward zero; at
     * density 2.75, 3dp becomes 8.25 and then 8px.
     */
    public final int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private class BannerAdapter extends RecyclerView.Adapter{

        public Context mContext;

        public BannerAdapter(Context context) {
            this.mContext = context;
        }

        // 多于一条数据时返回最大值，实现无限循环
        @Override
        public int getItemCount() {
            return (mData == null) ? 0 : (mData.size() < 2) ? mData.size() : Integer.MAX_VALUE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Adapter positions are mapped onto data by modulo; with 5 items, position 1073741822
            // binds item 2.
            if (holder != null && holder.itemView != null) {
                if (holder instanceof ImageViewHolder) {
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }
                    IBanner bannerItem = mData.get(position % mData.size());
                    if (bannerItem == null) {
                        return;
                    }
                    FrescoImageWarpper imageView = ((ImageViewHolder) holder).imageView;
                    imageView.setIsVisibleToUser(true);
                    imageView.displayImage(bannerItem.getUrl(), 0);
                    // The listener is replaced on every bind and captures this bound item; items
                    // that are not BannerItemData, or a context that is not an Activity, skip
                    // navigation but still reach clickListener.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bannerItem instanceof BannerItemData) {
                                BannerItemData bannerData = (BannerItemData) bannerItem;
                                if (mContext instanceof Activity) {
                                    ApplicationDelegate.getCommonInfo().handleBannerGoto((Activity) mContext, new BannerGotoAdapter(bannerData), bannerData);
                                }
                            }
                            if (clickListener != null) {
                                // Reports the data index derived from currentIndex, the synced
                                // page, rather than the position this view was bound to.
                                clickListener.onBannerClicked(currentIndex % mData.size());
                            }
                        }
                    });
                    if (switchListener != null) {
                        // Fires on every bind, including prefetch and off-screen binds, so it can
                        // run for pages the user has not reached.
                        switchListener.onBannerBound(position % mData.size());
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_banner, parent, false);
            return new ImageViewHolder(view);
        }

    }

    /**
     * first selects the left visible edge and false the right one; nothing changes when only one
     * item is visible, or when none is laid out and both calls return NO_POSITION. currentIndex is
     * updated even when showIndicator is off, but only the dots are skipped then.
     */
    public void syncCurrentIndex(boolean first) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int tmpCurrentIndex = first ? firstPosition : lastPosition;
        Log.d("RecyclerViewBanner", "first   " + firstPosition + "  last   " + lastPosition + "  currentIndex " + currentIndex + " tmpCurrentIndex " + tmpCurrentIndex);
        if (firstPosition != lastPosition && currentIndex != tmpCurrentIndex) {
            currentIndex = tmpCurrentIndex;
            if (showIndicator) {
                resumePending = false;
                updateIndicator();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setRefreshEnable(false);
                downX = ev.getX();
                mOldX = ev.getX();
                mOldY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                // Deltas are measured from the previous move event, not from the down point, so
                // each move decides the direction again.
                float absMoveX = Math.abs(currentX - mOldX);
                float absMoveY = Math.abs(currentY - mOldY);
                boolean moveHorizontal = absMoveX > absMoveY;
                mOldX = currentX;
                mOldY = currentY;
                // A mostly horizontal move keeps the parent from intercepting; a mostly vertical
                // move lets the parent scroll and re-enables pull-to-refresh.
                getParent().requestDisallowInterceptTouchEvent(moveHorizontal);
                if(moveHorizontal){
                    setRefreshEnable(false);
                    setPlaying(false);
                    return super.dispatchTouchEvent(ev);
                } else {
                    setRefreshEnable(true);
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A positive value means the finger moved right, toward earlier pages, so the left
                // visible edge is used; otherwise the right edge.
                boolean first = ev.getX() - downX > 0;
                syncCurrentIndex(first);
                setRefreshEnable(true);
                if (!playing) {
                    resumePending = true;
                // setPlaying checks playing itself
                    setPlaying(true);
            }
        }
        // UP and CANCEL, as well as DOWN and unlisted actions, reach this call after the switch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up the parent chain to find the nearest MySwipeRefreshLayout and caches it; without
     * such an ancestor the walk ends at a null parent and repeats on each call. A layout that is
     * currently refreshing is left untouched.
     */
    private void setRefreshEnable(boolean refreshEnable) {
        if (swipeRefreshLayout == null) {
            ViewParent viewParent = this;
            do {
                if (viewParent != null) {
                    viewParent = viewParent.getParent();
                    if (viewParent instanceof MySwipeRefreshLayout) {
                        swipeRefreshLayout = (MySwipeRefreshLayout) viewParent;
                        if (!swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshEnable(refreshEnable);
                            swipeRefreshLayout.setEnabled(refreshEnable);
                        }
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
        } else if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshEnable(refreshEnable);
            swipeRefreshLayout.setEnabled(refreshEnable);
        }
    }

    public int getCurrentPosition() {
        return current;
    }

    public int getDataSize() {
        return (mData == null) ?  0 : mData.size();
    }

    /**
     * Returns the real number of data items, unlike the adapter's count, which becomes
     * Integer.MAX_VALUE in looping mode.
     */
    public int getItemCount() {
        int count = 0;
        if (adapter != null) {
            count = mData.size();
        }
        return count;
    }

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public final void updateIndicator(){
        if (getDataSize() > 0) {
            int position;
            // Right-to-left layouts mirror the dot index; with 5 items and currentIndex
            // 1073741821, the left-to-right position is 1 and the mirrored one is 5 - 1 - 1 = 3.
            if (LanguageUtil.isLayoutRTL()) {
                position = mData.size() - currentIndex % mData.size() - 1;
            } else {
                position = currentIndex % mData.size();
            }
            indicator.setPosition(position);
            Log.d("switchIndicator", position + "------------");
            current = position;
            // The listener fires only when the position differs from the last one reported.
            if (switchListener != null && lastPosition != position) {
                switchListener.onBannerSwitched(position);
                lastPosition = position;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback so no runnable stays queued on the handler after detach, and drops the
        // cached refresh layout so the next attach searches the parent chain again.
        setPlaying(false);
        swipeRefreshLayout = null;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE: {
                setPlaying(false);
                break;
            }
            case View.VISIBLE: setPlaying(true); break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE: {
                setPlaying(false);
                break;
            }
            case View.VISIBLE: {
                setPlaying(true);
                break;
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Moves one page forward and reposts itself, so it repeats until setPlaying(false) clears the
     * handler; the dots are not touched here and follow from the idle scroll listener's sync.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        public void run() {
            mRecyclerView.smoothScrollToPosition(++currentIndex);
            handler.postDelayed(autoPlayRunnable, mInterval);
        }
    };

    public void setBannerData(BannerData bannerData) {
        if(bannerData == null){
            return;
        }
        // Stopping first keeps a queued runnable from scrolling while the list is swapped.
        setPlaying(false);
        mData.clear();
        if (bannerData != null && bannerData.data != null) {
            mData.addAll(bannerData.data);
        }
        if (mData.size() > 1){
            // Starting in the middle lets the user scroll about a billion pages either way;
            // aligning puts the first item on screen, and scrollToPosition jumps there without
            // animation.
            currentIndex = Integer.MAX_VALUE/2;
            currentIndex = toLoopPosition(currentIndex);
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(currentIndex);
            if (showIndicator) {
                if (indicator != null) {
                    indicator.updateDots();
                }
                updateIndicator();//每次设置数据后默认选中第一个
            }
            setPlaying(true);
        } else {
            // With zero or one item the adapter count equals the size, so there is no looping and
            // setPlaying is not asked to start.
            currentIndex = 0;
            adapter.notifyDataSetChanged();
        }
        // Fires for any non-null data, even when the list is empty.
        if (showListener != null) {
            showListener.onBannerShown();
        }
    }

    /**
     * 动画开启或者关闭, playing如果已经满足请求的状态，则不执行：
     * 比如已经播放，则开启播放不执行
     * 没播放则，关闭播放不执行
     */
    public synchronized void setPlaying(boolean playing){
        if (!autoPlaying && playing) {
            return;
        }
        if (!this.playing && playing && adapter != null && adapter.getItemCount() > 2) {
            handler.postDelayed(autoPlayRunnable, mInterval);
            this.playing = true;
        } else if (this.playing && !playing) {
            handler.removeCallbacksAndMessages(null);
            this.playing = false;
        }
    }

    /**
     * Only gates future starts in setPlaying; it does not stop playback that is already running.
     */
    public void setAutoPlaying(boolean autoPlaying){
       this.autoPlaying = autoPlaying;
    }

    public void setBannerClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBannerSwitchListener(BannerSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setBannerShowListener(BannerShowListener showListener) {
        this.showListener = showListener;
    }

    public void setBannerOnScrollListener(BannerOnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Sets the auto-play delay in milliseconds; it takes effect when the runnable is next posted.
     */
    public void setIndicatorInterval(int interval) {
        this.mInterval = interval;
    }

    /**
     * banner数据点击监听
     */
    public interface BannerClickListener {
        /**
         * index is the data index derived from currentIndex.
         */
        void onBannerClicked(int index);
    }

    /**
     * banner滚动点切换
     */
    public interface BannerSwitchListener {
        /**
         * position is the indicator position, mirrored in right-to-left layouts.
         */
        void onBannerSwitched(int position);
        /**
         * position is the data index of the item just bound.
         */
        void onBannerBound(int position);
    }

    public interface BannerShowListener {
        void onBannerShown();
    }

    public interface BannerOnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        /**
         * index is the raw adapter position and count is the real data count, so callers can
         * compute index % count.
         */
        void onScrolledExtended(RecyclerView recyclerView, int newState, int index, int count);
    }

    /**
     * Sends two tracer reports with the same banner fields, and the second one also carries the
     * current account uid.
     */
    public static void reportBannerAction(int bannerId, int act, String data) {
        DualTracerImpl.newDirectTracer("lm_banner").putInt("bannertype", bannerId).putInt("act", act).putString("bannerid", data).report();
        DualTracerImpl.newInfocTracer("kewl_lm_banner").putString("uid", AccountManager.getInstance().getUid()).putInt("bannertype", bannerId).putInt("act", act).putString("bannerid", data).report();
    }
}
