/*
 * Shows a praise button in the bottom-right corner and floats animated heart images up from it.
 * When the user is logged in, touching the heart adds one praise and starts a handler loop of
 * message 7 that adds more every 200 ms while the press lasts. Each praise raises the shown count
 * and draws a heart taken from a weak-reference pool or newly inflated. Local praises collect in
 * pendingCount and go out as one PraiseMsgEvent on EventBus after a 10 or 20 second delay, while
 * sendPraiseBurst replays praises from others as a timed run of hearts. Touches need
 * setPraiseParams to enable the button, and sending needs setActive(true).
 */
package com.torrovex.video.chat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.PraiseAnimation;
import com.torrovex.video.chat.msgcontent.PraiseMsgContent;

import app.net.callback.DensityUtil;
import app.context.AppState;
import app.chatroom.DebugLog;
import app.user.session.UserSession;
import com.torrovex.lvvideo.chat.event.PraiseMsgEvent;

import event.bus.core.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PraiseView extends RelativeLayout {

    public View heartView = null;//点赞按钮
    public TextView praiseCountView;

    /**
     * Reset to 0 when sendPraiseEvent posts or drops a message.
     */
    public int pendingCount = 0;//用于点赞次数的统计
    /**
     * Picked once at random by getHeartResource while still 0, then reused for local hearts and
     * sent in each message.
     */
    public int heartType = 0;//表情的样式
    public Context context = null;//上下文环境
    public LayoutInflater inflater;

    public boolean useNewStyle = false; //是否使用新样式

    public int praiseCount = 0;//点赞个数
    /**
     * Moves new hearts only when larger than the view's height; see addHeartView.
     */
    public int heartYOffset = 0;//点赞图片偏移量
    /**
     * Sent with the next praise message, then set back to 0 by sendPraiseEvent.
     */
    public int isFirstIn = 0;
    public PraiseCountListener praiseCallback;
    public float heartAlpha = 0f;

    public View praiseRootView;//点赞控件的父容器

    /**
     * Set only by setPraiseParams, which runs after the constructor, so it is still false when
     * initView attaches the touch listener; handleHeartTouch checks it on every event.
     */
    public boolean isReadOnly;
    public String anchorId;
    public String roomId;
    public String sendTag;
    public boolean praiseEnabled;
    /**
     * Needed both for sending and for the press loop to continue; reset clears it.
     */
    public boolean isActive;
    public LinearLayout clickLayout;

    public boolean isHeartPressed;//用于判断按钮是否在按下的状态
    public long pressedTime;//该时间用于接触点赞按钮时，计算点赞的间隔，间隔一定数量后才触发点赞效果

    /**
     * Raised for each heart drawn and lowered when its animation ends; addHeartView compares it
     * with the cap for hearts from others.
     */
    public int activeHeartCount = 0;//正在显示的点赞动画总个数

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    //点赞相关参数
    public void setPraiseParams(String sendRoomId, String sendAnchorId, boolean isPraiseBtnVisible, boolean isPraiseReadyOnly, String fragTag) {
        isReadOnly = isPraiseReadyOnly;
        praiseEnabled = isPraiseBtnVisible;
        roomId = sendRoomId;
        anchorId = sendAnchorId;
        sendTag = fragTag;
    }

    public int getIsFirstIn() {
        return isFirstIn;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Counts only praises made through addPraise; bursts and addPraiseCount leave it unchanged.
     */
    public int getmAllPraseCount() {
        return allPraiseCount;
    }

    /**
     * Removes only pending tick messages; delayed send and burst runnables on the same handler
     * stay queued.
     */
    public void stopPraiseTimer() {
        handler.removeMessages(7);
    }

    public int allPraiseCount = 0;//总点赞次数

    public boolean enabled = true;

    /**
     * Own praises always draw a heart, since isMine skips the cap, and addHeartView adds one to
     * praiseCount.
     */
    public void addPraise() {
        if (!enabled) {
            return;
        }
        if (context != null && inflater != null) {
            addHeartView(context, inflater, heartType, true);
        }
        if (pendingCount == 0) {
            pendingCount++;
            scheduleSendPraise();
        } else {
            pendingCount++;
        }
        allPraiseCount++;
    }

    /**
     * Finished hearts are held weakly; getPraiseHeart takes the first one still alive.
     */
    public ArrayList<WeakReference<ImageView>> heartPool = new ArrayList<>();

    /**
     * Bound to the constructing thread's looper; it carries the message-7 ticks as well as the
     * posted send and burst runnables.
     */
    public Handler handler = new Handler() {

        @Override
        public synchronized void handleMessage(Message msg) {
            if (context == null) {
                return;
            }
            boolean isTouching;
            if (context instanceof BaseActivity) {
                isTouching = ((BaseActivity) context).isTouching();
            } else {
                isTouching = true;
            }
            if (isActive && isHeartPressed && isTouching) {
                if ((System.currentTimeMillis() - pressedTime) > 60) {
                    addPraise();
                }
                handler.sendEmptyMessageDelayed(7, 200);
            }
        }
    };

    /**
     * Runs from both constructors after the field initialisers, so handler, heartPool and enabled
     * are already set. The style flag is read first because the getHeartResource call at the end
     * uses it to choose the random type range.
     */
    public final void initView() {
        useNewStyle = CloudConfigDefine.praiseConfig() == 1;

        context = getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        praiseRootView = RelativeLayout.inflate(getContext(), R.layout.chat_praise_ui_layout, null);
        //点赞view都放在窗口的右下角，因此重新设置宽度和位置，给点赞view一个稳定的大小和位置
        this.addView(praiseRootView);
        // Inflating with a null root leaves no params; adding the view first makes this parent
        // generate RelativeLayout params, which the cast relies on and which are then resized in
        // place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) praiseRootView.getLayoutParams();
        lp.width = DensityUtil.dpToPx(60.0F);
        lp.height = DensityUtil.dpToPx(60.0F);
        lp.addRule(ALIGN_PARENT_BOTTOM, 1);
        lp.addRule(ALIGN_PARENT_RIGHT, 1);
        clickLayout = praiseRootView.findViewById(R.id.chat_praise_click_layout);
        praiseCountView = clickLayout.findViewById(R.id.chat_praise_count_tv);
        heartView = clickLayout.findViewById(R.id.icon_heart_view);
        //保存原始的heartView透明度
        heartAlpha = heartView.getAlpha();
        clickLayout = (LinearLayout) clickLayout.findViewById(R.id.chat_praise_click_layout);
        if (!isReadOnly) {
            heartView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dims the heart only on ACTION_DOWN; any later event, a move included,
                    // restores the saved alpha.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        heartView.setAlpha(0.6f);
                    } else {
                        heartView.setAlpha(heartAlpha);
                    }
                    DebugLog.log("praise 2 heart on focus change listener has focus onTouch = " + event.getAction());
                    // Logged-out users get the login screen, the event is not consumed and no
                    // praise is added.
                    if (UserSession.getInstance().isLoggedIn()) {
                        return handleHeartTouch(v, event);
                    } else {
                        AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                    }
                    return false;
                }
            });
        }
        // Called for its effect of fixing heartType; the returned resource id is discarded.
        getHeartResource(heartType);
    }

    /**
     * A type of 0 or less means the view's own heartType, chosen from the clock while still 0.
     * With the 4 plain styles, millis % 4 == 2 gives type 3; the new style has 8 values and gives
     * 1 to 8. Shop mode returns one fixed icon whatever the type.
     */
    public int getHeartResource(int type) {

        if (type <= 0) {
            if (heartType == 0) {
                if (useNewStyle) {
                    heartType = (int) (System.currentTimeMillis() % PraiseView.ChristmasHeartType.values().length) + 1;
                } else {
                    heartType = (int) (System.currentTimeMillis() % PraiseView.HeartStyle.values().length) + 1;
                }
            }
            type = heartType;
        }

        if (LVConfigManager.configEnable.is_shop) {
            return R.mipmap.new_icon_like;
        } else {
            return getHeartStyle(type).getImgResId();
        }
    }

    /**
     * Searches the enum for the current style for an entry with the given type and copies its size
     * and image; unmatched types fall back to the icon_like_4 size and image.
     */
    public final PraiseView.HeartStyleInfo getHeartStyle(int type) {
        HeartStyleInfo rsl = new HeartStyleInfo(PraiseView.HeartStyle.icon_like_4);
        if (useNewStyle) {
            ChristmasHeartType[] styles = ChristmasHeartType.values();
            if (styles != null) {
                for (int i = 0; i < styles.length; ++i) {
                    if (ChristmasHeartType.getType(styles[i]) == type) {
                        rsl.setHeight(ChristmasHeartType.getHeight(styles[i]));
                        rsl.setWidth(ChristmasHeartType.getWidth(styles[i]));
                        rsl.setImgResId(ChristmasHeartType.getImgResId(styles[i]));
                        rsl.setType(ChristmasHeartType.getType(styles[i]));
                        return rsl;
                    }
                }
            }
        } else {
            PraiseView.HeartStyle[] styles = HeartStyle.values();
            if (styles != null) {
                for (int i = 0; i < styles.length; ++i) {
                    if (HeartStyle.getType(styles[i]) == type) {
                        rsl.setHeight(HeartStyle.getHeight(styles[i]));
                        rsl.setWidth(HeartStyle.getWidth(styles[i]));
                        rsl.setImgResId(HeartStyle.getImgResId(styles[i]));
                        rsl.setType(HeartStyle.getType(styles[i]));
                        return rsl;
                    }
                }
            }
        }
        return rsl;
    }

    /**
     * Changes only the shown total and the listener; pendingCount is untouched, so nothing extra
     * is sent.
     */
    public void addPraiseCount(int count) {
        this.praiseCount += count;
        updatePraiseCountView();
    }

    public interface PraiseCountListener {
        void onPraiseCountChanged(long count);
    }

    /**
     * Entries are type, image, width and height, with sizes in dp converted in addHeartView; the
     * type number is what getHeartStyle matches.
     */
    public enum HeartStyle {
        icon_like_1(1, R.mipmap.icon_like_1, 30, 30),
        icon_like_2(2, R.mipmap.icon_like_2, 30, 30),
        icon_like_3(3, R.mipmap.icon_like_3, 30, 30),
        icon_like_4(4, R.mipmap.icon_like_4, 30, 30);

        private int mHeight;
        private int mWidth;
        private int mImgResId;
        private int mType;

        HeartStyle(int type, int imgResId, int width, int height) {
            mHeight = height;
            mImgResId = imgResId;
            mWidth = width;
            mType = type;
        }

        public static int getHeight(PraiseView.HeartStyle type) {
            return type.mHeight;
        }

        public static int getWidth(PraiseView.HeartStyle type) {
            return type.mWidth;
        }

        public static int getImgResId(PraiseView.HeartStyle type) {
            return type.mImgResId;
        }

        public static int getType(PraiseView.HeartStyle type) {
            return type.mType;
        }
    }

    /**
     * Used in place of HeartStyle when useNewStyle is on, with types 1 to 8.
     */
    public enum ChristmasHeartType {
        icon_like_1(1, R.mipmap.christmas_ico_01, 30, 30),
        icon_like_2(2, R.mipmap.christmas_ico_02, 30, 30),
        icon_like_3(3, R.mipmap.christmas_ico_03, 30, 30),
        icon_like_4(4, R.mipmap.christmas_ico_04, 30, 30),
        icon_like_5(5, R.mipmap.christmas_ico_05, 30, 30),
        icon_like_6(6, R.mipmap.christmas_ico_06, 30, 30),
        icon_like_7(7, R.mipmap.christmas_ico_07, 30, 30),
        icon_like_8(8, R.mipmap.christmas_ico_08, 30, 30);

        private int mHeight;
        private int mWidth;
        private int mImgResId;
        private int mType;

        ChristmasHeartType(int type, int imgResId, int width, int height) {
            mHeight = height;
            mImgResId = imgResId;
            mWidth = width;
            mType = type;
        }

        public static int getHeight(PraiseView.ChristmasHeartType type) {
            return type.mHeight;
        }

        public static int getWidth(PraiseView.ChristmasHeartType type) {
            return type.mWidth;
        }

        public static int getImgResId(PraiseView.ChristmasHeartType type) {
            return type.mImgResId;
        }

        public static int getType(PraiseView.ChristmasHeartType type) {
            return type.mType;
        }
    }

    /**
     * Starts from the given style's size and image; getHeartStyle overwrites them on a match.
     */
    public static class HeartStyleInfo {

        public HeartStyleInfo(PraiseView.HeartStyle style) {
            height = HeartStyle.getHeight(style);
            width = HeartStyle.getWidth(style);
            imgResId = HeartStyle.getImgResId(style);
            HeartStyle.getType(style);
        }

        public int height;
        public int width;
        public int imgResId;
        public int type;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getImgResId() {
            return imgResId;
        }

        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Also drops the viewer-count source, so the heart cap and send delay fall back to 20 hearts
     * and 10 seconds.
     */
    public void reset() {
        this.isActive = false;
        callback = null;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * A viewer count above 100 lowers the heart cap to 10 and doubles the send delay to 20
     * seconds.
     */
    public ViewerCountSource callback;

    public interface ViewerCountSource {
        int getViewerCount();
    }

    public void setFragmentCallback(ViewerCountSource callback) {
        this.callback = callback;
    }

    /**
     * Same alpha feedback as the touch listener, for callers that drive the button themselves.
     */
    public void setHeartClickedState(boolean isPressing) {
        if (isPressing) {
            heartView.setAlpha(0.6f);
        } else {
            heartView.setAlpha(heartAlpha);
        }
    }

    public void setIsFirstIn(int first) {
        this.isFirstIn = first;
    }

    public void setIsHeartPressed(boolean isHeartPressed) {
        this.isHeartPressed = isHeartPressed;
    }

    public void setPraiseCallBack(PraiseCountListener praiseCallback) {
        this.praiseCallback = praiseCallback;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        updatePraiseCountView();
    }

    public void setPressedTime(long pressedTime) {
        this.pressedTime = pressedTime;
    }

    /**
     * Starts the tick loop from outside; it stops on its first tick unless setActive(true) and
     * setIsHeartPressed(true) came first, and setPressedTime decides when the first praise is
     * added.
     */
    public void startPraiseTimer() {
        if (!enabled) {
            return;
        }
        handler.sendEmptyMessage(7);
    }

    //处理点赞按钮的触摸事件
    public final boolean handleHeartTouch(View view, MotionEvent motionEvent) {
        //该标识，用户判断是否有点赞的功能，false为没有，true为有
        if (!praiseEnabled) {
            return false;
        }
        if (isReadOnly) {
            return false;
        }
        // Returning true for every action keeps the rest of the press coming to this listener;
        // ACTION_MOVE changes nothing, so the loop keeps running while the finger slides.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHeartPressed = true;
                pressedTime = System.currentTimeMillis();
                //点击一次，增加一次点赞
                addPraise();
                //并且开启定时系统消息，优化长按点赞动作
                handler.sendEmptyMessage(7);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // A tick already queued still runs once, but it sees isHeartPressed false and does
                // not reschedule.
                isHeartPressed = false;
                handler.removeMessages(7);
                break;

        }
        return true;
    }


    //添加心图标的view，主要是给动画使用
    public final void addHeartView(Context context, LayoutInflater inflater, int type, boolean isMine) {
        // The count rises by one even when the cap below skips the heart.
        addPraiseCount(1);

        // Cap on hearts shown: 20 normally, 10 above 100 viewers, and 5 whenever EventBus reports
        // enabled, which overrides the viewer rule.
        int allowCount = 20;
        if (callback != null && callback.getViewerCount() > 100) {
            allowCount = 10;
        }

        if (EventBus.getInstance().isEnabled()) {
            allowCount = 5;
        }

        // Hearts from others are dropped while activeHeartCount is at or above the cap, e.g. the
        // 21st while 20 are showing.
        if (!isMine && activeHeartCount >= allowCount) {
        } else {
            activeHeartCount++;
            ImageView heartHost = getPraiseHeart();
            if (heartHost == null) {
                heartHost = (ImageView) inflater.inflate(R.layout.chat_praise_heart_layout, null);
            }
            heartHost.setImageResource(getHeartResource(type));
            //将点赞view加入到窗口中
            addView(heartHost);
            float heartY = clickLayout.getY();
            // Hearts start at the button's top; an offset past the view height pushes them down by
            // the excess, e.g. a height of 800 and an offset of 900 moves them 100 px lower.
            if (heartYOffset > getHeight()) {
                heartY += heartYOffset - getHeight();
            }
            heartHost.setTag(isMine);
            heartHost.setY(heartY);
            // Centres on the button horizontally, then shifts 12 dp left.
            heartHost.setX(clickLayout.getX() + clickLayout.getWidth() / 2 - DensityUtil.dpToPx(12.0F));
            //这里要重新设置下动画的图片的宽高，因为现在图片的宽高有很多种规格，之前使用的heart view的宽高都是一致的了
            ViewGroup.LayoutParams lip = heartHost.getLayoutParams();
            // Size comes from the style table in dp, so styles of different sizes keep their own
            // dimensions.
            lip.width = DensityUtil.dpToPx(getHeartStyle(type).getWidth());
            lip.height = DensityUtil.dpToPx(getHeartStyle(type).getHeight());
            LogUtils.d("raiseHeartAnimation", " lip.width = " + lip.width + " lip.height = " + lip.height);
            heartHost.setLayoutParams(lip);
            //给heart加上动画
            PraiseAnimation mAnim = new PraiseAnimation();
            ValueAnimator animator = mAnim.getHeartViewAnimator(heartHost, type);
            animator.start();
            ImageView heart = heartHost;
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //动画结束之后，将该heart view移除，并将其添加到heartPool缓存池中
                    removeView(heart);
                    // Pooling the heart and lowering the count lets another heart be drawn under
                    // the cap.
                    heartPool.add(new WeakReference(heart));
                    activeHeartCount--;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


    }

    public void updatePraiseCountView() {
        // The text shows the formatted count, while the listener gets the raw number.
        String langPraiseCount = CommonsSDK.formatCount(praiseCount);
        praiseCountView.setText(langPraiseCount);
        if (praiseCallback != null) {
            praiseCallback.onPraiseCountChanged(praiseCount);
        }
    }

    public final void scheduleSendPraise() {
        // In shop mode nothing is scheduled, and pendingCount is not cleared here, so addPraise
        // does not schedule again.
        if (LVConfigManager.configEnable.is_shop) {
            return;
        }
        // The tag is captured now, so sendPraiseEvent drops the send if sendTag has changed by the
        // time it runs.
        final String tag = sendTag;
        long delay = 10000;
        if (callback != null && callback.getViewerCount() > 100) {
            delay = 20000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPraiseEvent(tag);
            }
        }, delay);
    }

    /**
     * Plays up to 11 hearts for praises from others, one every 200 ms, each adding one to
     * praiseCount; anything above 11 is added at once. For count 25, 14 is added now and then 11
     * hearts follow over about 2 s, for a total of 25. A count of 0 or 1 still draws one heart.
     */
    public void sendPraiseBurst(final int count, final int type) {
        if (!enabled) {
            return;
        }
        int amount = count;
        if (amount > 11) {
            if (context != null && inflater != null) {
                addPraiseCount(amount - 11);
            }
            amount = 11;
        }
        if (context != null && inflater != null) {
            addHeartView(context, inflater, type, false);
        }
        if (amount > 1) {
            final int remaining = amount;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("the count=" + remaining);
                    int num = remaining - 1;
                    if (num > 10) {
                        num = 10;
                    }
                    sendPraiseBurst(num, type);
                }
            }, 200);
        }
    }


    /**
     * An inactive view drops the send and clears pendingCount. An empty tag always passes; any
     * other must equal the current sendTag.
     */
    public final void sendPraiseEvent(String sendTag) {
        DebugLog.log("ChatFragment::sendPraiseEvent");
        if (!isActive) {
            pendingCount = 0;
            return;
        }
        if (!TextUtils.isEmpty(sendTag) && !sendTag.equals(this.sendTag)) {
            pendingCount = 0;
            return;
        }
        // pendingCount is the number of local praises since the batch was scheduled.
        PraiseMsgContent msgCon = new PraiseMsgContent(roomId, anchorId, pendingCount,
                heartType, 0, UserSession.getInstance().getUserId());
        // The first-entry flag goes out in one message only and is then cleared.
        msgCon.setFirst(isFirstIn);
        setIsFirstIn(0);
        msgCon.setIsMine(true);
        PraiseMsgEvent voiceMsg = new PraiseMsgEvent("", msgCon);
        EventBus.getInstance().post(voiceMsg);
        pendingCount = 0;
    }

    /**
     * Returns the first pooled heart still alive and removes its entry, leaving cleared references
     * in the list; returns null when none is usable.
     */
    private ImageView getPraiseHeart() {
        //从缓存池heart pool中，寻找有可用的缓存动画view（WeakReference代表的是弱引用，当系统内存不足时，该类引用的缓存会被系统自动回收掉）
        ImageView imageView = null;
        for (int i = 0; i < heartPool.size(); i++) {
            WeakReference<ImageView> wr = heartPool.get(i);
            if (wr != null) {
                imageView = wr.get();
                if (imageView != null) {
                    heartPool.remove(wr);
                    return imageView;
                }
            }
        }
        return imageView;
    }



    /** A count as the praise view shows it (the feeds' cards and guild lists use the same form). */
    public static String formatCount(long count) {
        return CommonsSDK.formatCount(count);
    }
}
