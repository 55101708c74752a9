/*
 * Lets the content of a full-screen overlay be swiped right off the screen and back, clearing the
 * screen. onInterceptTouchEvent watches moves and claims a gesture once one step is mostly
 * horizontal. onTouchEvent then moves the content with scrollBy and, on release, chooses cleared
 * or restored from velocity or distance. doViewFlipper animates that choice through a Scroller
 * driven from computeScroll. Protected bands, call windows and registered pass-through rects are
 * left to the children, and callers set flags for open panels, union live and the speak guide so
 * these checks match what is on screen.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.app.live.utils.CommonsSDK;
import com.app.util.configManager.LVConfigManager;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import com.torrovex.lvvideo.chat.vcall.VCallAudienceView;

import java.util.ArrayList;

/*
 * 可左右滑动清屏的布局
 * */
public class ScrollFrameLayout extends FrameLayout {

    private final static String TAG = ScrollFrameLayout.class.getCanonicalName();

    private float screenWidth;
    private float screenHeight;
    /**
     * Drag width used for the clear target and the one-third thresholds, and the height (screen
     * minus status bar) that places the bottom bands.
     */
    private float contentWidth;
    private float contentHeight;

    /**
     * Direction of the most recent drag step: true when the finger moved right and false when it
     * moved left. onTouchEvent reads it on release to choose the rule.
     */
    private boolean isRight = false;

    private boolean isMove = false;// 横向滑动
    private boolean isGiftListShow = false;//点击礼物弹窗关键字
    private boolean isShareListShow = false;//点击分享弹窗关键字
    private boolean isTaskListShow = false;//点击任务列表弹窗关键字
    private boolean isInputFragmentShow = false;//点击输入框关键字
    /**
     * When false, neither interception nor onTouchEvent handles drags.
     */
    private boolean canClear = true;

    private int mTouchSlop;// 识别为滑动的阈值，大于该值，即是滑动
    private float mMaxVelocity;// 最大Fling速度

    private float mMinVelocity;// 最小Fling速度
    /**
     * Pointer id of the first pointer at ACTION_DOWN; the release velocity is read for this
     * pointer.
     */
    private int mActivePointerId;

    public Rect rect0,rect1;
    private Rect speakRect;
    private boolean mIsSpeakGuideShowing;
    private boolean mIsUnionLive;

    /**
     * Target of the last doViewFlipper call, set when the animation starts rather than when it
     * ends.
     */
    private boolean isClearScreen = false;

    /**
     * Caller-registered areas whose touches are never intercepted or dragged.
     */
    private ArrayList<Rect> mPassThroughRectList = new ArrayList<>();

    private ViewScrollListener scrollListener;

    public Rect rectSmallMask;//连麦小窗的区域

    /**
     * onScrollStart fires once per drag, when the first step passes the slop. onScrollEnd fires
     * about a second after a flip, with true for a restore and false for a clear.
     */
    public interface ViewScrollListener{
        void onScrollStart();
        void onScrollEnd(boolean b);
    }

