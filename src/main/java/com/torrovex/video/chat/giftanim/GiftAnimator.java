/*
 * Queues incoming gift beans and plays them over a live video in two ways: two combo slots for
 * regular gifts, and one full-screen stage for expensive gifts, which is driven by the video
 * engine, the frame view, the overlay, the external engine callback or the JalviVel handle.
 * addGift merges, splits and sorts beans into giftQueue under queueLock. A background loop waits
 * until the room is live and a slot or the stage is free, then hands the work to the main-thread
 * handler. A slot bean moves through states 0 to 3 and is reset on release, which wakes the loop.
 * Gifts that fail for lack of a resource are parked in pendingGifts and replayed once after their
 * download succeeds.
 */
package com.torrovex.video.chat.giftanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.R;
import com.torrovex.lvvideo.chat.frame.FrameAnimationView;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.torrovex.video.chat.hand.LMJalviVelView;
import com.torrovex.video.chat.view.StrokeTextView;
import com.torrovex.video.chat.view.UpArrowImageView;
import com.vvmedia.vvmedia.views.VVPlayerView;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.common.thread.AppExecutors;
import app.context.AppState;
import app.sticker.StickerManager;
import app.live.config.UIUtils;
import app.user.session.UserSession;
import app.frame.pngsequence.FrameAnimationConfig;
import app.gift.text.GiftAnimOverlay;
import com.torrovex.lvvideo.chat.giftanim.BaseGiftAnimatorInterface;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimResult;
import app.gift.text.GiftTextBuilder;
import app.gift.show.GiftShowListener;
import app.gift.show.ShowResult;
import app.gift.show.GiftLogUtils;
import app.gift.show.StatusEvent;
import app.gift.show.V2VideoGiftAnimator;
import app.gift.show.VideoGiftAnimator;
import jalvivel.animation.JalviVelAnimationHandle;
import jalvivel.animation.AnimationListener2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The video engine and the overlay report to this class as a GiftShowListener through
 * onShowCancel, onShowStart and onShowEnd. The View.OnClickListener method is empty; taps on gifts
 * go through giftClickListener instead.
 */
