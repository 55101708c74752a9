/*
 * Shows a paging banner of ScrollItemData entries, with a row of dots marking the current entry,
 * and advances one page every scrollTimeOffset milliseconds while scrolling is on. setData
 * installs a list, rebuilds the dots when the entry count changes and attaches a fresh adapter
 * whose page count is Integer.MAX_VALUE, so page positions grow without bound and are reduced
 * modulo the list size. A background HandlerThread times each advance and posts the page change to
 * the UI thread through the hosting Activity. Every page selection restarts that timer. Page views
 * are recycled through a weakly held pool, and clicks and selections go to the registered
 * listeners.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.game.turnplate.msg.PlateLuckyChangeMsgContent;
import com.app.game.turnplate.view.DarkProgressBar;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.LogUtils;
import com.torrovex.lvvideo.chat.bonus.ScrollItemData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 通用自动滚动的view
 */


public class AutoScrollView extends FrameLayout {
    public final static String TAG = "Banner";
    public CustomViewPager viewPager;
    public LinearLayout llDotGroup;

    /**
     * Current entries, where page position p shows entry p % size. Only a non-empty list from
     * setData replaces it.
     */
    public ArrayList<ScrollItemData> bannerItemDatas;

    /**
     * The list replaced by the last setData call, kept only so initDot can compare entry counts.
     */
    public ArrayList<ScrollItemData> oldBannerItemDatas;

    public OnScrollItemClickListener itemClick; // banner点击

    public OnSelectedListener onSelectedListener;

    /**
     * Entry of the most recently selected page, or the first entry right after setData.
     */
    public ScrollItemData mBannerItemData;

    /**
     * Index of the dot that is now enabled, kept so the next selection can disable it.
     */
    public int currentDotPosition = 0;

    /**
     * Read on the worker thread to decide whether to advance and re-post. startScroll and
     * stopScroll change it.
     */
    public boolean isScroll = false;

    public View viewRoot;
    public Context context;

    public View mRootView;

    public Activity mAct;

    public WorkerHandler mWorkHandler;

    public HandlerThread mWorkerThread;

    /**
     * Delay between automatic advances: 20 × 1000 = 20000 ms.
     */
    public long scrollTimeOffset = 20 * 1000;


    public BannerAdapter mAdapter;