    public void setViewScrollListener(ViewScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public ScrollFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Ends a gesture: clears the drag flag and returns the tracker to the pool, so the next
     * gesture obtains a fresh one.
     */
    private void endTouch(){
        isMove = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Regions whose touches belong to the children and are never dragged: the top band, the bottom
     * band, and the speak band while the guide shows. Outside union live, the call window's
     * two rects (VCallAudienceView) and the small call window count as well.
     */
    private boolean inTouchView(final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean ret = false;
        if (rect0.contains(x, y) || rect1.contains(x,y)) {
            ret = true;
        }
        if(mIsSpeakGuideShowing){
            ret |= speakRect.contains(x,y);
        }
        // During union live the call window and small-window regions are not protected, so
        // they can start a drag.
        if(mIsUnionLive){
            return ret;
        }
        // The call window's rects are only queried when the point is not already in a band, and a
        // null rect counts as not containing it.
        if (!ret && VCallAudienceView.getInstance().isShowing())
        {
            Rect firstRect = VCallAudienceView.getInstance().getOnScreenRect();
            ret = (firstRect != null && firstRect.contains(x, y));
            if (!ret)
            {
                Rect secondRect = VCallAudienceView.getInstance().getOnScreenRect2();
                ret = (secondRect != null && secondRect.contains(x, y));
            }
        }
        // Checked only while a small-window rect is set; setVCallSmallMask(null) turns the check
        // off.
        if (!ret && rectSmallMask != null && rectSmallMask.contains(x, y)){
            ret = true;
        }
        String log = "ret : " + ret;
        return ret;
    }

    private void init(Context context) {
        // Slop and fling limits come from the configuration the SDK helper returns; the Scroller
        // created here is reused by every flip.
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initWidthAndHeight(false);

        mTouchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
    }

    /*
    * 横竖屏的宽高初始化
    * */
    private void initWidthAndHeight(boolean isLandscape){
        int statusHeight = DensityUtil.getStatusBarHeight();
        int navbarHeight = DensityUtil.getNavBarHeight();
        if(LVConfigManager.configEnable.is_shop) {
            contentWidth = screenHeight + navbarHeight;
        }else{
            contentWidth = screenHeight;
        }
        // The drag width ends up as the screen width, and the content height leaves out the status
        // bar.
        contentWidth = screenWidth;
        contentHeight = screenHeight - statusHeight;
        // Bands in pixels: the top band runs from 8dp to 46dp, the bottom band covers the last
        // 48dp, and the speak band is the 52dp above it. Example: contentHeight 2260 at 3 px per
        // dp gives rect1 y 2116..2260 and speakRect y 1960..2116.
        rect0 = new Rect(0, DensityUtil.dpToPx(8.0F), (int) contentWidth, DensityUtil.dpToPx(46.0F));
        rect1 = new Rect(0, (int) contentHeight - DensityUtil.dpToPx(48.0F), (int) contentWidth, (int) contentHeight);
        speakRect = new Rect(0,(int) contentHeight - DensityUtil.dpToPx(100.0F), (int) contentWidth, (int) contentHeight - DensityUtil.dpToPx(48.0F));
    }

    /*
    *是否是穿透区域
    * */
    private boolean isPassThrough(MotionEvent event){
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean isPass = false;
        // Returns true at the first rect that contains the point; null entries are skipped, and an
        // empty list gives false.
        int size = mPassThroughRectList.size();
        if(size > 0) {
            for (int i = 0; i <= mPassThroughRectList.size() - 1; i++) {
                Rect rect = mPassThroughRectList.get(i);
                if(rect != null && rect.contains(x,y)){
                    isPass = true;
                }else{
                    isPass = false;
                }
                if(isPass){
                    break;
                }
            }
        }
        return isPass;
    }

    /*
    *添加穿透区域
    * */
    public void addPassThroughRect(Rect rect){
        // Rect.equals compares coordinates, so a rect equal to one already listed is not added
        // again, and removal drops an equal entry.
        if(!mPassThroughRectList.contains(rect)){
            mPassThroughRectList.add(rect);
        }
    }

    public void removePassThroughRect(Rect rect){
        mPassThroughRectList.remove(rect);
    }

    /*
    *是否支持横向滑动清屏
    * */
    public void setCanClear(boolean canClear){
        this.canClear = canClear;
    }

    /*
    *点击礼物弹窗关键字
    * */
    public void setGiftFragmentShow(boolean isShow){
        isGiftListShow = isShow;
    }

    /*
    *点击分享弹窗关键字
    * */
    public void setShareFragmentShow(boolean isShow){
        isShareListShow = isShow;
    }

    /*
    *点击任务列表弹窗关键字
    * */
    public void setTaskListShow(boolean isShow){
        isTaskListShow = isShow;
    }

    /*
    *点击输入框关键字
    * */
    public void setInputFragmentShow(boolean isShow){
        isInputFragmentShow = isShow;
    }

    /*
    *设置连麦小窗的区域
    * */
    public void setVCallSmallMask(Rect rect){
        rectSmallMask = rect;
    }

    /*
     * 拦截滑动，当是滑动时，拦截触摸事件，自身进行处理
     * */
    public float mX = 0.0F;
    /**
     * mX/mY hold the previous position seen by onInterceptTouchEvent, and lastX/lastY the previous
     * position seen by onTouchEvent. Both therefore measure per-event steps rather than distance
     * from the down point.
     */
    public float mY = 0.0F;
    public float lastX = 0.0F;
    public float lastY = 0.0F;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float x, y;
        x = event.getX();
        y = event.getY();
        // Protected areas are checked before the action is looked at, so a gesture there is never
        // taken from the children.
        if (inTouchView(event) || isPassThrough(event)) {
            return false;
        }
        if(canClear && !isGiftListShow && !isShareListShow && !isTaskListShow && !isInputFragmentShow) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dmX = Math.abs(x - this.mX);
                    float dmY = Math.abs(y - this.mY);
                    // scrollX 0 means the content is fully in place, so a leftward step there is
                    // left to the children. Once the content is offset (negative scrollX), steps
                    // in either direction can be claimed.
                    if (getScrollX() == 0 && (this.mX - x) > 0) {
                        // 未滑出且向左滑动时不拦截
                    } else if (!isMove) {
                        // Claims the gesture when one step moves more than the slop horizontally
                        // and less than it vertically. lastX/lastY are seeded with the previous
                        // position so that the first delta in onTouchEvent spans this step.
                        if (dmX > mTouchSlop && dmY < mTouchSlop) {
                            this.lastX = this.mX;
                            this.lastY = this.mY;
                            return true;
                        }
                    }
                    break;
            }
        }
        this.mX = x;
        this.mY = y;