public class GiftAnimator implements View.OnClickListener, GiftShowListener {
    /**
     * Read once, when the class loads, from CalvaTraCommonFlavor.getSdkVersion(). Beans with this
     * animation type take the sticker path in startNormalGift, never join a slot's combo in
     * isQueuedSlotGift, and count as priority gifts only for the broadcaster.
     */
    public static final int vcallGiftId = CalvaTraCommonFlavor.getSdkVersion();
    public VVPlayerView videoPlayer;
    public VideoGiftAnimator giftEngine;
    public RelativeLayout leftGiftLayout;
    public RelativeLayout rightGiftLayout;
    public View teachFirstView;
    public View teachSecondView;
    /**
     * Bean on the full-screen stage. It counts as active while its state is 0 or more. The loop
     * replaces it with each expensive bean it dequeues, and endExpensiveGift resets it in place.
     */
    public GiftShowItemBean expensiveGift;
    /**
     * Bean shown in slot 1 (gift2 for slot 2). The slot is idle while this bean's state is
     * negative. State 0 means starting or sliding in, 1 means showing or counting, 2 means waiting
     * for the hide message, and 3 means leaving. The loop thread swaps these beans and the main
     * thread reads them.
     */
    public GiftShowItemBean gift1;
    public EngineGiftListener engineCallback;
    public GiftShowItemBean gift2;
    public LayoutInflater inflater;
    public GiftRankComparator rankComparator;
    public JalviVelAnimationHandle jalviVelController;
    public SenderInfoPopup senderInfoPopup;
    /**
     * Waiting beans, guarded by queueLock and kept sorted with the highest priority first, so
     * index 0 is the next candidate. addGift trims the queue when it grows past 2000 entries.
     */
    public ArrayList<GiftShowItemBean> giftQueue;
    public ValueAnimator panelAnim1;
    public ValueAnimator panelAnim2;
    public GiftAnimatorCallback callback;
    /**
     * Screen point that an engine gift of type 1000 in slot 1 flies to. showEngineGiftOf saves it
     * so that later combos arriving through addGift send the same target; slot2EndX and slot2EndY
     * do the same for slot 2.
     */
    public int slot1EndX;
    public int slot1EndY;
    public int slot2EndX;
    public int slot2EndY;
    /**
     * Guards giftQueue and is the monitor the loop waits on. Every change that can free a slot,
     * free the stage or add work calls notify on it: addGift, releaseSlot, endExpensiveGift,
     * setLive, stopRunning and removeLeaveUser.
     */
    public final Object queueLock = new Object();
    /**
     * Cleared only by stopRunning. The loop exits once it reads false, and shouldSkipGift then
     * ends any combo still counting.
     */
    public boolean running = true;
    public boolean isLive = false;
    public boolean slot1LayoutShown = false;
    public boolean slot2LayoutShown = false;
    /**
     * Engine animations started in slot 1 (counted by onEngineGiftStarted) minus those ended
     * (counted by onGiftSlotEndedOf). The slot starts hiding when the count reaches 0 or less. It
     * is changed only inside handler posts, so only on the main thread; gift2Pending is the same
     * for slot 2.
     */
    public int gift1Pending = 0;
    public int gift2Pending = 0;
    /**
     * Set by the avatar loads in loadFrameGift; a frame gift starts only when both flags are true.
     * bitmap1 holds the host avatar and bitmap2 holds the sender avatar passed to the frame view.
     */
    public boolean bitmap1Ready = false;
    public boolean bitmap2Ready = false;
    public Bitmap bitmap1 = null;
    public Bitmap bitmap2 = null;
    /**
     * Makes the state check-and-set in tryStartSelfFrameGift atomic. Both avatar callbacks and
     * loadFrameGift's own call may reach it, and only one of them may start the frame view.
     */
    public Object bitmapLock = new Object();
    /**
     * Nine-seat mode. Slot gifts fly between user seats inside bigGiftContainer instead of sliding
     * into the slot layouts. Engine slot types are shown as plain slot gifts, and gifts for
     * receivers without a seat are skipped.
     */
    public boolean expensiveMode = false;
    /**
     * True when selfUserId is the logged-in user. This halves the frame gift volume, allows the
     * tutorial, exempts the user from the low-memory downgrade and makes vcallGiftId gifts count
     * as priority.
     */
    public boolean isBroadcaster = false;
    /**
     * Set in the constructor for a broadcaster whose account currency is exactly 0. The first
     * showTeachLayout clears it, so the tutorial appears at most once per instance.
     */
    public boolean teachPending = false;
    /**
     * 0 means the tutorial is hidden, 1 means its first page is showing and 2 means its second
     * page is showing. onTeachClicked and isTeachVisible read it.
     */
    public int teachState = 0;
    /**
     * shownCount counts priority gifts on their first attempt; a 6700 batch adds its batch count.
     * stickerCount counts successful stage endings and sticker gifts handed to the callback.
     * getCounts returns both together.
     */
    public AtomicInteger shownCount = new AtomicInteger(0);
    public AtomicInteger stickerCount = new AtomicInteger(0);
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; that must be the main thread because the constructor adds views. Messages 1 and
     * 2 hide that slot, 1001 closes the tutorial, 1002 slides in an engine slot panel, 1003
     * replays gifts whose download finished, and 1004 is the stage timeout.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // In nine mode the slot views live in bigGiftContainer as leftGiftLayout and
                    // rightGiftLayout, so they fade out there instead of in slot1Layout.
                    if (expensiveMode) {
                        removeBigGiftOf(1);
                    } else {
                        hideGiftSlot(1, slot1Layout);
                    }
                    break;
                case 2:
                    if (expensiveMode) {
                        removeBigGiftOf(2);
                    } else {
                        hideGiftSlot(2, slot2Layout);
                    }
                    break;
                case 1003:
                    restartPendingGifts(msg.obj);
                    break;
                case 1004:
                    // The timeout ends the stage only if the same gift, matched by gift key, is
                    // still on it and is neither ended (state 3) nor reset (state -1). A stale
                    // timeout left over from an earlier gift does nothing.
                    Object o = msg.obj;
                    if (o != null && o instanceof String && expensiveGift != null) {
                        String url = (String) msg.obj;
                        int beanState = expensiveGift.getState();
                        if (beanState != 3 && beanState != -1 && TextUtils.equals(expensiveGift.getGiftKey(), url)) {
                            String msg2 = "handleMessage: EXPENSIVE_TIMEOUT : " + beanState + " " + url;
                            endExpensiveGift(9);
                        }
                    }
                    break;
                case 1001:
                    clearTeachLayout();
                    break;
                case 1002:
                    showGiftLayout(msg.arg1);
                    break;
                default:
            }
        }
    };
    /**
     * Guards pendingGifts. That map holds, under each zip url, copies of the gifts that failed
     * because the resource at that url was missing; restartPendingGifts replays them when the
     * download succeeds.
     */
    public Object pendingLock = new Object();
    public HashMap<String, ArrayList<GiftShowItemBean>> pendingGifts = new HashMap<>();
    /**
     * Side of the seat-mode gift icon: 72 dp converted to pixels. Half of it is the centering
     * offset used by createMoveAnimator.
     */
    public final int giftSizePx;
    /**
     * Attached to each slot's info layout, where bindGiftItem stores the bean as the view tag.
     * Taps on beans that carry a sender id are passed to the callback as sender id and name.
     */
    public View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (GiftAnimator.this.callback != null && tag != null && tag instanceof GiftShowItemBean) {
                GiftShowItemBean bean = (GiftShowItemBean) tag;
                if (bean != null && !TextUtils.isEmpty(bean.getSenderId())) {
                    GiftAnimator.this.callback.onGiftClicked(bean.getSenderId(), bean.getSenderName());
                }
            }
        }
    };
    public Activity activity;
    public ViewGroup rootView;
    public LinearLayout slot1Layout;
    public LinearLayout slot2Layout;
    public String defaultImageUrl;
    public String resourceDir;
    public String selfUserId;
    public String videoId;
    public int screenWidth;
    public int screenHeight;
    public FrameLayout teachLayout;
    public FrameAnimationView frameView;
    public ViewGroup senderInfoLayout;
    public ViewGroup bigGiftContainer;
    public GiftAnimOverlay expensiveView;

    /**
     * Builds nothing when the activity is null, finishing or destroyed, or when layoutRoot is
     * null; in that case views, beans and the loop thread stay unset. Otherwise it adds its views
     * to layoutRoot in this order: tutorial overlay, frame view, sender layout, gift container and
     * finally the video player, so later views draw above earlier ones. initGiftState starts the
     * loop last.
     */
    public GiftAnimator(Activity activity, LinearLayout slot1Layout, LinearLayout slot2Layout
            , boolean useExternalMsgCallback, String defaultImageUrl, String resourceDir, String selfUserId
            , String videoId, ViewGroup layoutRoot, LMJalviVelView hg) {
        this.giftSizePx = DensityUtil.dpToPx(72.0F);
        this.activity = activity;
        this.rootView = layoutRoot;
        if (this.isActivityAlive() && this.rootView != null) {
            // Only the logged-in user's own room counts as a broadcaster room. In that room an
            // account currency of exactly 0.0 arms the tutorial.
            if (TextUtils.equals(selfUserId, UserSession.getInstance().getUserId())) {
                this.isBroadcaster = true;
                this.teachPending = UserSession.getInstance().getCurrentAccount().getCurrency() == 0.0;
            } else {
                this.isBroadcaster = false;
                this.teachPending = false;
            }

            this.slot1Layout = slot1Layout;
            this.slot2Layout = slot2Layout;
            this.defaultImageUrl = defaultImageUrl;
            this.resourceDir = resourceDir;
            this.selfUserId = selfUserId;
            this.videoId = videoId;
            // The screen size is read only once. showTeachSecond uses it as its slide distance,
            // and engine gifts of type 1001 use it as their target point.
            DisplayMetrics dm = new DisplayMetrics();
            dm = this.activity.getResources().getDisplayMetrics();
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
            FrameLayout frameLayout = new FrameLayout(this.activity);
            this.teachLayout = frameLayout;
            if (this.teachLayout != null) {
                this.teachLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiftAnimator.this.onTeachClicked();
                    }
                });
                // The overlay covers the whole root so any tap on it advances
                // the tutorial. It stays GONE until showTeachLayout.
                this.rootView.addView(this.teachLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.teachLayout.setVisibility(View.GONE);
            }

            FrameAnimationView animationView = new FrameAnimationView(this.activity);
            this.frameView = animationView;
            if (this.frameView != null) {
                // The frame view's start and result are handed to this GiftShowListener's
                // onShowCancel/onShowEnd, so it ends the stage the same way the video and overlay
                // players do.
                this.frameView.setOnCompletionListener(new BaseGiftAnimatorInterface.BigGiftAnimatorListener() {
                    @Override
                    public boolean isHostAlive() {
                        return GiftAnimator.this.isActivityAlive();
                    }

                    @Override
                    public void onGiftShow(com.torrovex.lvvideo.chat.gift.GiftShowItemBean mdl) {
                        GiftAnimator.this.onShowCancel(GiftAnimator.this.expensiveGift);
                    }

                    @Override
                    public void onGiftResult(com.torrovex.lvvideo.chat.gift.GiftShowItemBean mdl, GiftAnimResult result) {
                        // A null result still becomes a ShowResult, so onShowEnd takes its result
                        // branch rather than the branch for a null bean or result.
                        GiftAnimator.this.onShowEnd(GiftAnimator.this.expensiveGift, result == null ? new ShowResult(-1, -1, 0, 0)
                                : new ShowResult(result.getResult(), result.subCode, result.getErrCode(), result.extraCode));
                    }
                });
                this.rootView.addView(this.frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            this.initJalviVel(hg);
            // Inflated with attachToRoot set to false, so the view is added just below with
            // explicit match-width, wrap-height params.
            ViewGroup senderInfoLayout = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.layout_senderinfo_item, this.rootView, false);
            this.senderInfoLayout = senderInfoLayout;
            if (this.senderInfoLayout != null) {
                // The margin is set after addView, because rootView turns the
                // plain params into margin params only when the view is added.
                this.rootView.addView(this.senderInfoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((ViewGroup.MarginLayoutParams) this.senderInfoLayout.getLayoutParams()).topMargin = DensityUtil.dpToPx(150.0F);
                this.senderInfoLayout.setVisibility(View.GONE);
                TextView nameText = (TextView) this.senderInfoLayout.findViewById(R.id.nameText);
                RoundImageView headView = (RoundImageView) this.senderInfoLayout.findViewById(R.id.headView);
            }

            frameLayout = new FrameLayout(this.activity);
            this.bigGiftContainer = frameLayout;
            // The overlay draws into its own full-screen container and reports back through this
            // object's GiftShowListener methods. Container and overlay are created before the
            // video player, so the player is added last.
            this.expensiveView = new GiftAnimOverlay(this.bigGiftContainer);
            this.expensiveView.setListener(this);
            this.rootView.addView(this.bigGiftContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.initVideoPlayer(useExternalMsgCallback);
            this.initGiftState();
        }
    }

    /**
     * The engine is given this object as its listener and the default image url as its tag.
     * playExpensiveGiftStatic later hands it the stage bean, pause resets it and release detaches
     * its listener.
     */
    public final void initVideoPlayer(boolean useExternalMsgCallback) {
        this.videoPlayer = new VVPlayerView(this.activity);
        // The surface is ordered on top of the window, and the transparent pixel format keeps the
        // see-through parts of a gift video showing the live stream beneath.
        this.videoPlayer.setZOrderOnTop(true);
        this.videoPlayer.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.rootView.addView(this.videoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.giftEngine = new V2VideoGiftAnimator(useExternalMsgCallback, this);
        this.giftEngine.setTag(this.defaultImageUrl);
    }

    /**
     * Maps the handle's start and stop onto onShowCancel and onShowEnd, the same start and end
     * path that the frame view uses.
     */
    public final void initJalviVel(LMJalviVelView hg) {
        this.jalviVelController = new JalviVelAnimationHandle(hg);
        this.jalviVelController.registerObserver(new AnimationListener2() {
            @Override
            public void onStart(GiftShowItemBean bean) {
                GiftAnimator.this.onShowCancel(bean);
            }

            @Override
            public void onStop(GiftShowItemBean bean, ShowResult result) {
                GiftAnimator.this.onShowEnd(bean, result);
            }
        });
    }

    /**
     * Only animation type 8100 is played by the JalviVel handle, and only when the handle was
     * built.
     */
    public boolean isJalviVelReady(int animationType, int giftSource) {
        return animationType == 8100 && this.jalviVelController != null;
    }

    /**
     * The slots and the stage get placeholder beans first, so getState and getGiftKey calls never
     * meet null before the first gift arrives. The loop starts last, after the queue, the
     * comparator and the inflater exist.
     */
    public final void initGiftState() {
        this.gift1 = new GiftShowItemBean();
        this.gift2 = new GiftShowItemBean();
        this.expensiveGift = new GiftShowItemBean();
        this.gift1.resetPartial(1);
        this.gift2.resetPartial(2);
        this.expensiveGift.resetPartial(200);
        this.rankComparator = new GiftRankComparator();
        this.inflater = LayoutInflater.from(this.activity);
        this.giftQueue = new ArrayList<>();
        this.giftQueue.clear();
        this.startGiftLoop();
    }

    /**
     * The only consumer of giftQueue, running on a named background thread. It picks a bean under
     * queueLock and does the rest outside the lock. Slot starts are posted to the handler, while
     * stage setup (file checks, engine sends, frame config loading) runs on this thread.
     */
    public final void startGiftLoop() {
        AppExecutors.startNamedThreadWithPriority(new Runnable() {
            @Override
            public void run() {
                while (GiftAnimator.this.running) {
                    GiftShowItemBean bean = null;

                    try {
                        synchronized (GiftAnimator.this.queueLock) {
                            // Sleeps while nothing is queued or the room is not live; each notify
                            // makes it check again. stopRunning ends the wait by clearing running.
                            while ((GiftAnimator.this.giftQueue == null || GiftAnimator.this.giftQueue.size() <= 0 || !GiftAnimator.this.isLive) && GiftAnimator.this.running) {
                                try {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("run lock: emptylist ");
                                    boolean emptyList = GiftAnimator.this.giftQueue == null || GiftAnimator.this.giftQueue.size() <= 0;
                                    builder.append(emptyList);
                                    builder.append(" isLiveShow ");
                                    builder.append(GiftAnimator.this.isLive);
                                    String s = builder.toString();
                                    GiftAnimator.this.queueLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!GiftAnimator.this.running) {
                                break;
                            }

                            GiftShowItemBean first = GiftAnimator.this.giftQueue.get(0);
                            // An expensive bean at the head blocks the whole queue until the stage
                            // is free. Regular gifts behind it wait as well, because isSlotIdle
                            // returns false while the stage is active.
                            if (GiftAnimator.this.isExpensiveBean(first)) {
                                if (GiftAnimator.this.isExpensiveActive()) {
                                    GiftAnimator.this.queueLock.wait();
                                    continue;
                                }
                                bean = GiftAnimator.this.giftQueue.remove(0);
                            } else {
                                int foundIndex;
                                // Both slots idle: take the head. One slot busy: findQueueIndexOf
                                // looks for a gift to a different receiver than the busy slot's,
                                // so in nine mode the two slots show gifts to different receivers;
                                // outside nine mode it returns the head. Both slots busy: wait.
                                if (GiftAnimator.this.isSlotIdle(1) && GiftAnimator.this.isSlotIdle(2)) {
                                    foundIndex = 0;
                                } else if (GiftAnimator.this.isSlotIdle(1) && !GiftAnimator.this.isSlotIdle(2)) {
                                    String userId = GiftAnimator.this.gift2.getReceiverId();
                                    foundIndex = GiftAnimator.this.findQueueIndexOf(userId);
                                } else if (!GiftAnimator.this.isSlotIdle(1) && GiftAnimator.this.isSlotIdle(2)) {
                                    String userId = GiftAnimator.this.gift1.getReceiverId();
                                    foundIndex = GiftAnimator.this.findQueueIndexOf(userId);
                                } else {
                                    GiftAnimator.this.queueLock.wait();
                                    continue;
                                }

                                // -1 means no gift fits the free slot. The loop then waits for the
                                // next notify instead of spinning.
                                if (foundIndex == -1 || GiftAnimator.this.giftQueue.size() <= foundIndex) {
                                    GiftAnimator.this.queueLock.wait();
                                    continue;
                                }

                                bean = GiftAnimator.this.giftQueue.remove(foundIndex);
                                // in nine mode, gifts for a receiver without a seat are dropped
                                if (GiftAnimator.this.expensiveMode && bean != null && GiftAnimator.this.getUserRect(bean.getReceiverId(), false) == null) {
                                    continue;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        GiftLogUtils.logException("GiftAnimator", ex);
                    }

                    // Dispatch runs outside the lock, so addGift is not held up by file checks or
                    // config loading.
                    if (bean != null) {
                        try {
                            if (GiftAnimator.this.isExpensiveBean(bean)) {
                                // Checked again after the lock is released. If the stage became
                                // busy in between, this bean is not played.
                                if (GiftAnimator.this.isExpensiveActive()) {
                                    continue;
                                }

                                // State 0 marks the stage active at once. That makes isSlotIdle
                                // false and keeps the loop from starting slot gifts while the
                                // stage prepares.
                                GiftAnimator.this.expensiveGift = bean;
                                GiftAnimator.this.setExpensiveStageOf(0);
                                GiftAnimator.this.logGift("start ExpensiveGift", GiftAnimator.this.expensiveGift.toString());
                                if (GiftAnimator.this.isJalviVelReady(GiftAnimator.this.expensiveGift.getAnimationType(), GiftAnimator.this.expensiveGift.getGiftSource())) {
                                    GiftAnimator.this.playJalviVel();
                                    continue;
                                }

                                // Type 500000 goes to the external engine through engineCallback.
                                // addGift drops such beans when no engine callback is set, so
                                // engineCallback is present here.
                                if (GiftAnimator.this.expensiveGift.getAnimationType() == 500000) {
                                    GiftAnimator.this.startEngineGift(GiftAnimator.this.expensiveGift.getAnimationType());
                                    continue;
                                }

                                // The player is chosen by the key files inside the downloaded
                                // frameSrc directory, tried in order: vvgift-a.mp4 uses the video
                                // engine, 0-a.jpg the frame view, gift.webp the overlay. For
                                // example, a directory holding both 0-a.jpg and gift.webp plays as
                                // frames.
                                String zipUrl = GiftAnimator.this.expensiveGift.getZipUrl();
                                String dirPath = "";
                                if (!TextUtils.isEmpty(zipUrl)) {
                                    dirPath = DownloadUtil.getInstance().getFilePath(zipUrl, "frameSrc", false);
                                }

                                if (!TextUtils.isEmpty(dirPath) && DownloadUtil.getInstance().isFileNonEmpty(dirPath)) {
                                    if (DownloadUtil.getInstance().isFileNonEmpty(dirPath + "vvgift-a.mp4")) {
                                        GiftAnimator.this.notifyExpensiveStart(GiftAnimator.this.expensiveGift, true);
                                        GiftAnimator.this.playExpensiveGiftStatic(GiftAnimator.this.expensiveGift.getAnimationType());
                                        continue;
                                    }

                                    if (DownloadUtil.getInstance().isFileNonEmpty(dirPath + "0-a.jpg")) {
                                        GiftAnimator.this.notifyExpensiveStart(GiftAnimator.this.expensiveGift, true);
                                        GiftAnimator.this.loadFrameGift(GiftAnimator.this.expensiveGift.getAnimationType());
                                        continue;
                                    }

                                    if (DownloadUtil.getInstance().isFileNonEmpty(dirPath + "gift.webp")) {
                                        GiftAnimator.this.notifyExpensiveStart(GiftAnimator.this.expensiveGift, true);
                                        GiftAnimator.this.playEngineGift(GiftAnimator.this.expensiveGift.getAnimationType());
                                        continue;
                                    }

                                    // The directory exists but holds no key file. The gift is
                                    // reported as failed without starting a new download.
                                    GiftAnimator.this.notifyExpensiveStart(GiftAnimator.this.expensiveGift, false);
                                    String noKeyFile = "no key file " + GiftAnimator.this.expensiveGift.toString();
                                    GiftAnimator.this.logGift("start ExpensiveGift", noKeyFile);
                                    ShowResult result = new ShowResult(1, 2, 1, -1);
                                    GiftAnimator.this.onShowEnd(GiftAnimator.this.expensiveGift, result);
                                    continue;
                                }

                                // Nothing has been downloaded yet. The bean is parked in
                                // pendingGifts and its download requested, then the stage ends
                                // with a failure so the queue can move on. A successful download
                                // replays the bean once.
                                GiftAnimator.this.notifyExpensiveStart(GiftAnimator.this.expensiveGift, false);
                                String noResource = "no resource " + GiftAnimator.this.expensiveGift.toString();
                                GiftAnimator.this.logGift("start ExpensiveGift", noResource);
                                GiftAnimator.this.requestExpensiveFrame();
                                ShowResult result = new ShowResult(1, 1, 2, 0);
                                GiftAnimator.this.onShowEnd(GiftAnimator.this.expensiveGift, result);
                            } else if (GiftAnimator.this.isSlotIdle(1)) {
                                GiftAnimator.this.gift1 = bean;
                                GiftAnimator.this.gift1.setSlotIndex(1);
                                GiftAnimator.this.setSlotStateOf(1, 0);
                                GiftAnimator.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GiftAnimator.this.startNormalGift(1);
                                    }
                                });
                            } else if (GiftAnimator.this.isSlotIdle(2)) {
                                GiftAnimator.this.gift2 = bean;
                                GiftAnimator.this.gift2.setSlotIndex(2);
                                GiftAnimator.this.setSlotStateOf(2, 0);
                                GiftAnimator.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GiftAnimator.this.startNormalGift(2);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            GiftLogUtils.logException("GiftAnimator", ex);
                        }
                    }
                }

                // Once the loop has ended the callback is null, so getUserRect returns null and
                // every notification guarded by a callback check stops.
                if (!GiftAnimator.this.running) {
                    GiftAnimator.this.callback = null;
                }

            }
        }, "Thread_GiftAnimator_Loop", 0);
    }

    /**
     * The loop is woken 1 s after the room goes live. Going not live takes effect only at the
     * loop's next check, so a gift already being dispatched still plays.
     */
    public void setLive(boolean state) {
        this.isLive = state;
        if (state) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String msg = "setLiveState: " + GiftAnimator.this.isLive;
                    synchronized (GiftAnimator.this.queueLock) {
                        GiftAnimator.this.queueLock.notify();
                    }
                }
            }, 1000L);
        }

    }

    /**
     * The overlay is told of the mode change as a visibility change.
     */
    public void setExpensiveMode(boolean on) {
        this.expensiveMode = on;
        if (this.expensiveView != null) {
            this.expensiveView.onVisibilityChanged(on);
        }

    }

    public void setGiftCallback(GiftAnimatorCallback callback) {
        this.callback = callback;
    }

    public void setEngineCallback(EngineGiftListener engineCallback) {
        this.engineCallback = engineCallback;
    }

    public boolean isInExpensiveMode() {
        return this.expensiveMode;
    }

    /**
     * A tap on page 1 moves to page 2 and a tap on page 2 closes the tutorial; in state 0 taps do
     * nothing.
     */
    public void onTeachClicked() {
        if (this.teachState == 1) {
            this.showTeachSecond();
        } else if (this.teachState == 2) {
            this.clearTeachLayout();
        }

    }

    /**
     * Levels 2 to 5 each get their own panel background and count text and border colors. Any
     * other level, including 1 and -1, gets the normal style. A null panel or null count view is
     * skipped on its own.
     */
    public final void applyRankStyle(ViewGroup rl, StrokeTextView hit, GiftShowItemBean item) {
        if (item != null) {
            int rank = item.getLevel();
            switch (rank) {
                case 2:
                    if (rl != null) {
                        rl.setBackgroundResource(R.drawable.bg_gift_item_2);
                    }

                    if (hit != null) {
                        hit.setTextColor(-4858);
                        hit.setBorderColor(-33757);
                    }
                    break;
                case 3:
                    if (rl != null) {
                        rl.setBackgroundResource(R.drawable.bg_gift_item_3);
                    }

                    if (hit != null) {
                        hit.setTextColor(-40440);
                        hit.setBorderColor(-7168);
                    }
                    break;
                case 4:
                    if (rl != null) {
                        rl.setBackgroundResource(R.drawable.bg_gift_item_4);
                    }

                    if (hit != null) {
                        hit.setTextColor(-1369089);
                        hit.setBorderColor(-4064);
                    }
                    break;
                case 5:
                    if (rl != null) {
                        rl.setBackgroundResource(R.drawable.bg_gift_item_5);
                    }

                    if (hit != null) {
                        hit.setTextColor(-8709121);
                        hit.setBorderColor(-3072);
                    }
                    break;
                default:
                    if (rl != null) {
                        rl.setBackgroundResource(R.drawable.bg_gift_item_normal);
                    }

                    if (hit != null) {
                        hit.setTextColor(Color.WHITE);
                        hit.setBorderColor(-9539986);
                    }
            }
        }

    }

    /**
     * Called by the frame view's onGiftShow and the JalviVel onStart when a gift begins. On the
     * main thread it tells the callback the start succeeded and shows the sender popup for types
     * 6700 and 67000. For engine slot types 1000 and 1001 it passes the bean's anim id to
     * onEngineGiftStarted.
     */
    @Override
    public void onShowCancel(final GiftShowItemBean bean) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean == null) {
                    return;
                }

                if (GiftAnimator.this.callback != null) {
                    GiftAnimator.this.callback.onExpensiveGiftStartSuccess(bean);
                }

                int animationType = bean.getAnimationType();
                if (animationType != 1000 && animationType != 1001) {
                    if (animationType == 6700 || animationType == 67000) {
                        GiftAnimator.this.showSenderPopup(GiftAnimator.this.expensiveGift);
                    }
                } else {
                    GiftAnimator.this.onEngineGiftStarted(bean.getAnimId());
                }
            }
        });
    }

    @Override
    public void onShowEnd(final GiftShowItemBean bean, final ShowResult result) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null && result != null) {
                    int animationType = bean.getAnimationType();
                    if (result.isSuccess()) {
                        if (animationType != 1000 && animationType != 1001) {
                            GiftAnimator.this.bitmap1 = null;
                            GiftAnimator.this.bitmap2 = null;
                            GiftAnimator.this.bitmap1Ready = false;
                            GiftAnimator.this.bitmap2Ready = false;
                            GiftAnimator.this.stickerCount.incrementAndGet();
                            GiftAnimator.this.logGift("onBigAnimStop success", bean == null ? "null" : bean.toString());
                            GiftAnimator.this.endExpensiveGift(12);
                        } else {
                            GiftAnimator.this.onGiftSlotEndedOf(bean.getAnimId());
                        }
                    } else {
                        GiftAnimator.this.reportBigGiftFail(bean, result.getStep(), result.getErrorCode(), result);
                        // The result's frame value becomes the animation type of the copy that
                        // addDelayedGift re-queues.
                        GiftAnimator.this.addDelayedGift(bean, result.getFrame());
                        if (animationType == 1000 || animationType == 1001) {
                            GiftAnimator.this.onGiftSlotEndedOf(bean.getAnimId());
                        } else {
                            GiftAnimator.this.endExpensiveGift(13);
                        }
                    }
                    return;
                }
                GiftAnimator.this.endExpensiveGift(11);
            }
        });
    }

    /**
     * Only reports: a non-null status is sent as an lm_biggift_fail event with its step and error
     * code, and no state changes.
     */
    @Override
    public void onShowStart(GiftShowItemBean bean, ShowResult status) {
        if (bean != null && status != null) {
            this.reportBigGiftFail(bean, status.getStep(), status.getErrorCode(), status);
        }

    }

    /**
     * Returns whether the host activity is alive, not whether a gift is playing.
     */
    @Override
    public boolean isPlaying() {
        return this.isActivityAlive();
    }

    /**
     * Sends one lm_biggift_fail batch event. Decoder metrics are read only from a StatusEvent; any
     * other status, including null, keeps the defaults: decoder 2, zero timings and frames, both
     * hardware flags true. decoder becomes 2 only when the two flags sent as vvgvahw and vvgvbhw
     * are both true, and 1 otherwise. The log line prints expensiveGift, not bean.
     */
    public final void reportBigGiftFail(GiftShowItemBean bean, int type, int errCode, ShowResult status) {
        int decoder = 2;
        float avgFPS = 0.0F;
        int accFrames = 0;
        float aDur = 0.0F;
        float vDur = 0.0F;
        int vAEF = 0;
        int vBEF = 0;
        boolean vAHW = true;
        boolean vBHW = true;
        int trlMode = 0;
        if (status instanceof StatusEvent) {
            StatusEvent stat = (StatusEvent) status;
            if (stat != null) {
                decoder = stat.isLooping() && stat.isMuted() ? 2 : 1;
                avgFPS = stat.getAlpha();
                accFrames = stat.getKind();
                aDur = stat.getOffsetX();
                vDur = stat.getOffsetY();
                vAEF = stat.getLayer();
                vBEF = stat.getFrame2();
                vAHW = stat.isLooping();
                vBHW = stat.isMuted();
                trlMode = stat.getResult();
            }
        }

        EventBuilder eb = BatchEvent.createBatch("lm_biggift_fail");
        eb.put("giftname", bean.getGiftName());
        eb.put("value", bean.getGiftValue());
        eb.put("senderId", bean.getSenderId());
        eb.put("receiverId", bean.getReceiverId());
        eb.put("isBozhu", this.isBroadcaster ? 1 : 0);
        eb.put("animationType", bean.getAnimationType());
        eb.put("vid", this.videoId);
        // 2 marks a group message and 1 a direct one.
        eb.put("messageType", bean.isGroupMessage() ? 2 : 1);
        eb.put("zipUrl", bean.getZipUrl());
        eb.put("errCode", errCode);
        eb.put("actType", type);
        eb.put("decoder", decoder);
        eb.put("vvgavgfps", "" + avgFPS);
        eb.put("vvgrframes", accFrames);
        eb.put("vvgadur", "" + aDur);
        eb.put("vvgvdur", "" + vDur);
        eb.put("vvgvaefs", vAEF);
        eb.put("vvgvbefs", vBEF);
        eb.put("vvgvahw", vAHW);
        eb.put("vvgvbhw", vBHW);
        eb.put("vvgtrlmode", trlMode);
        eb.send();
        this.logGift("reportBigGiftFail", "errType " + type + " errCode " + errCode + " | " + this.expensiveGift.toString());
    }

    /**
     * Only retryable beans with a non-negative delayQuantity are re-queued. The copy is made at
     * once on the calling thread. On the main thread its animation type is set to delayQuantity,
     * and for 0 its priority becomes Integer.MAX_VALUE - 100. That is just below the MAX_VALUE
     * given to expensive beans, so the copy sorts ahead of any lower-priority queued gift.
     */
    public final void addDelayedGift(GiftShowItemBean bean, final int delayQuantity) {
        if (bean != null && bean.isRetryable() && delayQuantity >= 0) {
            final GiftShowItemBean finalBean = new GiftShowItemBean(bean);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    finalBean.setAnimationType(delayQuantity);
                    if (delayQuantity == 0) {
                        finalBean.setPriority(Integer.MAX_VALUE - 100);
                    }

                    GiftAnimator.this.addGift(finalBean);
                }
            });
        }
    }

    /**
     * Normalizes the bean's type and priority, then either feeds a slot already showing the same
     * gift key or puts the bean into the sorted queue and wakes the loop.
     */
    public void addGift(GiftShowItemBean bean) {
        if (bean == null) {
            return;
        }

        // Counted only on the first attempt (retry count 0), so replays from restartPendingGifts,
        // which carry retry count 1, are not counted twice.
        if (this.isPriorityGift(bean) && bean.getRetryCount() == 0) {
            if (bean.getAnimationType() == 6700 && bean.getBatchCount() > 0) {
                this.shownCount.addAndGet(bean.getBatchCount());
            } else {
                this.shownCount.incrementAndGet();
            }
        }

        String name = bean.getGiftName();
        boolean merged = false;
        // On extremely low memory, a viewer sees other users' gifts as plain slot gifts of type 0.
        // The broadcaster, the viewer's own gifts, empty names and names containing
        // JoinChatroomMsgContent keep their type.
        if (!this.isBroadcaster && CommonsSDK.isExtremeLowMemory() && !TextUtils.equals(UserSession.getInstance().getUserId(), bean.getSenderId()) && !TextUtils.isEmpty(name) && !name.contains("JoinChatroomMsgContent")) {
            try {
                this.logGift("change ExpensiveGift to normal", bean.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            bean.setAnimationType(0);
        }

        // Without an engine callback, type 500000 is dropped and engine slot types 1000 and 1001
        // fall back to type 0.
        if (this.engineCallback == null) {
            if (bean.getAnimationType() == 500000) {
                return;
            }

            if (bean.getAnimationType() == 1000 || bean.getAnimationType() == 1001) {
                try {
                    this.logGift("change Engine Gift to normal", bean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setAnimationType(0);
            }
        }

        // Expensive beans get the top priority, so the descending sort puts them at the head.
        if (this.isExpensiveBean(bean)) {
            bean.setPriority(Integer.MAX_VALUE);
        }

        if (bean.getAnimationType() != 0) {
            this.logGift("add gift ", bean.toString());
        }

        // A gift whose key matches the slot's current gift in states 0 to 2 joins that slot
        // instead of the queue. In states 0 and 1, a larger total lets the running count go
        // further, and engine types send another engine animation. In state 2 the hide message is
        // removed and counting restarts if the total grew: a slot done at x5 of 5 that gets total
        // 8 counts x6 to x8. A bean with a smaller or equal total is dropped.
        if (this.isQueuedSlotGift(1, bean)) {
            int state = this.gift1.getState();
            if (state >= 0 && state <= 1) {
                if (!this.expensiveMode && bean.getAnimationType() == 1000) {
                    this.sendEngineGift(1, this.slot1EndX, this.slot1EndY, 1000);
                } else if (!this.expensiveMode && bean.getAnimationType() == 1001) {
                    this.sendEngineGift(1, this.screenWidth, this.screenHeight, 1001);
                } else {
                    this.raiseGiftQuantity(1, bean.getTotalCount());
                }
            } else if (state == 2) {
                if (!this.expensiveMode && bean.getAnimationType() == 1000) {
                    this.handler.removeMessages(1);
                    this.sendEngineGift(1, this.slot1EndX, this.slot1EndY, 1000);
                } else if (!this.expensiveMode && bean.getAnimationType() == 1001) {
                    this.handler.removeMessages(1);
                    this.sendEngineGift(1, this.screenWidth, this.screenHeight, 1001);
                } else if (this.raiseGiftQuantity(1, bean.getTotalCount())) {
                    this.handler.removeMessages(1);
                    this.playBigGiftOf(1);
                }
            }
        } else if (this.isQueuedSlotGift(2, bean)) {
            // Slot 2 follows the same rules, with its own end point and hide message 2.
            int state = this.gift2.getState();
            if (state >= 0 && state <= 1) {
                if (!this.expensiveMode && bean.getAnimationType() == 1000) {
                    this.sendEngineGift(2, this.slot2EndX, this.slot2EndY, 1000);
                } else if (!this.expensiveMode && bean.getAnimationType() == 1001) {
                    this.sendEngineGift(2, this.screenWidth, this.screenHeight, 1001);
                } else {
                    this.raiseGiftQuantity(2, bean.getTotalCount());
                }
            } else if (state == 2) {
                if (!this.expensiveMode && bean.getAnimationType() == 1000) {
                    this.handler.removeMessages(2);
                    this.sendEngineGift(2, this.slot2EndX, this.slot2EndY, 1000);
                } else if (!this.expensiveMode && bean.getAnimationType() == 1001) {
                    this.handler.removeMessages(2);
                    this.sendEngineGift(2, this.screenWidth, this.screenHeight, 1001);
                } else if (this.raiseGiftQuantity(2, bean.getTotalCount())) {
                    this.handler.removeMessages(2);
                    this.playBigGiftOf(2);
                }
            }
        } else if (this.giftQueue != null) {
            // Queue path: nothing on screen matches this bean's key.
            synchronized (this.queueLock) {
                // a normal gift with the same key already queued is merged into it
                if (bean.getAnimationType() == 0) {
                    for (int i = 0; i < this.giftQueue.size(); i++) {
                        GiftShowItemBean queued = this.giftQueue.get(i);
                        // Only a queued bean with the same key and a smaller total absorbs the new
                        // one. Its priority grows by the new gift's value, or by 1 if the value is
                        // not a number, and its total is raised. For example, a queued bean with
                        // priority 10 and total 3 that meets total 5 with value "20" ends with
                        // priority 30 and total 5.
                        if (queued != null && TextUtils.equals(queued.getGiftKey(), bean.getGiftKey()) && queued.getTotalCount() < bean.getTotalCount()) {
                            int priority = queued.getPriority();
                            int value = 1;
                            try {
                                value = Integer.parseInt(bean.getGiftValue());
                            } catch (Exception e) {
                            }
                            // Summed as a long so that a priority near Integer.MAX_VALUE cannot
                            // wrap to a negative value. The priority is updated only while the sum
                            // stays below Integer.MAX_VALUE - 100, which keeps merged gifts below
                            // retried and expensive ones.
                            long newPriority = (long) priority + value;
                            if (newPriority < Integer.MAX_VALUE - 100) {
                                queued.setPriority((int) newPriority);
                            }
                            queued.setTotalCount(bean.getTotalCount());
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    // Batch 6700 gifts become one queued bean per unit; any other bean is queued
                    // whole.
                    ArrayList<GiftShowItemBean> list = this.splitBatchGift(bean);
                    if (list != null && list.size() > 0) {
                        this.giftQueue.addAll(list);
                    } else {
                        this.giftQueue.add(bean);
                    }
                }
                // Collections.sort is stable, so gifts of equal priority keep their arrival order.
                Collections.sort(this.giftQueue, this.rankComparator);
                try {
                    ArrayList<GiftShowItemBean> queue = this.giftQueue;
                    // Past 2000 entries, the last bean, which has the lowest priority after the
                    // sort, is removed and logged.
                    if (queue != null && queue.size() > 2000) {
                        ArrayList<GiftShowItemBean> queue2 = this.giftQueue;
                        GiftShowItemBean removed = queue2.remove(queue2.size() - 1);
                        if (removed != null) {
                            String msg = "size " + this.giftQueue.size() + " " + removed.toString();
                            this.logGift("delete gift", "size " + this.giftQueue.size() + " " + removed.toString());
                        }
                    }
                } catch (Exception e) {
                }
                this.queueLock.notify();
            }
        }
    }

    /**
     * No slot is idle while the stage is active, so slot gifts wait behind expensive ones. Slot
     * numbers other than 1 and 2 are never idle.
     */
    public final boolean isSlotIdle(int slot) {
        if (this.isExpensiveActive()) {
            return false;
        }
        if (slot == 1) {
            if (this.gift1 != null) {
                return this.gift1.getState() < 0;
            }
        }
        if (slot == 2) {
            return this.gift2 != null && this.gift2.getState() < 0;
        }
        return false;
    }

    /**
     * True when the bean's gift key equals the slot's current key and that slot is in states 0 to
     * 2. It is always false while the stage is active and for vcallGiftId beans, so those beans go
     * through the queue.
     */
    public final boolean isQueuedSlotGift(int slot, GiftShowItemBean bean) {
        if (bean == null) {
            return false;
        } else {
            String key = bean.getGiftKey();
            int giftId = bean.getAnimationType();
            if (!this.isExpensiveActive() && giftId != vcallGiftId) {
                if (slot == 1) {
                    int state = this.gift1.getState();
                    return TextUtils.equals(this.gift1.getGiftKey(), key) && state >= 0 && state <= 2;
                } else if (slot == 2) {
                    int state = this.gift2.getState();
                    return TextUtils.equals(this.gift2.getGiftKey(), key) && state >= 0 && state <= 2;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Only raises the total. A smaller or equal quantity leaves the slot unchanged and returns
     * false, which tells addGift not to restart a slot that is waiting to hide.
     */
    public final boolean raiseGiftQuantity(int slot, int quantity) {
        if (slot == 1) {
            if (this.gift1.getTotalCount() < quantity) {
                this.gift1.setTotalCount(quantity);
                return true;
            }
        } else if (slot == 2) {
            if (this.gift2.getTotalCount() < quantity) {
                this.gift2.setTotalCount(quantity);
                return true;
            }
        }

        return false;
    }

    /**
     * Posted to the main thread. It marks the slot as leaving (state 3), then releases it, which
     * resets the bean and wakes the loop.
     */
    public final void finishSlot(final int slot) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                GiftAnimator.this.setSlotStateOf(slot, 3);
                GiftAnimator.this.releaseSlot(slot, -1);
            }
        });
    }

    /**
     * Called with queueLock held. In nine mode with a non-empty uid, it returns the first
     * non-expensive bean whose receiver differs from uid, or -1 if there is none; otherwise it
     * returns 0. Example: the busy slot shows receiver A and the queue holds [A, B], so the result
     * is 1.
     */
    public final int findQueueIndexOf(String uid) {
        if (this.expensiveMode && !TextUtils.isEmpty(uid)) {
            int index = -1;

            for (int i = 0; i < this.giftQueue.size(); ++i) {
                GiftShowItemBean raw = this.giftQueue.get(i);
                if (raw != null && !TextUtils.equals(uid, raw.getReceiverId()) && !this.isExpensiveBean(raw)) {
                    index = i;
                    break;
                }
            }

            return index;
        } else {
            return 0;
        }
    }

    /**
     * Runs on the main thread for a slot the loop just filled. Outside nine mode, engine types
     * 1000 and 1001 go to the engine. vcallGiftId beans first ask the host to show a sticker when
     * this user is the broadcaster, and the slot or seat animation plays afterwards either way.
     * Every other bean goes straight to the slot or seat animation.
     */
    public final void startNormalGift(int slot) {
        GiftShowItemBean bean = null;
        if (slot == 1) {
            bean = this.gift1;
        } else if (slot == 2) {
            bean = this.gift2;
        }

        if (bean != null) {
            if (bean.getAnimationType() != 0) {
                this.logGift("start normal Gift", slot + " " + bean.toString());
            }

            if (!this.expensiveMode && (bean.getAnimationType() == 1000 || bean.getAnimationType() == 1001)) {
                this.showEngineGiftOf(slot, bean.getAnimationType());
            } else if (bean.getGiftType() != CommonsSDK.GiftType.VCALL && bean.getAnimationType() == vcallGiftId || bean.getGiftType() == CommonsSDK.GiftType.VCALL && bean.getAnimationType() == vcallGiftId && TextUtils.equals(this.selfUserId, bean.getReceiverId())) {
                boolean faceModelExist = StickerManager.getInstance().isFlavorEnabled();
                if (this.isBroadcaster && this.callback != null && faceModelExist) {
                    this.stickerCount.incrementAndGet();
                    this.callback.onShowStickerGift(bean);
                    if (this.expensiveMode) {
                        this.showNineGift(slot);
                    } else {
                        this.showNormalGift(slot);
                    }
                } else {
                    if (this.isBroadcaster) {
                        this.logGift("StickerGift err", "isBozhu " + this.isBroadcaster + " FaceModelExist " + faceModelExist + " giftInterface " + (this.callback != null) + " " + bean.toString());
                        // errCode 3001 means the face model exists, so the callback was missing; 1
                        // means the model is absent. An absent model is initialized on the next
                        // line.
                        this.reportBigGiftFail(bean, 1, faceModelExist ? 3001 : 1, null);
                    }

                    if (!faceModelExist) {
                        StickerManager.getInstance().initFlavor();
                    }

                    if (this.expensiveMode) {
                        this.showNineGift(slot);
                    } else {
                        this.showNormalGift(slot);
                    }
                }
            } else if (this.expensiveMode) {
                this.showNineGift(slot);
            } else {
                this.showNormalGift(slot);
            }

        }
    }

    /**
     * Runs on the main thread through runOnMainThread. It marks the stage ended (3) so a late
     * timeout is ignored, removes the timeout, and gives the callback the bean before resetting
     * it. Then it slides the sender popup out and wakes the loop. index only tags the log line: 9
     * timeout, 11 null bean or result, 12 success, 13 failure, 4 engine failure.
     */
    public final void endExpensiveGift(final int index) {
        CommonsSDK.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                GiftAnimator.this.setExpensiveStageOf(3);
                GiftAnimator.this.handler.removeMessages(1004);
                GiftAnimator.this.logGift("doExpensiveGiftDisappear", "index " + index + " | " + GiftAnimator.this.expensiveGift.toString());
                if (GiftAnimator.this.callback != null) {
                    GiftAnimator.this.callback.onExpensiveGiftEnd(GiftAnimator.this.expensiveGift);
                }

                GiftAnimator.this.expensiveGift.reset();
                GiftAnimator.this.hideSenderPopup(true);
                synchronized (GiftAnimator.this.queueLock) {
                    GiftAnimator.this.queueLock.notify();
                }

            }
        });
    }

    /**
     * Active from setExpensiveStageOf(0) in the loop until the bean is reset; state 3 still counts
     * as active until reset runs.
     */
    public boolean isExpensiveActive() {
        GiftShowItemBean bean = this.expensiveGift;
        return bean != null && bean.getState() >= 0;
    }

    public final void playJalviVel() {
        if (this.jalviVelController != null) {
            this.jalviVelController.play(this.expensiveGift);
        }

    }

    public final void setExpensiveStageOf(int stage) {
        this.expensiveGift.setState(stage);
    }

    /**
     * staticMode is true when a resource was found and playback is starting, and false when the
     * gift is about to fail for lack of a resource.
     */
    public final void notifyExpensiveStart(final GiftShowItemBean bean, final boolean staticMode) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (GiftAnimator.this.callback != null) {
                    GiftAnimator.this.callback.onExpensiveGiftStart(bean, staticMode);
                }

            }
        });
    }

    /**
     * Can be reached up to three times per frame gift: once from each avatar callback and once
     * directly from loadFrameGift. It goes on only when both avatars are ready. The state step
     * from 0 to 2 under bitmapLock lets only the first such call play. The loop count is the batch
     * count for batch gifts and the config's count otherwise.
     */
    public final void tryStartSelfFrameGift(String framePath, FrameAnimationConfig.AnimationConfig config, String resDir, String text) {
        if (this.bitmap1Ready && this.bitmap2Ready) {
            synchronized (this.bitmapLock) {
                if (this.expensiveGift.getState() != 0) {
                    return;
                }

                this.expensiveGift.setState(2);
            }

            int amount;
            if (this.expensiveGift.isBatch()) {
                amount = this.expensiveGift.getBatchCount();
            } else {
                amount = config.getLoopCount();
            }

            try {
                this.logGift("tryToStartSelfFrameGift", amount + " " + this.expensiveGift.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FrameAnimationView.PlayParams params = new FrameAnimationView.PlayParams();
            params.frameDir = framePath;
            params.resourceDir = resDir;
            params.text = text;
            params.hostBitmap = this.bitmap1;
            params.senderBitmap = this.bitmap2;
            params.loopCount = amount;
            // Volume is halved for the broadcaster and muted when the callback forbids gift sound.
            // With no callback, sound stays on.
            if (this.callback != null) {
                if (this.callback.canShowGiftSound()) {
                    params.volume = this.isBroadcaster ? 0.5F : 1.0F;
                } else {
                    params.volume = 0.0F;
                }
            } else {
                params.volume = this.isBroadcaster ? 0.5F : 1.0F;
            }

            this.frameView.play(config, params);
        }
    }

    /**
     * Hands the stage bean to the video engine built in initVideoPlayer. Results come back through
     * this object's GiftShowListener methods.
     */
    public final void playExpensiveGiftStatic(int animationType) {
        VideoGiftAnimator engine = this.giftEngine;
        if (engine != null) {
            engine.setCurrentBean(this.expensiveGift);
        }
    }

    /**
     * args is an anim id of the form "slot,type", for example "2,1001"; a value that does not
     * split into exactly two parts is ignored. The slot starts its hide countdown only after the
     * last engine animation started in it has ended.
     */
    public final void onGiftSlotEndedOf(String args) {
        String[] list = this.splitArgs(args);
        if (list != null && list.length == 2) {
            final int slot = Integer.parseInt(list[0]);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (slot == 1) {
                        --GiftAnimator.this.gift1Pending;
                        if (GiftAnimator.this.gift1Pending <= 0) {
                            GiftAnimator.this.startGiftSlot(slot);
                        }
                    } else if (slot == 2) {
                        --GiftAnimator.this.gift2Pending;
                        if (GiftAnimator.this.gift2Pending <= 0) {
                            GiftAnimator.this.startGiftSlot(slot);
                        }
                    }

                }
            });
        }
    }

    /**
     * For "1,1000", this schedules message 1002 with arg1 = 1, which slides in slot 1's panel 1.8
     * s later, and counts one more pending engine animation for slot 1. Other types are ignored.
     */
    public final void onEngineGiftStarted(String args) {
        String[] list = this.splitArgs(args);
        if (list != null && list.length == 2) {
            final int slot = Integer.parseInt(list[0]);
            int animationType = Integer.parseInt(list[1]);
            if (animationType == 1000 || animationType == 1001) {
                Message message = this.handler.obtainMessage(1002);
                message.arg1 = slot;
                this.handler.sendMessageDelayed(message, 1800L);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (slot == 1) {
                            GiftAnimator.this.gift1Pending++;
                        } else if (slot == 2) {
                            GiftAnimator.this.gift2Pending++;
                        }
                    }
                });
            }
        }
    }

    /**
     * The shown flag keeps repeated engine animations in one slot from sliding the panel in again;
     * hideGiftSlot clears it for engine gifts.
     */
    public final void showGiftLayout(int slot) {
        if (slot == 1) {
            if (!this.slot1LayoutShown && this.slot1Layout.findViewById(R.id.giftLayout) != null) {
                this.slot1LayoutShown = true;
                this.slideInEngineGift(slot, (ViewGroup) this.slot1Layout.findViewById(R.id.giftLayout));
            }
        } else if (slot == 2 && !this.slot2LayoutShown) {
            if (this.slot2Layout.findViewById(R.id.giftLayout) != null) {
                this.slot2LayoutShown = true;
                this.slideInEngineGift(slot, (ViewGroup) this.slot2Layout.findViewById(R.id.giftLayout));
            }
        }
    }

    /**
     * Replaces whatever the slot layout held with a freshly inflated item bound to the slot's
     * bean, then slides it in.
     */
    public final void showNormalGift(int slot) {
        RelativeLayout giftLayout = (RelativeLayout) this.inflater.inflate(R.layout.gift_item_layout, null);
        giftLayout.findViewById(R.id.info_layout).setOnClickListener(this.giftClickListener);
        if (giftLayout == null) {
            return;
        }
        if (slot == 1) {
            this.slot1Layout.removeAllViews();
            this.slot1Layout.addView(giftLayout);
            this.bindGiftItem(giftLayout, slot);
            this.slideInGiftItem(1, giftLayout);
        } else if (slot == 2) {
            this.slot2Layout.removeAllViews();
            this.slot2Layout.addView(giftLayout);
            this.bindGiftItem(giftLayout, slot);
            this.slideInGiftItem(2, giftLayout);
        }
    }

    /**
     * Slides the item in from 183 dp to the left while fading it from 0.2 to 1 over 200 ms. When
     * that ends, showOfficialGift brings in the gift image and starts counting.
     */
    public final void slideInGiftItem(final int slot, ViewGroup group) {
        this.setSlotStateOf(slot, 0);
        float x = (float) DensityUtil.dpToPx(183.0F);
        group.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{-x, 0.0F});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200L);
        animatorSet.playTogether(translation, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GiftAnimator.this.showOfficialGift(slot);
            }
        });
        animatorSet.start();
    }

    /**
     * Works like slideInGiftItem, but the gift image fades in at the same time and no count
     * follows. The panel effect starts, and the slot ends through onGiftSlotEndedOf rather than a
     * combo count.
     */
    public final void slideInEngineGift(final int slot, ViewGroup group) {
        this.setSlotStateOf(slot, 0);
        float x = (float) DensityUtil.dpToPx(183.0F);
        group.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{-x, 0.0F});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        ImageView giftImage = (ImageView) group.findViewById(R.id.giftImage);
        giftImage.setVisibility(View.VISIBLE);
        ObjectAnimator giftAlpha = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200L);
        animatorSet.playTogether(translation, alpha, giftAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GiftAnimator.this.showPanelAnimation(slot);
            }
        });
        animatorSet.start();
    }

    /**
     * Advances the shown combo count by one; playBigGiftOf stops once the count passes the total.
     */
    public final void incrementGiftCount(int slot) {
        if (slot == 1) {
            this.gift1.setHitCount(this.gift1.getHitCount() + 1);
        } else if (slot == 2) {
            this.gift2.setHitCount(this.gift2.getHitCount() + 1);
        }

    }

    /**
     * The count animation speeds up as more hits remain, clamped to 300–500 ms. For example, total
     * 50 and hit 10 leave 40 to go, giving 500 - 80 = 420 ms; 150 left gives 200, raised to 300.
     * When hits exceed the total, the value rises above 500 and is capped at 500.
     */
    public final long getPanelDuration(GiftShowItemBean bean) {
        long initialDuration = 500L;
        if (bean == null) {
            return initialDuration;
        } else {
            int panelStartNum = bean.getTotalCount() - bean.getHitCount();
            long calValue = 500 - panelStartNum * 2;
            if (calValue < 300L) {
                calValue = 300L;
            } else if (calValue > 500L) {
                calValue = initialDuration;
            }

            return calValue;
        }
    }

    /**
     * Returns the percent off as an int, or -1 for a missing bean, gift source 15, a missing price
     * or equal prices. For example, 80 against an original 100 gives 100 - 80 = 20, and 33 against
     * 100 gives 67.
     */
    public final int getGiftDiscount(int slot) {
        GiftShowItemBean bean = null;
        if (slot == 1) {
            bean = this.gift1;
        } else if (slot == 2) {
            bean = this.gift2;
        }

        if (bean == null) {
            return -1;
        } else if (bean.getGiftSource() == 15) {
            return -1;
        } else {
            int now = bean.getDiscountPrice();
            int old = bean.getOriginalPrice();
            if (now > 0 && old > 0 && now != old) {
                float discount = 100.0F - (float) now * 100.0F / ((float) old * 1.0F);
                return (int) discount;
            } else {
                return -1;
            }
        }
    }

    public final boolean hasOfficialGift(int slot) {
        if (slot == 1) {
            return this.gift1.isOfficialGift();
        } else {
            return slot == 2 ? this.gift2.isOfficialGift() : false;
        }
    }

    /**
     * Marks the slot as showing (1) and slides the gift image in. When that ends, the combo count
     * (playBigGiftOf) and the panel effect start. If the layout or its image or discount views are
     * missing, the slot is finished immediately.
     */
    public final void showOfficialGift(final int slot) {
        this.setSlotStateOf(slot, 1);
        ViewGroup layout = null;
        if (slot == 1) {
            layout = this.slot1Layout;
        } else if (slot == 2) {
            layout = this.slot2Layout;
        }

        if (layout == null) {
            this.finishSlot(slot);
        } else {
            View giftImage = layout.findViewById(R.id.giftImage);
            TextView giftOff = (TextView) layout.findViewById(R.id.gift_off);
            if (giftImage != null && giftOff != null) {
                // An official gift hides the plain gift image and slides in the rl_offical_gift
                // group that bindGiftItem prepared.
                if (this.hasOfficialGift(slot)) {
                    giftImage.setVisibility(View.INVISIBLE);
                    giftImage = layout.findViewById(R.id.rl_offical_gift);
                }

                giftImage.setVisibility(View.VISIBLE);
                float x = (float) DensityUtil.dpToPx(183.0F);
                ObjectAnimator giftAlpha = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
                ObjectAnimator giftTranx = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X, new float[]{-x, 0.0F});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200L);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        GiftAnimator.this.playBigGiftOf(slot);
                        GiftAnimator.this.showPanelAnimation(slot);
                    }
                });
                animatorSet.playTogether(giftAlpha, giftTranx);
                // The discount label slides in alongside whenever getGiftDiscount returns
                // something other than -1, for example "20" when the price dropped from 100 to 80.
                int discount = this.getGiftDiscount(slot);
                if (discount != -1) {
                    giftOff.setVisibility(View.VISIBLE);
                    giftOff.setText(AppState.getApplication().getString(R.string.gift_off, Integer.valueOf(discount)));
                    animatorSet.playTogether(ObjectAnimator.ofFloat(giftOff, View.ALPHA, new float[]{0.2F, 1.0F}),
                            ObjectAnimator.ofFloat(giftOff, View.TRANSLATION_X, new float[]{-x, 0.0F}));
                } else {
                    giftOff.setVisibility(View.GONE);
                }

                animatorSet.start();
            } else {
                this.finishSlot(slot);
            }
        }
    }

    /**
     * A group message is always level 1. Otherwise the value is hits times the unit price; outside
     * multi mode a batch price is first divided by the batch count using integer division. If the
     * price is not a number, the hit count alone is used. Example: 3 hits at "100" with batch 10
     * gives 3 × 10 = 30, level 1; without a batch it gives 300, level 3. Thresholds are 40, 200,
     * 800 and 2000.
     */
    public final int getGiftLevel(GiftShowItemBean bean, boolean multiMode) {
        if (bean == null) {
            return -1;
        } else if (bean.isGroupMessage()) {
            return 1;
        } else {
            int value = bean.getHitCount();

            try {
                int basePrice = Integer.parseInt(bean.getGiftValue());
                if (multiMode) {
                    value *= basePrice;
                } else {
                    if (bean.isBatch()) {
                        basePrice /= bean.getBatchCount();
                    }

                    value *= basePrice;
                }
            } catch (Exception e) {
                value = bean.getHitCount();
            }

            if (value < 40) {
                return 1;
            } else if (value >= 40 && value < 200) {
                return 2;
            } else if (value >= 200 && value < 800) {
                return 3;
            } else if (value >= 800 && value < 2000) {
                return 4;
            } else if (value >= 2000) {
                return 5;
            } else {
                return -1;
            }
        }
    }

    /**
     * Starts an endlessly repeating panel effect for the slot's level. Levels 2 and 3 only slide
     * the first view. Levels 4 and 5 slide it and then scale in an end image.
     */
    public final void showPanelAnimation(int slot) {
        ViewGroup layout = null;
        int level = -1;
        if (slot == 1) {
            if (this.gift1 != null) {
                layout = this.slot1Layout;
                level = this.gift1.getLevel();
            }
        } else if (slot == 2 && this.gift2 != null) {
            layout = this.slot2Layout;
            level = this.gift2.getLevel();
        }

        // Level 1 gets no panel effect.
        if (layout != null && level != 1) {
            LowMemImageView panelBg = (LowMemImageView) layout.findViewById(R.id.panel_anim_view);
            LowMemImageView anim2 = (LowMemImageView) layout.findViewById(R.id.panel_end);
            if (panelBg != null && anim2 != null) {
                // Any panel loop still running for the slot is stopped first, so two loops never
                // drive the same views.
                this.cancelPanelAnimation(slot);
                ValueAnimator panelAnim = new ValueAnimator();
                switch (level) {
                    case 2:
                        panelBg.displayImage(R.drawable.gift_panel_2);
                        panelAnim.setFloatValues(new float[]{0.0F, 1.0F});
                        panelAnim.addUpdateListener(new SlideInUpdateListener(panelBg, anim2));
                        panelAnim.setDuration(400L);
                        break;
                    case 3:
                        panelBg.displayImage(R.drawable.gift_panel_3);
                        panelAnim.setFloatValues(new float[]{0.0F, 1.0F});
                        panelAnim.addUpdateListener(new SlideInUpdateListener(panelBg, anim2));
                        panelAnim.setDuration(400L);
                        break;
                    case 4:
                        panelBg.displayImage(R.drawable.gift_panel_4);
                        anim2.displayImage(R.drawable.gift_panel_end_4);
                        // Values 0 to 2 are the slide phase and 2 to 2.5 the scale phase of
                        // SlideThenScaleUpdateListener.
                        panelAnim.setFloatValues(new float[]{0.0F, 2.0F, 2.5F});
                        panelAnim.addUpdateListener(new SlideThenScaleUpdateListener(panelBg, anim2));
                        panelAnim.setDuration(600L);
                        break;
                    case 5:
                        panelBg.displayImage(R.drawable.gift_panel_5);
                        anim2.displayImage(R.drawable.gift_panel_end_5);
                        panelAnim.setFloatValues(new float[]{0.0F, 2.0F, 2.5F});
                        panelAnim.addUpdateListener(new SlideThenScaleUpdateListener(panelBg, anim2));
                        panelAnim.setDuration(600L);
                        break;
                    default:
                        break;
                }

                // Repeats until cancelPanelAnimation, which runs when the slot hides or when a
                // level change restarts the effect.
                panelAnim.setRepeatCount(ValueAnimator.INFINITE);
                panelAnim.setRepeatMode(ValueAnimator.RESTART);
                if (slot == 1) {
                    this.panelAnim1 = panelAnim;
                } else if (slot == 2) {
                    this.panelAnim2 = panelAnim;
                }

                panelAnim.start();
            }
        }
    }

    /**
     * Removing the update listeners after cancel makes sure no further update touches the views.
     */
    public final void cancelPanelAnimation(int slot) {
        if (slot == 1 && this.panelAnim1 != null) {
            this.panelAnim1.cancel();
            this.panelAnim1.removeAllUpdateListeners();
            this.panelAnim1 = null;
        } else if (slot == 2 && this.panelAnim2 != null) {
            this.panelAnim2.cancel();
            this.panelAnim2.removeAllUpdateListeners();
            this.panelAnim2 = null;
        }

    }

    /**
     * Returns -2 for a slot number other than 1 or 2.
     */
    public final int getSlotState(int slot) {
        if (slot == 1) {
            return this.gift1.getState();
        } else {
            return slot == 2 ? this.gift2.getState() : -2;
        }
    }

    public final void setSlotStateOf(int slot, int state) {
        if (slot == 1) {
            this.gift1.setState(state);
        } else if (slot == 2) {
            this.gift2.setState(state);
        }

    }

    /**
     * Resets the slot's bean so the slot becomes idle, then wakes the loop to refill it.
     */
    public final void releaseSlot(int slot, int delay) {
        if (slot == 1) {
            this.gift1.reset();
        } else if (slot == 2) {
            this.gift2.reset();
        }

        synchronized (this.queueLock) {
            this.queueLock.notify();
        }

    }

    /**
     * Reached through handler message 1 or 2 outside nine mode. It stops the panel effect, marks
     * the slot as leaving (3), and fades the panel out while sliding it 250 dp left over 200 ms;
     * the views are removed and the slot released afterwards.
     */
    public final void hideGiftSlot(final int slot, final ViewGroup container) {
        ViewGroup giftLayout = (ViewGroup) container.findViewById(R.id.giftLayout);
        this.cancelPanelAnimation(slot);
        if (giftLayout == null) {
            // Without a panel view, the slot is released only if it was waiting to hide (state 2).
            if (this.getSlotState(slot) == 2) {
                container.removeAllViews();
                this.releaseSlot(slot, -1);
            }
            return;
        }

        this.setSlotStateOf(slot, 3);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(giftLayout, View.ALPHA, new float[]{1.0F, 0.5F, 0.0F});
        ObjectAnimator translation = ObjectAnimator.ofFloat(giftLayout, View.TRANSLATION_X, new float[]{0.0F, -DensityUtil.dpToPx(250.0F)});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.removeAllViews();
                GiftAnimator.this.releaseSlot(slot, -1);
            }
        });
        animatorSet.playTogether(alpha, translation);
        animatorSet.start();
        // Engine slots clear their shown flag so that the next engine gift's message 1002 can
        // slide the panel in again.
        if (slot == 1) {
            if (this.gift1.getAnimationType() == 1000 || this.gift1.getAnimationType() == 1001) {
                this.slot1LayoutShown = false;
            }
        } else if (slot == 2 && (this.gift2.getAnimationType() == 1000 || this.gift2.getAnimationType() == 1001)) {
            this.slot2LayoutShown = false;
        }
    }

    /**
     * Flies the slot's icon from the sender's seat to the receiver's seat over 800 ms while it
     * grows and fades in, then starts the combo count. Without a receiver seat, the slot is
     * finished immediately.
     */
    public final void animateNineGift(final int slot) {
        this.setSlotStateOf(slot, 0);
        ViewGroup parent = null;
        GiftShowItemBean bean = null;
        if (slot == 1) {
            parent = this.leftGiftLayout;
            bean = this.gift1;
        } else if (slot == 2) {
            parent = this.rightGiftLayout;
            bean = this.gift2;
        }

        if (parent != null && bean != null) {
            Rect from = this.getUserRect(bean.getSenderId(), true);
            Rect to = this.getUserRect(bean.getReceiverId(), false);
            if (to == null) {
                this.finishSlot(slot);
                return;
            }

            // Half the icon size, used to center the icon on a seat's center.
            int deltaX = (int) ((float) this.giftSizePx / 2.0F);
            if (from == null) {
                // With no sender seat, the icon starts centered just above the screen's top edge
                // for this user's own gifts. For anyone else's gift, it starts one icon width plus
                // half an icon in from the bottom-right corner.
                if (TextUtils.equals(UserSession.getInstance().getUserId(), bean.getSenderId())) {
                    from = new Rect(DensityUtil.getScreenWidth() / 2 - deltaX, -this.giftSizePx, DensityUtil.getScreenWidth() / 2 + deltaX, 0);
                } else {
                    from = new Rect(DensityUtil.getScreenWidth() - (this.giftSizePx + deltaX), DensityUtil.getScreenHeight() - this.giftSizePx, DensityUtil.getScreenWidth() - deltaX, DensityUtil.getScreenHeight());
                }
            }

            parent.setVisibility(View.VISIBLE);
            bean.setTargetRect(to);
            AnimatorSet moveAnim = this.createMoveAnimator(from, to, parent, deltaX, 800, true);
            moveAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    GiftAnimator.this.playBigGiftOf(slot);
                }
            });
            moveAnim.start();
        } else {
            this.finishSlot(slot);
        }
    }

    /**
     * Shows one combo step and then calls itself from the animation's end until the count passes
     * the total. For example, with hit 1 and total 3 it shows x1, x2 and x3, reaches hit 4, which
     * is greater than 3, and calls startGiftSlot. In nine mode it uses the seat layouts; otherwise
     * it uses the slot layouts.
     */
    public final void playBigGiftOf(final int slot) {
        this.setSlotStateOf(slot, 1);
        ViewGroup layout = null;
        GiftShowItemBean bean = null;
        if (slot == 1) {
            bean = this.gift1;
            if (this.expensiveMode) {
                layout = this.leftGiftLayout;
            } else {
                layout = this.slot1Layout;
            }
        } else if (slot == 2) {
            bean = this.gift2;
            if (this.expensiveMode) {
                layout = this.rightGiftLayout;
            } else {
                layout = this.slot2Layout;
            }
        }

        if (bean != null && layout != null) {
            // A bean without combo goes straight to the hide countdown.
            if (!bean.isComboEnabled()) {
                this.startGiftSlot(slot);
            } else {
                if (this.expensiveMode) {
                    // The receiver's seat can move during a combo. The icon then glides to the new
                    // seat in 200 ms before counting goes on.
                    Rect target = this.getUserRect(bean.getReceiverId(), false);
                    if (target != null && bean.getTargetRect() != null && !this.isSameRect(target, bean.getTargetRect())) {
                        int deltaX = (int) ((float) this.giftSizePx / 2.0F);
                        AnimatorSet animatorSet = this.createMoveAnimator(bean.getTargetRect(), target, layout, deltaX, 200, false);
                        animatorSet.start();
                        bean.setTargetRect(target);
                    }
                }

                StrokeTextView hitView = (StrokeTextView) layout.findViewById(R.id.hitView);
                TextView groupDoubleHitCountView = (StrokeTextView) layout.findViewById(R.id.groupDoubleHitCountView);
                View hitStarView = layout.findViewById(R.id.hit_star_view);
                if (hitStarView != null && hitView != null) {
                    hitStarView.setVisibility(View.GONE);
                    // Multi-count beans (non-group, regular type, outside nine mode, batch above
                    // 1) show their count in groupDoubleHitCountView; the others use hitView. A
                    // missing group count view ends this step without scheduling another, so the
                    // slot stays where it is.
                    boolean combo = isCountVisible(bean.getAnimationType(), bean.getBatchCount(), this.isInExpensiveMode(), bean.isGroupMessage());
                    TextView countView;
                    if (combo) {
                        if (groupDoubleHitCountView == null) {
                            return;
                        }

                        groupDoubleHitCountView.setVisibility(View.VISIBLE);
                        countView = groupDoubleHitCountView;
                    } else {
                        hitView.setVisibility(View.VISIBLE);
                        countView = hitView;
                    }

                    // A hit count of 0 is shown as x1.
                    int temp = bean.getHitCount();
                    if (temp == 0) {
                        temp = 1;
                    }

                    countView.setText(" x" + temp + " ");
                    int newLevel = this.getGiftLevel(bean, combo);
                    // Style and panel effect are refreshed on the first hit and whenever the
                    // computed level changes. In nine mode only the count colors change. For
                    // multi-count beans the panel background is left as it is.
                    if (bean.getHitCount() == 1 || newLevel > 0 && newLevel != bean.getLevel()) {
                        bean.setLevel(newLevel);
                        if (this.expensiveMode) {
                            this.applyRankStyle(null, hitView, bean);
                        } else {
                            ViewGroup infoLayout = (ViewGroup) layout.findViewById(R.id.info_layout);
                            if (!combo) {
                                this.applyRankStyle(infoLayout, hitView, bean);
                            }

                            this.showPanelAnimation(slot);
                        }
                    }

                    // Each hit pops the count from 4x to 0.2x, then up to 1.5x and back to 1x,
                    // while it fades in.
                    ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(countView, "alpha", 0.2F, 1.0F, 1.0F, 1.0F);
                    ObjectAnimator textScaleX = ObjectAnimator.ofFloat(countView, "scaleX", 4.0F, 0.2F, 1.5F, 1.0F);
                    ObjectAnimator textScaleY = ObjectAnimator.ofFloat(countView, "scaleY", 4.0F, 0.2F, 1.5F, 1.0F);
                    AnimatorSet animatorSetText = new AnimatorSet();
                    animatorSetText.setDuration(this.getPanelDuration(bean));
                    animatorSetText.setInterpolator(new DecelerateInterpolator());
                    // The hit is counted only after the pop ends. That keeps the display one step
                    // behind the bean until the next call shows the new value.
                    animatorSetText.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            GiftAnimator.this.incrementGiftCount(slot);
                            if (GiftAnimator.this.shouldSkipGift(slot)) {
                                GiftAnimator.this.startGiftSlot(slot);
                            } else {
                                GiftAnimator.this.playBigGiftOf(slot);
                            }

                        }
                    });
                    animatorSetText.playTogether(new Animator[]{textScaleX, textScaleY, itemAlpha});
                    animatorSetText.start();
                } else {
                    this.startGiftSlot(slot);
                }
            }
        } else {
            this.finishSlot(slot);
        }
    }

    /**
     * Reached through handler message 1 or 2 in nine mode. It fades the seat icon out over 500 ms,
     * then removes it from bigGiftContainer and releases the slot. With no icon, the slot is
     * released only if it was waiting to hide.
     */
    public final void removeBigGiftOf(final int slot) {
        RelativeLayout targetLayout = null;
        if (slot == 1) {
            targetLayout = this.leftGiftLayout;
        } else if (slot == 2) {
            targetLayout = this.rightGiftLayout;
        }

        if (targetLayout == null) {
            if (this.getSlotState(slot) == 2) {
                this.releaseSlot(slot, -1);
            }

        } else {
            this.setSlotStateOf(slot, 3);
            ObjectAnimator giftImageAlpha = ObjectAnimator.ofFloat(targetLayout, "alpha", 1.0F, 0.0F);
            AnimatorSet animatorSetText = new AnimatorSet();
            animatorSetText.setDuration(500L);
            animatorSetText.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    try {
                        GiftAnimator.this.bigGiftContainer.removeView(slot == 1 ? GiftAnimator.this.leftGiftLayout : GiftAnimator.this.rightGiftLayout);
                    } catch (Exception e) {
                    }

                    GiftAnimator.this.releaseSlot(slot, -1);
                }
            });
            animatorSetText.setInterpolator(new LinearInterpolator());
            animatorSetText.playTogether(new Animator[]{giftImageAlpha});
            animatorSetText.start();
        }
    }

    /**
     * Stops the combo when the loop has stopped, the slot is empty, the receiver has lost their
     * seat in nine mode, or the hits have passed the total. For example, hit 4 with total 3 stops
     * it.
     */
    public final boolean shouldSkipGift(int slot) {
        if (!this.running) {
            return true;
        } else {
            GiftShowItemBean bean = null;
            if (slot == 1) {
                bean = this.gift1;
            } else if (slot == 2) {
                bean = this.gift2;
            }

            if (bean == null) {
                return true;
            } else if (this.expensiveMode && this.getUserRect(bean.getReceiverId(), false) == null) {
                return true;
            } else {
                return bean.getHitCount() > bean.getTotalCount();
            }
        }
    }

    public void resume() {
        this.setLive(true);
    }

    /**
     * The loop waits after its current pick, and the video engine drops whatever it holds.
     */
    public void pause() {
        this.setLive(false);
        if (this.giftEngine != null) {
            this.giftEngine.reset();
        }

    }

    /**
     * Clears all handler work and stops the players first. Then it sends hide messages for slots
     * waiting to hide, stops the loop and drops the activity, so isActivityAlive returns false
     * from now on.
     */
    public void release() {
        this.handler.removeMessages(1002);
        this.handler.removeCallbacksAndMessages(null);
        if (this.expensiveView != null) {
            this.expensiveView.stopAnim();
        }
        VideoGiftAnimator gifts = this.giftEngine;
        if (gifts != null) {
            gifts.clearListener();
        }

        if (this.jalviVelController != null) {
            this.jalviVelController.release();
        }

        // These are sent after removeCallbacksAndMessages, so they are not removed with the rest
        // and still hide slots that were in state 2.
        if (this.gift1 != null && this.gift1.getState() == 2) {
            this.handler.sendEmptyMessage(1);
        }

        if (this.gift2 != null && this.gift2.getState() == 2) {
            this.handler.sendEmptyMessage(2);
        }

        this.hideSenderPopup(false);
        this.stopRunning();
        this.activity = null;
    }

    /**
     * running is cleared under the lock before notify, so the waiting loop sees false as soon as
     * it wakes.
     */
    public final void stopRunning() {
        synchronized (this.queueLock) {
            this.running = false;
            this.queueLock.notify();
        }

    }

    /**
     * Sends one engine animation for the slot's bean as JSON with k_command 2. Type 1000 carries
     * "car" with an end point, and type 1001 carries "heart" without one; both point at the
     * engineSrc resource directory. If the resource has not been downloaded, the engine-failure
     * path runs instead.
     */
    public final void sendEngineGift(int slot, int end_x, int end_y, int animationType) {
        GiftShowItemBean gift = slot == 1 ? this.gift1 : this.gift2;
        String filePath = DownloadUtil.getInstance().getFilePath(gift.getZipUrl(), "engineSrc", false);
        if (TextUtils.isEmpty(filePath)) {
            this.onEngineGiftFailed(slot, animationType, 1);
        } else {
            this.setSlotStateOf(slot, 0);
            JSONObject animmsg = new JSONObject();

            try {
                if (animationType == 1000) {
                    JSONObject resargs = new JSONObject();
                    animmsg.put("k_command", 2);
                    // k_anim_id has the same "slot,type" form that onEngineGiftStarted and
                    // onGiftSlotEndedOf split.
                    animmsg.put("k_anim_id", slot + "," + animationType);
                    resargs.put("name", "car");
                    resargs.put("k_res_sub_dir", filePath);
                    resargs.put("end_x", end_x);
                    resargs.put("end_y", end_y);
                    animmsg.put("k_frame_anim_json", resargs);
                } else if (animationType == 1001) {
                    JSONObject resargs = new JSONObject();
                    animmsg.put("k_command", 2);
                    animmsg.put("k_anim_id", slot + "," + animationType);
                    resargs.put("name", "heart");
                    resargs.put("k_res_sub_dir", filePath);
                    animmsg.put("k_frame_anim_json", resargs);
                }
            } catch (Exception e) {
            }

            this.engineCallback.onSendEngineData(slot == 1 ? this.gift1 : this.gift2, animmsg.toString());
        }
    }

    /**
     * Arms a 30 s stage timeout keyed by the gift key (handled as message 1004), then sends the
     * resource path to the external engine, or takes the failure path if the resource is missing.
     */
    public final void startEngineGift(int animationType) {
        this.handler.sendMessageDelayed(this.obtainTimeoutMessage(this.expensiveGift.getGiftKey()), 30000L);
        String path = DownloadUtil.getInstance().getFilePath(this.expensiveGift.getZipUrl(), "engineSrc", false);
        boolean ready = !TextUtils.isEmpty(path);
        this.notifyExpensiveStart(this.expensiveGift, ready);
        if (!ready) {
            this.onEngineGiftFailed(-1, animationType, 4);
        } else {
            this.engineCallback.onSendEngineData(this.expensiveGift, path);
        }

    }

    /**
     * For stage gifts, a copy is parked under the zip url and the stage ends (index 4). For engine
     * slot gifts, the bean is re-queued at once through addDelayedGift as type 0 and the slot is
     * finished. In both cases the engine resource download is then started.
     */
    public final void onEngineGiftFailed(int slot, int animationType, int failedFrom) {
        try {
            String data;
            if (animationType != 1000 && animationType != 1001) {
                data = this.expensiveGift.getZipUrl();
                this.logGift("onEngineGiftFaild expensive", this.expensiveGift.toString());
                this.addToPending(data, new GiftShowItemBean(this.expensiveGift));
                this.endExpensiveGift(4);
            } else {
                data = (slot == 1 ? this.gift1 : this.gift2).getZipUrl();
                this.addDelayedGift(slot == 1 ? this.gift1 : this.gift2, 0);
                this.logGift("onEngineGiftFaild", "index " + failedFrom + " | " + (slot == 1 ? this.gift1 : this.gift2).toString());
                this.finishSlot(slot);
            }

            String msg = slot + " GiftAnimator::onEngineGiftFaild animationType = " + animationType + " zipUrl = " + data;
            // The download's success posts message 1003 with its url, and restartPendingGifts
            // matches that url against the pendingGifts keys.
            StickerManager.getInstance().loadGiftSticker(data, "engineSrc", new DownloadHandlerListener(this.handler), "9999");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gifts that fail on the same url are appended to one list, so a single finished download
     * replays all of them.
     */
    public final void addToPending(String key, GiftShowItemBean bean) {
        synchronized (this.pendingLock) {
            if (this.pendingGifts.containsKey(key) && this.pendingGifts.get(key) != null) {
                this.pendingGifts.get(key).add(bean);
            } else {
                ArrayList<GiftShowItemBean> beans = new ArrayList<>();
                beans.add(bean);
                this.pendingGifts.put(key, beans);
            }
        }

    }

    /**
     * Takes the list out under pendingLock and replays it outside the lock. Only beans with a
     * retry count of 0 or less are replayed, now with retry count 1, so a parked gift is replayed
     * at most once.
     */
    public final void restartPendingGifts(Object msgObj) {
        if (msgObj != null && msgObj instanceof String) {
            String url = (String) msgObj;
            ArrayList<GiftShowItemBean> sameGiftList = null;
            synchronized (this.pendingLock) {
                if (this.pendingGifts.containsKey(url)) {
                    sameGiftList = this.pendingGifts.remove(url);
                }
            }

            if (sameGiftList != null && !sameGiftList.isEmpty()) {
                Iterator<GiftShowItemBean> iterator = sameGiftList.iterator();

                while (iterator.hasNext()) {
                    GiftShowItemBean bean = iterator.next();
                    String info = bean == null ? "null" : bean.toString();
                    this.logGift("reStartAnim", info);
                    if (bean != null && bean.getRetryCount() <= 0) {
                        bean.setRetryCount(1);
                        this.addGift(bean);
                    }
                }

            }
        }
    }

    /**
     * Example: a direct type-0 gift with batch 5 outside nine mode shows its count; a batch of 1,
     * a group message, nine mode or a stage type does not.
     */
    public static boolean isCountVisible(int giftId, int combo, boolean expensive, boolean groupMessage) {
        return !groupMessage && isRegularGiftId(giftId) && !expensive && combo > 1;
    }

    /**
     * True for any animation type that is neither a stage type nor an engine slot type (500000,
     * 6700, 67000, 6500, 1002–1004, 4301, 6600, 1000, 1001).
     */
    public static boolean isRegularGiftId(int giftId) {
        return giftId != 500000 && giftId != 6700 && giftId != 67000 && giftId != 6500 && giftId != 1004 && giftId != 1003 && giftId != 1002
                && giftId != 4301 && giftId != 6600 && giftId != 1000 && giftId != 1001;
    }

    /**
     * Shows page 1 of the tutorial filled with the slot's sender, gift name, avatar and gift
     * image; page 2 is added hidden. teachPending is cleared first so the tutorial runs once.
     * Message 1001 closes it after 10 s unless a tap comes first.
     */
    public final void showTeachLayout(int slot) {
        this.teachPending = false;
        this.teachState = 1;
        if (this.teachLayout != null) {
            String senderName;
            String senderFace;
            String giftName;
            String giftImage;
            String giftIcon;
            if (slot == 1) {
                senderName = this.gift1.getSenderName();
                senderFace = this.gift1.getSenderFace();
                giftName = this.gift1.getGiftName();
                giftImage = this.gift1.getGiftImage();
                giftIcon = this.gift1.getGiftIcon();
            } else if (slot == 2) {
                senderName = this.gift2.getSenderName();
                senderFace = this.gift2.getSenderFace();
                giftName = this.gift2.getGiftName();
                giftImage = this.gift2.getGiftImage();
                giftIcon = this.gift2.getGiftIcon();
            } else {
                senderName = null;
                senderFace = null;
                giftName = null;
                giftImage = null;
                giftIcon = null;
            }

            this.teachFirstView = this.inflater.inflate(R.layout.gift_teach_first_layout, null);
            if (!TextUtils.isEmpty(senderName)) {
                ((TextView) this.teachFirstView.findViewById(R.id.userName)).setText(senderName);
            }

            if (!TextUtils.isEmpty(giftName)) {
                ((TextView) this.teachFirstView.findViewById(R.id.giftName)).setText(giftName);
            }

            RoundImageView portrait = (RoundImageView) this.teachFirstView.findViewById(R.id.portrait);
            portrait.loadImage(senderFace, R.drawable.main_home_me_normal);
            portrait.setVisibility(View.VISIBLE);
            FrescoImageWarpper giftImageView = (FrescoImageWarpper) this.teachFirstView.findViewById(R.id.giftImage);
            // Falls back to the gift icon when the bean has no gift image, the same choice
            // bindGiftItem makes.
            giftImageView.displayImage(TextUtils.isEmpty(giftImage) ? giftIcon : giftImage, R.drawable.chat_gift);
            giftImageView.setVisibility(View.VISIBLE);
            this.teachFirstView.findViewById(R.id.hitView).setVisibility(View.VISIBLE);
            this.teachFirstView.setVisibility(View.VISIBLE);
            this.teachSecondView = this.inflater.inflate(R.layout.gift_teach_second_layout, null);
            this.teachSecondView.setVisibility(View.GONE);
            this.teachLayout.addView(this.teachFirstView);
            this.teachLayout.addView(this.teachSecondView);
            this.teachLayout.setVisibility(View.VISIBLE);
            this.handler.sendEmptyMessageDelayed(1001, 10000L);
        }
    }

    /**
     * Cancels the auto-close timer, dims page 1's gift item to 0.3, and swaps the pages by sliding
     * page 1 out to the left and page 2 in from the right, one screen width each, over 500 ms.
     */
    public final void showTeachSecond() {
        this.teachState = 2;
        this.handler.removeMessages(1001);
        if (this.teachLayout != null) {
            this.teachFirstView.findViewById(R.id.teach_gift_item).setAlpha(0.3F);
            this.teachSecondView.setVisibility(View.VISIBLE);
            ObjectAnimator firstOut = ObjectAnimator.ofFloat(this.teachFirstView, View.TRANSLATION_X, new float[]{0.0F, -this.screenWidth});
            ObjectAnimator secondIn = ObjectAnimator.ofFloat(this.teachSecondView, View.TRANSLATION_X, new float[]{this.screenWidth, 0.0F});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500L);
            animatorSet.playTogether(firstOut, secondIn);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    GiftAnimator.this.teachFirstView.setVisibility(View.GONE);
                    GiftAnimator.this.showTeachSecondAnim();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Shows the user's currency on page 2 and pops the diamond group from 0.4x to 1.2x to 1x over
     * 500 ms. The new auto-close timer is armed only after that pop ends. If page 2 is missing,
     * the timer is armed at once.
     */
    public final void showTeachSecondAnim() {
        if (this.teachSecondView != null) {
            this.teachSecondView.findViewById(R.id.anim_layout).setVisibility(View.VISIBLE);
            final View diamondComm = this.teachSecondView.findViewById(R.id.diamonds_comm_layout);
            final View diamonds1 = this.teachSecondView.findViewById(R.id.diamonds_image_layout);
            TextView diamondText = (TextView) this.teachSecondView.findViewById(R.id.teach_diamonds_count);
            // The account currency is cast to an int, so fractional parts are dropped.
            diamondText.setText("" + (int) (UserSession.getInstance().getCurrentAccount().getCurrency()));
            UpArrowImageView arrowImage = (UpArrowImageView) this.teachSecondView.findViewById(R.id.arrow_up_iv);
            if (!UIUtils.hasNullView(diamondComm)) {
                ObjectAnimator diamondAnimatorX = ObjectAnimator.ofFloat(diamondComm, "scaleX", new float[]{0.4F, 1.2F, 1.0F});
                ObjectAnimator diamondAnimatorY = ObjectAnimator.ofFloat(diamondComm, "scaleY", new float[]{0.4F, 1.2F, 1.0F});
                AnimatorSet diamondsSet = new AnimatorSet();
                diamondsSet.setDuration(500L);
                diamondsSet.playTogether(new Animator[]{diamondAnimatorX, diamondAnimatorY});
                diamondsSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        diamonds1.setBackgroundResource(R.drawable.diamonds_background);
                        GiftAnimator.this.handler.sendEmptyMessageDelayed(1001, 10000L);
                    }
                });
                diamondsSet.start();
            }

            arrowImage.startReveal();
        } else {
            this.handler.sendEmptyMessageDelayed(1001, 10000L);
        }

    }

    /**
     * Parks a copy of the stage gift for replay, unless its gift source is 23, and requests its
     * frameSrc download. The download's success comes back as message 1003.
     */
    public final void requestExpensiveFrame() {
        GiftShowItemBean bean = this.expensiveGift;
        if (bean == null) {
            return;
        }
        if (bean.getGiftSource() != 23) {
            this.addToPending(this.expensiveGift.getZipUrl(), new GiftShowItemBean(this.expensiveGift));
        }
        StickerManager.getInstance().loadGiftSticker(this.expensiveGift.getZipUrl(), "frameSrc", new DownloadHandlerListener(this.handler), "3");
    }

    /**
     * Resets the tutorial state and empties the overlay, so the next showTeachLayout starts from
     * fresh views.
     */
    public final void clearTeachLayout() {
        this.teachState = 0;
        if (this.teachLayout != null) {
            this.teachLayout.setVisibility(View.GONE);
            this.teachLayout.removeAllViews();
        }

    }

    public boolean isTeachVisible() {
        return this.teachState >= 1 && this.teachState <= 2;
    }

    /**
     * Example: "1,1000" splits into ["1", "1000"]; null or empty input gives null.
     */
    public final String[] splitArgs(String realArgs) {
        return TextUtils.isEmpty(realArgs) ? null : realArgs.split(",");
    }

    /**
     * Priority gifts are the ones counted in shownCount. vcallGiftId counts only when this user is
     * the broadcaster.
     */
    public final boolean isPriorityGift(GiftShowItemBean bean) {
        if (bean == null) {
            return false;
        } else {
            int animationType = bean.getAnimationType();
            return (this.isBroadcaster && animationType == vcallGiftId)
                    || animationType == 6000
                    || animationType == 6600
                    || animationType == 6500
                    || animationType == 1002
                    || animationType == 1004
                    || animationType == 1003
                    || animationType == 4301
                    || animationType == 6700;
        }
    }

    /**
     * 500000, 6700 and 67000 always go to the stage. The frame types 6500, 1002, 1003, 1004 and
     * 4301 go there only when the frame view exists, 6600 only with the overlay, and 8100 only
     * with the JalviVel handle; without the player they are treated as slot gifts.
     */
    public final boolean isExpensiveGiftId(int giftId, int giftSource) {
        return giftId == 500000 || giftId == 6700 || giftId == 67000
                || (giftId == 6500 || giftId == 1004 || giftId == 1003 || giftId == 1002 || giftId == 4301) && this.frameView != null
                || giftId == 6600 && this.expensiveView != null
                || giftId == 8100 && this.jalviVelController != null;
    }

    /**
     * bean must not be null.
     */
    public final boolean isExpensiveBean(GiftShowItemBean bean) {
        return this.isExpensiveGiftId(bean.getAnimationType(), bean.getGiftSource());
    }

    /**
     * Message 1004 carrying the gift key; the handler compares that key with the stage bean before
     * ending it.
     */
    public final Message obtainTimeoutMessage(String key) {
        return this.handler.obtainMessage(1004, key);
    }

    /**
     * Logging failures are swallowed, so logging can never break gift flow.
     */
    public final void logGift(String tag, String content) {
        try {
            String msg = "GiftAnimator::" + tag + " content: " + content;
            KewlLiveLogger.log("GiftAnimator::" + tag, "content: " + content);
        } catch (Exception e) {
        }

    }

    public Pair<Integer, Integer> getCounts() {
        return new Pair<>(this.shownCount.get(), this.stickerCount.get());
    }

    /**
     * Only in nine mode. On the main thread it drops every queued gift addressed to the departing
     * user, then wakes the loop.
     */
    public void removeLeaveUser(final String uid) {
        if (!TextUtils.isEmpty(uid) && this.expensiveMode) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (GiftAnimator.this.queueLock) {
                        if (!TextUtils.isEmpty(uid) && GiftAnimator.this.giftQueue != null && GiftAnimator.this.giftQueue.size() > 0 && GiftAnimator.this.running) {
                            Iterator<GiftShowItemBean> iterator = GiftAnimator.this.giftQueue.iterator();

                            while (iterator.hasNext()) {
                                GiftShowItemBean bean = iterator.next();
                                if (TextUtils.equals(uid, bean.getReceiverId())) {
                                    String msg = "remove leaveuser " + uid + " " + bean.toString();
                                    iterator.remove();
                                }
                            }

                            GiftAnimator.this.queueLock.notify();
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns null when uid is empty, when no callback is set, or when the callback has no seat
     * for that user. fromRect asks for the sender's starting seat rather than the receiver's
     * target seat.
     */
    public final Rect getUserRect(String uid, boolean fromRect) {
        return !TextUtils.isEmpty(uid) && this.callback != null ? this.callback.getNineUserPositionByUid(uid, fromRect) : null;
    }

    /**
     * Marks the slot as waiting to hide (state 2) and schedules its hide 2 s later. The tutorial
     * is shown first only for a broadcaster with it pending, outside nine mode, not a new anchor
     * of kind 2, with the shop config off, for a gift other than 7000, and for non-VCALL gifts or
     * VCALL gifts addressed to this user.
     */
    public final void startGiftSlot(int slot) {
        this.setSlotStateOf(slot, 2);
        int giftId = 0;
        GiftShowItemBean slotGift = this.gift2;
        AccountInfo curLoginAccount = UserSession.getInstance().getCurrentAccount();
        boolean fakeBroadcaster = curLoginAccount != null && curLoginAccount.isNewAnchor == 2;
        if (this.isBroadcaster && this.teachPending && !this.expensiveMode && !fakeBroadcaster && !LVConfigManager.configEnable.is_shop) {
            if (slot == 1) {
                giftId = this.gift1.getAnimationType();
                slotGift = this.gift1;
            } else if (slot == 2) {
                giftId = this.gift2.getAnimationType();
                slotGift = this.gift2;
            }

            if (giftId != 7000 && (slotGift.getGiftType() != CommonsSDK.GiftType.VCALL || TextUtils.equals(this.selfUserId, slotGift.getReceiverId()))) {
                this.showTeachLayout(slot);
            }
        }

        // The message what equals the slot number, so message 1 or 2 hides that slot 2 s later
        // unless addGift removes it for a combo.
        this.handler.sendEmptyMessageDelayed(slot, 2000L);
    }

    /**
     * False after release, because release sets activity to null.
     */
    public final boolean isActivityAlive() {
        Activity act = this.activity;
        return act != null && !act.isFinishing() && !this.activity.isDestroyed();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The same instance, or two rectangles with equal edges, counts as the same; exactly one null
     * does not.
     */
    public final boolean isSameRect(Rect rectA, Rect rectB) {
        if (rectA == rectB) {
            return true;
        } else if (rectA != null && rectB != null) {
            return rectA.right == rectB.right && rectA.left == rectB.left && rectA.top == rectB.top && rectA.bottom == rectB.bottom;
        } else {
            return false;
        }
    }

    /**
     * Puts a bound item into the slot layout, records the engine end point, and starts the engine
     * animation. The item stays hidden until message 1002 slides it in after the engine reports
     * its start.
     */
    public final void showEngineGiftOf(int slot, int animationType) {
        RelativeLayout giftLayout = (RelativeLayout) this.inflater.inflate(R.layout.gift_item_layout, null);
        giftLayout.findViewById(R.id.info_layout).setOnClickListener(this.giftClickListener);
        if (slot == 1) {
            this.slot1Layout.removeAllViews();
            this.slot1Layout.addView(giftLayout);
            this.bindGiftItem(giftLayout, slot);
            int[] location = new int[2];
            this.slot1Layout.getLocationOnScreen(location);
            // Type 1000 ends 130 dp from the left, level with the slot layout's top on screen.
            // Type 1001 targets the screen size instead.
            int endX = this.slot1EndX = DensityUtil.dpToPx(130.0F);
            int endY = this.slot1EndY = location[1];
            if (animationType == 1000) {
                this.sendEngineGift(1, endX, endY, animationType);
            } else if (animationType == 1001) {
                this.sendEngineGift(1, this.screenWidth, this.screenHeight, animationType);
            }
        } else if (slot == 2) {
            this.slot2Layout.removeAllViews();
            this.slot2Layout.addView(giftLayout);
            this.bindGiftItem(giftLayout, slot);
            int[] location = new int[2];
            this.slot2Layout.getLocationOnScreen(location);
            int endX = this.slot2EndX = DensityUtil.dpToPx(130.0F);
            int endY = this.slot2EndY = location[1];
            if (animationType == 1000) {
                this.sendEngineGift(2, endX, endY, animationType);
            } else if (animationType == 1001) {
                this.sendEngineGift(2, this.screenWidth, this.screenHeight, animationType);
            }
        }
    }

    /**
     * Replaces the slot's previous seat icon in bigGiftContainer with a new one and starts its
     * flight. The layout params come from the FrameLayout that the icon was just added to, and are
     * then set to the icon size.
     */
    public final void showNineGift(int slot) {
        RelativeLayout giftLayout = (RelativeLayout) this.inflater.inflate(
                R.layout.nine_gift_item_layout, null);
        if (giftLayout != null && this.bigGiftContainer != null) {
            if (slot == 1) {
                if (this.leftGiftLayout != null) {
                    this.bigGiftContainer.removeView(this.leftGiftLayout);
                }

                this.leftGiftLayout = giftLayout;
                this.bigGiftContainer.addView(this.leftGiftLayout);
                this.bindGiftItem(this.leftGiftLayout, slot);
                this.animateNineGift(slot);
            } else if (slot == 2) {
                if (this.rightGiftLayout != null) {
                    this.bigGiftContainer.removeView(this.rightGiftLayout);
                }

                this.rightGiftLayout = giftLayout;
                this.bigGiftContainer.addView(this.rightGiftLayout);
                this.bindGiftItem(this.rightGiftLayout, slot);
                this.animateNineGift(slot);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) giftLayout.getLayoutParams();
            // With top-left gravity, translations count from the container's
            // top-left corner and match the screen rectangles used by createMoveAnimator. Clipping
            // is turned off so the enlarged icon is not cut at the container's edge.
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.width = this.giftSizePx;
            lp.height = this.giftSizePx;
            this.bigGiftContainer.setClipChildren(false);
            this.bigGiftContainer.setClipToPadding(false);
        }

    }

    /**
     * Translations are taken from the container's top-left corner. X starts and ends deltaX left
     * of each rectangle's center, so the icon is centered horizontally. Y ends 12 dp above the
     * target's vertical center: a rect with top 400 and height 200 gives 500 - 12 dp.
     * animAlwaysShow adds a fade-in and a scale pop of 0.2x to 1.7x to 1x.
     */
    public final AnimatorSet createMoveAnimator(Rect from, Rect to, ViewGroup view, int deltaX, int duration, boolean animAlwaysShow) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) (from.centerX() - deltaX), (float) (to.centerX() - deltaX)});
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) (from.centerY() - deltaX), (float) (to.top + (to.height() / 2 - DensityUtil.dpToPx(12.0F)))});
        animatorSet.setDuration((long) duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        if (animAlwaysShow) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.2F, 1.0F, 1.0F, 1.0F, 1.0F});
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.2F, 0.7F, 1.2F, 1.7F, 1.0F});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.2F, 0.7F, 1.2F, 1.7F, 1.0F});
            animatorSet.playTogether(new Animator[]{xAnim, yAnim, alphaAnim, scaleXAnim, scaleYAnim});
        } else {
            animatorSet.playTogether(new Animator[]{xAnim, yAnim});
        }

        return animatorSet;
    }

    /**
     * Runs on the main thread. The overlay plays the stage bean with the batch count for batch
     * gifts and 1 otherwise, and reports back through onShowStart and onShowEnd.
     */
    public final void playEngineGift(int animationType) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                GiftAnimator.this.expensiveView.startAnim(GiftAnimator.this.expensiveGift,
                        GiftAnimator.this.expensiveGift.isBatch() ? GiftAnimator.this.expensiveGift.getBatchCount() : 1);
            }
        });
    }

    /**
     * A new popup is created for each gift and replaces the earlier reference. It is anchored on
     * bigGiftContainer.
     */
    public final void showSenderPopup(GiftShowItemBean bean) {
        if (bean != null && this.isActivityAlive()) {
            this.senderInfoPopup = new SenderInfoPopup(this.bigGiftContainer);
            this.senderInfoPopup.showPopup(bean);
        }
    }

    /**
     * true slides the popup out and then dismisses it; false dismisses it at once. Nothing happens
     * once the activity is gone.
     */
    public final void hideSenderPopup(boolean animate) {
        if (this.senderInfoPopup != null && this.isActivityAlive()) {
            this.senderInfoPopup.animatePopup(animate);
        }
    }

    /**
     * Fills a freshly inflated item from the slot's bean and leaves it GONE; the slide-in makes it
     * visible. The level is stored on the bean before the style is applied, and the bean is set as
     * the info layout's tag for giftClickListener.
     */
    public final void bindGiftItem(RelativeLayout layout, int slot) {
        layout.setVisibility(View.GONE);
        RoundImageView userPortrait = (RoundImageView) layout.findViewById(R.id.portrait);
        FrescoImageWarpper giftImage = (FrescoImageWarpper) layout.findViewById(R.id.giftImage);
        TextView userName = (TextView) layout.findViewById(R.id.userName);
        TextView giftName = (TextView) layout.findViewById(R.id.giftName);
        ViewGroup infoLayout = (ViewGroup) layout.findViewById(R.id.info_layout);
        StrokeTextView hitView = (StrokeTextView) layout.findViewById(R.id.hitView);
        TextView groupDoubleHitCountView = (TextView) layout.findViewById(R.id.groupDoubleHitCountView);
        GiftShowItemBean bean = null;
        if (slot == 1) {
            bean = this.gift1;
        } else if (slot == 2) {
            bean = this.gift2;
        }

        if (userPortrait != null) {
            userPortrait.loadImage(bean.getSenderFace(), R.drawable.default_icon);
            userPortrait.setVirefiedType(bean.getVerifiedType());
        }

        boolean combo = isCountVisible(bean.getAnimationType(), bean.getBatchCount(), this.isInExpensiveMode(), bean.isGroupMessage());
        if (infoLayout != null) {
            int newLevel = this.getGiftLevel(bean, combo);
            if (newLevel > 0) {
                bean.setLevel(newLevel);
            }

            this.applyRankStyle(infoLayout, hitView, bean);
            infoLayout.setTag(bean);
        }

        if (giftName != null) {
            // VCALL gifts show the receiver's name in place of the gift name when one is set.
            if (bean.getGiftType() == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(bean.getReceiverName())) {
                giftName.setText(bean.getReceiverName());
            } else {
                giftName.setText(bean.getGiftName());
            }
        }

        // In nine mode the gift image takes the full icon size; StarMsgContent beans are 24 dp
        // smaller on each side.
        if (this.expensiveMode) {
            ViewGroup.LayoutParams lp = giftImage.getLayoutParams();
            if (TextUtils.equals("StarMsgContent", bean.getContentType())) {
                lp.width = this.giftSizePx - DensityUtil.dpToPx(24.0F);
                lp.height = this.giftSizePx - DensityUtil.dpToPx(24.0F);
            } else {
                lp.width = this.giftSizePx;
                lp.height = this.giftSizePx;
            }
        }

        String url;
        if (TextUtils.isEmpty(bean.getGiftImage())) {
            url = bean.getGiftIcon();
        } else {
            url = bean.getGiftImage();
        }

        giftImage.displayImage(url, R.drawable.chat_gift);
        userName.setText(bean.getSenderName());

        // Outside nine mode, official gifts show giftImage3 inside rl_offical_gift instead of the
        // plain image, and showOfficialGift slides in that group.
        if (bean.isOfficialGift() && !this.expensiveMode) {
            layout.findViewById(R.id.rl_offical_gift).setVisibility(View.VISIBLE);
            RoundImageView giftImage3 = (RoundImageView) layout.findViewById(R.id.giftImage3);
            giftImage3.loadImage(bean.getGiftImage(), R.drawable.chat_gift);
            giftImage.setVisibility(View.GONE);
            giftImage3.setVisibility(View.VISIBLE);
        }

        // Multi-count beans show their batch count from the start, for example " x5 ".
        if (combo) {
            if (hitView != null) {
                hitView.setVisibility(View.VISIBLE);
                hitView.setText(" x" + bean.getBatchCount() + " ");
            }
        } else if (hitView != null) {
            hitView.setVisibility(View.GONE);
        }

        if (groupDoubleHitCountView != null) {
            groupDoubleHitCountView.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the frame config from the downloaded frameSrc directory, picks the overlay text, then
     * preloads the host and sender avatars the config asks for. A missing directory or an
     * unreadable config ends the stage as failed. Playback starts in tryStartSelfFrameGift once
     * both avatars are ready.
     */
    public final void loadFrameGift(int animationType) {
        final String filePath = DownloadUtil.getInstance().getFilePath(this.expensiveGift.getZipUrl(), "frameSrc", false);
        if (TextUtils.isEmpty(filePath)) {
            ShowResult result = new ShowResult(1, 1, 2, 0);
            this.onShowEnd(this.expensiveGift, result);
        } else {
            String resourceDir = this.resourceDir;
            if (resourceDir == null) {
                resourceDir = "";
            }

            FrameAnimationConfig.AnimationConfig loaded = null;
            try {
                loaded = FrameAnimationConfig.load(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final FrameAnimationConfig.AnimationConfig config = loaded;
            if (config == null) {
                ShowResult result = new ShowResult(1, 1001, 3, 0);
                this.onShowEnd(this.expensiveGift, result);
            } else {
                String text = GiftTextBuilder.buildSendText(this.expensiveGift, this.expensiveMode);
                // A sender nickname config with name style 1 shows only the sender's name;
                // otherwise the built send text is used.
                if (config.getSenderNickNameConfig() != null) {
                    if (config.getSenderNickNameConfig().getNameStyle() == 1) {
                        text = this.expensiveGift.getSenderName();
                    } else {
                        text = GiftTextBuilder.buildSendText(this.expensiveGift, this.expensiveMode);
                    }
                }

                final String resourceDirCopy = resourceDir;
                final String textCopy = text;
                this.bitmap1Ready = false;
                this.bitmap2Ready = false;
                FrameAnimationConfig.AvatarConfig configA = config.getHostAvatarConfig();
                FrameAnimationConfig.AvatarConfig configB = config.getSenderAvatarConfig();
                // The host avatar defaults to defaultImageUrl. Non-COMMON gift types use the
                // receiver's face, or an empty url when there is none, and gift source 12 with a
                // custom image uses that image. A failed load falls back to default_icon.
                if (configA != null) {
                    String defaultUrl = this.defaultImageUrl;
                    if (this.expensiveGift.getGiftType() != CommonsSDK.GiftType.COMMON) {
                        if (this.expensiveGift.getReceiverFace() != null) {
                            defaultUrl = this.expensiveGift.getReceiverFace();
                        } else {
                            defaultUrl = "";
                        }
                    }

                    if (this.expensiveGift.getGiftSource() == 12 && !TextUtils.isEmpty(this.expensiveGift.getCustomImage())) {
                        defaultUrl = this.expensiveGift.getCustomImage();
                    }

                    CommonsSDK.preloadImage(defaultUrl, true, true, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            GiftAnimator.this.bitmap1 = loadedImage;
                            GiftAnimator.this.bitmap1Ready = true;
                            GiftAnimator.this.tryStartSelfFrameGift(filePath, config, resourceDirCopy, textCopy);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                            if (!GiftAnimator.this.isActivityAlive()) {
                                return;
                            }

                            GiftAnimator.this.bitmap1 = BitmapFactory.decodeResource(GiftAnimator.this.activity.getResources(), R.drawable.default_icon);
                            GiftAnimator.this.bitmap1Ready = true;
                            GiftAnimator.this.tryStartSelfFrameGift(filePath, config, resourceDirCopy, textCopy);
                        }
                    });
                } else {
                    // With no avatar slot in the config, that side counts as ready with no bitmap.
                    this.bitmap1Ready = true;
                    this.bitmap1 = null;
                }

                if (configB != null) {
                    CommonsSDK.preloadImage(this.expensiveGift.getSenderFace(), true, true, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            GiftAnimator.this.bitmap2 = loadedImage;
                            GiftAnimator.this.bitmap2Ready = true;
                            GiftAnimator.this.tryStartSelfFrameGift(filePath, config, resourceDirCopy, textCopy);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                            if (!GiftAnimator.this.isActivityAlive()) {
                                return;
                            }

                            GiftAnimator.this.bitmap2 = BitmapFactory.decodeResource(GiftAnimator.this.activity.getResources(), R.drawable.default_icon);
                            GiftAnimator.this.bitmap2Ready = true;
                            GiftAnimator.this.tryStartSelfFrameGift(filePath, config, resourceDirCopy, textCopy);
                        }
                    });
                } else {
                    this.bitmap2Ready = true;
                    this.bitmap2 = null;
                }

                // Covers configs needing no avatars, where both flags are already true. If an
                // avatar is still loading, this call returns early and the avatar callback starts
                // playback instead.
                this.tryStartSelfFrameGift(filePath, config, resourceDir, text);
            }
        }
    }

    /**
     * Only a 6700 batch with more than one unit is split, each unit becoming a copy with batch
     * flag 0 and group, hit and total all 1. For example, a batch of 3 becomes three single beans.
     * Other batches return null and are queued whole.
     */
    public final ArrayList<GiftShowItemBean> splitBatchGift(GiftShowItemBean bean) {
        ArrayList<GiftShowItemBean> list = null;
        if (bean != null && bean.isBatch() && bean.getBatchCount() > 1) {
            if (bean.getAnimationType() != 6700) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < bean.getBatchCount(); i++) {
                GiftShowItemBean single = new GiftShowItemBean(bean);
                single.setBatchFlag(0);
                single.setGroupCount(1);
                single.setHitCount(1);
                single.setTotalCount(1);
                list.add(single);
            }
            this.logGift("getBatchList", "length: " + list.size() + " gift: " + bean.toString());
        }
        return list;
    }

    /**
     * Drives the first view's slide from animator values 0 to 1.
     */
    public static class SlideInUpdateListener extends DualViewUpdateListener {
        public SlideInUpdateListener(View view1, View view2) {
            super(view1, view2);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            slideFirstView((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Progress up to 2 slides the first view at progress / 2; beyond that the second view scales
     * in at (progress - 2) × 2. For example, 2.25 gives a scale-in step of 0.5.
     */
    public static class SlideThenScaleUpdateListener extends DualViewUpdateListener {
        public SlideThenScaleUpdateListener(View view1, View view2) {
            super(view1, view2);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float) animation.getAnimatedValue();
            if (progress <= 2.0F) {
                slideFirstView(progress / 2.0F);
            } else {
                scaleInSecondView((progress - 2.0F) * 2.0F);
            }
        }
    }

    /**
     * Holds the two panel views that a repeating panel animation alternates between. Only one of
     * them is visible at a time.
     */
    public abstract static class DualViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public View firstView;
        public View secondView;

        public DualViewUpdateListener(View firstView, View secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        /**
         * From 0 to 0.8, alpha and scale grow together to 1; from 0.8 to 1, the view fades out
         * while the scale keeps growing to 1.25. For example, 0.4 gives alpha and scale 0.5, and
         * 1.0 gives alpha 0 at scale 1.25.
         */
        public void scaleInSecondView(float progress) {
            if (this.firstView != null) {
                this.firstView.setVisibility(View.GONE);
            }

            if (this.secondView != null) {
                this.secondView.setVisibility(View.VISIBLE);
                if (progress >= 0.0F && progress <= 0.8F) {
                    this.secondView.setAlpha(progress / 0.8F);
                    this.secondView.setScaleX(progress / 0.8F);
                    this.secondView.setScaleY(progress / 0.8F);
                } else if (progress > 0.8F && progress <= 1.0F) {
                    this.secondView.setAlpha(1.0F - (progress - 0.8F) / 0.2F);
                    this.secondView.setScaleX(progress / 0.8F);
                    this.secondView.setScaleY(progress / 0.8F);
                }
            }
        }

        /**
         * The view stays invisible below progress 0.3 and is opaque from there on. It moves from
         * 68 dp left of its place at 0 to 112 dp right at 1; 0.5 puts it at 22 dp.
         */
        public void slideFirstView(float progress) {
            if (this.secondView != null) {
                this.secondView.setVisibility(View.GONE);
            }

            if (this.firstView != null) {
                if (progress < 0.3F) {
                    this.firstView.setAlpha(0.0F);
                } else {
                    this.firstView.setAlpha(1.0F);
                }

                this.firstView.setVisibility(View.VISIBLE);
                this.firstView.setTranslationX(progress * (float) DensityUtil.dpToPx(180.0F) - (float) DensityUtil.dpToPx(68.0F));
            }
        }
    }

    /**
     * Holds the handler weakly, so a pending download does not keep it reachable. Only successful
     * downloads with a url are forwarded, as message 1003 carrying that url.
     */
    public static class DownloadHandlerListener implements DownloadListener {
        public WeakReference<Handler> handlerRef;

        public DownloadHandlerListener(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onRequestUpdated(DownloadRequest request) {
            if (request != null && !TextUtils.isEmpty(request.getDownloadUrl())) {
                String url = request.getDownloadUrl();
                if (request.isDownloadSuccess()) {
                    KewlLiveLogger.log("GiftAnimator::MyDownloadListener download success " + url);
                    String msg = "GiftAnimator::MyDownloadListener download success " + url;
                    if (this.handlerRef != null && this.handlerRef.get() != null) {
                        Handler handler = this.handlerRef.get();
                        handler.sendMessage(handler.obtainMessage(1003, url));
                    }
                }

            }
        }
    }

    /**
     * Sorts by descending priority, and equal priorities compare as 0. Beans must be
     * GiftShowItemBean instances.
     */
    public class GiftRankComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GiftShowItemBean first = (GiftShowItemBean) o1;
            GiftShowItemBean second = (GiftShowItemBean) o2;
            if (first.getPriority() > second.getPriority()) {
                return -1;
            } else {
                return first.getPriority() < second.getPriority() ? 1 : 0;
            }
        }
    }

    /**
     * Touch-through popup that shows a gift's custom sender text and head, sliding in from the
     * right and out to the left.
     */
    public static class SenderInfoPopup {
        public static final int popupWidth = DensityUtil.dpToPx(342.0F);
        public PopupWindow popup;
        public ViewGroup accountLayout;
        public ViewGroup anchor;

        public SenderInfoPopup(ViewGroup anchor) {
            this.anchor = anchor;
        }

        public final void dismiss() {
            if (this.popup != null) {
                this.popup.dismiss();
            }

        }

        /**
         * Slides from screenWidth - giftsize past 5 dp left of its place, then back to 0, over 500
         * ms. The duration argument does not change that time. With a 1080 px screen at density 3,
         * popupWidth is 1026 and giftsize 27, so the values are 1053, -15 and 0.
         */
        public final ValueAnimator createSlideInAnimator(final View v, int duration, int giftsize, Animator.AnimatorListener animatorListener) {
            int translation = DensityUtil.dpToPx(1.0F);
            int toX1 = DensityUtil.getScreenWidth() - giftsize;
            int toX2 = translation * -5;
            int toX3 = 0;
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500L);
            animator.setFloatValues(new float[]{(float) toX1, (float) toX2, (float) toX3});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (v != null) {
                        v.setTranslationX(value);
                    }

                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }

            return animator;
        }

        /**
         * Slides left after delay seconds, by the popup plus margin width but at most the screen
         * width minus 20 dp. With a 1080 px screen at density 3: min(1026 + 27, 1080 - 60) = 1020,
         * so it ends at -1020.
         */
        public final ValueAnimator createSlideOutAnimator(final View v, int delay, int widthPopup, int widthOfGift, Animator.AnimatorListener animatorListener) {
            int translation = DensityUtil.dpToPx(1.0F);
            int toX0 = 0;
            int toX1 = Math.min(widthPopup + widthOfGift, DensityUtil.getScreenWidth() - translation * 20);
            ValueAnimator animator = new ValueAnimator();
            animator.setStartDelay((long) (delay * 1000));
            animator.setDuration(500L);
            animator.setFloatValues(new float[]{(float) toX0, (float) (-toX1)});
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (v != null) {
                        v.setTranslationX(value);
                    }

                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }

            return animator;
        }

        /**
         * Does nothing before showPopup has built its layout. false dismisses at once; true slides
         * out first and dismisses on end or cancel.
         */
        public final void animatePopup(boolean in) {
            if (this.accountLayout == null) {
                return;
            }
            if (!in) {
                this.dismiss();
                return;
            }
            this.createSlideOutAnimator(this.accountLayout, 0, popupWidth, (DensityUtil.getScreenWidth() - popupWidth) / 2, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    SenderInfoPopup.this.dismiss();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    SenderInfoPopup.this.dismiss();
                }
            }).start();
        }

        /**
         * Nothing is shown unless the bean has a custom content text or a custom head. Each of the
         * two parts is shown only when its own field is set, and the content text is followed by
         * the gift name.
         */
        @SuppressLint("SetTextI18n")
        public final void showPopup(GiftShowItemBean bean) {
            if (this.anchor == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getCustomContent()) && TextUtils.isEmpty(bean.getCustomHead())) {
                return;
            }
            View content = (ViewGroup) LayoutInflater.from(AppState.getApplication()).inflate(R.layout.layout_senderinfo_item2, null);
            this.accountLayout = (ViewGroup) content.findViewById(R.id.accountLayout);
            View headLayout = content.findViewById(R.id.head_layout);
            LowMemImageView headView = (RoundImageView) content.findViewById(R.id.headView);
            FrescoImageWarpper headBg = (FrescoImageWarpper) content.findViewById(R.id.headBg);
            View contentLayout = content.findViewById(R.id.content_layout);
            TextView nameTv = (TextView) content.findViewById(R.id.nameText);
            FrescoImageWarpper contentBg = (FrescoImageWarpper) content.findViewById(R.id.content_bg);
            if (!TextUtils.isEmpty(bean.getCustomContent())) {
                nameTv.setText(bean.getCustomContent() + " " + bean.getGiftName());
                // The custom color string falls back to the fixed color -8704 when parseColorSafe
                // cannot read it.
                nameTv.setTextColor(CommonsSDK.parseColorSafe(bean.getCustomColor(), -8704));
                contentBg.displayImage(bean.getCustomContentBg(), -1);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getCustomHead())) {
                headView.displayImage(bean.getCustomHead(), R.drawable.default_icon);
                headBg.displayImage(bean.getCustomHeadBg(), -1);
                headLayout.setVisibility(View.VISIBLE);
            } else {
                headLayout.setVisibility(View.GONE);
            }

            // The popup ignores touches and focus, so taps go through to the stream. It is
            // centered horizontally, 73 dp below the top of the anchor's window.
            this.popup = new RTLPopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            this.popup.setTouchable(false);
            this.popup.setOutsideTouchable(false);
            this.popup.setFocusable(false);
            this.popup.update();
            this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the reference on dismiss, so dismiss and animatePopup act only on a
                    // popup still showing.
                    SenderInfoPopup.this.popup = null;
                }
            });
            this.popup.showAtLocation(this.anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(73.0F));
            this.createSlideInAnimator(this.accountLayout, popupWidth, (DensityUtil.getScreenWidth() - popupWidth) / 2, null).start();
        }
    }

    /**
     * Host side of the animator: it supplies seat rectangles and sound permission, and receives
     * stage start and end events, sticker requests and gift taps.
     */
    public interface GiftAnimatorCallback {
        boolean canShowGiftSound();

        /**
         * anchor is true when the sender's starting seat is wanted and false for the receiver's
         * target seat. A null return means the user has no seat, which ends or skips nine-mode
         * gifts.
         */
        Rect getNineUserPositionByUid(String userId, boolean anchor);

        void onExpensiveGiftEnd(GiftShowItemBean ogift);

        void onExpensiveGiftStart(GiftShowItemBean ogift, boolean staticMode);

        void onExpensiveGiftStartSuccess(GiftShowItemBean ogift);

        int onGetVcallType();

        void onGiftClicked(String uid, String name);

        void onShowStickerGift(GiftShowItemBean ogift);
    }

    /**
     * Receives the JSON command built by sendEngineGift for engine slot gifts, or the bare
     * resource path for type 500000 stage gifts.
     */
    public interface EngineGiftListener {
        void onSendEngineData(GiftShowItemBean ogift, String json);
    }
}
