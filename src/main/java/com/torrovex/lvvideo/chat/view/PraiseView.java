/*
 * Shows a like button with a count and animates floating hearts above it. A touch down on the
 * heart goes through HeartTouchListener to onHeartTouch, which calls onHeartClicked. That raises
 * the displayed count, spawns an animated heart ImageView (reused from a weak-reference pool when
 * a live one is there) and batches taps in pendingCount. The first tap of a batch posts a
 * PraiseFlushRunnable on mHandler, and sendPraiseEvent turns the batch into a PraiseMsgEvent on
 * the EventBus. configure and setActive supply the sender fields and the active flag that
 * sendPraiseEvent checks, and helper classes reach internal state through the static accessors.
 */
package com.torrovex.lvvideo.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.LogUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.util.configManager.LVConfigEnable;
import com.app.view.PraiseAnimation;
import com.torrovex.lvvideo.chat.event.PraiseMsgEvent;
import com.torrovex.lvvideo.chat.msgcontent.PraiseMsgContent;
import com.torrovex.lvvideo.chat.util.CRLog;

import live.video.chat.view.support.DelayedHeartRunnable;
import live.video.chat.view.support.HeartAnimatorListener;
import live.video.chat.view.support.HeartTouchListener;
import live.video.chat.view.support.PraiseFlushRunnable;
import live.video.chat.view.support.PraiseHandlerCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PraiseView extends RelativeLayout {

    /**
     * The tappable heart icon inside the inflated layout; its alpha is switched by
     * setHeartClickedState.
     */
    public View heartView = null;
    // 点赞数
    public int pendingCount = 0;
    /**
     * 0 means no icon chosen yet; the first getIconResId call with a non-positive type replaces it
     * with a random type starting at 1.
     */
    public int iconType = 0;
    public Context ctx = null;
    public boolean isGameMode = false;
    /**
     * Displayed count: it includes taps, replayed hearts and values from setPraiseCount, unlike
     * totalPraiseCount, which counts only onHeartClicked taps.
     */
    public int praiseCount = 0;
    /**
     * When larger than this view's height, the excess pushes each new heart's start Y down by that
     * amount.
     */
    public int heartTravelOffset = 0;
    public boolean isHeartPressed;
    public long pressedTime;
    /**
     * Sent with the next praise message and then reset to 0, so only one message carries it.
     */
    public int isFirstIn = 0;
    /**
     * The heart's alpha from the layout, captured in initView and restored by
     * setHeartClickedState(false).
     */
    public float defaultAlpha = 0f;
    /**
     * Number of hearts counted as floating; spawnHeart raises it and checks it against the cap,
     * and decrementActiveHeartCount lowers it.
     */
    public int activeHeartCount = 0;
    public int totalPraiseCount = 0;
    // 当前点赞控件是否可用
    public boolean enable = true;

    public PraiseCallBack praiseCallBack;

    /**
     * Called from refreshCount with praiseCount after every change made through addPraiseCount or
     * setPraiseCount.
     */
    public static interface PraiseCallBack {
        public void onPraiseCountChanged(long praiseCount);
    }

    // 用于管理点赞动画的Handler
    public Handler mHandler = new PraiseHandlerCallback(this);

    /**
     * Finished heart views available for reuse; getPraiseHeart takes from it, and the list is
     * filled outside this class through getHeartPool.
     */
    public ArrayList<WeakReference<ImageView>> heartPool = new ArrayList<>();

    // 供辅助类访问的方法
    public static Context getCtx(PraiseView view) {
        return view.ctx;
    }

    public static boolean isActive(PraiseView view) {
        return view.isActive;
    }

    public static ArrayList getHeartPool(PraiseView view) {
        return view.heartPool;
    }

    public static int decrementActiveHeartCount(PraiseView view) {
        // Post-decrement, so the caller gets the old value: with 3 active it returns 3 and leaves
        // 2.
        return view.activeHeartCount--;
    }

    public static boolean isHeartPressed(PraiseView view) {
        return view.isHeartPressed;
    }

    public static long getPressedTime(PraiseView view) {
        return view.pressedTime;
    }

    public static Handler getPraiseHandler(PraiseView view) {
        return view.mHandler;
    }

    public static View getHeartView(PraiseView view) {
        return view.heartView;
    }

    public static float getDefaultAlpha(PraiseView view) {
        return view.defaultAlpha;
    }

    public static void callSendPraiseEvent(PraiseView view, String sVid) {
        view.sendPraiseEvent(sVid);
    }

    public static boolean callOnHeartTouch(PraiseView view, View v, MotionEvent event) {
        return view.onHeartTouch(v, event);
    }

    // 获取爱心View缓存池中的一个可用爱心View，如果没有则返回null
    private ImageView getPraiseHeart() {
        ImageView view = null;
        for (int i = 0; i < heartPool.size(); i++) {
            WeakReference<ImageView> reference = heartPool.get(i);
            if (reference != null) {
                view = reference.get();
                if (view != null) {
                    heartPool.remove(reference);
                    break;
                }
            }
        }

        return view;
    }

    /**
     * Does nothing when inactive. A flush for a different non-empty sVid sends nothing and clears
     * pendingCount. isFirstIn rides on one message and is then cleared.
     */
    public final void sendPraiseEvent(String sVid) {
        CRLog.log("ChatFragment::sendPraiseEvent");
        if (!isActive) {
            return;
        }

        // A null or empty sVid counts as a match, so such a flush always sends.
        if (TextUtils.isEmpty(sVid) || sVid.equals(this.sVid)) {
            // The message carries the sender name and logo, the batched tap count, the current
            // icon type and the current user id.
            PraiseMsgContent praiseMsg = new PraiseMsgContent(sMyName, sLogo, pendingCount, iconType, 0, AccountManager.getInst().getCurrentUserId());
            praiseMsg.setFirst(isFirstIn);
            setIsFirstIn(0);
            praiseMsg.setIsMine(true);

            PraiseMsgEvent event = new PraiseMsgEvent("", praiseMsg);
            EventBus.getDefault().post(event);
        }
        // Reset whether or not anything was sent, so the next tap sees 0 and schedules a fresh
        // flush.
        pendingCount = 0;
    }

    public void cancelHeartTimeout() {
        mHandler.removeMessages(7);
    }

    /**
     * Only setActive and onDestroy change it; sendPraiseEvent returns without sending while it is
     * false.
     */
    public boolean isActive = false;

    // 是否是预览
    public boolean isPreview = false;

    // 是否可点赞
    public boolean canPraise = false;

    public String sVid;
    public String sLogo;
    public String sMyName;

    /**
     * The heart is spawned with addTimes true, so taps ignore the floating-heart cap. Only the tap
     * that finds pendingCount at 0 schedules a flush, so three taps inside one delay produce one
     * flush carrying 3.
     */
    public void onHeartClicked() {
        if (!enable) {
            return;
        }
        if (ctx != null && inflater != null) {
            spawnHeart(ctx, inflater, iconType, true);
        }

        if (pendingCount == 0) {
            pendingCount++;
            scheduleFlush();
        } else {
            pendingCount++;
        }

        totalPraiseCount ++;
    }

    /**
     * The sVid is captured now, so at flush time sendPraiseEvent compares the sVid of scheduling
     * against the current one. The delay is 10000 ms, 20000 ms when getSuv() exceeds 100, and 0
     * when the shop flag is set, which overrides the others: getSuv() of 150 with is_shop gives 0.
     */
    public final void scheduleFlush() {
        final String sVid = this.sVid;

        long TIME_INTERVAL = 10000;
        if(null!= fragmentCallback && fragmentCallback.getSuv()> 100) {
            TIME_INTERVAL = 20000;
        }

        // 当前是带货视频，时间间隔为0
        LVConfigEnable configStyle = LVConfigManager.configEnable;
        if(configStyle != null && configStyle.is_shop) {
            TIME_INTERVAL = 0;
        }
        mHandler.postDelayed(new PraiseFlushRunnable(this, sVid), TIME_INTERVAL);
    }

    public FragmentCallback fragmentCallback;

    /**
     * getSuv() is compared with 100 both to lengthen the flush delay and to lower the
     * floating-heart cap.
     */
    public interface FragmentCallback {
        public int getSuv();
    }

    /**
     * Needs countText from initView; the number is formatted by CommonsSDK before display.
     */
    public void refreshCount() {
        countText.setText(formatCount(praiseCount));
        if(praiseCallBack != null) {
            praiseCallBack.onPraiseCountChanged(praiseCount);
        }
    }

    public void startPressTimer() {
        if (!enable) {
            return;
        }
        mHandler.sendEmptyMessage(7);
    }

    public int getIsFirstIn() {
        return isFirstIn;
    }

    public void setFragmentCallback(FragmentCallback syn) {
        this.fragmentCallback = syn;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Runs from every constructor. The root is inflated without a parent and then added, so
     * addView supplies RelativeLayout LayoutParams, which makes the cast below hold; these size
     * the root to 60 dp square and pin it bottom-right.
     */
    public final void initView() {
        ctx = getContext();

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = RelativeLayout.inflate(getContext(), R.layout.chat_praise_ui_layout, null);

        addView(rootView);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        layoutParams.width = DimenUtils.dp2px(60.0f);
        layoutParams.height = DimenUtils.dp2px(60.0f);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

        heartClickLayout = (LinearLayout)rootView.findViewById(R.id.chat_praise_click_layout);
        countText = (TextView) heartClickLayout.findViewById(R.id.chat_praise_count_tv);
        heartView =  heartClickLayout.findViewById(R.id.icon_heart_view);
        defaultAlpha = heartView.getAlpha();
        heartClickLayout = (LinearLayout)heartClickLayout.findViewById(R.id.chat_praise_click_layout);
        if (!isPreview) {
            heartView.setOnTouchListener(new HeartTouchListener(this));
        }
        // Called for its side effect: with iconType still 0, it picks the random icon type now,
        // using the game mode at this point.
        getIconResId(iconType);
    }

    public LinearLayout heartClickLayout;

    /**
     * A type of 0 or less means the stored iconType is used. If that is 0, it is picked as millis
     * modulo the table size plus one; millis ending in 1234 in like mode gives 1234 % 8 = 2, so
     * type 3. The shop flag forces new_icon_like and the rotation flag forces icon_like_7,
     * whatever the type.
     */
    public int getIconResId(int type) {
        if (type <= 0) {
            if (iconType == 0) {
                if (isGameMode) {
                    iconType = (int) (System.currentTimeMillis() % PraiseCardIcon.values().length) + 1;
                } else {
                    iconType = (int) (System.currentTimeMillis() % PraiseLikeIcon.values().length) + 1;
                }
            }

            type = iconType;
        }

        PraiseIconInfo praiseIconInfo = getIconInfo(type);

        LVConfigEnable configStyle = LVConfigManager.configEnable;
        if(configStyle != null && configStyle.is_shop) {
            return R.mipmap.new_icon_like;
        } else if(configStyle != null && configStyle.is_rotation) {
            return R.mipmap.icon_like_7;
        } else {
            return PraiseIconInfo.getImgResId(praiseIconInfo);
        }
    }

    public View rootView;

    /**
     * The count always rises by one, even when the cap then stops the heart. The cap is 20, 10
     * when getSuv() exceeds 100, and 5 whenever that EventBus instance reports enabled, which
     * overrides both. addTimes true skips the cap and is stored as the view's tag. Size comes from
     * the icon table in dp, and the animation listener is attached after start.
     */
    public final void spawnHeart(Context ctx, LayoutInflater inflater, int type, boolean addTimes) {
        // 添加点赞数字
        addPraiseCount(1);

        // 同时漂浮的爱心数量上限
        int maxActive = 20;
        if(null != fragmentCallback && fragmentCallback.getSuv() > 100) {
            maxActive = 10;
        }

        if( event.bus.core.EventBus.getInstance().isEnabled()) {
            maxActive = 5;
        }

        if (addTimes || activeHeartCount < maxActive) {
            activeHeartCount++;
        } else {
            return;
        }

        ImageView heartView = getPraiseHeart();

        if (heartView == null) {
            View layout = inflater.inflate(R.layout.chat_praise_heart_layout, null);
            heartView = (ImageView) layout;
        }

        heartView.setImageResource(getIconResId(type));

        PraiseView.this.addView(heartView);

        float topOffset = heartClickLayout.getY();
        if (heartTravelOffset > getHeight()) {
            // With an offset of 500 and a height of 400, hearts start 100 px below the click
            // layout's top.
            topOffset += heartTravelOffset - getHeight();
        }

        heartView.setTag(addTimes);

        heartView.setY(topOffset);
        // Starts horizontally centred on the click layout, shifted left by 12 dp.
        heartView.setX(heartClickLayout.getX() + heartClickLayout.getWidth() / 2 - DimenUtils.dp2px(12.0f));

        ViewGroup.LayoutParams l = heartView.getLayoutParams();
        l.width = DimenUtils.dp2px(PraiseIconInfo.getWidth(getIconInfo(type)));
        l.height = DimenUtils.dp2px(PraiseIconInfo.getHeight(getIconInfo(type)));
        LogUtils.d("raiseHeartAnimation", " lip.width = " + l.width + " lip.height = " + l.height);
        heartView.setLayoutParams(l);

        ValueAnimator animator = new PraiseAnimation().getHeartViewAnimator(heartView, type);
        animator.start();
        animator.addListener(new HeartAnimatorListener(this, heartView));
    }


    public PraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public PraiseView(Context context) {
        super(context);
        this.initView();
    }

    public TextView countText;
    public LayoutInflater inflater;


    public static String formatCount(long count) {
        return CommonsSDK.formatCount(count);
    }

    /**
     * Counts above 11 are capped at 11 hearts, with the excess added to the count at once: 15 adds
     * 4 now and passes 11 on. One heart spawns immediately, subject to the cap since addTimes is
     * false, and for counts above 1 a DelayedHeartRunnable is posted 200 ms later.
     */
    public void replayHeartAnimation(final int heartCount, final int type) {
        if (!enable) {
            return;
        }
        int realHeartCount = heartCount;
        if (heartCount > 11) {
            realHeartCount = 11;
            if (ctx != null && inflater != null) {
                addPraiseCount(heartCount - 11);
            }
        }

        if (ctx != null && inflater != null) {
            spawnHeart(ctx, inflater, type, false);
        }

        if (heartCount > 1) {
            mHandler.postDelayed(new DelayedHeartRunnable(this, realHeartCount, type), 200);
        }
    }

    public void addPraiseCount(int count) {
        praiseCount += count;
        refreshCount();
    }

    /**
     * Counts only taps made through onHeartClicked, not replayed hearts or values set directly.
     */
    public int getmAllPraseCount() {
        return totalPraiseCount;
    }

    public void setIsFirstIn(int currency) {
        isFirstIn = currency;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setGameStatus(boolean gameStatus) {
        isGameMode = gameStatus;
    }

    public void setIsHeartPressed(boolean isPressed) {
        isHeartPressed = isPressed;
    }

    public void setPraiseCount(int count) {
        this.praiseCount = count;
        refreshCount();
    }

    public void setPressedTime(long time) {
        pressedTime = time;
    }

    /**
     * Stops further sends and drops the callback, so later flush scheduling and heart spawning use
     * the default delay and cap.
     */
    public void onDestroy() {
        isActive = false;
        fragmentCallback = null;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Icon table for normal mode: types 1 to 8, each 30 by 30 dp. The types run from 1 with no
     * gaps, so the random pick in getIconResId always lands on an entry.
     */
    enum PraiseLikeIcon {
        icon_like_1(1, R.mipmap.icon_like_1, 30, 30),
        icon_like_2(2, R.mipmap.icon_like_2, 30, 30),
        icon_like_3(3, R.mipmap.icon_like_3, 30, 30),
        icon_like_4(4, R.mipmap.icon_like_4, 30, 30),
        icon_like_5(5, R.mipmap.icon_like_5, 30, 30),
        icon_like_6(6, R.mipmap.icon_like_6, 30, 30),
        icon_like_7(7, R.mipmap.icon_like_7, 30, 30),
        icon_like_8(8, R.mipmap.icon_like_8, 30, 30),
        ;

        public int mType;
        public int mWidth;
        public int mHeight;
        public int mImgResId;

        PraiseLikeIcon(int type, int imgResId, int width, int height) {
            mType = type;
            mWidth = width;
            mHeight = height;
            mImgResId = imgResId;
        }

        public static int getType(PraiseLikeIcon likeIcon) {
            return likeIcon.mType;
        }

        public static int getWidth(PraiseLikeIcon likeIcon) {
            return likeIcon.mWidth;
        }

        public static int getHeight(PraiseLikeIcon likeIcon) {
            return likeIcon.mHeight;
        }

        public static int getImgResId(PraiseLikeIcon likeIcon) {
            return likeIcon.mImgResId;
        }
    }


    /**
     * Icon table for game mode: types 1 to 14, each 30 by 30 dp, picked and looked up while
     * isGameMode is true.
     */
    enum PraiseCardIcon{
        icon_like_1(1, R.mipmap.card_praise_1, 30, 30),
        icon_like_2(2, R.mipmap.card_praise_2, 30, 30),
        icon_like_3(3, R.mipmap.card_praise_3, 30, 30),
        icon_like_4(4, R.mipmap.card_praise_4, 30, 30),
        icon_like_5(5, R.mipmap.card_praise_5, 30, 30),
        icon_like_6(6, R.mipmap.card_praise_6, 30, 30),
        icon_like_7(7, R.mipmap.card_praise_7, 30, 30),
        icon_like_8(8, R.mipmap.card_praise_8, 30, 30),
        icon_like_9(9, R.mipmap.card_praise_9, 30, 30),
        icon_like_10(10, R.mipmap.card_praise_10, 30, 30),
        icon_like_11(11, R.mipmap.card_praise_11, 30, 30),
        icon_like_12(12, R.mipmap.card_praise_12, 30, 30),
        icon_like_13(13, R.mipmap.card_praise_13, 30, 30),
        icon_like_14(14, R.mipmap.card_praise_14, 30, 30),
        ;

        public int mType;
        public int mWidth;
        public int mHeight;
        public int mImgResId;

        PraiseCardIcon(int type, int imgResId, int width, int height) {
            mType = type;
            mWidth = width;
            mHeight = height;
            mImgResId = imgResId;
        }

        public static int getType(PraiseCardIcon likeIcon) {
            return likeIcon.mType;
        }

        public static int getWidth(PraiseCardIcon likeIcon) {
            return likeIcon.mWidth;
        }

        public static int getHeight(PraiseCardIcon likeIcon) {
            return likeIcon.mHeight;
        }

        public static int getImgResId(PraiseCardIcon likeIcon) {
            return likeIcon.mImgResId;
        }
    }

    /**
     * A mutable copy of one table entry, so getIconInfo can overwrite the default entry with a
     * match from either table; the setters return the value they store.
     */
    static class PraiseIconInfo {
        public int mType;
        public int mWidth;
        public int mHeight;
        public int mImgResId;

        public PraiseIconInfo(PraiseLikeIcon iconType) {
            mWidth = PraiseLikeIcon.getWidth(iconType);
            mHeight = PraiseLikeIcon.getHeight(iconType);
            mImgResId = PraiseLikeIcon.getImgResId(iconType);
            mType = PraiseLikeIcon.getType(iconType);
        }

        public static int getWidth(PraiseIconInfo iconInfo){
            return iconInfo.mWidth;
        }

        public static int getHeight(PraiseIconInfo iconInfo){
            return iconInfo.mHeight;
        }

        public static int getImgResId(PraiseIconInfo iconInfo){
            return iconInfo.mImgResId;
        }

        public static int setWidth(PraiseIconInfo iconInfo, int value){
            iconInfo.mWidth = value;
            return value;
        }

        public static int setHeight(PraiseIconInfo iconInfo, int value){
            iconInfo.mHeight = value;
            return value;
        }

        public static int setImgResId(PraiseIconInfo iconInfo, int value){
            iconInfo.mImgResId = value;
            return value;
        }

        public static int setType(PraiseIconInfo iconInfo, int value){
            iconInfo.mType = value;
            return value;
        }
    }

    /**
     * Starts from icon_like_4 and overwrites it with the entry whose type matches in the table
     * chosen by the current isGameMode. When nothing matches, for example type 12 outside game
     * mode, the icon_like_4 sizes and image are returned.
     */
    public final PraiseIconInfo getIconInfo(int iconType) {
        PraiseIconInfo iconInfo = new PraiseIconInfo(PraiseLikeIcon.icon_like_4);
        int arrCount = 0;
        if (isGameMode) {
            final PraiseCardIcon[] iconTypes = PraiseCardIcon.values();
            if (iconTypes != null) {
                arrCount = iconTypes.length;
            }
            for (int i = 0; i < arrCount; i++) {
                if (PraiseCardIcon.getType(iconTypes[i]) == iconType) {

                    PraiseIconInfo.setType(iconInfo, PraiseCardIcon.getType(iconTypes[i]));
                    PraiseIconInfo.setWidth(iconInfo, PraiseCardIcon.getWidth(iconTypes[i]));
                    PraiseIconInfo.setHeight(iconInfo, PraiseCardIcon.getHeight(iconTypes[i]));
                    PraiseIconInfo.setImgResId(iconInfo, PraiseCardIcon.getImgResId(iconTypes[i]));
                    break;
                }
            }
        } else {
            final PraiseLikeIcon[] iconTypes = PraiseLikeIcon.values();
            if (iconTypes != null) {
                arrCount = iconTypes.length;
            }
            for (int i = 0; i < arrCount; i++) {
                if (PraiseLikeIcon.getType(iconTypes[i]) == iconType) {

                    PraiseIconInfo.setType(iconInfo, PraiseLikeIcon.getType(iconTypes[i]));
                    PraiseIconInfo.setWidth(iconInfo, PraiseLikeIcon.getWidth(iconTypes[i]));
                    PraiseIconInfo.setHeight(iconInfo, PraiseLikeIcon.getHeight(iconTypes[i]));
                    PraiseIconInfo.setImgResId(iconInfo, PraiseLikeIcon.getImgResId(iconTypes[i]));
                    break;
                }
            }
        }

        return iconInfo;
    }

    public void setPraiseCallBack(PraiseCallBack praiseCallBack) {
        this.praiseCallBack = praiseCallBack;
    }

    /**
     * Returns false without acting when praise is off or in preview, so the touch is not consumed.
     * Otherwise every action returns true, which keeps the UP and CANCEL for this gesture coming.
     * DOWN records the press, counts a tap and sends message 7; release actions clear the press
     * and remove that message.
     */
    public final boolean onHeartTouch(View view, MotionEvent event) {

        if (!canPraise) {
            return false;
        }

        if (isPreview) {
            return false;
        }

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setIsHeartPressed(true);
                pressedTime = System.currentTimeMillis();
                onHeartClicked();
                mHandler.sendEmptyMessage(7);
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setIsHeartPressed(false);
                cancelHeartTimeout();
                break;
            default:
                break;

        }

        return true;
    }

    /**
     * Only stores the values; the touch listener from initView and the chosen icon type are not
     * changed.
     */
    public void configure(String sMyName, String sLogo,  boolean canPraise, boolean isPreview, String sVid) {
        this.isPreview = isPreview;
        this.canPraise = canPraise;
        this.sLogo = sLogo;
        this.sMyName = sMyName;
        this.sVid = sVid;

    }


    public void setHeartClickedState(boolean show) {
        if (show) {
            // A fixed 0.6 alpha marks the pressed look; false restores the alpha captured in
            // initView.
            heartView.setAlpha(0.6f);

        } else {
            heartView.setAlpha(defaultAlpha);

        }
    }
}
