/*
 * Queues incoming gift messages and plays each one either in one of two combo slots or as a single
 * large "current" animation (frame, video, engine or full-screen). addGiftToQueue first tries to
 * fold a gift into whichever slot already shows the same gift key. Otherwise it merges or inserts
 * the gift into giftQueue, which is kept sorted by descending priority under lock, and notifies
 * lock so the loop thread started by initGiftViews can pick it up. Each slot moves through
 * animation status values set by the enter, hit-count, scheduled-end and exit steps, with mHandler
 * messages keyed by slot number driving the timed end. Compact mode swaps the slide-in panels for
 * small views that fly between user rectangles, and a one-off teaching overlay, sender popup and
 * download-retry map sit alongside. The constructor needs a live Activity and parent;
 * onLiveStarted must run before any gift is accepted, and releaseAll ends the loop.
 */
package com.torrovex.cmvideo.chat.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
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

import app.gift.anim.ui.callback.AnchorLogoLoadCallback;
import app.gift.anim.ui.callback.BigGiftEndRunnable;
import app.gift.anim.ui.callback.BigGiftResultRunnable;
import app.gift.anim.ui.callback.CompactGiftRunnable;
import app.gift.anim.ui.callback.DiamondsAnimListener;
import app.gift.anim.ui.callback.EngineAnimFinishRunnable;
import app.gift.anim.ui.callback.EngineAnimStartRunnable;
import app.gift.anim.ui.callback.GiftAnimHandler;
import app.gift.anim.ui.callback.GiftImageEnterListener;
import app.gift.anim.ui.callback.GiftLoopRunnable;
import app.gift.anim.ui.callback.GiftStateRunnable;
import app.gift.anim.ui.callback.GiftTaskRunnable;
import app.gift.anim.ui.callback.GroupEnterListener;
import app.gift.anim.ui.callback.GroupExitListener;
import app.gift.anim.ui.callback.GroupImageEnterListener;
import app.gift.anim.ui.callback.HitCountAnimListener;
import app.gift.anim.ui.callback.NineGiftFadeListener;
import app.gift.anim.ui.callback.NineGiftFlyListener;
import app.gift.anim.ui.callback.SendInfoDismissListener;
import app.gift.anim.ui.callback.SendInfoEnterUpdateListener;
import app.gift.anim.ui.callback.SendInfoExitListener;
import app.gift.anim.ui.callback.SendInfoExitUpdateListener;
import app.gift.anim.ui.callback.SlotEndRunnable;
import app.gift.anim.ui.callback.SlotUpdateRunnable;
import app.gift.anim.ui.callback.TeachSwitchListener;
import app.gift.anim.ui.callback.UserLogoLoadCallback;

import com.app.CalvaTraCommonFlavor;
import com.app.common.common.DimenUtils;
import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.UIUtils;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.utils.CommonsSDK;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.cmcm.vvmedia.views.VVPlayerView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.R;
import com.torrovex.cmvideo.chat.frame.FrameAnimationConfig;
import com.torrovex.cmvideo.chat.frame.FrameAnimationView;
import com.torrovex.cmvideo.chat.gift.GiftShowItemBean;
import com.torrovex.cmvideo.chat.gift.webp.FullGiftAnimContoller;
import com.torrovex.cmvideo.chat.gift.webp.SenderStringUtils;
import com.torrovex.cmvideo.chat.view.StrokeTextView;
import com.torrovex.cmvideo.chat.view.UpArrowImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Also acts as the listener for big-gift results: onBigGiftResult and onBigGiftEnd only post
 * runnables to mHandler, so their handling runs on the handler's looper rather than on the
 * caller's thread.
 */