        return super.onInterceptTouchEvent(event);
    }

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame jumps to its current offset and asks for another
        // frame; this stops once computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void doViewFlipper(final boolean isClear) {
        isClearScreen = isClear;
        if (isClear) {
            // Clearing animates to scrollX = -contentWidth, with the content fully off to the
            // right. Example: width 1080 from scrollX -300 scrolls by -780. Restoring scrolls by
            // |scrollX| back to 0, and the left-drag clamp keeps scrollX from going positive.
            mScroller.startScroll(getScrollX(), 0,
                    (int) -(contentWidth + getScrollX()), 0);
        } else {
            mScroller.startScroll(getScrollX(), 0, Math.abs(getScrollX()), 0);
        }

        invalidate();

        if(scrollListener != null ){
            // 延迟通知滚动结束
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollListener.onScrollEnd(!isClear);
                }
            } , 1000);
        }
    }

    public boolean isClearScreen(){
        return isClearScreen;
    }

    /*
     * 触摸事件，在move时，产生滚动，在up时，判断是否拉动较多，如果超过1/3，则直接弹出，否则收回
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String log = "scroll onTouchEvent : " + event.toString();
        // With clearing disabled the view consumes nothing, so touches fall through to views
        // beneath.
        if(!canClear) return false;
        if (inTouchView(event) || isPassThrough(event)) {
            // Inside protected areas only DOWN and MOVE are refused. UP and CANCEL still run, so a
            // drag in progress is settled and the tracker is released.
            if((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                return false;
            }
        }
        final float mX, mY;
        mX = event.getX();
        mY = event.getY();

        float dmX = mX - this.lastX;
        float dmY = mY - this.lastY;
        if(mVelocityTracker == null){
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                int initialXVelocity = (int) ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? velocityTracker.getXVelocity(mActivePointerId) : VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId));// 分别获取其中的速率
                // 若速度大于最小的快速滑动的速度的3倍，或者滑动的距离超过内容宽度的1/3，则直接弹开

                if (isMove) {
                    // A right drag clears when it is fast in either direction (the absolute value
                    // is used) or when it passes a third of the width. Example: width 1080 and
                    // scrollX -400 gives 400 > 360, so it clears; -300 restores.
                    if (isRight) {
                        if (Math.abs(initialXVelocity) > (3 * mMinVelocity)
                                || Math.abs(getScrollX()) > contentWidth / 3) {
                            doViewFlipper(true);
                        } else {
                            doViewFlipper(false);
                        }
                    } else {
                        // A left drag restores when it is fast or when the content has come back
                        // by more than a third. Example: from cleared -1080 dragged to -680, 1080
                        // - 680 = 400 > 360, so it restores; stopping at -800 gives 280 and clears
                        // again.
                        if (Math.abs(initialXVelocity) > (3 * mMinVelocity)
                                || (contentWidth + getScrollX()) > contentWidth / 3) {
                            doViewFlipper(false);
                        } else {
                            doViewFlipper(true);
                        }
                    }
                    // 上报清屏手势：右滑kid为4，左滑为3
                    EventBuilder eventBuilder = new ClientEvent("kewl_gestures");
                    eventBuilder.putInt("kid", isRight?4:3);
                    eventBuilder.putInt("errorcode",0);
                    eventBuilder.putString("hostid", "");
                    eventBuilder.putString("hostid", "");
                    eventBuilder.putString("liveid2", "");
                    eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
                    eventBuilder.putInt("data", 0);
                    eventBuilder.send();
                }

                endTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动使用scrollBy
                dmX = Math.abs(dmX);
                dmY = Math.abs(dmY);
                // The drag starts at the first step past the slop horizontally and under it
                // vertically. After that, every mostly horizontal step moves the content until
                // endTouch.
                if(!isMove){
                    if(dmX > mTouchSlop && dmY < mTouchSlop){
                        isMove = true;
                        if(scrollListener != null){
                            scrollListener.onScrollStart();
                        }
                    }
                }
                if (dmX > dmY && isMove) {
                    // Right steps scroll by a negative amount, so the content follows the finger
                    // and scrollX drops below 0 with no limit.
                    if (mX - this.lastX > 0) {
                        scrollBy((int) (this.lastX - mX), 0);// 移动View
                        isRight = true;

                    } else if (mX - this.lastX < 0) {
                        isRight = false;
                        int dx = (int) (this.lastX - mX);
                        // Left steps are clamped so scrollX never exceeds 0: a step that would
                        // pass 0 snaps to 0, and the next check then skips scrollBy. Example:
                        // scrollX -20 and a 50 px left step give -20 + 50 > 0, so it snaps to 0.
                        if (getScrollX() + dx > 0) {
                            scrollTo(0, 0);

                        }
                        if (getScrollX() < (0)) {
                            scrollBy(dx, 0);// 移动View
                        }
                    }
                }
                break;
            default:
                break;

        }

        // 记录当前手指位置
        this.lastX = mX;
        this.lastY = mY;

        // Consuming every handled event keeps the following MOVE and UP events coming here.
        return true;
    }

    /**
     * Re-reads the screen size through DensityUtil and rebuilds the bands, replacing rect0, rect1
     * and speakRect with new objects.
     */
    public void setLandScreen(boolean isLandscape){
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
        initWidthAndHeight(isLandscape);
    }

    /*
    *设置连麦的标识
    * */
    public void setIsUnionLive(boolean isUnionLive){
        // In union live only the bands are protected, because inTouchView returns before the
        // call-window checks.
        mIsUnionLive = isUnionLive;
    }

    /*
    *设置说话指南的显示状态
    * */
    public void onSpeakGuideShow(boolean isShow){
        mIsSpeakGuideShowing = isShow;
    }
}
