/*
 * Shows a row of activity entry views in a ViewPager that pages itself on a timer, with one
 * indicator dot per page. addData, clearDataByActivityId and clearDataByType change
 * mActivityDataList. After each change the adapter is notified and setView brings paging,
 * visibility, the dots and the timer into line. Rotation is a loop: sendScrollMessage posts
 * CODE_MSG_SCROLL with the current item's delay, handleMessage moves to the next page, and
 * onPageSelected posts the next delay for the page that became current. The view is visible only
 * when the show flag is set and at least one item exists.
 */
package com.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.livesdk.R;
import com.app.view.utils.ActivityData;

import app.activity.visibility.ActivityShowObservable;
import app.net.callback.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalScrollView extends FrameLayout implements ActivityShowObservable.ActivityShowListener {

    private Context mContext;
    private View mRootView;
    private CustomViewPager mViewPager;
    /**
     * Index of the selected page. sendScrollMessage reads this item's time, so it must be a valid
     * index in mActivityDataList. Only onPageSelected updates it.
     */
    private int mCurrPos = 0;
    /**
     * Backing list the adapter reads directly. Changes keep this same instance (clear plus
     * addAll), and addData re-sorts it by ActivityData's natural order.
     */
    private List<ActivityData> mActivityDataList = new ArrayList<>();
    /**
     * 轮播切换时间（单位秒）
     */
    public static final int TIME_DEFAULT = 5;
    private LinearLayout mDotLayout;
    /**
     * Set only when onScrollStop actually cancels a pending rotation, and cleared by
     * onScrollStart. While it is true, addData does not start rotation.
     */
    private boolean isStop = false;
    /**
     * Show flag from setShow or onActivityShow. It is combined with a non-empty list to decide
     * visibility.
     */
    private boolean isShowActivityEntrance = true;
    /**
     * Pixels per dp, used to scale the pager thresholds set by reflection.
     */
    private float density;
    public ActivityPagerAdapter mAdapter;

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by both constructors. density must be read before initView, because initView scales
     * by it.
     */
    public void init(Context context) {
        mContext = context;
        density = mContext.getResources().getDisplayMetrics().density;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Because this view is passed as the root, the layout is attached into this FrameLayout
        // and inflate returns this view. The transparent background on the next line therefore
        // applies to the scroll view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_scroll_horizontal, this);
        mRootView.setBackgroundColor(0x00000000);
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.viewpager_activity_horizontal);
        //通过反射修改viewpager的滑动参数
        try {
            // The fields are looked up on CustomViewPager's direct superclass. Example at density
            // 3: fling distance becomes 6 px, minimum velocity 60, and close-enough distance 3 px.
            Field mFlingDistance = mViewPager.getClass().getSuperclass().getDeclaredField("mFlingDistance");
            mFlingDistance.setAccessible(true);
            //设置最小的滑动距离
            mFlingDistance.set(mViewPager, (int) (2 * density));

            Field mMinimumVelocity = mViewPager.getClass().getSuperclass().getDeclaredField("mMinimumVelocity");
            mMinimumVelocity.setAccessible(true);
            //设置最小的滑动速度
            mMinimumVelocity.set(mViewPager, (int) (20 * density));

            Field mCloseEnough = mViewPager.getClass().getSuperclass().getDeclaredField("mCloseEnough");
            mCloseEnough.setAccessible(true);
            mCloseEnough.set(mViewPager, (int) (1 * density));

            Field mTouchSlop = mViewPager.getClass().getSuperclass().getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            //设置滑动最小值
            mTouchSlop.set(mViewPager, 2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mDotLayout = (LinearLayout) mRootView.findViewById(R.id.layout_dot);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // sendScrollMessage indexes the list, so nothing runs when the list is empty.
                if (mActivityDataList.size() > 0) {
                    mCurrPos = position;
                    // The pending message is removed before a new one is posted so only one is
                    // ever queued. This also restarts the delay after a manual swipe, using the
                    // newly selected page's time.
                    mHandler.removeMessages(CODE_MSG_SCROLL);
                    setSelectedDot(position);
                    sendScrollMessage();
                }
            }

            // A drag pauses rotation and it resumes once the pager is idle again. Settling
            // changes nothing.
            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    onScrollStop();
                } else if (i == ViewPager.SCROLL_STATE_IDLE) {
                    onScrollStart();
                }
            }
        });
        mAdapter = new ActivityPagerAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    public static final int CODE_MSG_SCROLL = 1;

    /**
     * Bound to the main looper, so page changes from the timer run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MSG_SCROLL) {
                int nextPos = mViewPager.getCurrentItem() + 1;
                // Wraps around to the first page. Example with 3 items on page 2: nextPos is 3,
                // which is not below 3, so it becomes 0.
                nextPos = nextPos >= mActivityDataList.size() ? 0 : nextPos;
                mViewPager.setCurrentItem(nextPos);
            }
        }
    };

    /**
     * 发送消息
     */
    private void sendScrollMessage() {
        // time is in seconds and converted to milliseconds. An item with time 5 waits 5000 ms.
        int time = mActivityDataList.get(mCurrPos).time;
        mHandler.sendEmptyMessageDelayed(CODE_MSG_SCROLL, time * 1000);
    }

    /**
     * Wraps the entry view in a freshly inflated container and centres it at wrap_content size.
     * LayoutParams here resolves to FrameLayout.LayoutParams, so the cast expects the container to
     * give the view that type.
     */
    private View getItemView(View view) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_activity_viewpager, null);
        contentView.addView(view);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        return contentView;
    }

    /**
     * 设置小圆点
     */
    private void setDotLayout() {
        // Keeps exactly one dot per item, and only when there are two or more items. Example: 2
        // dots and 4 items adds 2 dots; 5 dots and 3 items removes the last 2.
        if (mActivityDataList.size() > 1) {
            mDotLayout.setVisibility(View.VISIBLE);
            int dotNum = mDotLayout.getChildCount();
            if (dotNum < mActivityDataList.size()) {
                int i = dotNum;
                while (i < mActivityDataList.size()) {
                    View dot = new View(mContext);
                    dot.setBackgroundResource(R.drawable.dot_horizontal_scroll_bg_selector);
                    // Each dot is a 4 dp square with a 4 dp end margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(4.0F), DensityUtil.dp2px(4.0F));
                    params.setMarginEnd(DensityUtil.dp2px(4.0F));
                    // The selector background draws the enabled state as the selected dot, so new
                    // dots start out unselected.
                    dot.setEnabled(false);
                    dot.setLayoutParams(params);
                    mDotLayout.addView(dot);
                    i++;
                }
            } else {
                int i = dotNum - 1;
                while (mDotLayout.getChildCount() > mActivityDataList.size()) {
                    mDotLayout.removeViewAt(i);
                    i = mDotLayout.getChildCount() - 1;
                }
            }
        } else {
            mDotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前选中小圆点
     */
    private void setSelectedDot(int position) {
        // Enables only the dot at position. A position with no dot leaves every dot disabled.
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(position == i);
        }
    }

    private void setView() {
        // Swiping is allowed only with two or more pages.
        mViewPager.setPagingEnabled(mActivityDataList.size() > 1);
        boolean isShow = isShowActivityEntrance && !mActivityDataList.isEmpty();
        setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(mActivityDataList.size() == 0) {
            // With no items, every pending rotation message is dropped.
            mHandler.removeCallbacksAndMessages(null);
        }
        setDotLayout();
    }

    /**
     * Ignores a null item, a null view, or an item already present by equals. The stored view is
     * replaced by its wrapper, so activityData.view refers to the container afterwards.
     */
    public void addData(ActivityData activityData) {
        if (activityData == null || activityData.view == null) {
            return;
        }
        if (mActivityDataList.contains(activityData)) {
            return;
        }
        activityData.view = getItemView(activityData.view);
        mActivityDataList.add(activityData);
        Collections.sort(mActivityDataList);
        mAdapter.notifyDataSetChanged();
        setView();
        // Rotation starts only with two or more items and when not stopped. If a timer is pending,
        // its delay is restarted from mCurrPos's time; otherwise the pager jumps to page 0 before
        // the timer starts.
        if(mActivityDataList.size() > 1 && !isStop) {
            if (mHandler.hasMessages(CODE_MSG_SCROLL)) {
                //新增Activity重置轮播时间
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
     * Rebuilds the list without the entries whose activityId equals the argument. Each stored
     * activityId must be non-null because equals is called on it.
     */
    public void clearDataByActivityId(String activityId) {
        if(mActivityDataList == null || mActivityDataList.isEmpty()) {
            return;
        }
        String log = "clearDataByActivityId  activityId=" + activityId;
        List<ActivityData> list = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            if(mActivityDataList.get(i).activityId.equals(activityId)) {
                continue;
            }
            list.add(mActivityDataList.get(i));
        }
        mActivityDataList.clear();
        mActivityDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        setView();
    }

    /**
     * Same rebuild as clearDataByActivityId, but it drops every entry of the given type.
     */
    public void clearDataByType(int type) {
        if(mActivityDataList == null || mActivityDataList.isEmpty()) {
            return;
        }
        String log = "clearDataByType  type=" + type;
        List<ActivityData> list = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            if(mActivityDataList.get(i).type == type) {
                continue;
            }
            list.add(mActivityDataList.get(i));
        }
        mActivityDataList.clear();
        mActivityDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        setView();
    }

    /**
     * Acts only when a rotation message is pending, so isStop is true only when running rotation
     * was actually paused.
     */
    public void onScrollStop() {
        if (mHandler.hasMessages(CODE_MSG_SCROLL)) {
            isStop = true;
            mHandler.removeMessages(CODE_MSG_SCROLL);
        }
    }

    /**
     * Does nothing if a rotation is already queued or there is at most one item. Otherwise it
     * clears the stop flag and resumes with the current page's delay.
     */
    public void onScrollStart() {
        if (mHandler.hasMessages(CODE_MSG_SCROLL)) { //滚动中
            return;
        }
        if (mActivityDataList.size() <= 1) {
            return;
        }
        isStop = false;
        sendScrollMessage();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                // Stops the parent from intercepting the rest of this gesture, so horizontal
                // swipes stay with the pager.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityShow(boolean show) {
        isShowActivityEntrance = show;
        boolean isShow = isShowActivityEntrance && !mActivityDataList.isEmpty();
        setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShow(boolean show) {
        isShowActivityEntrance = show;
        setView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending rotation so the main-looper handler stops paging this view after it leaves
        // the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the wrapper containers that addData stored, not the views originally passed in.
     */
    public List<View> getViewByType(int type){
        List<View> list = new ArrayList<>();
        for (int i = 0; i < mActivityDataList.size(); i++) {
            if (mActivityDataList.get(i).type == type) {
                list.add(mActivityDataList.get(i).view);
            }
        }
        return list;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Each page is the stored wrapper view itself, so no page content is created here.
     */
    public class ActivityPagerAdapter extends PagerAdapter {

        private ActivityPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mActivityDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mActivityDataList.get(position).view;
            // The same view object is reused each time its page is instantiated, so it is only
            // added when it has no parent.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // re-sorting and removals are shown.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * What a view beside the activity pager asks of the room (LimitedTimeCountdownView hides
     * while a nine-seat or PK layout shows).
     */
    public interface ViewCallBack {
        boolean isNineOrPk();
    }
}