public class GiftAnimator implements View.OnClickListener, BaseGiftAnimatorInterface.BigGiftAnimatorListener {
    public static final int STICKER_ANIM_TYPE = CalvaTraCommonFlavor.getStickerType();
    /**
     * Pending gifts, read and written under lock. After every insert it is re-sorted with
     * giftComparator, so the highest priority is at index 0, and it is trimmed back to 2000
     * entries.
     */
    public ArrayList<GiftShowItemBean> giftQueue;
    /**
     * Bean for slot 1, created once in initGiftViews and reused: showing a new gift rewrites this
     * object and finishGiftSlot clears it, so references to it see later gifts too.
     */
    public GiftShowItemBean firstGift;
    public GiftShowItemBean secondGift;
    /**
     * Orders by priority only, highest first; see GiftComparator.
     */
    public GiftComparator giftComparator;
    public GiftAnimatorInterface giftAnimatorInterface;
    /**
     * Screen target for a slot-1 engine gift of type 1000, captured in showEngineOrHeartGift from
     * the container's on-screen position and reused when a later matching gift restarts the
     * animation.
     */
    public int firstTargetX;
    public int firstTargetY;
    public int secondTargetX;
    public int secondTargetY;
    public VVPlayerView videoPlayerView;
    public VideoGiftAnimator videoGiftAnimator;
    public RelativeLayout firstNineGiftView;
    public RelativeLayout secondNineGiftView;
    public View teachFirstView;
    public View teachSecondView;
    public LayoutInflater mInflater;
    /**
     * Bean for the large animation that does not use a slot; frame, video and engine starts read
     * its zip url, and hasCurrentGift treats a non-negative status as busy.
     */
    public GiftShowItemBean currentGift;
    public EngineGiftInterface engineGiftInterface;
    public SendInfoManager sendInfoManager;
    public ValueAnimator firstPanelAnimator;
    public ValueAnimator secondPanelAnimator;
    /**
     * Guards giftQueue and running; notify on it wakes whichever thread waits on this monitor.
     */
    public Object lock = new Object();
    /**
     * Cleared only by notifyLoopStop; shouldSkipGiftByCount reports every slot gift as skippable
     * once it is false.
     */
    public boolean running = true;
    /**
     * Gifts are dropped in addGiftToQueue while this is false; set by onLiveStarted and cleared by
     * onActivityStop.
     */
    public boolean liveState = false;
    /**
     * Makes showGiftLayoutOnce run the image entry animation once per slot; startGroupExitAnim
     * resets it only for engine gift types 1000 and 1001.
     */
    public boolean firstContainerShown = false;
    public boolean secondContainerShown = false;
    /**
     * Changed only through the static increment/decrement forwarders below; nothing in this class
     * reads it directly.
     */
    public int firstPendingCount = 0;
    public int secondPendingCount = 0;
    /**
     * Both sprite flags must be true before tryStartFrameGift starts a frame animation;
     * startFrameGift clears them for each gift and sets them itself when the config has no such
     * sprite.
     */
    public boolean anchorSpriteReady = false;
    public boolean userSpriteReady = false;
    public Bitmap anchorLogoBitmap = null;
    public Bitmap userLogoBitmap = null;
    /**
     * Makes the status check and change in tryStartFrameGift atomic, so only one of the callers
     * racing after the logo loads starts the animation.
     */
    public Object frameLock = new Object();
    public boolean compactMode = false;
    public boolean isSelfAnchor = false;
    /**
     * True only when the current user is the anchor with a currency balance of exactly zero;
     * showTeachGuide clears it, so the guide appears at most once per instance.
     */
    public boolean shouldShowTeach = false;
    /**
     * Teaching overlay step: 0 hidden, 1 first page shown, 2 second page shown, as set by
     * showTeachGuide, showTeachLayer and hideTeachLayer.
     */
    public int teachStep = 0;
    /**
     * Counts queued priority gifts on their first attempt only (a grade gift of type 6700 adds its
     * grade count); shownGiftCount counts sticker gifts actually started. getGiftCounts returns
     * both.
     */
    public AtomicInteger queuedGiftCount = new AtomicInteger(0);
    public AtomicInteger shownGiftCount = new AtomicInteger(0);
    /**
     * Receives the timed slot-end messages 1 and 2, the teaching timeout 1001, the engine message
     * 1002, download success 1003 and the gift timeout 1004, plus all posted runnables.
     */
    public Handler mHandler = new GiftAnimHandler(this);
    /**
     * Guards retryGifts, which maps a resource zip url to copies of the gifts waiting for that
     * download.
     */
    public Object pendingLock = new Object();
    public HashMap<String, ArrayList<GiftShowItemBean>> retryGifts = new HashMap<>();
    /**
     * Edge length of a compact-mode flying gift view, 72dp converted to pixels once at
     * construction.
     */
    public final int giftViewSize = DimenUtils.dp2px(72.0F);
    /**
     * Click handler for the info area of a standard item: the clicked view's tag, set in
     * setGiftViewBinding, is the slot bean, and the sender is reported only when its user id is
     * not empty.
     */
    public View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (GiftAnimator.this.giftAnimatorInterface != null && tag != null && tag instanceof GiftShowItemBean) {
                GiftShowItemBean bean = (GiftShowItemBean) tag;
                if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                    GiftAnimator.this.giftAnimatorInterface.onGiftClicked(bean.getUserId(), bean.getUserName());
                }
            }
        }
    };
    public Activity mAct;
    public FrameLayout mParentView;
    public LinearLayout firstContainer;
    public LinearLayout secondContainer;
    public String anchorLogo;
    public String anchorName;
    public String anchorUserId;
    public String videoId;
    public int widthPixels;
    public int heightPixels;
    public FrameLayout teachContainer;
    public FrameAnimationView customFrameGiftView;
    public ViewGroup senderInfoView;
    public TextView senderNameText;
    public RoundImageView senderHeadView;
    public ViewGroup giftContainer;
    public FullGiftAnimContoller fullGiftController;

    /**
     * Builds the overlay views inside parentView and starts the gift loop. Views are added in a
     * fixed order and later FrameLayout children draw above earlier ones: teaching layer, frame
     * view, sender info, gift container, then the video surface.
     */
    public GiftAnimator(Activity act, LinearLayout firstGiftLayout, LinearLayout secondGiftLayout, boolean isHWCodec, String logo, String anchorName, String userId, String vid, FrameLayout parentView) {
        this.mAct = act;
        this.mParentView = parentView;
        // With a finished activity or no parent nothing is built and no loop thread starts, so
        // giftQueue and the slot beans stay null.
        if (this.isActivityAlive() && this.mParentView != null) {
            if (TextUtils.equals(userId, AccountManager.getInst().getCurrentUserId())) {
                this.isSelfAnchor = true;
                this.shouldShowTeach = AccountManager.getInst().getAccountInfo().getCurrencyDouble() == 0.0D;
            } else {
                this.isSelfAnchor = false;
                this.shouldShowTeach = false;
            }

            this.firstContainer = firstGiftLayout;
            this.secondContainer = secondGiftLayout;
            this.anchorLogo = logo;
            this.anchorName = anchorName;
            this.anchorUserId = userId;
            this.videoId = vid;
            new DisplayMetrics();
            DisplayMetrics dm = this.mAct.getResources().getDisplayMetrics();
            this.widthPixels = dm.widthPixels;
            this.heightPixels = dm.heightPixels;
            this.teachContainer = new FrameLayout(this.mAct);
            if (this.teachContainer != null) {
                this.teachContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiftAnimator.this.onTeachLayerClick();
                    }
                });
                // Full-size (MATCH_PARENT) layer that stays GONE until showTeachGuide fills it.
                this.mParentView.addView(this.teachContainer, new ViewGroup.LayoutParams(-1, -1));
                this.teachContainer.setVisibility(View.GONE);
            }

            this.customFrameGiftView = new FrameAnimationView(this.mAct);
            if (this.customFrameGiftView != null) {
                // Registers this animator as the frame view's completion listener.
                this.customFrameGiftView.setOnCompletionListener(this);
                this.mParentView.addView(this.customFrameGiftView, new ViewGroup.LayoutParams(-1, -1));
            }

            // Inflated against mParentView only to resolve layout params, then added explicitly
            // with MATCH_PARENT width and WRAP_CONTENT height, 150dp from the top.
            this.senderInfoView = (ViewGroup) LayoutInflater.from(this.mAct).inflate(R.layout.layout_senderinfo_item, this.mParentView, false);
            if (this.senderInfoView != null) {
                this.mParentView.addView(this.senderInfoView, new ViewGroup.LayoutParams(-1, -2));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.senderInfoView.getLayoutParams();
                lp.topMargin = DimenUtils.dp2px(150.0F);
                this.senderInfoView.setVisibility(View.GONE);
                this.senderNameText = (TextView) this.senderInfoView.findViewById(R.id.nameText);
                this.senderHeadView = (RoundImageView) this.senderInfoView.findViewById(R.id.headView);
            }

            this.giftContainer = new FrameLayout(this.mAct);
            this.fullGiftController = new FullGiftAnimContoller(this.giftContainer);
            this.fullGiftController.setAnimListener(this);
            this.mParentView.addView(this.giftContainer, new ViewGroup.LayoutParams(-1, -1));
            // initGiftViews runs last because it starts the loop thread, which must not run before
            // the views and beans it uses exist.
            this.initVideoView(isHWCodec);
            this.initGiftViews();
        }
    }

    /**
     * Static forwarders that expose this instance's fields and steps to code holding a
     * GiftAnimator; each simply reads, writes or calls the named member.
     */
    public static void showTeachDiamondsFor(GiftAnimator animator) {
        animator.showTeachDiamonds();
    }

    public static GiftShowItemBean getCurrentGiftFor(GiftAnimator animator) {
        return animator.currentGift;
    }

    public static boolean isCompactModeFor(GiftAnimator animator) {
        return animator.compactMode;
    }

    public static void onEngineAnimFinishFor(GiftAnimator animator, String args) {
        animator.onEngineAnimFinish(args);
    }

    public static LinearLayout getFirstContainerFor(GiftAnimator animator) {
        return animator.firstContainer;
    }

    public static int getFirstPendingCountFor(GiftAnimator animator) {
        return animator.firstPendingCount;
    }

    /**
     * Post-increment: returns the count before the change, so a count of 0 returns 0 and leaves 1.
     */
    public static int incrementFirstPendingCountFor(GiftAnimator animator) {
        return animator.firstPendingCount++;
    }

    /**
     * Post-decrement: a count of 1 returns 1 and leaves 0.
     */
    public static int decrementFirstPendingCountFor(GiftAnimator animator) {
        return animator.firstPendingCount--;
    }

    public static int getSecondPendingCountFor(GiftAnimator animator) {
        return animator.secondPendingCount;
    }

    public static int incrementSecondPendingCountFor(GiftAnimator animator) {
        return animator.secondPendingCount++;
    }

    public static int decrementSecondPendingCountFor(GiftAnimator animator) {
        return animator.secondPendingCount--;
    }

    public static Object getLockFor(GiftAnimator animator) {
        return animator.lock;
    }

    public static ArrayList getGiftQueueFor(GiftAnimator animator) {
        return animator.giftQueue;
    }

    public static boolean isRunningFor(GiftAnimator animator) {
        return animator.running;
    }

    public static GiftShowItemBean getSecondGiftFor(GiftAnimator animator) {
        return animator.secondGift;
    }

    public static GiftShowItemBean getFirstGiftFor(GiftAnimator animator) {
        return animator.firstGift;
    }

    public static GiftAnimatorInterface getGiftAnimatorInterfaceFor(GiftAnimator animator) {
        return animator.giftAnimatorInterface;
    }

    public static Handler getHandlerFor(GiftAnimator animator) {
        return animator.mHandler;
    }

    public static LinearLayout getSecondContainerFor(GiftAnimator animator) {
        return animator.secondContainer;
    }

    public static void retryFrameGiftDownloadFor(GiftAnimator animator) {
        animator.retryFrameGiftDownload();
    }

    public static FullGiftAnimContoller getFullGiftControllerFor(GiftAnimator animator) {
        return animator.fullGiftController;
    }

    public static boolean isActivityAliveFor(GiftAnimator animator) {
        return animator.isActivityAlive();
    }

    public static void hideTeachLayerFor(GiftAnimator animator) {
        animator.hideTeachLayer();
    }

    public static Activity getActivityFor(GiftAnimator animator) {
        return animator.mAct;
    }

    public static RelativeLayout getFirstNineGiftViewFor(GiftAnimator animator) {
        return animator.firstNineGiftView;
    }

    public static RelativeLayout getSecondNineGiftViewFor(GiftAnimator animator) {
        return animator.secondNineGiftView;
    }

    public static ViewGroup getGiftContainerFor(GiftAnimator animator) {
        return animator.giftContainer;
    }

    public static View getTeachFirstViewFor(GiftAnimator animator) {
        return animator.teachFirstView;
    }

    public static void fadeOutNineGiftFor(GiftAnimator animator, int index) {
        animator.fadeOutNineGift(index);
    }

    /**
     * Setters in this block return the value they stored, not the previous one.
     */
    public static Bitmap setUserLogoBitmapFor(GiftAnimator animator, Bitmap bitmap) {
        animator.userLogoBitmap = bitmap;
        return bitmap;
    }

    public static boolean shouldSkipGiftFor(GiftAnimator animator, int index) {
        return animator.shouldSkipGift(index);
    }

    public static GiftShowItemBean setFirstGiftFor(GiftAnimator animator, GiftShowItemBean bean) {
        animator.firstGift = bean;
        return bean;
    }

    public static void startEngineGiftFor(GiftAnimator animator, int index) {
        animator.startEngineGift(index);
    }

    public static void playVideoGiftFor(GiftAnimator animator, int index) {
        animator.playVideoGift(index);
    }

    public static void startFrameGiftFor(GiftAnimator animator, int index) {
        animator.startFrameGift(index);
    }

    public static void postGiftTaskFor(GiftAnimator animator, int index) {
        animator.postGiftTask(index);
    }

    public static void startNormalGiftFor(GiftAnimator animator, int index) {
        animator.startNormalGift(index);
    }

    public static void showHitCountFor(GiftAnimator animator, int index) {
        animator.showHitCount(index);
    }

    public static void startPanelAnimFor(GiftAnimator animator, int index) {
        animator.startPanelAnim(index);
    }

    public static void startEnterAnimFor(GiftAnimator animator, int index) {
        animator.startEnterAnim(index);
    }

    public static void incrementHitCountFor(GiftAnimator animator, int index) {
        animator.incrementHitCount(index);
    }

    public static boolean shouldSkipGiftByCountFor(GiftAnimator animator, int index) {
        return animator.shouldSkipGiftByCount(index);
    }

    public static void showGiftLayoutOnceFor(GiftAnimator animator, int index) {
        animator.showGiftLayoutOnce(index);
    }

    public static void runSlotUpdateFor(GiftAnimator animator, int index) {
        animator.runSlotUpdate(index);
    }

    public static void showSendInfoFor(GiftAnimator animator, GiftShowItemBean bean) {
        animator.showSendInfo(bean);
    }

    public static boolean setUserSpriteReadyFor(GiftAnimator animator, boolean ready) {
        animator.userSpriteReady = ready;
        return ready;
    }

    public static GiftShowItemBean setSecondGiftFor(GiftAnimator animator, GiftShowItemBean bean) {
        animator.secondGift = bean;
        return bean;
    }

    public static Rect getRectByUserFor(GiftAnimator animator, String userId) {
        return animator.getRectByUser(userId);
    }

    public static GiftShowItemBean setCurrentGiftFor(GiftAnimator animator, GiftShowItemBean currentGift) {
        animator.currentGift = currentGift;
        return currentGift;
    }

    public static void onEngineAnimStartFor(GiftAnimator animator, String args) {
        animator.onEngineAnimStart(args);
    }

    public static AtomicInteger getShownGiftCountFor(GiftAnimator animator) {
        return animator.shownGiftCount;
    }

    public static int findPendingGiftIndexFor(GiftAnimator animator, String userId) {
        return animator.findPendingGiftIndexOf(userId);
    }

    public static void setCurrentGiftStatusFor(GiftAnimator animator, int status) {
        animator.setCurrentGiftStatus(status);
    }

    public static Bitmap setAnchorLogoBitmapFor(GiftAnimator animator, Bitmap bitmap) {
        animator.anchorLogoBitmap = bitmap;
        return bitmap;
    }

    public static void scheduleGiftEndFor(GiftAnimator animator, int index) {
        animator.scheduleGiftEnd(index);
    }

    public static void dismissSendInfoFor(GiftAnimator animator, boolean isPop) {
        animator.dismissSendInfo(isPop);
    }

    public static boolean setAnchorSpriteReadyFor(GiftAnimator animator, boolean ready) {
        animator.anchorSpriteReady = ready;
        return ready;
    }

    public static boolean isPersistentGiftFor(GiftAnimator animator, GiftShowItemBean bean) {
        return animator.isPersistentGift(bean);
    }

    public static void logGiftEventFor(GiftAnimator animator, String action, String content) {
        animator.logGiftEvent(action, content);
    }

    public static void finishGiftSlotFor(GiftAnimator animator, int index, int ret) {
        animator.finishGiftSlot(index, ret);
    }

    public static void reportBigGiftFailFor(GiftAnimator animator, GiftShowItemBean gift, int errType, int errCode, GiftAnimResult result) {
        animator.reportBigGiftFail(gift, errType, errCode, result);
    }

    public static void postGiftStateFor(GiftAnimator animator, GiftShowItemBean bean, int state) {
        animator.postGiftState(bean, state);
    }

    public static void startGroupExitAnimFor(GiftAnimator animator, int index, ViewGroup group) {
        animator.startGroupExitAnim(index, group);
    }

    public static GiftAnimatorInterface setGiftAnimatorInterfaceFor(GiftAnimator animator, GiftAnimatorInterface callBack) {
        animator.giftAnimatorInterface = callBack;
        return callBack;
    }

    public static void setSlotStatusFor(GiftAnimator animator, int slot, int status) {
        animator.setSlotStatus(slot, status);
    }

    public static void tryStartFrameGiftFor(GiftAnimator animator, String filePath, FrameAnimationConfig.AnimationConfig config, String firstString, String secondString) {
        animator.tryStartFrameGift(filePath, config, firstString, secondString);
    }

    public static void reStartAnimFor(GiftAnimator animator, Object obj) {
        animator.reStartAnim(obj);
    }

    /**
     * Tears down at the end of the host's life: clears all pending handler work, stops the
     * full-screen and video players, flushes slot ends and sheds the sender popup without
     * animation.
     */
    public void releaseAll() {
        this.mHandler.removeMessages(1002);
        // Removing with a null token drops every pending message and runnable, including the
        // delayed slot-end, teaching and timeout messages.
        this.mHandler.removeCallbacksAndMessages((Object) null);
        if (this.fullGiftController != null) {
            this.fullGiftController.stopAnim();
        }

        if (this.videoGiftAnimator != null) {
            this.videoGiftAnimator.onActivityDestroy();
        }

        // A slot in status 2 was waiting for its delayed message from scheduleGiftEnd; that
        // message was just removed, so it is sent again at once.
        if (this.firstGift != null && this.firstGift.getAnimStatus() == 2) {
            this.mHandler.sendEmptyMessage(1);
        }

        if (this.secondGift != null && this.secondGift.getAnimStatus() == 2) {
            this.mHandler.sendEmptyMessage(2);
        }

        this.dismissSendInfo(false);
        // Sets running to false and notifies lock so the loop can leave its wait.
        this.notifyLoopStop();
        // Cleared last, so isActivityAlive is false from here and dismissSendInfo and showSendInfo
        // become no-ops.
        this.mAct = null;
    }

    /**
     * Splits an engine animation id of the form "slot,type", e.g. "2,1001" gives {"2","1001"};
     * returns null for null or empty input.
     */
    public final String[] splitGiftArgs(String args) {
        if (TextUtils.isEmpty(args)) {
            return null;
        } else {
            String[] argsArray = args.split(",");
            return argsArray;
        }
    }

    /**
     * Inflates the slot item layout for item type 161 or 162 and replaces the slot container's
     * content with it; any other type shows nothing and leaves the slot status unchanged.
     */
    public final void showGiftItemView(int index, int type) {
        RelativeLayout giftView = null;
        if (type == 161) {
            giftView = (RelativeLayout) this.mInflater.inflate(R.layout.gift_item_layout, (ViewGroup) null);
            giftView.findViewById(R.id.info_layout).setOnClickListener(this.giftClickListener);
        } else if (type == 162) {
            giftView = (RelativeLayout) this.mInflater.inflate(R.layout.gift_product_item_layout, (ViewGroup) null);
            giftView.findViewById(R.id.info_layout).setOnClickListener(this);
        }

        if (giftView == null) {
            return;
        }

        // Binding hides the view, and startGroupEnterAnim makes it visible again, so bind before
        // animating.
        if (index == 1) {
            this.firstContainer.removeAllViews();
            this.firstContainer.addView(giftView);
            this.setGiftViewBinding(giftView, index);
            this.startGroupEnterAnim(1, giftView);
        } else if (index == 2) {
            this.secondContainer.removeAllViews();
            this.secondContainer.addView(giftView);
            this.setGiftViewBinding(giftView, index);
            this.startGroupEnterAnim(2, giftView);
        }

    }

    /**
     * Slides the whole item in from 183dp to the left while fading from 0.2 to 1 over 200 ms,
     * setting slot status 0 first; GroupEnterListener receives the end of the animation.
     */
    public final void startGroupEnterAnim(int index, ViewGroup group) {
        this.setSlotStatus(index, 0);
        float startFloat = (float) (-DimenUtils.dp2px(183.0F));
        float endFloat = 0.0F;
        group.setVisibility(View.VISIBLE);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{startFloat, endFloat});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.playTogether(new Animator[]{transAnim, alphaAnim});
        set.addListener(new GroupEnterListener(this, index));
        set.start();
    }

    /**
     * Same slide-in as startGroupEnterAnim but also fades in the gift image, which it makes
     * visible, and reports to GroupImageEnterListener.
     */
    public final void startGroupEnterAnimWithImage(int index, ViewGroup group) {
        this.setSlotStatus(index, 0);
        float startFloat = (float) (-DimenUtils.dp2px(183.0F));
        float endFloat = 0.0F;
        group.setVisibility(View.VISIBLE);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{startFloat, endFloat});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        ImageView giftImage = (ImageView) group.findViewById(R.id.giftImage);
        giftImage.setVisibility(View.VISIBLE);
        ObjectAnimator imageAlphaAnim = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.playTogether(new Animator[]{transAnim, alphaAnim, imageAlphaAnim});
        set.addListener(new GroupImageEnterListener(this, index));
        set.start();
    }

    /**
     * Creates the three reusable beans (slots 1 and 2 and the current gift with id 200), the
     * comparator, inflater and empty queue, then starts the loop thread last.
     */
    public final void initGiftViews() {
        this.firstGift = new GiftShowItemBean();
        this.secondGift = new GiftShowItemBean();
        this.currentGift = new GiftShowItemBean();
        this.firstGift.init(1);
        this.secondGift.init(2);
        this.currentGift.init(200);
        this.giftComparator = new GiftComparator();
        this.mInflater = LayoutInflater.from(this.mAct);
        this.giftQueue = new ArrayList<>();
        this.giftQueue.clear();
        this.startLoopThread();
    }

    /**
     * Starts GiftLoopRunnable on a new named thread; each call starts another thread.
     */
    public final void startLoopThread() {
        new Thread(new GiftLoopRunnable(this), "Thread_GiftAnimator_Loop").start();
    }

    /**
     * Writes to both logcat and KewlLiveLogger; any exception from logging is swallowed so logging
     * cannot break gift handling.
     */
    public final void logGiftEvent(String action, String content) {
        try {
            Log.i("zzww", "GiftAnimator::" + action + " content: " + content);
            KewlLiveLogger.log("GiftAnimator::" + action, "content: " + content);
        } catch (Exception e) {
        }

    }

    /**
     * Appends to the existing list for the url, or starts a new one when the key is absent or maps
     * to null; duplicates of the same gift are kept.
     */
    public final void addRetryGift(String url, GiftShowItemBean gift) {
        synchronized (this.pendingLock) {
            if (this.retryGifts.containsKey(url) && this.retryGifts.get(url) != null) {
                this.retryGifts.get(url).add(gift);
            } else {
                ArrayList<GiftShowItemBean> values = new ArrayList<>();
                values.add(gift);
                this.retryGifts.put(url, values);
            }

        }
    }

    /**
     * Entry point for every incoming gift. A null bean is ignored, the animation type may be
     * downgraded to 0, and the gift is then folded into an active slot, merged into a queued
     * entry, or inserted and the queue re-sorted.
     */
    public void addGiftToQueue(GiftShowItemBean giftBean) {
        if (giftBean == null) {
            return;
        }

        // Retried gifts have retryCount above 0 and are not counted again. For type 6700 with
        // grade count 5 the counter grows by 5, otherwise by 1.
        if (this.isPriorityGift(giftBean) && giftBean.getRetryCount() == 0) {
            if (giftBean.getAnimationType() == 6700 && giftBean.getGradeCount() > 0) {
                this.queuedGiftCount.addAndGet(giftBean.getGradeCount());
            } else {
                this.queuedGiftCount.incrementAndGet();
            }
        }

        boolean merged = false;
        // On extremely low memory a gift that is not for a self-anchor, not sent by the current
        // user and not a JoinChatroomMsgContent message is downgraded to type 0, the plain slot
        // animation.
        if (!this.isSelfAnchor && CommonsSDK.isExtremeLowMemory() && !TextUtils.equals(AccountManager.getInst().getCurrentUserId(), giftBean.getUserId()) && !giftBean.getGiftName().contains("JoinChatroomMsgContent")) {
            try {
                this.logGiftEvent("change ExpensiveGift to normal", giftBean.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            giftBean.setAnimationType(0);
        }

        // Without an engine interface, type 500000 gifts are dropped and engine types 1000 and
        // 1001 are downgraded to 0.
        if (this.engineGiftInterface == null) {
            if (giftBean.getAnimationType() == 500000) {
                return;
            }

            if (giftBean.getAnimationType() == 1000 || giftBean.getAnimationType() == 1001) {
                try {
                    this.logGiftEvent("change Engine Gift to normal", giftBean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                giftBean.setAnimationType(0);
            }
        }

        // Not live: nothing is queued, but persistent gifts are still reported through
        // onGiftQueued.
        if (!this.liveState) {
            if (this.isPersistentGift(giftBean) && this.giftAnimatorInterface != null) {
                this.giftAnimatorInterface.onGiftQueued(giftBean);
            }

            this.logGiftEvent("add gift fail", "isLiveShow " + this.liveState + " " + giftBean.toString());
            return;
        }

        // Persistent gifts sort ahead of everything else, because the comparator orders by
        // descending priority.
        if (this.isPersistentGift(giftBean)) {
            giftBean.setPriority(Integer.MAX_VALUE);
        }

        if (giftBean.getAnimationType() != 0) {
            this.logGiftEvent("add gift ", giftBean.toString());
        }

        // A gift with the same key as a slot in status 0 to 2 updates that slot instead of
        // queueing. In statuses 0 and 1 the combo count is raised; it is shown when the running
        // animation finishes.
        if (this.isSameGiftSlot(1, giftBean)) {
            int status = this.firstGift.getAnimStatus();
            if (status >= 0 && status <= 1) {
                if (!this.compactMode && giftBean.getAnimationType() == 1000) {
                    this.showEngineGiftAnim(1, this.firstTargetX, this.firstTargetY, 1000);
                } else if (!this.compactMode && giftBean.getAnimationType() == 1001) {
                    this.showEngineGiftAnim(1, this.widthPixels, this.heightPixels, 1001);
                } else {
                    this.tryAddSlotCount(1, giftBean.getComboCount());
                }
            } else if (status == 2) {
                // Status 2 means the slot is waiting for its delayed end message; that message is
                // removed first so the slot does not close while the new count or engine run is
                // shown.
                if (!this.compactMode && giftBean.getAnimationType() == 1000) {
                    this.mHandler.removeMessages(1);
                    this.showEngineGiftAnim(1, this.firstTargetX, this.firstTargetY, 1000);
                } else if (!this.compactMode && giftBean.getAnimationType() == 1001) {
                    this.mHandler.removeMessages(1);
                    this.showEngineGiftAnim(1, this.widthPixels, this.heightPixels, 1001);
                } else if (this.tryAddSlotCount(1, giftBean.getComboCount())) {
                    this.mHandler.removeMessages(1);
                    this.showHitCount(1);
                }
            }
        } else if (this.isSameGiftSlot(2, giftBean)) {
            int status = this.secondGift.getAnimStatus();
            if (status >= 0 && status <= 1) {
                if (!this.compactMode && giftBean.getAnimationType() == 1000) {
                    this.showEngineGiftAnim(2, this.secondTargetX, this.secondTargetY, 1000);
                } else if (!this.compactMode && giftBean.getAnimationType() == 1001) {
                    this.showEngineGiftAnim(2, this.widthPixels, this.heightPixels, 1001);
                } else {
                    this.tryAddSlotCount(2, giftBean.getComboCount());
                }
            } else if (status == 2) {
                if (!this.compactMode && giftBean.getAnimationType() == 1000) {
                    this.mHandler.removeMessages(2);
                    this.showEngineGiftAnim(2, this.secondTargetX, this.secondTargetY, 1000);
                } else if (!this.compactMode && giftBean.getAnimationType() == 1001) {
                    this.mHandler.removeMessages(2);
                    this.showEngineGiftAnim(2, this.widthPixels, this.heightPixels, 1001);
                } else if (this.tryAddSlotCount(2, giftBean.getComboCount())) {
                    this.mHandler.removeMessages(2);
                    this.showHitCount(2);
                }
            }
        } else if (this.giftQueue != null && giftBean != null) {
            // Merging, inserting, sorting and trimming all happen under one lock hold, so the loop
            // never sees a half-updated queue.
            synchronized (this.lock) {
                if (giftBean.getAnimationType() == 0) {
                    // Merge into a queued gift with the same key that has a lower combo count
                    for (int i = 0; i < this.giftQueue.size(); ++i) {
                        GiftShowItemBean queued = this.giftQueue.get(i);
                        if (queued.getGiftKey().equals(giftBean.getGiftKey()) && queued.getComboCount() < giftBean.getComboCount()) {
                            int priority = queued.getPriority();
                            int val = 1;

                            try {
                                // A gift value that is not an integer adds 1. Example: queued
                                // priority 100 and value "20" give 120.
                                val = Integer.parseInt(giftBean.getGiftValue());
                            } catch (Exception e) {
                            }

                            long newPriority = (long) priority + val;
                            // The sum is computed as long and stored only while below 2147483547,
                            // so priorities do not overflow int.
                            if (newPriority < 2147483547) {
                                queued.setPriority((int) newPriority);
                            }

                            queued.setComboCount(giftBean.getComboCount());
                            merged = true;
                            break;
                        }
                    }
                }

                if (!merged) {
                    // A grade gift of type 6700 with more than one grade is queued as one entry
                    // per grade; otherwise the bean itself is added.
                    ArrayList<GiftShowItemBean> gradeList = this.buildGradeGiftList(giftBean);
                    if (gradeList != null && gradeList.size() > 0) {
                        this.giftQueue.addAll(gradeList);
                    } else {
                        this.giftQueue.add(giftBean);
                    }
                }

                // Collections.sort is stable, so gifts of equal priority keep arrival order.
                Collections.sort(this.giftQueue, this.giftComparator);

                try {
                    // Removes at most one entry per call, the last one, which after sorting has
                    // the lowest priority.
                    if (this.giftQueue != null && this.giftQueue.size() > 2000) {
                        GiftShowItemBean removed = this.giftQueue.remove(this.giftQueue.size() - 1);
                        if (removed != null) {
                            Log.i("GiftAnimator::del", "size " + this.giftQueue.size() + " " + removed.toString());
                            this.logGiftEvent("delete gift", "size " + this.giftQueue.size() + " " + removed.toString());
                        }
                    }
                } catch (Exception e) {
                }

                // Wakes one thread waiting on lock, so the loop re-checks the queue after every
                // merge or insert.
                this.lock.notify();
            }
        }
    }

    /**
     * Starts the engine animation for a slot. Type 1000 sends "car" with an end point; type 1001
     * sends "heart" without one. The animation id "slot,type" comes back through onEngineAnimStart
     * and onEngineAnimFinish.
     */
    public final void showEngineGiftAnim(int slot, int endX, int endY, int type) {
        GiftShowItemBean giftBean = slot == 1 ? this.firstGift : this.secondGift;
        String localPath = DownloadUtil.getInstance().getFileDir(giftBean.getZipUrl(), "engineSrc", false);
        // Resource not downloaded: goes to the failure path, which schedules the download and ends
        // the slot.
        if (TextUtils.isEmpty(localPath)) {
            this.onEngineGiftFailed(slot, type, 1);
            return;
        }

        // Status 0 here matches what the enter animation sets, so isSameGiftSlot keeps matching
        // while the engine runs.
        this.setSlotStatus(slot, 0);
        JSONObject giftJson = new JSONObject();
        JSONObject quickShowJson;
        if (type == 1000) {
            quickShowJson = new JSONObject();

            try {
                giftJson.put("k_command", 2);
                giftJson.put("k_anim_id", slot + "," + type);
                quickShowJson.put("name", "car");
                quickShowJson.put("k_res_sub_dir", localPath);
                quickShowJson.put("end_x", endX);
                quickShowJson.put("end_y", endY);
                giftJson.put("k_frame_anim_json", quickShowJson);
            } catch (Exception e) {
            }
        } else if (type == 1001) {
            quickShowJson = new JSONObject();

            try {
                giftJson.put("k_command", 2);
                giftJson.put("k_anim_id", slot + "," + type);
                quickShowJson.put("name", "heart");
                quickShowJson.put("k_res_sub_dir", localPath);
                giftJson.put("k_frame_anim_json", quickShowJson);
            } catch (Exception e) {
            }
        }

        // Any other type reaches this call with an empty JSON object.
        this.engineGiftInterface.startEngineGiftAnim(slot == 1 ? this.firstGift : this.secondGift, giftJson.toString());
    }

    /**
     * Handles a missing engine resource. Slot engine types end the slot and report state 0. Any
     * other type stores a copy of the current gift under its zip url and runs the slot update with
     * index 4. Both paths then request the download.
     */
    public final void onEngineGiftFailed(int index, int type, int code) {
        try {
            String zipUrl;
            if (type != 1000 && type != 1001) {
                zipUrl = this.currentGift.getZipUrl();
                this.logGiftEvent("onEngineGiftFaild expensive", this.currentGift.toString());
                this.addRetryGift(zipUrl, new GiftShowItemBean(this.currentGift));
                this.runSlotUpdate(4);
            } else {
                GiftShowItemBean slotGift = index == 1 ? this.firstGift : this.secondGift;
                zipUrl = slotGift.getZipUrl();
                this.postGiftState(slotGift, 0);
                this.logGiftEvent("onEngineGiftFaild", "index " + code + " | " + slotGift.toString());
                this.postSlotEnd(index);
            }

            Log.i("zzww", index + " GiftAnimator::onEngineGiftFaild animationType = " + type + " zipUrl = " + zipUrl);
            // DownloadStateListener reports only success, as message 1003 carrying the url;
            // reStartAnim consumes retryGifts entries by such a url.
            StickerManager.getInstance().downloadResource(zipUrl, "engineSrc", new DownloadStateListener(this.mHandler), "9999");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the standard item for an engine gift and records the slot's target: x is 130dp and y
     * is the container's top on screen for type 1000; type 1001 targets the full display size.
     */
    public final void showEngineOrHeartGift(int index, int type) {
        RelativeLayout giftView = (RelativeLayout) this.mInflater.inflate(R.layout.gift_item_layout, (ViewGroup) null);
        giftView.findViewById(R.id.info_layout).setOnClickListener(this.giftClickListener);
        if (index == 1) {
            this.firstContainer.removeAllViews();
            this.firstContainer.addView(giftView);
            this.setGiftViewBinding(giftView, index);
            int[] location = new int[2];
            this.firstContainer.getLocationOnScreen(location);
            this.firstTargetX = DimenUtils.dp2px(130.0F);
            this.firstTargetY = location[1];
            if (type == 1000) {
                this.showEngineGiftAnim(1, this.firstTargetX, this.firstTargetY, type);
            } else if (type == 1001) {
                this.showEngineGiftAnim(1, this.widthPixels, this.heightPixels, type);
            }
        } else if (index == 2) {
            this.secondContainer.removeAllViews();
            this.secondContainer.addView(giftView);
            this.setGiftViewBinding(giftView, index);
            int[] location1 = new int[2];
            this.secondContainer.getLocationOnScreen(location1);
            this.secondTargetX = DimenUtils.dp2px(130.0F);
            this.secondTargetY = location1[1];
            if (type == 1000) {
                this.showEngineGiftAnim(2, this.secondTargetX, this.secondTargetY, type);
            } else if (type == 1001) {
                this.showEngineGiftAnim(2, this.widthPixels, this.heightPixels, type);
            }
        }

    }

    /**
     * Re-queues the gifts waiting for a finished download, keyed by the url in obj; anything other
     * than a String is ignored.
     */
    public final void reStartAnim(Object obj) {
        if (obj != null && obj instanceof String) {
            String url = (String) obj;
            ArrayList<GiftShowItemBean> gifts = null;
            // The list is removed under pendingLock but queued outside it, so addGiftToQueue,
            // which takes lock, never runs while pendingLock is held.
            synchronized (this.pendingLock) {
                if (this.retryGifts.containsKey(url)) {
                    gifts = this.retryGifts.remove(url);
                }
            }

            if (gifts != null && !gifts.isEmpty()) {
                for (GiftShowItemBean bean : gifts) {
                    this.logGiftEvent("reStartAnim", bean == null ? "null" : bean.toString());
                    // Each bean retries once: retryCount goes from 0 to 1, so a second failure
                    // will not re-queue it, and the queued-gift counter is not raised again.
                    if (bean != null && bean.getRetryCount() <= 0) {
                        bean.setRetryCount(1);
                        this.addGiftToQueue(bean);
                    }
                }
            }
        }

    }

    /**
     * Starts a repeating glow behind the slot panel for gift levels 2 to 5; levels 1 and below get
     * none. Any animation already running for that slot is cancelled first.
     */
    public final void startPanelAnim(int index) {
        ViewGroup slot = null;
        int pGift = -1;
        GiftShowItemBean gift;
        if (index == 1) {
            gift = this.firstGift;
            if (gift != null) {
                slot = this.firstContainer;
                pGift = gift.getLevel();
            }
        } else if (index == 2) {
            gift = this.secondGift;
            if (gift != null) {
                slot = this.secondContainer;
                pGift = gift.getLevel();
            }
        }

        if (slot != null && (pGift == 4 || pGift == 5 || pGift == 2 || pGift == 3)) {
            LowMemImageView panelView = (LowMemImageView) slot.findViewById(R.id.panel_anim_view);
            LowMemImageView panelEndView = (LowMemImageView) slot.findViewById(R.id.panel_end);
            if (panelView != null && panelEndView != null) {
                this.cancelPanelAnim(index);
                ValueAnimator animator = new ValueAnimator();
                switch (pGift) {
                    case 2:
                        panelView.displayImage(R.drawable.gift_panel_2);
                        animator.setFloatValues(new float[]{0.0F, 1.0F});
                        animator.addUpdateListener(new SlidePanelUpdateListener(panelView, panelEndView));
                        animator.setDuration(400L);
                        break;
                    case 3:
                        panelView.displayImage(R.drawable.gift_panel_3);
                        animator.setFloatValues(new float[]{0.0F, 1.0F});
                        animator.addUpdateListener(new SlidePanelUpdateListener(panelView, panelEndView));
                        animator.setDuration(400L);
                        break;
                    case 4:
                        panelView.displayImage(R.drawable.gift_panel_4);
                        panelEndView.displayImage(R.drawable.gift_panel_end_4);
                        // Three values are spaced evenly in time, so over 600 ms the value runs 0
                        // to 2 in the first 300 ms (the slide) and 2 to 2.5 in the last 300 ms
                        // (the end burst).
                        animator.setFloatValues(new float[]{0.0F, 2.0F, 2.5F});
                        animator.addUpdateListener(new ExpandPanelUpdateListener(panelView, panelEndView));
                        animator.setDuration(600L);
                        break;
                    case 5:
                        panelView.displayImage(R.drawable.gift_panel_5);
                        panelEndView.displayImage(R.drawable.gift_panel_end_5);
                        animator.setFloatValues(new float[]{0.0F, 2.0F, 2.5F});
                        animator.addUpdateListener(new ExpandPanelUpdateListener(panelView, panelEndView));
                        animator.setDuration(600L);
                        break;
                    default:
                        break;
                }

                // Repeats with restart without end; only cancelPanelAnim stops it, called on
                // re-start and on exit.
                animator.setRepeatCount(-1);
                animator.setRepeatMode(1);
                if (index == 1) {
                    this.firstPanelAnimator = animator;
                } else if (index == 2) {
                    this.secondPanelAnimator = animator;
                }

                animator.start();
            }
        }

    }

    /**
     * Stops the loop under lock so a thread waiting on lock sees running false when it wakes.
     */
    public final void notifyLoopStop() {
        synchronized (this.lock) {
            this.running = false;
            this.lock.notify();
        }
    }

    /**
     * True while the large current animation holds a non-negative status; isSameGiftSlot and
     * shouldSkipGift change behaviour while it is.
     */
    public boolean hasCurrentGift() {
        return this.currentGift != null && this.currentGift.getAnimStatus() >= 0;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * False after releaseAll, because mAct is set to null there.
     */
    public final boolean isActivityAlive() {
        return this.mAct != null && !this.mAct.isFinishing() && !this.mAct.isDestroyed();
    }

    @Override
    public boolean isHostAlive() {
        return this.isActivityAlive();
    }

    /**
     * Types 500000, 6700 and 67000 are always persistent. Types 6500, 1002, 1003, 1004 and 4301
     * need the frame view, and type 6600 needs the full-screen controller; everything else is not
     * persistent.
     */
    public final boolean isPersistentGift(GiftShowItemBean bean) {
        if (bean.getAnimationType() != 500000 && bean.getAnimationType() != 6700 && bean.getAnimationType() != 67000) {
            return (bean.getAnimationType() == 6500 || bean.getAnimationType() == 1004 || bean.getAnimationType() == 1003 || bean.getAnimationType() == 1002 || bean.getAnimationType() == 4301) && this.customFrameGiftView != null || bean.getAnimationType() == 6600 && this.fullGiftController != null;
        } else {
            return true;
        }
    }

    /**
     * Picks the slot view for a gift: engine types use showEngineOrHeartGift outside compact mode,
     * sticker gifts get extra checks, and everything else shows the compact flying view or the
     * standard item.
     */
    public final void startNormalGift(int index) {
        GiftShowItemBean gift = null;
        if (index == 1) {
            gift = this.firstGift;
        } else if (index == 2) {
            gift = this.secondGift;
        }

        if (gift == null) {
            return;
        }

        if (gift.getAnimationType() != 0) {
            this.logGiftEvent("start normal Gift", index + " " + gift.toString());
        }

        if (!this.compactMode && (gift.getAnimationType() == 1000 || gift.getAnimationType() == 1001)) {
            this.showEngineOrHeartGift(index, gift.getAnimationType());
        } else if (gift.getGiftType() != CommonsSDK.GiftType.VCALL && gift.getAnimationType() == STICKER_ANIM_TYPE
                || gift.getGiftType() == CommonsSDK.GiftType.VCALL && gift.getAnimationType() == STICKER_ANIM_TYPE
                && TextUtils.equals(this.anchorUserId, gift.getrUid())) {
            // Sticker gifts count as started and are passed to onGiftStart only for a self-anchor
            // with an interface and a downloaded face model; otherwise they still show in the
            // slot, and a missing model is downloaded.
            boolean isFaceModelExist = StickerManager.getInstance().isFaceModelExist();
            if (this.isSelfAnchor && this.giftAnimatorInterface != null && isFaceModelExist) {
                this.shownGiftCount.incrementAndGet();
                this.giftAnimatorInterface.onGiftStart(gift);
                if (this.compactMode) {
                    this.showNineGiftItem(index);
                } else {
                    this.showGiftItemView(index, gift.getItemType());
                }
            } else {
                if (this.isSelfAnchor) {
                    this.logGiftEvent("StickerGift err", "isBozhu " + this.isSelfAnchor + " FaceModelExist " + isFaceModelExist + " giftInterface " + (this.giftAnimatorInterface != null) + " " + gift.toString());
                    // Reports error code 3001 when the face model exists but the anchor or
                    // interface check failed, and 1 when the model is missing.
                    this.reportBigGiftFail(gift, 1, isFaceModelExist ? 3001 : 1, (GiftAnimResult) null);
                }

                if (!isFaceModelExist) {
                    StickerManager.getInstance().downloadFaceModelSync();
                }

                if (this.compactMode) {
                    this.showNineGiftItem(index);
                } else {
                    this.showGiftItemView(index, gift.getItemType());
                }
            }
        } else if (this.compactMode) {
            this.showNineGiftItem(index);
        } else {
            this.showGiftItemView(index, gift.getItemType());
        }

    }

    /**
     * Only ids with exactly two parts are used; the slot part is parsed and a non-numeric value
     * throws NumberFormatException to the caller.
     */
    public final void onEngineAnimFinish(String args) {
        String[] argsArray = this.splitGiftArgs(args);
        if (argsArray != null && argsArray.length == 2) {
            int slot = Integer.parseInt(argsArray[0]);
            this.mHandler.post(new EngineAnimFinishRunnable(this, slot));
        }
    }

    public boolean isTeachShowing() {
        return this.teachStep >= 1 && this.teachStep <= 2;
    }

    /**
     * Posts a SlotUpdateRunnable for the index through CommonsSDK.runOnUiThread with mHandler.
     */
    public final void runSlotUpdate(int index) {
        CommonsSDK.runOnUiThread(this.mHandler, new SlotUpdateRunnable(this, index));
    }

    /**
     * For engine types 1000 and 1001, schedules message 1002 for the slot 1800 ms after the start
     * and posts EngineAnimStartRunnable; other types do nothing.
     */
    public final void onEngineAnimStart(String args) {
        String[] argsArray = this.splitGiftArgs(args);
        if (argsArray != null && argsArray.length == 2) {
            int slot = Integer.parseInt(argsArray[0]);
            int type = Integer.parseInt(argsArray[1]);
            if (type == 1000 || type == 1001) {
                Message message = this.mHandler.obtainMessage(1002);
                message.arg1 = slot;
                this.mHandler.sendMessageDelayed(message, 1800L);
                this.mHandler.post(new EngineAnimStartRunnable(this, slot));
            }
        }
    }

    /**
     * Places a video surface on top of the window with a transparent pixel format so video gifts
     * can draw over the live view.
     */
    public final void initVideoView(boolean isHWCodec) {
        this.videoPlayerView = new VVPlayerView(this.mAct);
        this.videoPlayerView.setZOrderOnTop(true);
        this.videoPlayerView.getHolder().setFormat(-2);
        this.mParentView.addView(this.videoPlayerView, new ViewGroup.LayoutParams(-1, -1));
        this.videoGiftAnimator = new VideoGiftAnimator(isHWCodec, this);
        this.videoGiftAnimator.setAnchorLogo(this.anchorLogo);
    }

    /**
     * In compact mode returns the index of the first queued gift whose receiver is not userId and
     * which is not persistent, or -1 if none; outside compact mode or with an empty id it returns
     * 0.
     */
    public final int findPendingGiftIndexOf(String userId) {
        if (this.compactMode && !TextUtils.isEmpty(userId)) {
            int result = -1;

            for (int i = 0; i < this.giftQueue.size(); ++i) {
                GiftShowItemBean gift = this.giftQueue.get(i);
                if (gift != null && !TextUtils.equals(userId, gift.getrUid()) && !this.isPersistentGift(gift)) {
                    result = i;
                    break;
                }
            }

            return result;
        } else {
            return 0;
        }
    }

    public Pair<Integer, Integer> getGiftCounts() {
        return new Pair<>(this.queuedGiftCount.get(), this.shownGiftCount.get());
    }

    /**
     * Compact mode also changes how slots render and which exit path is taken, so it should not
     * change while a slot gift is on screen.
     */
    public void setCompactMode(boolean compact) {
        this.compactMode = compact;
        if (this.fullGiftController != null) {
            this.fullGiftController.setCompactMode(compact);
        }

    }

    /**
     * Compact-mode slot view: replaces the slot's previous flying view in giftContainer, sizes it
     * to giftViewSize anchored top-left, and starts the flight.
     */
    public final void showNineGiftItem(int index) {
        RelativeLayout giftView = (RelativeLayout) this.mInflater.inflate(R.layout.nine_gift_item_layout, (ViewGroup) null);
        if (giftView != null && this.giftContainer != null) {
            if (index == 1) {
                if (this.firstNineGiftView != null) {
                    this.giftContainer.removeView(this.firstNineGiftView);
                }

                this.firstNineGiftView = giftView;
                this.giftContainer.addView(this.firstNineGiftView);
                this.setGiftViewBinding(giftView, index);
                this.startNineGiftFly(index);
            } else if (index == 2) {
                if (this.secondNineGiftView != null) {
                    this.giftContainer.removeView(this.secondNineGiftView);
                }

                this.secondNineGiftView = giftView;
                this.giftContainer.addView(this.secondNineGiftView);
                this.setGiftViewBinding(giftView, index);
                this.startNineGiftFly(index);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) giftView.getLayoutParams();
            params.gravity = 51;
            params.width = this.giftViewSize;
            params.height = this.giftViewSize;
            // Clipping is turned off so the view can scale up to 1.7 during its flight without
            // being cut at the container edge.
            this.giftContainer.setClipChildren(false);
            this.giftContainer.setClipToPadding(false);
        }
    }

    /**
     * Ignored outside compact mode or for an empty user id; otherwise posts CompactGiftRunnable
     * for the user.
     */
    public void postCompactGift(String userId) {
        if (!TextUtils.isEmpty(userId) && this.compactMode) {
            this.mHandler.post(new CompactGiftRunnable(this, userId));
        }
    }

    public void onLiveStarted() {
        this.setLiveState(true);
    }

    public void setLiveState(boolean state) {
        this.liveState = state;
    }

    /**
     * Slot numbers other than 1 and 2 are ignored; callers pass the slot index, which is also used
     * as the handler message code.
     */
    public final void setSlotStatus(int slot, int status) {
        if (slot == 1) {
            this.firstGift.setAnimStatus(status);
        } else if (slot == 2) {
            this.secondGift.setAnimStatus(status);
        }

    }

    /**
     * A tap on the overlay moves from page one to page two, and a tap on page two closes it.
     */
    public void onTeachLayerClick() {
        if (this.teachStep == 1) {
            this.showTeachLayer();
        } else if (this.teachStep == 2) {
            this.hideTeachLayer();
        }

    }

    /**
     * Shows the " xN" count for the slot's current hit count with a shrink-and-bounce animation;
     * gifts without a visible count go straight to scheduleGiftEnd, and a missing bean or view
     * ends the slot.
     */
    public final void showHitCount(int index) {
        GiftShowItemBean giftBean = null;
        ViewGroup parent = null;
        this.setSlotStatus(index, 1);
        if (index == 1) {
            giftBean = this.firstGift;
            // In compact mode the count lives in the flying view, otherwise in the slot container.
            parent = this.compactMode ? this.firstNineGiftView : this.firstContainer;
        } else if (index == 2) {
            giftBean = this.secondGift;
            parent = this.compactMode ? this.secondNineGiftView : this.secondContainer;
        }

        if (giftBean != null && parent != null) {
            if (!giftBean.isHitCountVisible()) {
                this.scheduleGiftEnd(index);
            } else {
                StrokeTextView hitTextView = (StrokeTextView) parent.findViewById(R.id.hitView);
                View hitStarView = parent.findViewById(R.id.hit_star_view);
                if (hitStarView != null && hitTextView != null) {
                    hitStarView.setVisibility(View.GONE);
                    hitTextView.setText(" x" + giftBean.getHitCount() + " ");
                    int level = this.calcGiftLevel(giftBean);
                    // The background is refreshed on the first hit, or when the accumulated value
                    // reaches a new level; example: value 10 at hit 4 gives 40, level 2.
                    if (giftBean.getHitCount() == 1 || level > 0 && level != giftBean.getLevel()) {
                        giftBean.setLevel(level);
                        if (this.compactMode) {
                            this.setGiftBackground((ViewGroup) null, hitTextView, giftBean);
                        } else {
                            ViewGroup infoGroup = (ViewGroup) parent.findViewById(R.id.info_layout);
                            this.setGiftBackground(infoGroup, hitTextView, giftBean);
                            this.startPanelAnim(index);
                        }
                    }

                    hitTextView.setVisibility(View.VISIBLE);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(hitTextView, View.ALPHA, new float[]{0.2F, 1.0F, 1.0F, 1.0F});
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(hitTextView, View.SCALE_X, new float[]{4.0F, 0.2F, 1.5F, 1.0F});
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(hitTextView, View.SCALE_Y, new float[]{4.0F, 0.2F, 1.5F, 1.0F});
                    AnimatorSet set = new AnimatorSet();
                    // The duration shrinks when the shown count lags the combo count, so bursts
                    // catch up; HitCountAnimListener receives the end of each step.
                    set.setDuration(this.calcGiftDuration(giftBean));
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new HitCountAnimListener(this, index));
                    set.playTogether(new Animator[]{scaleXAnim, scaleYAnim, alphaAnim});
                    set.start();
                } else {
                    this.scheduleGiftEnd(index);
                }
            }
        } else {
            this.postSlotEnd(index);
        }

    }

    /**
     * Maps the total value shown so far to levels 1 to 5 at thresholds 40, 200, 800 and 2000;
     * returns -1 only for a null gift.
     */
    public final int calcGiftLevel(GiftShowItemBean gift) {
        if (gift == null) {
            return -1;
        } else if (gift.isSecondaryMessage()) {
            return 1;
        } else {
            int giftValue = 0;

            try {
                giftValue = Integer.parseInt(gift.getGiftValue());
                // A grade gift's value is split across its grades, e.g. value 100 with 5 grades
                // gives 20 per hit. A grade count of 0 throws ArithmeticException here, and the
                // catch falls back to the hit count.
                if (gift.isGradeGift()) {
                    giftValue /= gift.getGradeCount();
                }

                giftValue *= gift.getHitCount();
            } catch (Exception e) {
                // A non-numeric gift value uses the hit count alone as the value.
                giftValue = gift.getHitCount();
            }

            if (giftValue < 40) {
                return 1;
            } else if (giftValue >= 40 && giftValue < 200) {
                return 2;
            } else if (giftValue >= 200 && giftValue < 800) {
                return 3;
            } else if (giftValue >= 800 && giftValue < 2000) {
                return 4;
            } else {
                return giftValue >= 2000 ? 5 : -1;
            }
        }
    }

    // Shorter hit animation the further the shown count lags behind the combo count, clamped to 300..500 ms
    public final long calcGiftDuration(GiftShowItemBean gift) {
        long baseTime = 500L;
        if (gift == null) {
            return baseTime;
        } else {
            // Example: combo 50, hit 10 gives offset 40 and 500 - 80 = 420 ms; an offset of 100 or
            // more gives 300 ms; hit above combo gives more than 500, clamped to 500.
            int offsetCount = gift.getComboCount() - gift.getHitCount();
            baseTime = 500 - offsetCount * 2;
            if (baseTime < 300L) {
                baseTime = 300L;
            } else if (baseTime > 500L) {
                baseTime = 500L;
            }

            return baseTime;
        }
    }

    /**
     * Applies the level's background drawable and text and border colours; either view may be null
     * and is then skipped, and levels outside 1 to 5 use the level 1 style.
     */
    public final void setGiftBackground(ViewGroup giftInfoView, StrokeTextView hitTextView, GiftShowItemBean gift) {
        if (gift == null) {
            return;
        }

        switch (gift.getLevel()) {
            case 1:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-1);
                    hitTextView.setBorderColor(-9539986);
                }
                break;
            case 2:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_2);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-4858);
                    hitTextView.setBorderColor(-33757);
                }
                break;
            case 3:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_3);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-40440);
                    hitTextView.setBorderColor(-7168);
                }
                break;
            case 4:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_4);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-1369089);
                    hitTextView.setBorderColor(-4064);
                }
                break;
            case 5:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_5);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-8709121);
                    hitTextView.setBorderColor(-3072);
                }
                break;
            default:
                if (giftInfoView != null) {
                    giftInfoView.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }

                if (hitTextView != null) {
                    hitTextView.setTextColor(-1);
                    hitTextView.setBorderColor(-9539986);
                }
        }

    }

    /**
     * Switches to page two: cancels the 10 s timeout, dims the page one item, and slides page one
     * out left while page two slides in from the right over 500 ms.
     */
    public final void showTeachLayer() {
        this.teachStep = 2;
        this.mHandler.removeMessages(1001);
        if (this.teachContainer != null) {
            // Expects showTeachGuide to have inflated both pages; calling this first would find
            // teachFirstView null.
            View teachView = this.teachFirstView.findViewById(R.id.teach_gift_item);
            teachView.setAlpha(0.3F);
            this.teachSecondView.setVisibility(View.VISIBLE);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(this.teachFirstView, View.TRANSLATION_X, new float[]{0.0F, (float) (-this.widthPixels)});
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.teachSecondView, View.TRANSLATION_X, new float[]{(float) this.widthPixels, 0.0F});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500L);
            set.playTogether(new Animator[]{anim1, anim2});
            set.addListener(new TeachSwitchListener(this));
            set.start();
        }

    }

    /**
     * Resets the step and empties the overlay, so the next showTeachGuide inflates fresh pages.
     */
    public final void hideTeachLayer() {
        this.teachStep = 0;
        if (this.teachContainer != null) {
            this.teachContainer.setVisibility(View.GONE);
            this.teachContainer.removeAllViews();
        }

    }

    /**
     * Fills the diamond count, truncated to a whole number (12.7 shows "12"), and pops the layout
     * from 0.4 to 1.2 to 1.0 scale. Without page two it retries via message 1001 after 10 s.
     */
    public final void showTeachDiamonds() {
        if (this.teachSecondView != null) {
            this.teachSecondView.findViewById(R.id.anim_layout).setVisibility(View.VISIBLE);
            View diamondsCommLayout = this.teachSecondView.findViewById(R.id.diamonds_comm_layout);
            View diamondImageLayout = this.teachSecondView.findViewById(R.id.diamonds_image_layout);
            TextView teachDiamondText = (TextView) this.teachSecondView.findViewById(R.id.teach_diamonds_count);
            teachDiamondText.setText("" + (int) AccountManager.getInst().getAccountInfo().getCurrencyDouble());
            UpArrowImageView arrowView = (UpArrowImageView) this.teachSecondView.findViewById(R.id.arrow_up_iv);
            if (!UIUtils.hasNULLView(diamondsCommLayout)) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(diamondsCommLayout, View.SCALE_X, new float[]{0.4F, 1.2F, 1.0F});
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(diamondsCommLayout, View.SCALE_Y, new float[]{0.4F, 1.2F, 1.0F});
                AnimatorSet anim = new AnimatorSet();
                anim.setDuration(500L);
                anim.playTogether(new Animator[]{anim1, anim2});
                anim.addListener(new DiamondsAnimListener(this, diamondImageLayout));
                anim.start();
            }

            arrowView.startArrowAnim();
        } else {
            this.mHandler.sendEmptyMessageDelayed(1001, 10000L);
        }

    }

    /**
     * Priority types are counted in queuedGiftCount; the sticker type counts only for a
     * self-anchor.
     */
    public final boolean isPriorityGift(GiftShowItemBean gift) {
        if (gift == null) {
            return false;
        } else {
            int type = gift.getAnimationType();
            return this.isSelfAnchor && type == STICKER_ANIM_TYPE || type == 6000 || type == 6600 || type == 6500 || type == 1002 || type == 1004 || type == 1003 || type == 4301 || type == 6700;
        }
    }

    /**
     * Runs the image entry once per slot, and only when the container already holds a giftLayout
     * view.
     */
    public final void showGiftLayoutOnce(int index) {
        if (index == 1) {
            if (!this.firstContainerShown && this.firstContainer.findViewById(R.id.giftLayout) != null) {
                this.firstContainerShown = true;
                this.startGroupEnterAnimWithImage(index, (ViewGroup) this.firstContainer.findViewById(R.id.giftLayout));
            }
        } else if (index == 2 && !this.secondContainerShown && this.secondContainer.findViewById(R.id.giftLayout) != null) {
            this.secondContainerShown = true;
            this.startGroupEnterAnimWithImage(index, (ViewGroup) this.secondContainer.findViewById(R.id.giftLayout));
        }

    }

    /**
     * Fades and slides the slot's giftLayout 250dp left over 200 ms, setting status 3;
     * GroupExitListener receives the end. Without a giftLayout and in status 2, the slot is
     * emptied and finished at once.
     */
    public final void startGroupExitAnim(int index, ViewGroup group) {
        ViewGroup giftLayout = (ViewGroup) group.findViewById(R.id.giftLayout);
        this.cancelPanelAnim(index);
        // getGiftType returns the slot's animation status, not the gift type.
        if (giftLayout == null) {
            if (this.getGiftType(index) == 2) {
                group.removeAllViews();
                this.finishGiftSlot(index, -1);
            }

        } else {
            this.setSlotStatus(index, 3);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(giftLayout, View.ALPHA, new float[]{1.0F, 0.5F, 0.0F});
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(giftLayout, View.TRANSLATION_X, new float[]{0.0F, (float) (-DimenUtils.dp2px(250.0F))});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200L);
            set.addListener(new GroupExitListener(this, group, index));
            set.playTogether(new Animator[]{alphaAnim, transAnim});
            set.start();
            // Re-arms showGiftLayoutOnce only for engine gifts, whose next show needs the image
            // entry again.
            if (index == 1) {
                if (this.firstGift.getAnimationType() == 1000 || this.firstGift.getAnimationType() == 1001) {
                    this.firstContainerShown = false;
                }
            } else if (index == 2 && (this.secondGift.getAnimationType() == 1000 || this.secondGift.getAnimationType() == 1001)) {
                this.secondContainerShown = false;
            }

        }
    }

    /**
     * Called by big-gift players; posts to mHandler so the result is handled on the handler's
     * thread.
     */
    @Override
    public void onBigGiftResult(GiftShowItemBean giftBean, GiftAnimResult result) {
        this.mHandler.post(new BigGiftResultRunnable(this, giftBean, result));
    }

    /**
     * Reports a failed large animation with gift, sender and receiver details; video results add
     * decoder statistics, and any other result type or null sends fixed defaults.
     */
    public final void reportBigGiftFail(GiftShowItemBean gift, int errType, int errCode, GiftAnimResult result) {
        int decoder;
        float vvgAvgFps;
        int vvgRFrames;
        float vvgADur;
        float vvgVDur;
        int vvgVAefs;
        int vvgVBefs;
        boolean vvHwVDec;
        boolean vvVAHwVDec;
        int vvTRLMode;
        VideoGiftAnimResult anim;
        if (result != null && result instanceof VideoGiftAnimResult && (anim = (VideoGiftAnimResult) result) != null) {
            decoder = anim.isSecondDecoder() ? 2 : 1;
            vvgAvgFps = anim.getAvgFps();
            vvgRFrames = anim.getRenderFrames();
            vvgADur = anim.getADuration();
            vvgVDur = anim.getVDuration();
            vvgVAefs = anim.getVaEfs();
            vvgVBefs = anim.getVbEfs();
            vvHwVDec = anim.isVaHardware();
            vvVAHwVDec = anim.isVbHardware();
            vvTRLMode = anim.getTrlMode();
        } else {
            // Defaults when no video result is given: decoder 2, zero frame statistics, both
            // hardware flags true.
            vvTRLMode = 0;
            decoder = 2;
            vvgAvgFps = 0.0F;
            vvgRFrames = 0;
            vvgADur = 0.0F;
            vvgVDur = 0.0F;
            vvgVAefs = 0;
            vvgVBefs = 0;
            vvHwVDec = true;
            vvVAHwVDec = true;
        }

        // Uses currentGift in the local log even when the gift argument is a slot bean.
        DualTracerImpl.createSensorTracer("lm_biggift_fail").setV("giftname", gift.getGiftName()).setV("value", gift.getGiftValue()).setV("senderId", gift.getUserId()).setV("receiverId", gift.getrUid()).setV("isBozhu", this.isSelfAnchor ? 1 : 0).setV("animationType", gift.getAnimationType()).setV("vid", this.videoId).setV("messageType", gift.isSecondaryMessage() ? 2 : 1).setV("zipUrl", gift.getZipUrl()).setV("errCode", errCode).setV("actType", errType).setV("decoder", decoder).setV("vvgavgfps", "" + vvgAvgFps).setV("vvgrframes", vvgRFrames).setV("vvgadur", "" + vvgADur).setV("vvgvdur", "" + vvgVDur).setV("vvgvaefs", vvgVAefs).setV("vvgvbefs", vvgVBefs).setV("vvgvahw", vvHwVDec).setV("vvgvbhw", vvVAHwVDec).setV("vvgtrlmode", vvTRLMode).report();
        this.logGiftEvent("reportBigGiftFail", "errType " + errType + " errCode " + errCode + " | " + this.currentGift.toString());
    }

    // Starts the frame gift once both logo sprites are ready
    public final void tryStartFrameGift(String filePath, FrameAnimationConfig.AnimationConfig config, String firstString, String secondString) {
        if (this.anchorSpriteReady && this.userSpriteReady) {
            // Only the first caller that finds status 0 sets status 2 and continues; later calls
            // return, so logo callbacks and the direct call cannot start the animation twice.
            synchronized (this.frameLock) {
                if (this.currentGift.getAnimStatus() != 0) {
                    return;
                }

                this.currentGift.setAnimStatus(2);
            }

            // A grade gift loops once per grade, e.g. 4 grades loop 4 times; other gifts use the
            // config's loop count.
            int loops;
            if (this.currentGift.isGradeGift()) {
                loops = this.currentGift.getGradeCount();
            } else {
                loops = config.getLoopCount();
            }

            try {
                this.logGiftEvent("tryToStartSelfFrameGift", loops + " " + this.currentGift.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FrameAnimationView.AnimationInfo info = new FrameAnimationView.AnimationInfo();
            info.path = filePath;
            info.firstText = firstString;
            info.secondText = secondString;
            info.anchorLogo = this.anchorLogoBitmap;
            info.secondLogo = this.userLogoBitmap;
            info.loopCount = loops;
            // Volume is 0.5 for a self-anchor and 1.0 for viewers, or 0 when the interface
            // disables frame gifts.
            if (this.giftAnimatorInterface != null) {
                if (this.giftAnimatorInterface.isSelfFrameEnabled()) {
                    info.volume = !this.isSelfAnchor ? 1.0F : 0.5F;
                } else {
                    info.volume = 0.0F;
                }
            } else {
                info.volume = !this.isSelfAnchor ? 1.0F : 0.5F;
            }

            this.customFrameGiftView.applyConfig(config, info);
        }
    }

    /**
     * Arms a 30 s timeout message 1004 carrying the gift key before starting. It is armed even
     * when the resource is missing, and that case goes to onEngineGiftFailed.
     */
    public final void startEngineGift(int giftIndex) {
        this.mHandler.sendMessageDelayed(this.obtainTimeoutMessage(this.currentGift.getGiftKey()), 30000L);
        String localPath = DownloadUtil.getInstance().getFileDir(this.currentGift.getZipUrl(), "engineSrc", false);
        if (TextUtils.isEmpty(localPath)) {
            // Passes -1 as slot and giftIndex as type, so unless giftIndex is 1000 or 1001 the
            // failure takes the current-gift retry path.
            this.onEngineGiftFailed(-1, giftIndex, 4);
        } else {
            this.engineGiftInterface.startEngineGiftAnim(this.currentGift, localPath);
        }

    }

    /**
     * Sets slot status 1, then slides the gift image, or for official gifts the official badge
     * group, in from 183dp left over 200 ms. A missing container or view ends the slot instead.
     */
    public final void startEnterAnim(int giftIndex) {
        this.setSlotStatus(giftIndex, 1);
        ViewGroup group = null;
        if (giftIndex == 1) {
            group = this.firstContainer;
        } else if (giftIndex == 2) {
            group = this.secondContainer;
        }

        if (group == null) {
            this.postSlotEnd(giftIndex);
        } else {
            View giftImage = group.findViewById(R.id.giftImage);
            TextView discountView = (TextView) group.findViewById(R.id.gift_off);
            if (giftImage != null && discountView != null) {
                if (this.isOfficialGift(giftIndex)) {
                    giftImage.setVisibility(View.INVISIBLE);
                    giftImage = group.findViewById(R.id.rl_offical_gift);
                }

                giftImage.setVisibility(View.VISIBLE);
                float ANIM_X = (float) DimenUtils.dp2px(183.0F);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
                ObjectAnimator transAnim = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X, new float[]{-ANIM_X, 0.0F});
                AnimatorSet set = new AnimatorSet();
                set.setDuration(200L);
                set.addListener(new GiftImageEnterListener(this, giftIndex));
                set.playTogether(new Animator[]{alphaAnim, transAnim});
                // The discount label joins the same set, so it slides in together with the image.
                int discount = this.calcDiscountPercent(giftIndex);
                if (discount != -1) {
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(ApplicationDelegate.getApplication().getString(R.string.gift_off, new Object[]{discount}));
                    set.playTogether(new Animator[]{ObjectAnimator.ofFloat(discountView, View.ALPHA, new float[]{0.2F, 1.0F}), ObjectAnimator.ofFloat(discountView, View.TRANSLATION_X, new float[]{-ANIM_X, 0.0F})});
                } else {
                    discountView.setVisibility(View.GONE);
                }

                set.start();
            } else {
                this.postSlotEnd(giftIndex);
            }
        }

    }

    public final boolean isOfficialGift(int giftIndex) {
        if (giftIndex == 1) {
            return this.firstGift.isOfficialGift();
        } else {
            return giftIndex == 2 ? this.secondGift.isOfficialGift() : false;
        }
    }

    // Returns the discount in percent, or -1 when the gift is not discounted
    public final int calcDiscountPercent(int giftIndex) {
        GiftShowItemBean giftBean = null;
        if (giftIndex == 1) {
            giftBean = this.firstGift;
        } else if (giftIndex == 2) {
            giftBean = this.secondGift;
        }

        if (giftBean != null) {
            int priceNow = giftBean.getPrice();
            int priceOrigin = giftBean.getOriginPrice();
            if (priceNow > 0 && priceOrigin > 0 && priceNow != priceOrigin) {
                // Example: price 80 against origin 100 gives 20; 2 against 3 gives 33.33,
                // truncated to 33.
                return (int) (100.0F - (float) priceNow * 100.0F / ((float) priceOrigin * 1.0F));
            }
        }

        return -1;
    }

    /**
     * Sets status 2 and sends message index after 2000 ms; addGiftToQueue removes that message
     * when a higher combo arrives in time.
     */
    public final void scheduleGiftEnd(int index) {
        this.setSlotStatus(index, 2);
        AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
        boolean isNewAnchor = accountInfo != null && accountInfo.is_newanchor == 2;
        // The teaching guide appears only for a self-anchor still flagged for it, outside compact
        // mode, when the account's is_newanchor is not 2.
        if (this.isSelfAnchor && this.shouldShowTeach && !this.compactMode && !isNewAnchor) {
            GiftShowItemBean slotGift = index == 1 ? this.firstGift : this.secondGift;
            // Gifts of type 7000 are excluded, and video-call gifts qualify only when sent to this
            // anchor.
            if (slotGift.getAnimationType() != 7000 && (slotGift.getGiftType() != CommonsSDK.GiftType.VCALL || TextUtils.equals(this.anchorUserId, slotGift.getrUid()))) {
                this.showTeachGuide(index);
            }
        }

        this.mHandler.sendEmptyMessageDelayed(index, 2000L);
    }

    /**
     * Compact counterpart of startGroupExitAnim: fades the flying view out over 500 ms with status
     * 3 and hands the end to NineGiftFadeListener.
     */
    public final void fadeOutNineGift(int index) {
        RelativeLayout giftView = null;
        if (index == 1) {
            giftView = this.firstNineGiftView;
        } else if (index == 2) {
            giftView = this.secondNineGiftView;
        }

        if (giftView == null) {
            if (this.getGiftType(index) == 2) {
                this.finishGiftSlot(index, -1);
            }

        } else {
            this.setSlotStatus(index, 3);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(giftView, View.ALPHA, new float[]{1.0F, 0.0F});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500L);
            set.addListener(new NineGiftFadeListener(this, index));
            set.setInterpolator(new LinearInterpolator());
            set.playTogether(new Animator[]{alphaAnim});
            set.start();
        }
    }

    /**
     * Cancels the repeating panel animation and drops its listeners so a discarded animator stops
     * updating views.
     */
    public final void cancelPanelAnim(int index) {
        if (index == 1 && this.firstPanelAnimator != null) {
            this.firstPanelAnimator.cancel();
            this.firstPanelAnimator.removeAllUpdateListeners();
            this.firstPanelAnimator = null;
        } else if (index == 2 && this.secondPanelAnimator != null) {
            this.secondPanelAnimator.cancel();
            this.secondPanelAnimator.removeAllUpdateListeners();
            this.secondPanelAnimator = null;
        }

    }

    /**
     * Builds the two-page overlay from the slot's sender and gift and shows page one; message 1001
     * is scheduled after 10 s.
     */
    public final void showTeachGuide(int index) {
        // Cleared here so the guide is shown at most once for this instance.
        this.shouldShowTeach = false;
        this.teachStep = 1;
        if (this.teachContainer != null) {
            String userName = null;
            String userLogo = null;
            String giftName = null;
            String giftUrl = null;
            String giftImage = null;
            if (index == 1) {
                userName = this.firstGift.getUserName();
                userLogo = this.firstGift.getUserLogo();
                giftName = this.firstGift.getGiftName();
                giftUrl = this.firstGift.getGiftUrl();
                giftImage = this.firstGift.getGiftImage();
            } else if (index == 2) {
                userName = this.secondGift.getUserName();
                userLogo = this.secondGift.getUserLogo();
                giftName = this.secondGift.getGiftName();
                giftUrl = this.secondGift.getGiftUrl();
                giftImage = this.secondGift.getGiftImage();
            }

            this.teachFirstView = this.mInflater.inflate(R.layout.gift_teach_first_layout, (ViewGroup) null);
            if (!TextUtils.isEmpty(userName)) {
                TextView userNameView = (TextView) this.teachFirstView.findViewById(R.id.userName);
                userNameView.setText(userName);
            }

            if (!TextUtils.isEmpty(giftName)) {
                TextView giftNameView = (TextView) this.teachFirstView.findViewById(R.id.giftName);
                giftNameView.setText(giftName);
            }

            RoundImageView portrait = (RoundImageView) this.teachFirstView.findViewById(R.id.portrait);
            portrait.setImageURL(userLogo, R.drawable.main_home_me_normal);
            portrait.setVisibility(View.VISIBLE);
            FrescoImageWarpper view = (FrescoImageWarpper) this.teachFirstView.findViewById(R.id.giftImage);
            // Prefers the gift url and falls back to the gift image when the url is empty.
            view.displayImage(TextUtils.isEmpty(giftUrl) ? giftImage : giftUrl, R.drawable.chat_gift);
            view.setVisibility(View.VISIBLE);
            this.teachFirstView.findViewById(R.id.hitView).setVisibility(View.VISIBLE);
            this.teachFirstView.setVisibility(View.VISIBLE);
            this.teachSecondView = this.mInflater.inflate(R.layout.gift_teach_second_layout, (ViewGroup) null);
            this.teachSecondView.setVisibility(View.GONE);
            this.teachContainer.addView(this.teachFirstView);
            this.teachContainer.addView(this.teachSecondView);
            this.teachContainer.setVisibility(View.VISIBLE);
            this.mHandler.sendEmptyMessageDelayed(1001, 10000L);
        }

    }

    /**
     * Fills a slot view from the slot's bean. The view starts hidden and the caller's enter
     * animation shows it; the info layout is tagged with the bean for giftClickListener.
     */
    public final void setGiftViewBinding(RelativeLayout you, int index) {
        you.setVisibility(View.GONE);
        RoundImageView portrait = (RoundImageView) you.findViewById(R.id.portrait);
        FrescoImageWarpper giftImage = (FrescoImageWarpper) you.findViewById(R.id.giftImage);
        TextView userName = (TextView) you.findViewById(R.id.userName);
        TextView giftName = (TextView) you.findViewById(R.id.giftName);
        ViewGroup infoLayout = (ViewGroup) you.findViewById(R.id.info_layout);
        GiftShowItemBean gift = null;
        if (index == 1) {
            gift = this.firstGift;
        } else if (index == 2) {
            gift = this.secondGift;
        }

        if (portrait != null) {
            portrait.setImageURL(gift.getUserLogo(), R.drawable.default_icon);
            portrait.setVirefiedType(gift.getVerifiedType());
        }

        // Levels are stored on the bean only when positive, so showHitCount compares later levels
        // against it.
        if (infoLayout != null) {
            int level = this.calcGiftLevel(gift);
            if (level > 0) {
                gift.setLevel(level);
            }

            this.setGiftBackground(infoLayout, (StrokeTextView) null, gift);
            infoLayout.setTag(gift);
        }

        if (giftName != null) {
            // Video-call gifts show the receiver name instead of the gift name when one is
            // present.
            if (gift.getGiftType() == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(gift.getrName())) {
                giftName.setText(gift.getrName());
            } else {
                giftName.setText(gift.getGiftName());
            }
        }

        // In compact mode StarMsgContent images are 24dp smaller than giftViewSize, others fill
        // it.
        if (this.compactMode) {
            ViewGroup.LayoutParams lp = giftImage.getLayoutParams();
            if (TextUtils.equals("StarMsgContent", gift.getMessageType())) {
                lp.width = this.giftViewSize - DimenUtils.dp2px(24.0F);
                lp.height = this.giftViewSize - DimenUtils.dp2px(24.0F);
            } else {
                lp.height = this.giftViewSize;
                lp.width = this.giftViewSize;
            }
        }

        giftImage.displayImage(TextUtils.isEmpty(gift.getGiftUrl()) ? gift.getGiftImage() : gift.getGiftUrl(), R.drawable.chat_gift);
        userName.setText(gift.getUserName());
        // Official gifts outside compact mode hide the normal image and show the round official
        // image from the gift url.
        if (gift.isOfficialGift() && !this.compactMode) {
            you.findViewById(R.id.rl_offical_gift).setVisibility(View.VISIBLE);
            RoundImageView officialImage = (RoundImageView) you.findViewById(R.id.giftImage3);
            officialImage.setImageURL(gift.getGiftUrl(), R.drawable.chat_gift);
            giftImage.setVisibility(View.GONE);
            officialImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores a copy of the current gift under its zip url and downloads the frame resource; on
     * success reStartAnim re-queues it once.
     */
    public final void retryFrameGiftDownload() {
        if (this.currentGift == null) {
            return;
        }

        this.addRetryGift(this.currentGift.getZipUrl(), new GiftShowItemBean(this.currentGift));
        StickerManager.getInstance().downloadResource(this.currentGift.getZipUrl(), "frameSrc", new DownloadStateListener(this.mHandler), "3");
    }

    /**
     * Affects only the most recent popup manager; does nothing after releaseAll.
     */
    public final void dismissSendInfo(boolean isPop) {
        if (this.sendInfoManager != null && this.isActivityAlive()) {
            SendInfoManager.hideWithAnimFor(this.sendInfoManager, isPop);
        }

    }

    public final void showSendInfo(GiftShowItemBean gift) {
        if (gift != null && this.isActivityAlive()) {
            // A new manager is created for every gift and replaces the previous reference.
            this.sendInfoManager = new SendInfoManager(this.giftContainer);
            SendInfoManager.showPopupFor(this.sendInfoManager, gift);
        }

    }

    /**
     * Stops accepting gifts and forwards the stop to the video player; queued gifts remain.
     */
    public void onActivityStop() {
        this.setLiveState(false);
        if (this.videoGiftAnimator != null) {
            this.videoGiftAnimator.onActivityStop();
        }

    }

    @Override
    public void onBigGiftEnd(GiftShowItemBean giftItem) {
        this.mHandler.post(new BigGiftEndRunnable(this, giftItem));
    }

    public void setEngineGiftInterface(EngineGiftInterface callBack) {
        this.engineGiftInterface = callBack;
    }

    public void setGiftAnimatorInterface(GiftAnimatorInterface callBack) {
        this.giftAnimatorInterface = callBack;
    }

    public final int getGiftType(int giftIndex) {
        return giftIndex == 1 ? this.firstGift.getAnimStatus() : (giftIndex == 2 ? this.secondGift.getAnimStatus() : -2);
    }

    public final void setCurrentGiftStatus(int status) {
        this.currentGift.setAnimStatus(status);
    }

    /**
     * Matches a gift to a slot by gift key while that slot is in status 0 to 2. Returns false
     * while a current animation is active, and for sticker gifts.
     */
    public final boolean isSameGiftSlot(int slot, GiftShowItemBean gift) {
        if (gift == null) {
            return false;
        } else {
            String uid = gift.getGiftKey();
            int animType = gift.getAnimationType();
            if (!this.hasCurrentGift() && animType != STICKER_ANIM_TYPE) {
                if (slot == 1) {
                    int status1 = this.firstGift.getAnimStatus();
                    return this.firstGift.getGiftKey().equals(uid) && status1 >= 0 && status1 <= 2;
                } else if (slot == 2) {
                    int status2 = this.secondGift.getAnimStatus();
                    if (this.secondGift.getGiftKey().equals(uid) && status2 >= 0 && status2 <= 2) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * True when the loop has stopped, the slot bean is missing, the compact receiver has no
     * rectangle, or every combo is already shown (hit count above combo count).
     */
    public final boolean shouldSkipGiftByCount(int index) {
        if (!this.running) {
            return true;
        } else {
            GiftShowItemBean gift = null;
            if (index == 1) {
                gift = this.firstGift;
            } else if (index == 2) {
                gift = this.secondGift;
            }

            if (gift == null) {
                return true;
            } else if (this.compactMode && this.getRectByUser(gift.getrUid()) == null) {
                return true;
            } else {
                return gift.getHitCount() > gift.getComboCount();
            }
        }
    }

    /**
     * While a current animation is active, slots are never skipped; otherwise a slot with negative
     * status is skipped.
     */
    public final boolean shouldSkipGift(int index) {
        if (this.hasCurrentGift()) {
            return false;
        }

        if (index == 1 && this.firstGift != null) {
            return this.firstGift.getAnimStatus() < 0;
        }

        if (index == 2 && this.secondGift != null) {
            return this.secondGift.getAnimStatus() < 0;
        }

        return false;
    }

    /**
     * Null for an empty id or without an interface.
     */
    public final Rect getRectByUser(String userId) {
        return !TextUtils.isEmpty(userId) && this.giftAnimatorInterface != null ? this.giftAnimatorInterface.getUserRect(userId) : null;
    }

    /**
     * Flies the compact view from the sender's rectangle to the bottom of the receiver's over 800
     * ms while scaling 0.2 to 1.7 and settling at 1.0. Without a receiver rectangle the slot ends
     * at once.
     */
    public final void startNineGiftFly(int giftIndex) {
        this.setSlotStatus(giftIndex, 0);
        ViewGroup giftAnimView = null;
        GiftShowItemBean giftShowItemBean = null;
        if (giftIndex == 1) {
            giftAnimView = this.firstNineGiftView;
            giftShowItemBean = this.firstGift;
        } else if (giftIndex == 2) {
            giftAnimView = this.secondNineGiftView;
            giftShowItemBean = this.secondGift;
        }

        if (giftAnimView != null && giftShowItemBean != null) {
            Rect userRect = this.getRectByUser(giftShowItemBean.getUserId());
            Rect targetRect = this.getRectByUser(giftShowItemBean.getrUid());
            if (targetRect == null) {
                this.postSlotEnd(giftIndex);
            } else {
                // Half the view size, subtracted so the view's centre rather than its corner
                // follows the rectangle centres.
                int OFFSET = (int) ((float) this.giftViewSize / 2.0F);
                // Unknown sender position: the current user's own gifts start just above the top
                // centre of the window, others from the bottom-right corner.
                if (userRect == null) {
                    if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), giftShowItemBean.getUserId())) {
                        userRect = new Rect(DimenUtils.getWindowWidth() / 2 - OFFSET, -this.giftViewSize, DimenUtils.getWindowWidth() / 2 + OFFSET, 0);
                    } else {
                        userRect = new Rect(DimenUtils.getWindowWidth() - (this.giftViewSize + OFFSET), DimenUtils.getWindowHeight() - this.giftViewSize, DimenUtils.getWindowWidth() - OFFSET, DimenUtils.getWindowHeight());
                    }
                }

                giftAnimView.setVisibility(View.VISIBLE);
                ObjectAnimator tranX = ObjectAnimator.ofFloat(giftAnimView, View.TRANSLATION_X, (float) (userRect.centerX() - OFFSET), (float) (targetRect.centerX() - OFFSET));
                // Lands 10dp above the receiver's bottom edge: target top + height - viewSize -
                // 10dp.
                ObjectAnimator tranY = ObjectAnimator.ofFloat(giftAnimView, View.TRANSLATION_Y, (float) (userRect.centerY() - OFFSET), (float) (targetRect.top + (targetRect.height() - this.giftViewSize - DimenUtils.dp2px(10.0F))));
                ObjectAnimator alpha = ObjectAnimator.ofFloat(giftAnimView, View.ALPHA, 0.2F, 1.0F, 1.0F, 1.0F, 1.0F);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftAnimView, View.SCALE_X, 0.2F, 0.7F, 1.2F, 1.7F, 1.0F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftAnimView, View.SCALE_Y, 0.2F, 0.7F, 1.2F, 1.7F, 1.0F);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(800L);
                set.setInterpolator(new LinearInterpolator());
                set.playTogether(new Animator[]{tranX, tranY, alpha, scaleX, scaleY});
                set.addListener(new NineGiftFlyListener(this, giftIndex));
                set.start();
            }
        } else {
            this.postSlotEnd(giftIndex);
        }

    }

    /**
     * Timeout message 1004 whose obj is the gift key.
     */
    public final Message obtainTimeoutMessage(String giftId) {
        return this.mHandler.obtainMessage(1004, giftId);
    }

    /**
     * Prepares a frame gift from its downloaded resource: parses the config, chooses the texts,
     * starts loading any logo sprites and then tries to start. A missing resource or unparsable
     * config reports a failure result instead.
     */
    public final void startFrameGift(int giftIndex) {
        String localPath = DownloadUtil.getInstance().getFileDir(this.currentGift.getZipUrl(), "frameSrc", false);
        if (!TextUtils.isEmpty(localPath)) {
            String user = this.anchorName != null ? this.anchorName : "";
            FrameAnimationConfig.AnimationConfig config = this.customFrameGiftView.parseConfig(localPath);
            if (config != null) {
                // Sender text by default; a text config of type 1 uses the plain user name.
                String displayName = SenderStringUtils.getSenderText(this.currentGift, this.compactMode);
                if (config.getTextConfig() != null) {
                    if (config.getTextConfig().getTextType() == 1) {
                        displayName = this.currentGift.getUserName();
                    } else {
                        displayName = SenderStringUtils.getSenderText(this.currentGift, this.compactMode);
                    }
                }

                FrameAnimationConfig.SpriteConfig anchorLogoCfg = config.getAnchorSprite();
                FrameAnimationConfig.SpriteConfig userLogoCfg = config.getUserSprite();
                // Cleared first, so this gift waits for its own logos, not those of an earlier
                // gift.
                this.anchorSpriteReady = false;
                this.userSpriteReady = false;
                String anchorLogourl;
                if (anchorLogoCfg != null) {
                    anchorLogourl = this.anchorLogo;
                    if (this.currentGift.getGiftType() != CommonsSDK.GiftType.COMMON) {
                        anchorLogourl = this.currentGift.getrLogo() != null ? this.currentGift.getrLogo() : "";
                    }

                    if (this.currentGift.getLockType() == 12 && !TextUtils.isEmpty(this.currentGift.getLockLogo())) {
                        anchorLogourl = this.currentGift.getLockLogo();
                    }

                    // The anchor logo is the anchor's own unless the gift is not COMMON (receiver
                    // logo) or has lock type 12 with a lock logo; the callback gets the same
                    // arguments tryStartFrameGift takes.
                    CommonsSDK.preloadImage(anchorLogourl, true, true, new AnchorLogoLoadCallback(this, localPath, config, user, displayName));
                } else {
                    this.anchorSpriteReady = true;
                    this.anchorLogoBitmap = null;
                }

                if (userLogoCfg != null) {
                    anchorLogourl = this.currentGift.getUserLogo();
                    CommonsSDK.preloadImage(anchorLogourl, true, true, new UserLogoLoadCallback(this, localPath, config, user, displayName));
                } else {
                    this.userSpriteReady = true;
                    this.userLogoBitmap = null;
                }

                // Succeeds here only when neither sprite needs loading; otherwise a flag is still
                // false and the load callbacks are left to start it.
                this.tryStartFrameGift(localPath, config, user, displayName);
            } else {
                GiftAnimResult frameErrResult = new GiftAnimResult(1, 1001, 3, 0);
                this.onBigGiftResult(this.currentGift, frameErrResult);
            }
        } else {
            GiftAnimResult frameErrResult = new GiftAnimResult(1, 1, 2, 0);
            this.onBigGiftResult(this.currentGift, frameErrResult);
        }

    }

    public final void playVideoGift(int giftIndex) {
        if (this.videoGiftAnimator != null) {
            this.videoGiftAnimator.play(this.currentGift);
        }

    }

    /**
     * Posts a GiftTaskRunnable; the index is not used.
     */
    public final void postGiftTask(int giftIndex) {
        this.mHandler.post(new GiftTaskRunnable(this));
    }

    /**
     * Counts one more shown hit for the slot; shouldSkipGiftByCount compares it with the combo
     * count.
     */
    public final void incrementHitCount(int giftIndex) {
        if (giftIndex == 1) {
            this.firstGift.setHitCount(this.firstGift.getHitCount() + 1);
        } else if (giftIndex == 2) {
            this.secondGift.setHitCount(this.secondGift.getHitCount() + 1);
        }

    }

    public final void postSlotEnd(int giftIndex) {
        this.mHandler.post(new SlotEndRunnable(this, giftIndex));
    }

    /**
     * Posts a GiftStateRunnable carrying the bean and state.
     */
    public final void postGiftState(GiftShowItemBean gift, int state) {
        this.mHandler.post(new GiftStateRunnable(this, gift, state));
    }

    /**
     * Clears the slot bean and wakes a thread waiting on lock so the slot can take the next gift;
     * ret is not used.
     */
    public final void finishGiftSlot(int index, int ret) {
        if (index == 1) {
            this.firstGift.clear();
        } else if (index == 2) {
            this.secondGift.clear();
        }

        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * Raises a slot's combo count only when the new count is higher: combo 5 with incoming 3
     * returns false and keeps 5.
     */
    public final boolean tryAddSlotCount(int index, int count) {
        if (index == 1) {
            if (this.firstGift.getComboCount() < count) {
                this.firstGift.setComboCount(count);
                return true;
            }

            return false;
        } else {
            if (index == 2) {
                if (this.secondGift.getComboCount() < count) {
                    this.secondGift.setComboCount(count);
                    return true;
                }

                return false;
            }

            return false;
        }
    }

    // Splits a grade gift into one single-count entry per grade
    public final ArrayList<GiftShowItemBean> buildGradeGiftList(GiftShowItemBean gift) {
        ArrayList<GiftShowItemBean> list = null;
        if (gift != null && gift.isGradeGift() && gift.getGradeCount() > 1) {
            // Only type 6700 is split; for other types, or one grade, null makes the caller add
            // the original bean.
            if (gift.getAnimationType() != 6700) {
                return null;
            }

            list = new ArrayList<>();

            // Example: grade count 3 gives three copies, each with send, hit and combo count 1 and
            // grade data cleared.
            for (int i = 0; i < gift.getGradeCount(); ++i) {
                GiftShowItemBean child = new GiftShowItemBean(gift);
                child.setGradeID("");
                child.setGradeCount(0);
                child.setSendCount(1);
                child.setHitCount(1);
                child.setComboCount(1);
                list.add(child);
            }

            this.logGiftEvent("getBatchList", "length: " + list.size() + " gift: " + gift.toString());
        }

        return list;
    }

    /**
     * Drives the slide phase for levels 2 and 3 directly from the 0 to 1 value.
     */
    private static class SlidePanelUpdateListener extends PanelUpdateListener {
        public SlidePanelUpdateListener(View panelView, View endView) {
            super(panelView, endView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            this.showSlide((Float) animator.getAnimatedValue());
        }
    }

    /**
     * Maps the 0 to 2.5 value of levels 4 and 5 onto two phases: value 1.0 shows slide progress
     * 0.5, value 2.25 shows end progress 0.5.
     */
    private static class ExpandPanelUpdateListener extends PanelUpdateListener {
        public ExpandPanelUpdateListener(View panelView, View endView) {
            super(panelView, endView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float floatValue = (Float) animator.getAnimatedValue();
            if (floatValue <= 2.0F) {
                this.showSlide(floatValue / 2.0F);
            } else {
                this.showEnd((floatValue - 2.0F) * 2.0F);
            }
        }
    }

    /**
     * Shared view logic for the panel animations; holds the moving panel and the end-burst view.
     */
    private abstract static class PanelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public View panelView;
        public View endView;

        public PanelUpdateListener(View panelView, View endView) {
            this.panelView = panelView;
            this.endView = endView;
        }

        /**
         * Hides the panel and runs the burst: from 0 to 0.8 alpha and scale grow together to 1;
         * past 0.8 alpha fades while scale keeps growing, e.g. 0.9 gives alpha 0.5 and scale
         * 1.125.
         */
        public void showEnd(float progress) {
            if (this.panelView != null) {
                this.panelView.setVisibility(View.GONE);
            }

            if (this.endView != null) {
                this.endView.setVisibility(View.VISIBLE);
                if (progress >= 0.0F && progress <= 0.8F) {
                    float scale = progress / 0.8F;
                    this.endView.setAlpha(scale);
                    this.endView.setScaleX(scale);
                    this.endView.setScaleY(scale);
                } else if (progress > 0.8F && progress <= 1.0F) {
                    this.endView.setAlpha(1.0F - (progress - 0.8F) / 0.2F);
                    float scale = progress / 0.8F;
                    this.endView.setScaleX(scale);
                    this.endView.setScaleY(scale);
                }
            }
        }

        /**
         * Hides the burst and moves the panel from -68dp at progress 0 to 112dp at progress 1; it
         * stays invisible until progress 0.3.
         */
        public void showSlide(float progress) {
            if (this.endView != null) {
                this.endView.setVisibility(View.GONE);
            }

            if (this.panelView != null) {
                if (progress < 0.3F) {
                    this.panelView.setAlpha(0.0F);
                } else {
                    this.panelView.setAlpha(1.0F);
                }

                this.panelView.setVisibility(View.VISIBLE);
                this.panelView.setTranslationX(progress * DimenUtils.dp2px(180.0F) - DimenUtils.dp2px(68.0F));
            }
        }
    }

    /**
     * Download observer that reports success to the handler as message 1003 with the url; failures
     * are ignored.
     */
    private static class DownloadStateListener implements DownloadObserver {
        public WeakReference<Handler> handlerRef;

        public DownloadStateListener(Handler handler) {
            // Held weakly so a pending download does not keep the handler reachable.
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onDownloadStateChanged(DownloadRequest request) {
            if (request != null && !TextUtils.isEmpty(request.getDownLoadUrl())) {
                String downLoadUrl = request.getDownLoadUrl();
                if (request.isDownloadSuccess()) {
                    KewlLiveLogger.log("GiftAnimator::MyDownloadListener download success " + downLoadUrl);
                    Log.i("zzww", "GiftAnimator::MyDownloadListener download success " + downLoadUrl);
                    if (this.handlerRef != null && this.handlerRef.get() != null) {
                        Handler handler = this.handlerRef.get();
                        handler.sendMessage(handler.obtainMessage(1003, downLoadUrl));
                    }
                }
            }
        }
    }

    /**
     * Descending priority: the higher priority compares as smaller and sorts first; equal
     * priorities return 0.
     */
    class GiftComparator implements Comparator {
        public GiftComparator() {
        }

        @Override
        public int compare(Object item0, Object item1) {
            GiftShowItemBean gift0 = (GiftShowItemBean) item0;
            GiftShowItemBean gift1 = (GiftShowItemBean) item1;
            return gift0.getPriority() > gift1.getPriority() ? -1 : (gift0.getPriority() < gift1.getPriority() ? 1 : 0);
        }
    }

    /**
     * Shows a non-touchable popup with the gift's show content and logo near the top of the
     * screen, sliding it in and later out.
     */
    public static class SendInfoManager {
        public static final int POPUP_WIDTH = DimenUtils.dp2px(342.0F);
        public PopupWindow popupWindow;
        public ViewGroup accountLayout;
        public ViewGroup parentView;

        public SendInfoManager(ViewGroup parentView) {
            this.parentView = parentView;
        }

        public static void showPopupFor(SendInfoManager manager, GiftShowItemBean item) {
            manager.showPopup(item);
        }

        /**
         * Animates from the window width minus the left offset, overshoots to -5dp and settles at
         * 0 over 500 ms; SendInfoEnterUpdateListener applies each value to accountLayout.
         */
        public final ValueAnimator getEnterAnim(View accountLayout, int width, int accountLeft, Animator.AnimatorListener listener) {
            int gapWidth = DimenUtils.dp2px(1.0F);
            int initLeft = DimenUtils.getWindowWidth() - accountLeft;
            ValueAnimator anim = new ValueAnimator();
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(500L);
            anim.setFloatValues(new float[]{(float) initLeft, (float) (gapWidth * -5), 0.0F});
            anim.addUpdateListener(new SendInfoEnterUpdateListener(this, accountLayout));
            if (listener != null) {
                anim.addListener(listener);
            }

            return anim;
        }

        /**
         * Slides to minus the smaller of width + left and window width - 20dp. Example: 1080 px
         * window with a 1026 px popup gives left 27 and min(1053, 1020) = 1020.
         */
        public final ValueAnimator getExitAnim(View accountLayout, int delaySeconds, int width, int accountLeft, Animator.AnimatorListener listener) {
            int gapWidth = DimenUtils.dp2px(1.0F);
            int endX = Math.min(width + accountLeft, DimenUtils.getWindowWidth() - gapWidth * 20);
            ValueAnimator anim = new ValueAnimator();
            // Delay is given in seconds and converted to milliseconds.
            anim.setStartDelay((long) (delaySeconds * 1000));
            anim.setDuration(500L);
            anim.setFloatValues(new float[]{0.0F, (float) (-endX)});
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(new SendInfoExitUpdateListener(this, accountLayout));
            if (listener != null) {
                anim.addListener(listener);
            }

            return anim;
        }

        public final void dismissPopup() {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }

        }

        /**
         * Does nothing without a parent, or when both the show content and the show logo are
         * empty; either part is hidden when its own value is empty.
         */
        public final void showPopup(GiftShowItemBean item) {
            if (this.parentView == null) {
                return;
            }

            if (TextUtils.isEmpty(item.getShowContent()) && TextUtils.isEmpty(item.getShowLogo())) {
                return;
            }

            View popLayout = (ViewGroup) LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.layout_senderinfo_item2, (ViewGroup) null);
            this.accountLayout = (ViewGroup) popLayout.findViewById(R.id.accountLayout);
            View headView = popLayout.findViewById(R.id.head_layout);
            LowMemImageView headPicture = (RoundImageView) popLayout.findViewById(R.id.headView);
            FrescoImageWarpper headBg = (FrescoImageWarpper) popLayout.findViewById(R.id.headBg);
            View contentView = popLayout.findViewById(R.id.content_layout);
            TextView nameText = (TextView) popLayout.findViewById(R.id.nameText);
            FrescoImageWarpper contentBg = (FrescoImageWarpper) popLayout.findViewById(R.id.content_bg);
            if (!TextUtils.isEmpty(item.getShowContent())) {
                nameText.setText(item.getShowContent());
                nameText.setTextColor(CommonsSDK.parseColor(item.getShowTxtColor(), -8704));
                contentBg.displayImage(item.getShowContentBg(), -1);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getShowLogo())) {
                headPicture.displayImage(item.getShowLogo(), R.drawable.default_icon);
                headBg.displayImage(item.getShowHeadBg(), -1);
                headView.setVisibility(View.VISIBLE);
            } else {
                headView.setVisibility(View.GONE);
            }

            // Non-touchable and non-focusable, so touches pass through to the live view
            // underneath.
            this.popupWindow = new RTLPopupWindow(popLayout, -1, -2, false);
            this.popupWindow.setTouchable(false);
            this.popupWindow.setOutsideTouchable(false);
            this.popupWindow.setFocusable(false);
            this.popupWindow.update();
            this.popupWindow.setOnDismissListener(new SendInfoDismissListener(this));
            // Anchored top-centre, 100dp down, with accountLayout entering from the right.
            this.popupWindow.showAtLocation(this.parentView, 49, 0, DimenUtils.dp2px(100.0F));
            // Left offset centres a POPUP_WIDTH box in the window.
            ValueAnimator anim = this.getEnterAnim(this.accountLayout, POPUP_WIDTH, (DimenUtils.getWindowWidth() - POPUP_WIDTH) / 2, (Animator.AnimatorListener) null);
            anim.start();
        }

        /**
         * Does nothing before showPopup has built the layout. isExit false dismisses at once; true
         * slides out first and leaves the dismissal to SendInfoExitListener.
         */
        public final void hideWithAnim(boolean isExit) {
            if (this.accountLayout == null) {
                return;
            }

            if (!isExit) {
                this.dismissPopup();
                return;
            }

            ValueAnimator anim = this.getExitAnim(this.accountLayout, 0, POPUP_WIDTH, (DimenUtils.getWindowWidth() - POPUP_WIDTH) / 2, new SendInfoExitListener(this));
            anim.start();
        }

        public static void hideWithAnimFor(SendInfoManager manager, boolean isExit) {
            manager.hideWithAnim(isExit);
        }

        public static PopupWindow setPopupWindowFor(SendInfoManager manager, PopupWindow window) {
            manager.popupWindow = window;
            return window;
        }

        public static void dismissPopupFor(SendInfoManager manager) {
            manager.dismissPopup();
        }
    }

    /**
     * Host callbacks: getUserRect supplies screen rectangles for compact flights, onGiftQueued
     * reports persistent gifts received while not live, and onGiftClicked reports taps on a
     * sender.
     */
    public interface GiftAnimatorInterface {
        boolean isSelfFrameEnabled();

        Rect getUserRect(String userId);

        void onGiftQueued(GiftShowItemBean bean);

        void onGiftStart(GiftShowItemBean bean);

        void onGiftEnd(GiftShowItemBean bean);

        int getSlotCount();

        void onGiftClicked(String userId, String userName);
    }

    /**
     * Receives the gift and either a JSON command (slot engine gifts) or a local resource path
     * (current engine gifts).
     */
    public interface EngineGiftInterface {
        void startEngineGiftAnim(GiftShowItemBean bean, String anim);
    }
}