    public OnBonusSelectedListener onBonusSelectedListener;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rebuilds the dot row only when the entry count differs from the previous list's or no dots
     * exist yet. For example, replacing 3 entries with 3 others keeps the existing dots. Each new
     * dot starts disabled, and the enabled state marks the selected dot through its selector
     * background.
     */
    private void initDot() {

        int oldCount = 0;
        if (oldBannerItemDatas != null) {
            oldCount = oldBannerItemDatas.size();
        }
        int currendCount = bannerItemDatas.size();
        if (oldCount != currendCount || llDotGroup.getChildCount() == 0) {
            //动态加载几个点
            llDotGroup.removeAllViews();
            for (int i = 0; i < currendCount; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.dot_bg_selector);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(6), DimenUtils.dp2px(6));
                layoutParams.setMarginEnd(DimenUtils.dp2px(4));
                view.setEnabled(false);
                view.setLayoutParams(layoutParams);
                llDotGroup.addView(view);
            }
        }

    }


    /**
     * Runs on the background HandlerThread. Each MSG_UPDATE_UI advances one page and re-posts
     * itself. The chain ends when scrolling is off or there are fewer than two items, and it
     * resumes only when sendUpdateUIMsg is called again by a page change, setData or startScroll.
     */
    private class WorkerHandler extends Handler {
        public static final int MSG_UPDATE_UI = 1;

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_UI
                    && isScroll
                    && bannerItemDatas != null
                    && bannerItemDatas.size() > 1) {
                // The ViewPager must be changed on the UI thread, so the advance is posted there.
                // The current item is read when the runnable runs, not when the message arrives.
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int toscrollItem = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(toscrollItem);
                    }
                });
                // Queues the next advance. The onPageSelected call that follows the change also
                // reschedules, and sendUpdateUIMsg drops any pending message, so only one stays
                // queued.
                sendUpdateUIMsg();
            }
        }
    }

    /**
     * Keeps at most one advance pending by removing any queued message before scheduling a new one
     * scrollTimeOffset ms ahead, so each call restarts the full 20 s wait.
     */
    private void sendUpdateUIMsg() {
        if (mWorkHandler != null) {
            mWorkHandler.removeMessages(WorkerHandler.MSG_UPDATE_UI);

            mWorkHandler.sendEmptyMessageDelayed(WorkerHandler.MSG_UPDATE_UI,
                    scrollTimeOffset);
        }
    }

    /**
     * getChildAt returns null for an index outside the dot row, so such indices are skipped rather
     * than failing.
     */
    private void setSelectedDot(int oldPosition, int position) {
        if (llDotGroup != null) {
            View oldView = llDotGroup.getChildAt(oldPosition);
            if (oldView != null) {
                oldView.setEnabled(false);
            }
            View view = llDotGroup.getChildAt(position);
            if (view != null) {
                view.setEnabled(true);
            }
        }
    }

    private void initView() {
        viewPager = (CustomViewPager) viewRoot.findViewById(R.id.viewpager);
        llDotGroup = (LinearLayout) viewRoot.findViewById(R.id.ll_dot_group);

        viewPager.addOnPageChangeListener(new BannerPageChangeListener());


        // Replaces ViewPager's private mScroller with a FixedSpeedScroller so every page change,
        // automatic or not, animates over the fixed duration. If the field cannot be found or set,
        // the exception is ignored and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Every selection, whether manual or automatic, restarts the wait before the next
            // automatic advance.
            sendUpdateUIMsg();
            if (bannerItemDatas == null || bannerItemDatas.size() <= 0) {
                return;
            }
            // Positions run up to Integer.MAX_VALUE, so they are reduced to a list index. With 3
            // entries, position 7 maps to entry 1.
            int newPosition = i % bannerItemDatas.size();
            mBannerItemData = bannerItemDatas.get(newPosition);
            //设置点的选中状态
            setSelectedDot(currentDotPosition, newPosition);
            currentDotPosition = newPosition;
            // Type 2 entries also notify the bonus listener, while onSelected below is called for
            // every type.
            if (mBannerItemData.getType() == 2 && onBonusSelectedListener != null) {
                //当前是宝箱
                onBonusSelectedListener.onBonusSelected();
            }
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(mBannerItemData.getType());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * 适配器
     */

    private class BannerAdapter extends PagerAdapter {
        /**
         * Pool of page views removed by destroyItem and waiting for reuse. Weak references let
         * views that are no longer used be collected.
         */
        public List<WeakReference<View>> views = new ArrayList<>();

        private void addAdaptiveImageView(View adaptiveImageView) {

            if (adaptiveImageView == null) {
                return;
            }

            if (!views.contains(adaptiveImageView)) {
                views.add(new WeakReference<>(adaptiveImageView));
            }
        }

        /**
         * Returns the first pooled view that is still alive and drops its reference from the pool,
         * or inflates a new item layout when none is left.
         */
        private View getCacheView() {
            WeakReference<View> weakReference = null;
            View cacheBanner = null;
            for (WeakReference<View> item : views) {
                if (item == null) {
                    continue;
                }
                cacheBanner = item.get();
                if (cacheBanner != null) {
                    weakReference = item;
                    break;
                }
            }
            if (cacheBanner == null) {
                Log.d("BannerDebug", "inflate view============");
                cacheBanner = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_auto_scroll_view_item, null);
            } else {
                views.remove(weakReference);
            }
            return cacheBanner;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every object as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, so changed entries appear instead of stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("BannerDebug", "destroyItem: ============");
            View view = (View) object;
            container.removeView(view);
            // Returns the detached view to the pool for a later instantiateItem.
            addAdaptiveImageView(view);
        }

        @Override
        public int getCount() {
            // setData starts paging at position 0, so the user can move forward practically
            // without limit but cannot swipe back past the first page.
            if (bannerItemDatas != null && bannerItemDatas.size() > 0) {
                // 近似无限翻页
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Log.d("BannerDebug", "instantiateItem: ==================");

            if (bannerItemDatas == null) {
                return null;
            }

            // A reused view keeps the state of the entry it showed last, so each branch below sets
            // the visibility of every optional child explicitly.
            View cacheBanner = getCacheView();

            final ServerFrescoImage ivIcon = (ServerFrescoImage) cacheBanner.findViewById(R.id.iv_icon);
            final View flProgress = cacheBanner.findViewById(R.id.fl_progress);
            final ProgressBar progressBar = (ProgressBar) cacheBanner.findViewById(R.id.progress_bar);
            final TextView tvProgressNum = (TextView) cacheBanner.findViewById(R.id.tv_progress_num);
            final TextView tvRedDot = (TextView) cacheBanner.findViewById(R.id.red_dot);
            TextView txtContent = cacheBanner.findViewById(R.id.txt_content);
            DarkProgressBar plateProgress = cacheBanner.findViewById(R.id.plate_progress);
            // Uses the same modulo mapping as onPageSelected. With 4 entries, position 9 gives
            // index 1.
            final int index = position % bannerItemDatas.size();
            final ScrollItemData bannerItemData = bannerItemDatas.get(index);
            if (bannerItemData.getType() == 2) {
                //宝箱
                ivIcon.displayImageByTag("leader_board_box_count_down_icon.webp");
                flProgress.setVisibility(View.VISIBLE);
                // Shows progress as current/total. For example, 3 of 10 gives the text 3/10, and
                // the bar's max is set to 10 before its progress is set to 3.
                tvProgressNum.setText(bannerItemData.getCurrentNum() + "/" + bannerItemData.getTotal());
                progressBar.setMax(bannerItemData.getTotal());
                progressBar.setProgress(bannerItemData.getCurrentNum());
                tvRedDot.setVisibility(View.GONE);
                txtContent.setVisibility(GONE);
                plateProgress.setVisibility(GONE);
            } else if (bannerItemData.getType() == 5) {
                //转盘
                PlateLuckyChangeMsgContent content = (PlateLuckyChangeMsgContent) bannerItemData.getExtra();
                // Type 5 entries carry a PlateLuckyChangeMsgContent as their extra.
                ivIcon.displayImageByTag("icon_plate_lucky_enter.webp");
                flProgress.setVisibility(GONE);
                tvRedDot.setVisibility(GONE);
                txtContent.setVisibility(VISIBLE);
                // A lucky value that is a multiple of 100 shows the hint and hides the bar.
                // Otherwise the text shows the full value and the bar shows the remainder: 250
                // shows 250 with progress 50, while 300 shows the hint.
                if (content.getLucky() % 100 == 0) {
                    txtContent.setText(R.string.lucky_plate_hint);
                    plateProgress.setVisibility(GONE);
                } else {
                    txtContent.setText(content.getLucky() + "");
                    plateProgress.setVisibility(VISIBLE);
                    plateProgress.setProgress(content.getLucky() % 100);
                }
            } else {
                ivIcon.displayImageByTag("task_star_enter_icon.png");
                flProgress.setVisibility(View.GONE);
                tvRedDot.setVisibility(View.GONE);
                txtContent.setVisibility(View.GONE);
                plateProgress.setVisibility(View.GONE);
            }

            // The listener is set on every bind, so a reused view reports the entry it now shows,
            // captured in bannerItemData.
            cacheBanner.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(bannerItemData);
                    }
                }
            });

            // The tag holds the list index, not the page position.
            cacheBanner.setTag(index);
            container.addView(cacheBanner);
            return cacheBanner;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    public void init(Context context) {
        // The view starts hidden, and setData shows it once it has a non-empty list.
        setVisibility(GONE);
        this.context = context;

        // This cast means the view must be created with an Activity context; any other context
        // throws ClassCastException here.
        mAct = (Activity) context;

        viewRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.auto_scroll_view, null, false);
        viewRoot.setBackgroundColor(Color.TRANSPARENT);
        mRootView = viewRoot.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(viewRoot, layoutParams);
        initView();

        // The worker thread is started once per construction, and nothing in this class restarts
        // it after stopScrollThread.
        startBannerScrollThread();
    }

    private void startBannerScrollThread() {
        mWorkerThread = new HandlerThread("AutoScrollView.Thread");

        mWorkerThread.start();

        mWorkHandler = new WorkerHandler(mWorkerThread.getLooper());
    }

    /**
     * Has an effect only after setData has created an adapter. Because of POSITION_NONE, all live
     * pages are rebuilt from the current list.
     */
    public void notifyDataChanged() {
        if (viewPager != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list only hides the view; the previous list, adapter and dots stay in place.
     */
    public void setData(ArrayList<ScrollItemData> bannerItemDatas) {
        if (bannerItemDatas != null && bannerItemDatas.size() > 0) {
            // Restarts the advance timer so the new list gets a full interval on its first page.
            sendUpdateUIMsg();

            // Saved before the replacement so initDot can compare the old and new counts.
            oldBannerItemDatas = this.bannerItemDatas;
            this.bannerItemDatas = bannerItemDatas;

            LogUtils.d("AutoScrollView", "size = " + this.bannerItemDatas.size());
            mBannerItemData = this.bannerItemDatas.get(0);


            initDot();
            // A single entry disables swiping and hides the dots. The worker also stops advancing,
            // because it needs more than one entry.
            if (this.bannerItemDatas.size() <= 1) {
                if (viewPager != null) {
                    viewPager.setPagingEnabled(false);
                }
                if (llDotGroup != null) {
                    llDotGroup.setVisibility(GONE);
                }
            } else {
                if (viewPager != null) {
                    viewPager.setPagingEnabled(true);
                }
                if (llDotGroup != null) {
                    llDotGroup.setVisibility(View.VISIBLE);
                }
            }

            // A new adapter on each call resets the ViewPager's pages to the new list.
            mAdapter = new BannerAdapter();

            viewPager.setAdapter(mAdapter);

            viewPager.setCurrentItem(0);

            // Clears the previously enabled dot, if it still exists, and enables dot 0. The index
            // has to be reset after this call, not before it.
            setSelectedDot(currentDotPosition, 0);


            this.currentDotPosition = 0;

            setVisibility(VISIBLE);

        } else {
            setVisibility(GONE);
        }

    }

    public void setItemClick(OnScrollItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setOnBonusSelectedListener(OnBonusSelectedListener onBonusSelectedListener) {
        this.onBonusSelectedListener = onBonusSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(int type);
    }

    public interface OnScrollItemClickListener {
        void onItemClick(ScrollItemData bannerItemData);
    }

    public interface OnBonusSelectedListener {
        void onBonusSelected();
    }

    /**
     * Sets the flag before scheduling so the first message, due in 20 s, passes the check in
     * handleMessage.
     */
    public void startScroll() {
        isScroll = true;
        sendUpdateUIMsg();
    }

    /**
     * Only clears the flag. The pending message still fires but is ignored and not re-posted,
     * which ends the chain until startScroll is called.
     */
    public void stopScroll() {
        isScroll = false;
    }

    /**
     * Drops the pending advance and lets the looper finish its queued work before exiting.
     * mWorkHandler is kept, but its looper no longer processes messages, so automatic advancing
     * does not resume afterwards.
     */
    public void stopScrollThread() {
        if (mWorkerThread != null) {
            mWorkHandler.removeMessages(WorkerHandler.MSG_UPDATE_UI);
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }
    }

    /**
     * Scroller whose startScroll overloads ignore any requested duration and always animate over
     * mDuration, which is 1000 ms by default.
     */
    public static class FixedSpeedScroller extends Scroller {
        public int mDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
