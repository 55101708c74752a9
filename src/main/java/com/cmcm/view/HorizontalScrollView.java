/*
 * Shows a rotating carousel of activity views in a ViewPager, kept sorted by each item's sort
 * value, with a row of dots marking the current page. A main-looper Handler advances one page once
 * the current item's time in seconds has passed. onPageSelected then clears and re-posts that
 * message, so each page change schedules the next advance. Dragging pauses the timer and returning
 * to idle resumes it, while isStop keeps addData from restarting it after a pause. Every add or
 * removal rebuilds all pages through the adapter, then setView updates paging, visibility and the
 * dots.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalScrollView extends FrameLayout {
    /**
     * Seconds per page used when an ActivityData is built with time 0.
     */
    public static final int TIME_DEFAULT = 5;
    public static final int CODE_MSG_SCROLL = 1;
    public Context mContext;
    public View mRootView;
    public CustomViewPager mViewPager;
    /**
     * Index of the page last reported by onPageSelected. sendScrollMessage reads its delay from
     * this item, so it must be a valid index into mActivityDataList whenever that runs.
     */
    public int mCurrPos = 0;
    public ActivityPagerAdapter mAdapter;
    public List<ActivityData> mActivityDataList = new ArrayList<>();
    public LinearLayout mDotLayout;
    public float density;
    /**
     * Set when onScrollStop cancels a pending advance and cleared by onScrollStart; while it is
     * set, addData does not start the timer.
     */
    public boolean isStop = false;
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MSG_SCROLL) {
                // Wraps around: with 3 items on page 2, the next index 3 becomes 0.
                int currentIndex = mViewPager.getCurrentItem();
                currentIndex++;
                if (currentIndex >= mActivityDataList.size()) {
                    currentIndex = 0;
                }
                mViewPager.setCurrentItem(currentIndex);
            }
        }
    };

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        initView();
    }

    /**
     * Puts view inside a fresh instance of the item layout and centers it at its own size. view
     * must not already have a parent, since ViewGroup.addView throws in that case. The layout
     * params read back after addView must be FrameLayout params or the cast fails. The wrapper,
     * not view, is returned and later stored in ActivityData.view.
     */
    private View getItemView(View view) {
        ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_activity_viewpager, null);
        parent.addView(view);
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (mLayoutParams == null) {
            mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(mLayoutParams);
        return parent;
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_scroll_horizontal, this);
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mViewPager = mRootView.findViewById(R.id.viewpager_activity_horizontal);
        // Tune ViewPager's private paging thresholds via reflection
        try {
            // getSuperclass assumes CustomViewPager directly extends ViewPager, which declares
            // these fields. Values are pixels scaled by density: at density 3 the fling distance
            // becomes 6, the minimum velocity 60 per second and the close-enough distance 3, so
            // short, slow swipes still change page.
            Field mField = mViewPager.getClass().getSuperclass().getDeclaredField("mFlingDistance");
            mField.setAccessible(true);
            mField.set(mViewPager, (int) (2 * density));

            Field mMinVelocity = mViewPager.getClass().getSuperclass().getDeclaredField("mMinimumVelocity");
            mMinVelocity.setAccessible(true);
            mMinVelocity.set(mViewPager, (int) (20 * density));

            Field mCloseEnough = mViewPager.getClass().getSuperclass().getDeclaredField("mCloseEnough");
            mCloseEnough.setAccessible(true);
            mCloseEnough.set(mViewPager, (int) (1 * density));

            Field mTouchSlop = mViewPager.getClass().getSuperclass().getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            // Touch slop is set to 2 raw pixels, not scaled by density.
            mTouchSlop.set(mViewPager, 2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mDotLayout = mRootView.findViewById(R.id.layout_dot);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restarts the timer from the newly selected page, so each page stays up for its
                // own time.
                if (mActivityDataList.size() > 0) {
                    mCurrPos = i;
                    mHandler.removeMessages(CODE_MSG_SCROLL);
                    setSelectedDot(i);
                    sendScrollMessage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is dragging and pauses the timer; state 0 is idle and resumes it, which
                // does nothing if onPageSelected has already posted a message.
                if (i == 1) {
                    onScrollStop();
                } else if (i == 0) {
                    onScrollStart();
                }
            }
        });
        mAdapter = new ActivityPagerAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    private void sendScrollMessage() {
        int time = mActivityDataList.get(mCurrPos).time;
        // time is in seconds: the default of 5 gives a delay of 5000 ms.
        mHandler.sendEmptyMessageDelayed(CODE_MSG_SCROLL, time * 1000);
    }

    private void setDotLayout() {
        // Dots appear only with two or more items. Existing dots are reused and the row grows or
        // shrinks from the end: 2 dots and 4 items adds 2, while 5 dots and 3 items removes the
        // last 2.
        if (mActivityDataList.size() > 1) {
            mDotLayout.setVisibility(View.VISIBLE);
            int count = mDotLayout.getChildCount();
            if (count < mActivityDataList.size()) {
                for (int i = count; i < mActivityDataList.size(); i++) {
                    View view = new View(mContext);
                    view.setBackgroundResource(R.drawable.dot_bg_selector);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(4.0F), DimenUtils.dp2px(4.0F));
                    layoutParams.setMarginEnd(DimenUtils.dp2px(4.0F));
                    // A dot's enabled state marks the selected page through its selector
                    // background, so new dots start unselected.
                    view.setEnabled(false);
                    view.setLayoutParams(layoutParams);
                    mDotLayout.addView(view);
                }
            } else {
                while (mDotLayout.getChildCount() > mActivityDataList.size()) {
                    int position = mDotLayout.getChildCount() - 1;
                    mDotLayout.removeViewAt(position);
                }
            }
        } else {
            mDotLayout.setVisibility(View.GONE);
        }
    }

    private void setSelectedDot(int position) {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(position == i);
        }
    }

    private void setView() {
        // Swiping is allowed only with more than one item. ViewPager raises an offscreen limit
        // below 1 to 1.
        mViewPager.setPagingEnabled(mActivityDataList.size() > 1);
        mViewPager.setOffscreenPageLimit(0);
        setVisibility(mActivityDataList.isEmpty() ? View.GONE : View.VISIBLE);
        // With no items, every pending advance is dropped so no further page changes run.
        if (mActivityDataList.size() == 0) {
            mHandler.removeCallbacksAndMessages(null);
        }
        setDotLayout();
    }

    /**
     * 添加数据
     *
     * @param activityData 活动数据
     */
    public void addData(ActivityData activityData) {
        if (activityData == null) return;
        if (activityData.view == null) return;
        // Duplicates are judged by activityId through ActivityData.equals.
        if (mActivityDataList.contains(activityData)) return;
        Log.i("wwx", "addData activityData type=" + activityData.type + " sort=" + activityData.sort +
                " time=" + activityData.time + " id=" + activityData.activityId);
        // From here on the stored view is the wrapper from getItemView, not the caller's view.
        activityData.view = getItemView(activityData.view);
        mActivityDataList.add(activityData);
        // Sorted ascending by sort; Collections.sort is stable, so items with equal sort keep
        // their insertion order.
        Collections.sort(mActivityDataList);
        mAdapter.notifyDataSetChanged();
        setView();
        // With a timer running, it is restarted so the delay comes from the current item again;
        // otherwise the carousel starts from page 0. Nothing starts with a single item or while
        // paused.
        if (mActivityDataList.size() > 1 && !isStop) {
            if (mHandler.hasMessages(CODE_MSG_SCROLL)) {
                mHandler.removeMessages(CODE_MSG_SCROLL);
                sendScrollMessage();
            } else {
                mViewPager.setCurrentItem(0);
                setSelectedDot(0);
                sendScrollMessage();
            }
        }
    }

    /**
     * 通过类型清楚数据
     *
     * @param type 活动类型
     */
    public void clearDataByType(int type) {
        if (mActivityDataList == null || mActivityDataList.isEmpty()) return;
        Log.i("wwx", "clearDataByType  type=" + type);
        // Rebuilds the list without items of this type. The running timer is left alone unless the
        // list ends up empty, in which case setView clears it.
        List<ActivityData> dataList = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            if (mActivityDataList.get(i).type != type) {
                dataList.add(mActivityDataList.get(i));
            }
        }
        mActivityDataList.clear();
        mActivityDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        setView();
    }

    /**
     * 通过活动id清楚数据
     *
     * @param activityId 活动id
     */
    public void clearDataByActivityId(String activityId) {
        if (mActivityDataList == null || mActivityDataList.isEmpty()) return;
        Log.i("wwx", "clearDataByActivityId  activityId=" + activityId);
        List<ActivityData> dataList = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            // Every stored item needs a non-null activityId here, since equals is called on it.
            if (!mActivityDataList.get(i).activityId.equals(activityId)) {
                dataList.add(mActivityDataList.get(i));
            }
        }
        mActivityDataList.clear();
        mActivityDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        setView();
    }

    /**
     * 获取某个活动显示的图标view
     *
     * @param type 活动类型
     * @return view
     */
    public List<View> getViewByType(int type) {
        // Returns the wrapper views created by addData, not the views first passed in.
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            if (mActivityDataList.get(i).type == type) {
                viewList.add(mActivityDataList.get(i).view);
            }
        }
        return viewList;
    }

    public void onScrollStart() {
        // Returns early when a message is already pending, so a resume never queues a second
        // advance.
        if (mHandler.hasMessages(CODE_MSG_SCROLL)) return;
        if (mActivityDataList.size() <= 1) return;
        isStop = false;
        sendScrollMessage();
    }

    public void onScrollStop() {
        // isStop is set only when a pending advance was actually cancelled.
        if (!mHandler.hasMessages(CODE_MSG_SCROLL)) return;
        isStop = true;
        mHandler.removeMessages(CODE_MSG_SCROLL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending advances so the Handler stops changing pages once this view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch down the parent is asked not to intercept the rest of the gesture, so
        // horizontal swipes reach the pager.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private class ActivityPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mActivityDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (o);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
            // the new order after sorting is always shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mActivityDataList.get(position).view;
            // Each page reuses the same stored view object, which may still be attached, so it is
            // added only when it has no parent.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Offers the same operations as getViewByType, clearDataByType, clearDataByActivityId and
     * addData above, plus one boolean query.
     */
    public interface ViewCallBack {
        @NonNull
        List<View> getViewByType(int type);

        void clearDataByType(int type);

        void clearDataByActivityId(String activityId);

        boolean isNineOrPk();

        void addActivityData(@NonNull ActivityData activityData);
    }

    /**
     * One carousel entry: its view, the seconds it stays on screen, its ordering key, its category
     * and its identity.
     */
    public static class ActivityData implements Comparable {
        public View view;
        public int time;
        public int sort;
        public int type;
        public String activityId;

        /**
         * 构造函数
         *
         * @param view       需要显示的view
         * @param time       需要轮播的时间
         * @param sort       排序设别
         * @param type       活动类型
         * @param activityId 活动id
         */
        public ActivityData(@NonNull View view, int time, int sort, int type, String activityId) {
            this.view = view;
            this.time = time;
            this.sort = sort;
            this.type = type;
            this.activityId = activityId;
            // A time of 0 means TIME_DEFAULT seconds.
            if (this.time == 0) {
                this.time = TIME_DEFAULT;
            }
        }

        /**
         * Two entries are equal when their activityId strings match, whatever their other fields.
         * The other entry's activityId must be non-null, since equals is called on it.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ActivityData)) {
                return false;
            }
            return ((ActivityData) o).activityId.equals(activityId);
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Orders by sort ascending; an object of any other type compares as equal.
            if (!(o instanceof ActivityData)) return 0;
            return Integer.compare(sort, ((ActivityData) o).sort);
        }
    }
}
