/*
 * Shows live-room gift animations in two side slots (firstGift and secondGift), one full-screen
 * slot (bigGift), a nine-grid overlay mode, a two-page teaching overlay for new hosts, and a
 * sender-info popup. Each incoming bean goes to addGift. There it either merges into a visible
 * slot as a combo hit or is queued in giftList, which is sorted by gold under lock and drained by
 * a background loop thread that initGiftState starts. Each slot's progress is an integer item
 * status written through setGiftCount. The chained animations advance it, and their listeners and
 * posted tasks call back in through the static call/get/set bridges. Frame gifts wait for two logo
 * loads before they play. Beans whose resources are missing are parked in pendingGiftMap under
 * their zip url so they can be re-added later. The constructor needs a live activity, and
 * releaseResources stops the loop and drops it.
 */
package com.torrovex.lvvideo.chat.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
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
import com.app.live.utils.DimenUtils;
import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.UIUtils;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.utils.CommonsSDK;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.R;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig;
import com.torrovex.lvvideo.chat.frame.FrameAnimationView;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.gift.webp.FullGiftAnimContoller;
import com.torrovex.lvvideo.chat.gift.webp.SenderStringUtils;
import com.torrovex.lvvideo.chat.view.StrokeTextView;
import com.torrovex.lvvideo.chat.view.UpArrowImageView;
import com.vvmedia.vvmedia.views.VVPlayerView;

import display.player.anim.animator.gift.AnchorLogoLoadCallback;
import display.player.anim.animator.gift.BigGiftStartTask;
import display.player.anim.animator.gift.BigGiftTask;
import display.player.anim.animator.gift.DiamondsScaleListener;
import display.player.anim.animator.gift.EngineItemEnterListener;
import display.player.anim.animator.gift.GiftAnimatorHandler;
import display.player.anim.animator.gift.GiftEndTask;
import display.player.anim.animator.gift.GiftFlightListener;
import display.player.anim.animator.gift.GiftImageEnterListener;
import display.player.anim.animator.gift.GiftItemEnterListener;
import display.player.anim.animator.gift.GiftItemExitListener;
import display.player.anim.animator.gift.GiftLoopRunnable;
import display.player.anim.animator.gift.GiftMessageTask;
import display.player.anim.animator.gift.GiftResultTask;
import display.player.anim.animator.gift.GiftStateTask;
import display.player.anim.animator.gift.HitCountAnimListener;
import display.player.anim.animator.gift.NineItemExitListener;
import display.player.anim.animator.gift.RestartPendingTask;
import display.player.anim.animator.gift.SendInfoDismissListener;
import display.player.anim.animator.gift.SendInfoEnterUpdater;
import display.player.anim.animator.gift.SendInfoExitListener;
import display.player.anim.animator.gift.SendInfoExitUpdater;
import display.player.anim.animator.gift.SlotResetTask;
import display.player.anim.animator.gift.SlotUiTask;
import display.player.anim.animator.gift.TeachPageSwitchListener;
import display.player.anim.animator.gift.UserLogoLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GiftAnimator implements View.OnClickListener, BaseGiftAnimatorInterface.BigGiftAnimatorListener {

    /**
     * Read once when the class loads. It is compared against animation types in showGiftItem,
     * canMergeIntoSlot and isCountedGift, so sticker gifts are recognised by this value rather
     * than by a literal.
     */
    public static final int stickerGiftType = CalvaTraCommonFlavor.getStickerType();

    /**
     * Full-screen surface added last by initVideoAnimator, with a transparent pixel format and
     * Z-ordered on top, so only what the video draws covers the views beneath.
     */
    public VVPlayerView playerView;
    public VideoGiftAnimator videoAnimator;
    /**
     * Slot views used only in nine-grid mode. showNinePlaceItem removes the previous one from
     * overlayContainer before assigning a new one, so each slot has at most one flying item.
     */
    public RelativeLayout firstNineLayout;
    public RelativeLayout secondNineLayout;
    public View teachFirstView;
    public View teachSecondView;
    /**
     * Full-screen gift slot, initialised with init(200). hasBigGift treats a status of 0 or more
     * as busy, which blocks combo merging and pending checks for the side slots.
     */
    public GiftShowItemBean bigGift;
    public EngineGiftInterface engineGift;
    public SendInfoManager sendInfoManager;
    /**
     * Infinite repeating panel animators per slot. They must go through cancelPanelAnim before
     * being replaced, otherwise the old animator keeps updating its views.
     */
    public ValueAnimator firstPanelAnim;
    public ValueAnimator secondPanelAnim;
    /**
     * Queue of waiting gifts, read and written under lock. addGift keeps it sorted by gold in
     * descending order and caps it at 2000 entries.
     */
    public ArrayList<GiftShowItemBean> giftList;
    public LayoutInflater mInflater;
    public GiftShowItemBean firstGift;
    public GiftShowItemBean secondGift;
    public GiftComparator giftComparator;
    public GiftAnimatorInterface giftCallback;
    /**
     * End points recorded by addEngineGiftView for type 1000. They stay 0 until that method has
     * run for the slot, and addGift reuses them when a later gift merges into the slot.
     */
    public int firstStartX;
    public int firstStartY;
    public int secondStartX;
    public int secondStartY;

    /**
     * Monitor for giftList and isRunning. addGift, clearGiftSlot and stopGiftLoop each call notify
     * on it after changing what a waiting thread would read.
     */
    public Object lock = new Object();

    public boolean isRunning = true;
    public boolean isLiveShow = false;
    /**
     * Guards showEngineGiftLayout so the engine slide-in runs once. animateGiftLayoutOut clears it
     * again only for engine animation types 1000 and 1001.
     */
    public boolean firstShowing = false;
    public boolean secondShowing = false;
    /**
     * Changed only by the static increment/decrement bridges, which use postfix operators and so
     * return the value from before the change.
     */
    public int firstCount = 0;
    public int secondCount = 0;
    /**
     * Readiness flags and bitmaps for the two frame-gift logos. loadFrameGift resets the flags,
     * and the logo callbacks fill them in through the static setters. tryStartSelfFrameGift plays
     * only when both flags are true.
     */
    public boolean anchorReady = false;
    public boolean userLogoReady = false;
    public Bitmap anchorBitmap = null;
    public Bitmap userLogoBitmap = null;
    /**
     * Makes the check-then-set of bigGift's status from 0 to 2 atomic in tryStartSelfFrameGift, so
     * only one caller can start the frame animation even if both logo loads finish together.
     */
    public Object frameLock = new Object();
    public boolean nineGridMode = false;
    public boolean isHost = false;
    public boolean canShowTeach = false;
    public int teachState = 0; // 0-未开始或已结束。1-第一页。2-第二页

    /**
     * gradeCounter grows in addGift for counted gifts on their first attempt. playedCounter grows
     * when a host sticker gift starts. getGiftCounts returns both as a pair.
     */
    public AtomicInteger gradeCounter = new AtomicInteger(0);
    public AtomicInteger playedCounter = new AtomicInteger(0);

    /**
     * Messages sent to this handler in this class use the slot index 1 or 2 as their what code,
     * plus 1001 (teach timer), 1002, 1003 (download finished) and 1004 (engine timeout).
     */
    public Handler mHandler = new GiftAnimatorHandler(this);

    /**
     * Guards pendingGiftMap only. restartPendingGifts takes a list out under this lock and re-adds
     * its beans after releasing it, so addGift never runs while mapLock is held.
     */
    public Object mapLock = new Object();
    public HashMap<String, ArrayList<GiftShowItemBean>> pendingGiftMap = new HashMap<>();

    /**
     * Side length of a nine-grid item in pixels. It is used for the flight offsets in
     * animateGiftFlight and for image sizing in bindGiftView.
     */
    public final int giftItemSize = DimenUtils.dp2px(72);

    /**
     * Reads the bean that bindGiftView stored as the info layout's tag. The callback is skipped
     * when there is no callback, the tag is of another type, or the sender id is empty.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (giftCallback != null && tag != null && tag instanceof GiftShowItemBean) {
                GiftShowItemBean bean = (GiftShowItemBean) tag;
                if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                    giftCallback.onGiftClicked(bean.getUserId(), bean.getUserName());
                }
            }
        }
    };

    public Activity mAct;
    public FrameLayout mParentView;
    public LinearLayout firstContainer;
    public LinearLayout secondContainer;
    // 当前主播信息
    public String anchorLogo;
    public String anchorName;
    public String roomUserId;
    public String videoId;
    public int widthPixels;
    public int heightPixels;
    public FrameLayout teachContainer;
    public FrameAnimationView customFrameGiftView;
    public ViewGroup senderInfoView;
    public TextView senderNameView;
    public RoundImageView senderHeadView;
    public ViewGroup overlayContainer;
    public FullGiftAnimContoller fullGiftController;

    /**
     * Builds the overlay views in a fixed stacking order: teach container, frame view, sender
     * info, gift overlay, and finally the video surface. It then initialises the slots and starts
     * the loop thread.
     */
    public GiftAnimator(Activity activity, LinearLayout firstGift,
                        LinearLayout secondGift, boolean useVideo, String myLogo,
                        String myName, String roomId,
                        String vid, FrameLayout parentView) {
        this.mAct = activity;
        this.mParentView = parentView;

        // Returning here happens before initGiftState, so the slots, giftList, inflater and loop
        // thread are never created for a dead activity or missing parent.
        if (!isActivityAlive() || mParentView == null) {
            return;
        }

        // The viewer is the host when the room id equals the current user id. Only a host whose
        // currency is exactly 0 may see the teaching guide, and showTeachGuide clears that
        // permission on first use.
        if (TextUtils.equals(roomId, AccountManager.getInst().getCurrentUserId())) {
            // 主播进来直播间
            isHost = true;
            // 是否是新人
            AccountInfo info = AccountManager.getInst().getAccountInfo();
            canShowTeach = info.getCurrency() == 0;
        } else {
            isHost = false;
            canShowTeach = false;
        }

        firstContainer = firstGift;
        secondContainer = secondGift;

        // 当前主播信息
        anchorLogo = myLogo;
        anchorName = myName;
        roomUserId = roomId;
        videoId = vid;

        // Screen size is captured once here. It serves as the teach page slide distance and as the
        // end point for type 1001 engine gifts.
        DisplayMetrics dm = new DisplayMetrics();
        dm = mAct.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        teachContainer = new FrameLayout(mAct);
        if (teachContainer != null) {
            teachContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTeachClick();
                }
            });
            mParentView.addView(teachContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            teachContainer.setVisibility(View.GONE);
        }

        customFrameGiftView = new FrameAnimationView(mAct);
        if (customFrameGiftView != null) {
            // Completion of the frame view is reported back through this object's
            // BigGiftAnimatorListener methods, onGiftShow and onGiftResult, which both post work
            // to mHandler.
            customFrameGiftView.setOnCompletionListener(this);
            mParentView.addView(customFrameGiftView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        senderInfoView = (ViewGroup) LayoutInflater.from(mAct).inflate(R.layout.layout_senderinfo_item, mParentView, false);
        if (senderInfoView != null) {
            mParentView.addView(senderInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The cast holds because FrameLayout converts the plain params given to addView into
            // its own type. The 150dp top margin places the sender row below the top of the
            // parent.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) senderInfoView.getLayoutParams();
            params.topMargin = DimenUtils.dp2px(150);
            senderInfoView.setVisibility(View.GONE);
            senderNameView = (TextView) senderInfoView.findViewById(R.id.nameText);
            senderHeadView = (RoundImageView) senderInfoView.findViewById(R.id.headView);
        }

        FrameLayout overlay = new FrameLayout(mAct);
        overlayContainer = overlay;
        // Full-screen gifts of type 6600 draw into this overlay. The same overlay also holds the
        // nine-grid items and anchors the sender-info popup.
        fullGiftController = new FullGiftAnimContoller(overlay);
        fullGiftController.setListener(this);
        mParentView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // initGiftState runs last because it starts the loop thread, so every view and field is
        // assigned before that thread exists.
        initVideoAnimator(useVideo);
        initGiftState();
    }

    /**
     * The static bridges below let the listener and task classes act on this instance. They add no
     * checks, so callers must respect the same preconditions as the instance methods.
     */
    public static void callPlayDiamondsAnim(GiftAnimator animator) {
        animator.playDiamondsAnim();
    }

    public static GiftShowItemBean getBigGift(GiftAnimator animator) {
        return animator.bigGift;
    }

    public static boolean isNineGridMode(GiftAnimator animator) {
        return animator.nineGridMode;
    }

    public static void callHandleGiftEndMessage(GiftAnimator animator, String msg) {
        animator.handleGiftEndMessage(msg);
    }

    public static LinearLayout getFirstContainer(GiftAnimator animator) {
        return animator.firstContainer;
    }

    public static int getFirstCount(GiftAnimator animator) {
        return animator.firstCount;
    }

    /**
     * Postfix increment: the value returned is the count from before it was raised. The decrement
     * bridges behave the same way.
     */
    public static int incrementFirstCount(GiftAnimator animator) {
        return animator.firstCount++;
    }

    public static int decrementFirstCount(GiftAnimator animator) {
        return animator.firstCount--;
    }

    public static int getSecondCount(GiftAnimator animator) {
        return animator.secondCount;
    }

    public static int incrementSecondCount(GiftAnimator animator) {
        return animator.secondCount++;
    }

    public static int decrementSecondCount(GiftAnimator animator) {
        return animator.secondCount--;
    }

    public static Object getLock(GiftAnimator animator) {
        return animator.lock;
    }

    public static ArrayList getGiftList(GiftAnimator animator) {
        return animator.giftList;
    }

    public static boolean isLoopRunning(GiftAnimator animator) {
        return animator.isRunning;
    }

    public static GiftShowItemBean getSecondGift(GiftAnimator animator) {
        return animator.secondGift;
    }

    public static GiftShowItemBean getFirstGift(GiftAnimator animator) {
        return animator.firstGift;
    }

    public static GiftAnimatorInterface getGiftCallback(GiftAnimator animator) {
        return animator.giftCallback;
    }

    public static Handler getHandler(GiftAnimator animator) {
        return animator.mHandler;
    }

    public static LinearLayout getSecondContainer(GiftAnimator animator) {
        return animator.secondContainer;
    }

    public static void callRunSelfFrameGift(GiftAnimator animator) {
        animator.runSelfFrameGift();
    }

    public static FullGiftAnimContoller getFullGiftController(GiftAnimator animator) {
        return animator.fullGiftController;
    }

    public static boolean callIsActivityAlive(GiftAnimator animator) {
        return animator.isActivityAlive();
    }

    public static void callClearTeachView(GiftAnimator animator) {
        animator.clearTeachView();
    }

    public static Activity getActivity(GiftAnimator animator) {
        return animator.mAct;
    }

    public static RelativeLayout getFirstNineLayout(GiftAnimator animator) {
        return animator.firstNineLayout;
    }

    public static RelativeLayout getSecondNineLayout(GiftAnimator animator) {
        return animator.secondNineLayout;
    }

    public static ViewGroup getOverlayContainer(GiftAnimator animator) {
        return animator.overlayContainer;
    }

    public static View getTeachFirstView(GiftAnimator animator) {
        return animator.teachFirstView;
    }

    /**
     * Starts a looping panel effect for the slot's current tier, stored in playCount by
     * bindGiftView or showGiftHit. Tiers 2 and 3 run one view over 400ms; tiers 4 and 5 swap two
     * views over 600ms. Any other count leaves the panel untouched, and an unknown indicator or an
     * empty slot returns at once.
     */
    public final void updatePanelAnim(int indicator) {
        GiftShowItemBean giftBean = null;
        ViewGroup container = null;
        int count = -1;
        if (indicator == 1 && firstGift != null) {
            giftBean = firstGift;
            container = firstContainer;
            count = giftBean.getPlayCount();
        } else if (indicator == 2 && secondGift != null) {
            giftBean = secondGift;
            container = secondContainer;
            count = giftBean.getPlayCount();
        }
        if (container == null) {
            return;
        }

        if (count == 4 || count == 5 || count == 2 || count == 3) {
            LowMemImageView panelView = (LowMemImageView) container.findViewById(R.id.panel_anim_view);
            LowMemImageView panelEnd = (LowMemImageView) container.findViewById(R.id.panel_end);
            if (panelView != null && panelEnd != null) {
                // The slot's previous animator is cancelled and stripped of listeners before the
                // field is overwritten. Otherwise two infinite animators would fight over the same
                // panel views.
                cancelPanelAnim(indicator);
                ValueAnimator anim = new ValueAnimator();
                switch (count) {
                    case 2:
                        panelView.displayImage(R.drawable.gift_panel_2);
                        anim.setFloatValues(0.0f, 1.0f);
                        anim.addUpdateListener(new FirstViewUpdater(panelView, panelEnd));
                        anim.setDuration(400);
                        break;
                    case 3:
                        panelView.displayImage(R.drawable.gift_panel_3);
                        anim.setFloatValues(0.0f, 1.0f);
                        anim.addUpdateListener(new FirstViewUpdater(panelView, panelEnd));
                        anim.setDuration(400);
                        break;
                    case 4:
                        panelView.displayImage(R.drawable.gift_panel_4);
                        panelEnd.displayImage(R.drawable.gift_panel_end_4);
                        // The keyframes 0, 2 and 2.5 give the first view the range 0 to 2 and the
                        // second view 2 to 2.5. With an even spread, the first view gets about
                        // 480ms and the second about 120ms of each 600ms cycle.
                        anim.setFloatValues(0.0f, 2f, 2.5f);
                        anim.addUpdateListener(new ViewSwapUpdater(panelView, panelEnd));
                        anim.setDuration(600);
                        break;
                    case 5:
                        panelView.displayImage(R.drawable.gift_panel_5);
                        panelEnd.displayImage(R.drawable.gift_panel_end_5);
                        anim.setFloatValues(0.0f, 2f, 2.5f);
                        anim.addUpdateListener(new ViewSwapUpdater(panelView, panelEnd));
                        anim.setDuration(600);
                        break;
                }
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.setRepeatMode(ValueAnimator.RESTART);
                if (indicator == 1) {
                    firstPanelAnim = anim;
                } else if (indicator == 2) {
                    secondPanelAnim = anim;
                }
                anim.start();
            }
        }
    }

    /**
     * Tapping the overlay turns page one into page two, and page two closes the guide. Taps while
     * teachState is 0 do nothing.
     */
    public void onTeachClick() {
        if (teachState == 1) {
            advanceTeachPage();
        } else if (teachState == 2) {
            clearTeachView();
        }
    }

    /**
     * Returns -2 for an index other than 1 or 2. It dereferences the slot bean, so it must only
     * run after initGiftState.
     */
    public final int getGiftState(int indicator) {
        int giftState = -2;
        if (indicator == 1) {
            giftState = firstGift.getItemStatus();
        } else if (indicator == 2) {
            giftState = secondGift.getItemStatus();
        }
        return giftState;
    }

    /**
     * Fills the second teach page with the current currency truncated to an int. The diamonds
     * block scales 0.4, 1.2, 1.0 over 500ms, and DiamondsScaleListener receives the image layout.
     * The arrow reveal starts even when the scale block is missing.
     */
    public final void playDiamondsAnim() {
        if (teachSecondView != null) {
            teachSecondView.findViewById(R.id.anim_layout).setVisibility(View.VISIBLE);
            View commLayout = teachSecondView.findViewById(R.id.diamonds_comm_layout);
            View imageLayout = teachSecondView.findViewById(R.id.diamonds_image_layout);
            ((TextView) teachSecondView.findViewById(R.id.teach_diamonds_count))
                    .setText("" + (int) AccountManager.getInst().getAccountInfo().getCurrency());
            UpArrowImageView arrowView = (UpArrowImageView) teachSecondView.findViewById(R.id.arrow_up_iv);
            if (!UIUtils.hasNULLView(commLayout)) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(commLayout, View.SCALE_X, 0.4f, 1.2f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(commLayout, View.SCALE_Y, 0.4f, 1.2f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.addListener(new DiamondsScaleListener(this, imageLayout));
                animatorSet.start();
            }
            arrowView.startReveal();
        } else {
            // If the second page has not been built yet, the 10 second teach timer is armed again
            // instead.
            mHandler.sendEmptyMessageDelayed(1001, 10000);
        }
    }

    /**
     * Clearing canShowTeach first means the guide appears at most once per instance, because only
     * the constructor ever sets it to true. Both pages are inflated here, and the second stays
     * hidden until advanceTeachPage.
     */
    public final void showTeachGuide(int index) {
        canShowTeach = false;
        teachState = 1;
        if (teachContainer == null) {
            return;
        }
        GiftShowItemBean giftBean = null;
        if (index == 1) {
            giftBean = firstGift;
        } else if (index == 2) {
            giftBean = secondGift;
        }
        String userName = null;
        String userLogo = null;
        String giftName = null;
        String giftUrl = null;
        String giftIcon = null;
        if (giftBean != null) {
            userName = giftBean.getUserName();
            userLogo = giftBean.getUserLogo();
            giftName = giftBean.getGiftName();
            giftUrl = giftBean.getGiftUrl();
            giftIcon = giftBean.getGiftIcon();
        }
        teachFirstView = mInflater.inflate(R.layout.gift_teach_first_layout, null);
        if (!TextUtils.isEmpty(userName)) {
            ((TextView) teachFirstView.findViewById(R.id.userName)).setText(userName);
        }
        if (!TextUtils.isEmpty(giftName)) {
            ((TextView) teachFirstView.findViewById(R.id.giftName)).setText(giftName);
        }
        RoundImageView portrait = (RoundImageView) teachFirstView.findViewById(R.id.portrait);
        portrait.loadImage(userLogo, R.drawable.main_home_me_normal);
        portrait.setVisibility(View.VISIBLE);
        FrescoImageWarpper giftImage = (FrescoImageWarpper) teachFirstView.findViewById(R.id.giftImage);
        // The gift url is preferred, and the icon is used only when the url is empty, matching
        // bindGiftView.
        giftImage.displayImage(TextUtils.isEmpty(giftUrl) ? giftIcon : giftUrl, R.drawable.chat_gift);
        giftImage.setVisibility(View.VISIBLE);
        teachFirstView.findViewById(R.id.hitView).setVisibility(View.VISIBLE);
        teachFirstView.setVisibility(View.VISIBLE);
        teachSecondView = mInflater.inflate(R.layout.gift_teach_second_layout, null);
        teachSecondView.setVisibility(View.GONE);
        teachContainer.addView(teachFirstView);
        teachContainer.addView(teachSecondView);
        teachContainer.setVisibility(View.VISIBLE);
        // 第一页10秒后自动收回
        mHandler.sendEmptyMessageDelayed(1001, 10000);
    }

    /**
     * Queues a bean built from bigGift under its zip url, then asks StickerManager to fetch the
     * frame resources into the frameSrc directory. On success the observer sends message 1003
     * carrying that same url.
     */
    public final void runSelfFrameGift() {
        if (bigGift == null) {
            return;
        }
        addPendingGift(bigGift.getZipUrl(), new GiftShowItemBean(bigGift));
        StickerManager.getInstance().loadGiftSticker(bigGift.getZipUrl(), "frameSrc", new HandlerDownloadObserver(mHandler), "3");
    }

    /**
     * Returns false while a big gift is active. Otherwise the slot counts as pending when its
     * status is below zero, which is the state the gift beans' init and clear calls produce.
     */
    public final boolean checkGiftPending(int index) {
        if (hasBigGift()) {
            return false;
        }
        if (index == 1 && firstGift != null) {
            return firstGift.getItemStatus() < 0;
        }
        if (index == 2 && secondGift != null) {
            return secondGift.getItemStatus() < 0;
        }
        return false;
    }

    public final void clearTeachView() {
        teachState = 0;
        if (teachContainer != null) {
            teachContainer.setVisibility(View.GONE);
            teachContainer.removeAllViews();
        }
    }

    /**
     * Returns true when the loop has stopped, the slot is empty, or a nine-grid receiver has no
     * on-screen rect. Otherwise it is true only once sortOrder has passed the multiplier. For
     * example, sortOrder 3 with multiplier 5 gives false, and sortOrder 6 with multiplier 5 gives
     * true.
     */
    public final boolean isReplayAllowed(int index) {
        if (!isRunning) {
            return true;
        }
        boolean ret = true;
        GiftShowItemBean bean = null;
        if (index == 1) {
            bean = firstGift;
        } else if (index == 2) {
            bean = secondGift;
        }
        if (bean == null) {
            return ret;
        }
        if ((nineGridMode && getRectOf(bean.getrUid()) == null)) {
            return ret;
        }

        // sortOrder is raised one step at a time by addGiftCount, while the multiplier can jump
        // ahead through raiseMultiplier when merged combo gifts arrive.
        return bean.getSortOrder() > bean.getMultiplier();
    }

    public Pair<Integer, Integer> getGiftCounts() {
        return new Pair<>(gradeCounter.get(), playedCounter.get());
    }

    /**
     * Returns the slot bean's isShowing flag. An unknown index gives false, and both known indexes
     * dereference the slot.
     */
    public final boolean isOfficialGift(int index) {
        boolean flag = false;
        if (index == 1) {
            flag = firstGift.isShowing();
        } else if (index == 2) {
            flag = secondGift.isShowing();
        }
        return flag;
    }

    /**
     * Removing message 1001 cancels page one's 10 second auto timer. Page one then slides off to
     * the left by the full screen width while page two slides in from the right, both over 500ms.
     */
    public final void advanceTeachPage() {
        // 第一页已收回。开始第二页
        teachState = 2;
        mHandler.removeMessages(1001);
        if (teachContainer != null) {
            teachFirstView.findViewById(R.id.teach_gift_item).setAlpha(0.3f);
            teachSecondView.setVisibility(View.VISIBLE);
            ObjectAnimator outX = ObjectAnimator.ofFloat(teachFirstView, View.TRANSLATION_X, 0.0f, -widthPixels);
            ObjectAnimator inX = ObjectAnimator.ofFloat(teachSecondView, View.TRANSLATION_X, widthPixels, 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.playTogether(outX, inX);
            animatorSet.addListener(new TeachPageSwitchListener(this));
            animatorSet.start();
        }
    }

    public final void applyBigGiftState(int state) {
        bigGift.setItemStatus(state);
    }

    /**
     * The side slots are initialised with 1 and 2 and the big slot with 200. The loop thread
     * starts only after the slots, comparator and giftList exist.
     */
    public final void initGiftState() {
        firstGift = new GiftShowItemBean();
        secondGift = new GiftShowItemBean();
        bigGift = new GiftShowItemBean();
        firstGift.init(1);
        secondGift.init(2);
        bigGift.init(200);
        giftComparator = new GiftComparator();

        mInflater = LayoutInflater.from(mAct);
        giftList = new ArrayList<>();
        giftList.clear();
        startGiftLoop();
    }

    // 显示礼物信息
    public final void showGiftLayout(int index) {
        setGiftCount(index, 1);
        ViewGroup container = null;
        if (index == 1) {
            container = firstContainer;
        } else if (index == 2) {
            container = secondContainer;
        }
        if (container == null) {
            postSlotReset(index);
            return;
        }
        View giftImage = container.findViewById(R.id.giftImage);
        TextView offTv = (TextView) container.findViewById(R.id.gift_off);
        if (giftImage == null || offTv == null) {
            postSlotReset(index);
            return;
        }
        // For beans flagged by isOfficialGift, the regular image is hidden and the rl_offical_gift
        // view is animated in its place.
        if (isOfficialGift(index)) {
            giftImage.setVisibility(View.INVISIBLE);
            giftImage = container.findViewById(R.id.rl_offical_gift);
        }
        giftImage.setVisibility(View.VISIBLE);
        // 礼物显示
        float delta = DimenUtils.dp2px((float) 183);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(giftImage, View.ALPHA, 0.2f, 1.0f);
        final ObjectAnimator moveIn = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X, -delta,
                0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.addListener(new GiftImageEnterListener(this, index));
        set.playTogether(fadeIn, moveIn);

        // 礼物折扣
        int discount = getDiscountPercent(index);
        if (discount != -1) {
            if (!LVConfigManager.configEnable.is_show_calvatra) {
                offTv.setVisibility(View.GONE);
            } else {
                offTv.setVisibility(View.VISIBLE);
                offTv.setText(ApplicationDelegate.getApplication().getString(R.string.gift_off, discount));

                ObjectAnimator tvFadeIn = ObjectAnimator.ofFloat(offTv, View.ALPHA, 0.2f, 1.0f);
                ObjectAnimator tvMoveIn = ObjectAnimator.ofFloat(offTv, View.TRANSLATION_X, -delta, 0);
                set.playTogether(tvFadeIn, tvMoveIn);
            }
        } else {
            offTv.setVisibility(View.GONE);
        }

        set.start();
    }

    public boolean hasBigGift() {
        return bigGift != null && bigGift.getItemStatus() >= 0;
    }

    /**
     * Expects a message of the form index,type, the same form sendEngineGift writes into
     * k_anim_id. Only the index is used: "2,1000" posts GiftEndTask for slot 2. A non-numeric
     * index makes parseInt throw.
     */
    public final void handleGiftEndMessage(String msg) {
        String[] array = splitGiftMessage(msg);
        if (array != null && array.length == 2) {
            int index = Integer.parseInt(array[0]);
            mHandler.post(new GiftEndTask(this, index));
        }
    }

    /**
     * Returns -1 when either price is not positive or the two prices are equal. Otherwise it
     * returns the truncated percentage saved against the original price.
     */
    public final int getDiscountPercent(int index) {
        int discount = -1;
        GiftShowItemBean item = null;
        if (index == 1) {
            item = firstGift;
        } else if (index == 2) {
            item = secondGift;
        }
        if (item != null) {
            int price = item.getOnePrice();
            int origin = item.getOriginPrice();
            if (price > 0 && origin > 0 && price != origin) {
                discount = (int) (100.0f - 100.0f * price / (origin * 1.0f));
            }
        }

        return discount;
    }

    public boolean isTeaching() {
        return teachState >= 1 && teachState <= 2;
    }

    /**
     * For types 1000 and 1001 it posts GiftMessageTask at once and sends message 1002 for the same
     * slot 1800ms later. releaseResources purges 1002 explicitly. Other types are ignored.
     */
    public final void handleGiftMessage(String msg) {
        String[] array = splitGiftMessage(msg);
        if (array != null && array.length == 2) {
            int index = Integer.parseInt(array[0]);
            int type = Integer.parseInt(array[1]);
            if (type == 1000 || type == 1001) {
                Message message = mHandler.obtainMessage(1002);
                message.arg1 = index;
                mHandler.sendMessageDelayed(message, 1800);
                mHandler.post(new GiftMessageTask(this, index));
            }
        }
    }

    /**
     * Sets status 2 and arms the slot's what=index message for 2000ms. addGift removes that same
     * message when a combo continues on a slot in status 2, which extends the slot's time on
     * screen.
     */
    public final void scheduleGiftShow(int index) {
        setGiftCount(index, 2);
        AccountInfo account = AccountManager.getInst().getAccountInfo();
        int type = 0;
        // The guide is skipped for accounts whose isNewAnchor is 2, in nine-grid mode, and for
        // anyone but a host still allowed to see it.
        boolean isNewUser = (account != null) && (account.isNewAnchor == 2);

        if (isHost && canShowTeach && !nineGridMode && !isNewUser) {
            GiftShowItemBean slotGift = index == 1 ? firstGift : secondGift;
            if (index == 1 || index == 2) {
                type = slotGift.getAnimationType();
            }
            // Type 7000 never triggers the guide. A VCALL gift triggers it only when its receiver
            // is this room's user.
            if (type != 7000 && (slotGift.getGiftType() !=
                    CommonsSDK.GiftType.VCALL || TextUtils
                    .equals(roomUserId, slotGift.getrUid()))) {
                showTeachGuide(index);
            }
        }
        mHandler.sendEmptyMessageDelayed(index, 2000);
    }

    public void startLive() {
        setLiveState(true);
    }

    /**
     * Builds message 1004 carrying the key as obj. loadEngineGift sends it with a 30 second delay.
     */
    public final Message obtainGiftMessage(String key) {
        return mHandler.obtainMessage(1004, key);
    }

    public final void cancelPanelAnim(int index) {
        if (index == 1 && firstPanelAnim != null) {
            firstPanelAnim.cancel();
            firstPanelAnim.removeAllUpdateListeners();
            firstPanelAnim = null;
            return;
        }
        if (index == 2 && secondPanelAnim != null) {
            secondPanelAnim.cancel();
            secondPanelAnim.removeAllUpdateListeners();
            secondPanelAnim = null;
        }
    }

    /**
     * Each call starts a new thread. stopGiftLoop signals the thread to end by clearing isRunning
     * under lock.
     */
    public final void startGiftLoop() {
        new Thread(new GiftLoopRunnable(this), "Thread_GiftAnimator_Loop").start();
    }

    /**
     * In nine-grid mode with a non-empty rUid, returns the position of the first queued bean that
     * goes to a different receiver and is not a custom frame gift, or -1 if there is none.
     * Otherwise it returns 0. For example, a queue of [to x, to y normal] with rUid x gives 1.
     */
    public final int countGiftsFor(String rUid) {
        int ret = 0;
        if (nineGridMode && !TextUtils.isEmpty(rUid)) {
            ret = -1;
            for (int i = 0; i < giftList.size(); i++) {
                GiftShowItemBean bean = giftList.get(i);
                if (bean != null) {
                    if (TextUtils.equals(rUid, bean.getrUid())) {
                        continue;
                    }
                    if (isCustomFrameGift(bean)) {
                        continue;
                    }
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    public final void addGiftCount(int index) {
        if (index == 1) {
            firstGift.setSortOrder(firstGift.getSortOrder() + 1);
        } else if (index == 2) {
            secondGift.setSortOrder(secondGift.getSortOrder() + 1);
        }
    }

    /**
     * Clearing the flag and notifying under the same monitor wakes a thread waiting on lock, so it
     * sees the new value.
     */
    public final void stopGiftLoop() {
        synchronized (lock) {
            isRunning = false;
            lock.notify();
        }
    }

    /**
     * Returns null for an empty id or when no callback is set. Both null cases lead
     * animateGiftFlight to reset the slot when it is the receiver that is missing.
     */
    public final Rect getRectOf(String userId) {
        if (!TextUtils.isEmpty(userId) && giftCallback != null) {
            return giftCallback.getRectForUser(userId);
        }
        return null;
    }

    /**
     * Replaces the slot's previous nine-grid item, then binds it and starts its flight. Child
     * clipping on the overlay is turned off so the 1.7x zoom frame can draw beyond the item's
     * bounds.
     */
    public final void showNinePlaceItem(int idx) {
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.nine_gift_item_layout, null);
        if (layout != null && overlayContainer != null) {
            if (idx == 1) {
                if (firstNineLayout != null) {
                    overlayContainer.removeView(firstNineLayout);
                }

                firstNineLayout = layout;
                overlayContainer.addView(firstNineLayout);
                bindGiftView(layout, idx);
                animateGiftFlight(idx);
            } else if (idx == 2) {
                if (secondNineLayout != null) {
                    overlayContainer.removeView(secondNineLayout);
                }

                secondNineLayout = layout;
                overlayContainer.addView(secondNineLayout);
                bindGiftView(layout, idx);
                animateGiftFlight(idx);
            }
            // The cast to FrameLayout params holds because overlayContainer is created as a
            // FrameLayout. The size and gravity set here take effect at the next layout pass.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.height = params.width = giftItemSize;
            overlayContainer.setClipChildren(false);
            overlayContainer.setClipToPadding(false);
        }
    }

    /**
     * Purges all handler work and stops the full-screen and video animators. The hide call runs
     * before mAct is cleared, because updateSendInfo checks isActivityAlive. After mAct is set to
     * null, isActivityAlive and isHostAlive both return false.
     */
    public void releaseResources() {
        mHandler.removeMessages(1002);
        mHandler.removeCallbacksAndMessages(null);

        if (fullGiftController != null) {
            fullGiftController.stopAnim();
        }

        if (videoAnimator != null) {
            videoAnimator.onActivityDestroy();
        }

        // These messages are sent after the purge above, so a slot left at status 2 still receives
        // its index message once.
        if (this.firstGift != null && this.firstGift.getItemStatus() == 2) {
            mHandler.sendEmptyMessage(1);
        }
        if (this.secondGift != null
                && this.secondGift.getItemStatus() == 2) {
            mHandler.sendEmptyMessage(2);
        }
        updateSendInfo(false);
        stopGiftLoop();
        mAct = null;
    }

    /**
     * Only in nine-grid mode, and only for a non-empty key, is RestartPendingTask posted for that
     * key.
     */
    public void postRestartPending(String key) {
        if (!TextUtils.isEmpty(key) && nineGridMode) {
            mHandler.post(new RestartPendingTask(this, key));
        }
    }

    /**
     * Arms the 30 second timeout (message 1004, keyed by bigGift's user-item key) before checking
     * the files. If the engine files are not on disk, it passes -1 as the slot and this index as
     * the animation type. Unless that index is 1000 or 1001, onEngineGiftFailed then takes its
     * big-gift branch.
     */
    public final void loadEngineGift(int index) {
        // 30秒后超时
        mHandler.sendMessageDelayed(obtainGiftMessage(bigGift.getUserItemKey()), 30000);
        String localPath = DownloadUtil.getInstance().getFileDir(bigGift.getZipUrl(), "engineSrc", false);
        if (TextUtils.isEmpty(localPath)) {
            onEngineGiftFailed(-1, index, 4);
            return;
        }
        engineGift.startEngineGift(bigGift, localPath);
    }

    /**
     * Returns null for a null or empty message. "1,1000" becomes {"1","1000"}, and String.split
     * drops trailing empty parts, so "1," has length 1 and the callers ignore it.
     */
    public final String[] splitGiftMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        return msg.split(",");
    }

    /**
     * Plays a frame gift from its downloaded directory. A missing directory reports result
     * (1,1,2,0), and an unreadable config reports (1,1001,3,0), both through onGiftResult.
     * Otherwise it resolves texts and logos and attempts a start.
     */
    public final void loadFrameGift(int index) {
        String fileDir = DownloadUtil.getInstance().getFileDir(bigGift.getZipUrl(), "frameSrc", false);
        if (!TextUtils.isEmpty(fileDir)) {
            String anchorText = this.anchorName;
            String empty = "";
            if (anchorText == null) {
                anchorText = "";
            }
            FrameAnimationConfig.AnimationConfig config = customFrameGiftView.parseAnimationConfig(fileDir);
            if (config != null) {
                String senderText = SenderStringUtils.getSenderString(bigGift, nineGridMode);
                // A nickname style of 1 shows the raw user name. Any other style, or no nickname
                // config at all, uses the SenderStringUtils text.
                if (config.getSenderNickNameConfig() != null) {
                    if (config.getSenderNickNameConfig().getNameStyle() == 1) {
                        senderText = bigGift.getUserName();
                    } else {
                        senderText = SenderStringUtils.getSenderString(bigGift, nineGridMode);
                    }
                }
                FrameAnimationConfig.SpriteConfig anchorSprite = config.getHostAvatarConfig();
                FrameAnimationConfig.SpriteConfig userSprite = config.getSenderAvatarConfig();
                // Cleared first, so this gift waits for its own logos, not those of an earlier
                // gift that failed.
                anchorReady = false;
                userLogoReady = false;
                if (anchorSprite != null) {
                    // For a non-COMMON gift the receiver's logo is used, or an empty url if it is
                    // null. Common gifts use the room anchor's logo. A lock type of 12 with a
                    // non-empty lock logo replaces either choice.
                    String logoUrl = bigGift.getGiftType() != CommonsSDK.GiftType.COMMON
                            ? bigGift.getrLogo() != null ? bigGift.getrLogo() : empty : anchorLogo;
                    CommonsSDK.preloadImage(bigGift.getLockType() == 12 && !TextUtils.isEmpty(bigGift.getLockLogo())
                                    ? bigGift.getLockLogo() : logoUrl,
                            true, true, new AnchorLogoLoadCallback(this, fileDir, config, anchorText, senderText));
                } else {
                    anchorReady = true;
                    anchorBitmap = null;
                }
                if (userSprite != null) {
                    CommonsSDK.preloadImage(bigGift.getUserLogo(), true, true,
                            new UserLogoLoadCallback(this, fileDir, config, anchorText, senderText));
                } else {
                    userLogoReady = true;
                    userLogoBitmap = null;
                }
                // Starts right away only when neither sprite needs loading. Otherwise both flags
                // were cleared above, so this call returns without starting, and a later call,
                // such as through callTryStartSelfFrameGift, has to make the start.
                tryStartSelfFrameGift(fileDir, config, anchorText, senderText);
            } else {
                GiftAnimResult result = new GiftAnimResult(1, 1001, 3, 0);
                onGiftResult(bigGift, result);
            }
        } else {
            GiftAnimResult result = new GiftAnimResult(1, 1, 2, 0);
            onGiftResult(bigGift, result);
        }
    }

    /**
     * Hands bigGift to the video animator. Nothing happens when no video animator exists.
     */
    public final void playVideoGift(int index) {
        if (videoAnimator != null) {
            videoAnimator.setGiftBean(bigGift);
        }
    }

    public final void postBigGiftTask(int index) {
        mHandler.post(new BigGiftTask(this));
    }

    /**
     * Takes the whole list for the key out under mapLock, so each parked bean is restarted at most
     * once per download. Only beans whose retry count is still 0 or less are re-added. Marking
     * them 1 first also stops addGift from counting them into gradeCounter a second time.
     */
    public final void restartPendingGifts(Object gift) {
        if (gift == null || !(gift instanceof String)) {
            return;
        }
        String key = (String) gift;
        ArrayList<GiftShowItemBean> list = null;
        synchronized (mapLock) {
            if (pendingGiftMap.containsKey(key)) {
                list = pendingGiftMap.remove(key);
            }
        }
        if (list != null && !list.isEmpty()) {
            for (GiftShowItemBean bean : list) {
                logDebug("reStartAnim", bean == null ? "null" : bean.toString());
                if (bean != null && bean.getRetryCount() <= 0) {
                    // 最多2次机会
                    bean.setRetryCount(1);
                    addGift(bean);
                }
            }
        }
    }

    /**
     * Does nothing before showSendInfo has created a manager, or once the activity is gone.
     */
    public final void updateSendInfo(boolean show) {
        if (sendInfoManager != null && isActivityAlive()) {
            sendInfoManager.updateVisibility(show);
        }
    }

    /**
     * The surface is added after the other overlays and Z-ordered on top of the window, so the
     * transparent format is what lets the views below show through.
     */
    public final void initVideoAnimator(boolean useVideo) {
        playerView = new VVPlayerView(mAct);
        playerView.setZOrderOnTop(true);
        SurfaceHolder holder = playerView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        mParentView.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoAnimator = new VideoGiftAnimator(useVideo, this);
        videoAnimator.setTag(anchorLogo);
    }

    /**
     * The same flag is pushed to fullGiftController's animating state.
     */
    public void setNineGridMode(boolean nineGridMode) {
        this.nineGridMode = nineGridMode;
        if (fullGiftController != null) {
            fullGiftController.setAnimating(nineGridMode);
        }
    }

    /**
     * Null, finishing and destroyed activities all count as not alive. releaseResources makes this
     * permanently false by clearing mAct.
     */
    public final boolean isActivityAlive() {
        return mAct != null && !mAct.isFinishing() && !mAct.isDestroyed();
    }

    /**
     * Clearing the live flag makes addGift drop incoming gifts until startLive sets it again.
     */
    public void onActivityStop() {
        setLiveState(false);

        if (videoAnimator != null) {
            videoAnimator.onActivityStop();
        }
    }

    /**
     * Writes to both logcat and the live logger. Any exception thrown while logging is swallowed,
     * so logging can never break an animation path.
     */
    public final void logDebug(String name, String content) {
        try {
            Log.i("zzww", "GiftAnimator::" + name + " content: " + content);
            KewlLiveLogger.log("GiftAnimator::" + name, "content: " + content);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isHostAlive() {
        return isActivityAlive();
    }

    public void setLiveState(boolean state) {
        isLiveShow = state;
    }

    /**
     * Slides the gift layout in once per slot. The showing flag keeps repeated engine callbacks
     * from restarting the slide, and nothing happens when the layout is missing.
     */
    public final void showEngineGiftLayout(int index) {
        if (index == 1) {
            if (!firstShowing && firstContainer.findViewById(R.id.giftLayout) != null) {
                firstShowing = true;
                animateEngineLayoutIn(index, (ViewGroup) firstContainer.findViewById(R.id.giftLayout));
            }
        } else if (index == 2 && !secondShowing && secondContainer.findViewById(R.id.giftLayout) != null) {
            secondShowing = true;
            animateEngineLayoutIn(index, (ViewGroup) secondContainer.findViewById(R.id.giftLayout));
        }
    }

    /**
     * Clears the slot bean and then notifies lock, so a thread waiting on it can see the freed
     * slot. The type argument is not read.
     */
    public final void clearGiftSlot(int index, int type) {
        if (index == 1) {
            firstGift.clear();
        } else if (index == 2) {
            secondGift.clear();
        }
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Chooses how a slot's gift appears. Engine types outside nine-grid get an engine view.
     * Sticker gifts (not VCALL, or VCALL to this room) first notify the callback when the host has
     * a face model. Everything else gets a nine-grid item or a normal side item chosen by
     * protocolVersion.
     */
    public final void showGiftItem(int index) {
        GiftShowItemBean giftBean = null;
        if (index == 1) {
            giftBean = firstGift;
        } else if (index == 2) {
            giftBean = secondGift;
        }
        if (giftBean == null) {
            return;
        }
        if (giftBean.getAnimationType() != 0) {
            logDebug("start normal Gift", index + " " + giftBean.toString());
        }
        if (!nineGridMode && (giftBean.getAnimationType() == 1000 || giftBean.getAnimationType() == 1001)) {
            addEngineGiftView(index, giftBean.getAnimationType());
        } else if (giftBean.getGiftType() != CommonsSDK.GiftType.VCALL && giftBean.getAnimationType() == stickerGiftType
                || giftBean.getGiftType() == CommonsSDK.GiftType.VCALL && giftBean.getAnimationType() == stickerGiftType
                && TextUtils.equals(roomUserId, giftBean.getrUid())) {
            // Only a host with a callback and a downloaded face model triggers onStickerGiftStart
            // and counts as played. Otherwise a host reports failure code 3001 when the model
            // exists and 1 when it does not. Either way the item is still shown, and a missing
            // model starts a download.
            boolean faceModelExist = StickerManager.getInstance().isFaceModelExist();
            if (isHost && giftCallback != null && faceModelExist) {
                playedCounter.incrementAndGet();
                giftCallback.onStickerGiftStart(giftBean);
                if (nineGridMode) {
                    showNinePlaceItem(index);
                } else {
                    addNormalGiftView(index, giftBean.getProtocolVersion());
                }
            } else {
                if (isHost) {
                    logDebug("StickerGift err", "isBozhu " + isHost + " FaceModelExist " + faceModelExist
                            + " giftInterface " + (giftCallback != null) + " " + giftBean.toString());
                    reportGiftFailure(giftBean, 1, faceModelExist ? 3001 : 1, null);
                }
                if (!faceModelExist) {
                    StickerManager.getInstance().downloadFaceModelSync();
                }
                if (nineGridMode) {
                    showNinePlaceItem(index);
                } else {
                    addNormalGiftView(index, giftBean.getProtocolVersion());
                }
            }
        } else if (nineGridMode) {
            showNinePlaceItem(index);
        } else {
            addNormalGiftView(index, giftBean.getProtocolVersion());
        }
    }

    /**
     * Despite its name, this writes the slot bean's item status. Across this class, 0 is written
     * as an item starts entering or an engine gift is sent, 1 during the name or hit animation, 2
     * once the show is scheduled, and 3 when it starts leaving.
     */
    public final void setGiftCount(int index, int state) {
        if (index == 1) {
            firstGift.setItemStatus(state);
        } else if (index == 2) {
            secondGift.setItemStatus(state);
        }
    }

    /**
     * Runs SlotUiTask for the index on the main thread through mHandler. onEngineGiftFailed uses
     * index 4 for the big slot.
     */
    public final void postOnUiThread(int index) {
        CommonsSDK.runOnMainThread(mHandler, new SlotUiTask(this, index));
    }

    /**
     * Raises the multiplier only when the new value is strictly higher, and reports whether it
     * did. With a stored 3, an incoming 5 is stored and returns true, while an incoming 3 or 2
     * returns false and no hit is replayed.
     */
    public final boolean raiseMultiplier(int index, int multiplier) {
        if (index == 1) {
            if (firstGift.getMultiplier() < multiplier) {
                firstGift.setMultiplier(multiplier);
                return true;
            }
            return false;
        }
        if (index == 2 && secondGift.getMultiplier() < multiplier) {
            secondGift.setMultiplier(multiplier);
            return true;
        }
        return false;
    }

    /**
     * Flies the nine-grid item from the sender's rect to the receiver's rect over 800ms, with
     * linear timing and evenly spaced alpha and zoom keyframes. A missing layout, bean or receiver
     * rect resets the slot instead.
     */
    public final void animateGiftFlight(int index) {
        setGiftCount(index, 0);
        ViewGroup container = null;
        GiftShowItemBean item = null;
        if (index == 1) {
            container = firstNineLayout;
            item = firstGift;
        } else if (index == 2) {
            container = secondNineLayout;
            item = secondGift;
        }
        if (container == null || item == null) {
            postSlotReset(index);
            return;
        }

        Rect start = getRectOf(item.getUserId());
        final Rect to = getRectOf(item.getrUid());
        if (to == null) {
            postSlotReset(index);
            return;
        }
        // Half the item size centres the item on a rect. With a 72dp item at a density of 3,
        // giftItemSize is 216 and offset is 108.
        int offset = (int) (giftItemSize / 2.0f);
        if (start == null) {
            // 送礼人不在画面上：自己从顶部飞入，其他人从右下角飞入
            if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), item.getUserId())) {
                start = new Rect(DimenUtils.getWindowWidth() / 2 - offset, -giftItemSize,
                        DimenUtils.getWindowWidth() / 2 + offset, 0);
            } else {
                // Another user's gift starts just inside the bottom-right corner. On a 1080 x 2340
                // window with a 216 item, the start rect is (756, 2124, 972, 2340).
                start = new Rect(DimenUtils.getWindowWidth() - (giftItemSize + offset), DimenUtils.getWindowHeight() - giftItemSize,
                        DimenUtils.getWindowWidth() - offset,
                        DimenUtils.getWindowHeight());
            }
        }

        container.setVisibility(View.VISIBLE);

        final ObjectAnimator moveX = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, start.centerX() - offset,
                to.centerX() - offset);
        // The item ends with its bottom 10dp above the rect's bottom. With top 400, height 300,
        // item 216 and 10dp = 30, it ends at 454 and its bottom sits at 670 = 700 - 30.
        final ObjectAnimator moveY = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, start.centerY() - offset,
                to.top + (to.height() - giftItemSize - DimenUtils.dp2px(10)));
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.2f, 1.0f, 1.0f,
                1.0f, 1.0f);
        final ObjectAnimator zoomInX = ObjectAnimator.ofFloat(container, View.SCALE_X, 0.2f, 0.7f, 1.2f,
                1.7f, 1.0f);
        final ObjectAnimator zoomInY = ObjectAnimator.ofFloat(container, View.SCALE_Y, 0.2f, 0.7f, 1.2f,
                1.7f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(moveX, moveY, fadeIn, zoomInX, zoomInY);
        set.addListener(new GiftFlightListener(this, index));
        set.start();
    }

    /**
     * Protocol versions 161 and 162 choose the layout. Any other version returns without touching
     * the container. The 162 layout's click goes to this object's onClick, while 161 uses
     * itemClickListener.
     */
    public final void addNormalGiftView(int index, int layoutType) {
        RelativeLayout layout = null;
        if (layoutType == 161) {
            layout = (RelativeLayout) mInflater.inflate(R.layout.gift_item_layout, null);
            layout.findViewById(R.id.info_layout).setOnClickListener(itemClickListener);
        } else if (layoutType == 162) {
            layout = (RelativeLayout) mInflater.inflate(R.layout.gift_product_item_layout, null);
            layout.findViewById(R.id.info_layout).setOnClickListener(this);
        }
        if (layout == null) {
            return;
        }
        // The container is emptied before the new item is added, so a slot never stacks two items.
        if (index == 1) {
            firstContainer.removeAllViews();
            firstContainer.addView(layout);
            bindGiftView(layout, index);
            animateGiftLayoutIn(1, layout);
        } else if (index == 2) {
            secondContainer.removeAllViews();
            secondContainer.addView(layout);
            bindGiftView(layout, index);
            animateGiftLayoutIn(2, layout);
        }
    }

    public final void postSlotReset(int index) {
        mHandler.post(new SlotResetTask(this, index));
    }

    /**
     * Type 1000 targets a fixed x of 130dp and the slot container's on-screen top. Type 1001
     * targets the screen size in pixels. The slot's start fields are kept so that addGift can
     * resend merged engine gifts to the same point.
     */
    public final void addEngineGiftView(int index, int animationType) {
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.gift_item_layout, null);
        layout.findViewById(R.id.info_layout).setOnClickListener(itemClickListener);
        if (index == 1) {
            firstContainer.removeAllViews();
            firstContainer.addView(layout);
            bindGiftView(layout, index);
            int[] location = new int[2];
            firstContainer.getLocationOnScreen(location);
            firstStartX = DimenUtils.dp2px(130.0f);
            firstStartY = location[1];
            if (animationType == 1000) {
                sendEngineGift(1, firstStartX, firstStartY, animationType);
            } else if (animationType == 1001) {
                sendEngineGift(1, widthPixels, heightPixels, animationType);
            }
        } else if (index == 2) {
            secondContainer.removeAllViews();
            secondContainer.addView(layout);
            bindGiftView(layout, index);
            int[] location = new int[2];
            secondContainer.getLocationOnScreen(location);
            secondStartX = DimenUtils.dp2px(130.0f);
            secondStartY = location[1];
            if (animationType == 1000) {
                sendEngineGift(2, secondStartX, secondStartY, animationType);
            } else if (animationType == 1001) {
                sendEngineGift(2, widthPixels, heightPixels, animationType);
            }
        }
    }

    /**
     * Plays the combo counter pop: it sets status 1, shows " xN " where N is sortOrder, and scales
     * the counter 4, 0.2, 1.5, 1 with a decelerating curve. A missing bean or container resets the
     * slot, and a disabled bean or missing counter views skip straight to scheduleGiftShow.
     */
    public final void showGiftHit(int index) {
        setGiftCount(index, 1);

        ViewGroup container = null;
        GiftShowItemBean giftBean = null;
        if (index == 1) {
            giftBean = firstGift;
            if (nineGridMode) {
                container = firstNineLayout;
            } else {
                container = firstContainer;
            }
        } else if (index == 2) {
            giftBean = secondGift;
            if (nineGridMode) {
                container = secondNineLayout;
            } else {
                container = secondContainer;
            }
        }
        if (giftBean == null || container == null) {
            postSlotReset(index);
            return;
        }
        if (!giftBean.isEnabled()) {
            scheduleGiftShow(index);
            return;
        }

        StrokeTextView counter = (StrokeTextView) container.findViewById(R.id.hitView);
        View hitStarView = container.findViewById(R.id.hit_star_view);
        if (hitStarView == null || counter == null) {
            scheduleGiftShow(index);
            return;
        }
        hitStarView.setVisibility(View.GONE);
        counter.setText(" x" + giftBean.getSortOrder() + " ");

        int reqType = getGiftTier(giftBean);
        // The background is refreshed on the first hit, or whenever the tier moves. For example,
        // with a gold of "10" and sortOrder 4, the total is 40 and the tier is 2. If playCount was
        // 1, it becomes 2, and outside nine-grid the panel animation restarts.
        if (giftBean.getSortOrder() == 1 || reqType > 0 && reqType != giftBean.getPlayCount()) {
            giftBean.setPlayCount(reqType);
            if (nineGridMode) {
                applyGiftBackground(null, counter, giftBean);
            } else {
                ViewGroup inner = (ViewGroup) container.findViewById(R.id.info_layout);
                applyGiftBackground(inner, counter, giftBean);
                updatePanelAnim(index);
            }
        }
        counter.setVisibility(View.VISIBLE);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(counter, View.ALPHA, 0.2f, 1.0f, 1.0f,
                1.0f);
        final ObjectAnimator zoomInX = ObjectAnimator.ofFloat(counter, View.SCALE_X, 4.0f, 0.2f, 1.5f,
                1.0f);
        final ObjectAnimator zoomInY = ObjectAnimator.ofFloat(counter, View.SCALE_Y, 4.0f, 0.2f, 1.5f,
                1.0f);

        AnimatorSet set = new AnimatorSet();
        // The duration shrinks as the multiplier runs ahead of sortOrder, which is worked through
        // in getHitDuration.
        set.setDuration(getHitDuration(giftBean));
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new HitCountAnimListener(this, index));
        set.playTogether(zoomInX, zoomInY, fadeIn);
        set.start();
    }

    /**
     * Fades the nine-grid item out over 500ms, and NineItemExitListener handles the end. With no
     * layout, a slot still at status 2 is cleared directly so it is not left occupied.
     */
    public final void hideGiftLayout(int index) {
        RelativeLayout container = null;
        if (index == 1) {
            container = firstNineLayout;
        } else if (index == 2) {
            container = secondNineLayout;
        }
        if (container == null) {
            if (getGiftState(index) == 2) {
                clearGiftSlot(index, -1);
            }
            return;
        }
        setGiftCount(index, 3);

        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(container, View.ALPHA, 1.0f,
                0.0f);
        AnimatorSet animPart = new AnimatorSet();

        animPart.setDuration(500);
        animPart.addListener(new NineItemExitListener(this, index));
        animPart.setInterpolator(new LinearInterpolator());
        animPart.playTogether(fadeOut);
        animPart.start();
    }

    /**
     * Bridge used by handler tasks to start the nine-grid exit for a slot.
     */
    public static void callHideGiftLayout(GiftAnimator animator, int index) {
        animator.hideGiftLayout(index);
    }

    /**
     * The setters below return the value they assign so that callers can use them inline.
     */
    public static Bitmap setUserLogoBitmap(GiftAnimator animator, Bitmap bitmap) {
        animator.userLogoBitmap = bitmap;
        return bitmap;
    }

    public static boolean callCheckGiftPending(GiftAnimator animator, int index) {
        return animator.checkGiftPending(index);
    }

    public static GiftShowItemBean setFirstGift(GiftAnimator animator, GiftShowItemBean bean) {
        animator.firstGift = bean;
        return bean;
    }

    public static void callLoadEngineGift(GiftAnimator animator, int index) {
        animator.loadEngineGift(index);
    }

    public static void callPlayVideoGift(GiftAnimator animator, int index) {
        animator.playVideoGift(index);
    }

    public static void callLoadFrameGift(GiftAnimator animator, int index) {
        animator.loadFrameGift(index);
    }

    public static void callPostBigGiftTask(GiftAnimator animator, int index) {
        animator.postBigGiftTask(index);
    }

    public static void callShowGiftItem(GiftAnimator animator, int index) {
        animator.showGiftItem(index);
    }

    public static void callShowGiftHit(GiftAnimator animator, int index) {
        animator.showGiftHit(index);
    }

    public static void callUpdatePanelAnim(GiftAnimator animator, int index) {
        animator.updatePanelAnim(index);
    }

    public static void callShowGiftLayout(GiftAnimator animator, int index) {
        animator.showGiftLayout(index);
    }

    public static void callAddGiftCount(GiftAnimator animator, int index) {
        animator.addGiftCount(index);
    }

    public static boolean callIsReplayAllowed(GiftAnimator animator, int index) {
        return animator.isReplayAllowed(index);
    }

    public static void callShowEngineGiftLayout(GiftAnimator animator, int index) {
        animator.showEngineGiftLayout(index);
    }

    public static void callPostOnUiThread(GiftAnimator animator, int index) {
        animator.postOnUiThread(index);
    }

    public static void callShowSendInfo(GiftAnimator animator, GiftShowItemBean bean) {
        animator.showSendInfo(bean);
    }

    public static boolean setUserLogoReady(GiftAnimator animator, boolean ready) {
        animator.userLogoReady = ready;
        return ready;
    }

    public static GiftShowItemBean setSecondGift(GiftAnimator animator, GiftShowItemBean bean) {
        animator.secondGift = bean;
        return bean;
    }

    public static Rect callGetRectOf(GiftAnimator animator, String userId) {
        return animator.getRectOf(userId);
    }

    public static GiftShowItemBean setBigGift(GiftAnimator animator, GiftShowItemBean bean) {
        animator.bigGift = bean;
        return bean;
    }

    /**
     * Needs the slot's engine files under engineSrc; without them it reports failure code 1 and
     * returns. The k_anim_id value "index,type" (for example "1,1000") is the form that
     * handleGiftMessage and handleGiftEndMessage split apart later. JSON errors are swallowed, and
     * any other type sends an empty object.
     */
    public final void sendEngineGift(int index, int endX, int endY, int animationType) {
        String localPath = DownloadUtil.getInstance().getFileDir((index == 1 ? firstGift : secondGift).getZipUrl(),
                "engineSrc", false);
        if (TextUtils.isEmpty(localPath)) {
            onEngineGiftFailed(index, animationType, 1);
            return;
        }
        setGiftCount(index, 0);
        JSONObject command = new JSONObject();
        if (animationType == 1000) {
            JSONObject frameJson = new JSONObject();
            try {
                command.put("k_command", 2);
                command.put("k_anim_id", index + "," + animationType);
                frameJson.put("name", "car");
                frameJson.put("k_res_sub_dir", localPath);
                frameJson.put("end_x", endX);
                frameJson.put("end_y", endY);
                command.put("k_frame_anim_json", frameJson);
            } catch (Exception e) {
            }
        } else if (animationType == 1001) {
            JSONObject frameJson = new JSONObject();
            try {
                command.put("k_command", 2);
                command.put("k_anim_id", index + "," + animationType);
                frameJson.put("name", "heart");
                frameJson.put("k_res_sub_dir", localPath);
                command.put("k_frame_anim_json", frameJson);
            } catch (Exception e) {
            }
        }
        engineGift.startEngineGift(index == 1 ? firstGift : secondGift, command.toString());
    }

    /**
     * Both branches start a fresh download of the zip into engineSrc with the handler observer.
     * Only the big-gift branch also parks a bean in pendingGiftMap and runs the UI task for index
     * 4. The side-slot branch posts status 0 for the bean and resets the slot. Any exception is
     * printed rather than thrown.
     */
    public final void onEngineGiftFailed(int index, int animationType, int errIndex) {
        try {
            String zipUrl;
            if (animationType != 1000 && animationType != 1001) {
                zipUrl = bigGift.getZipUrl();
                logDebug("onEngineGiftFaild expensive", bigGift.toString());
                addPendingGift(zipUrl, new GiftShowItemBean(bigGift));
                postOnUiThread(4);
            } else {
                GiftShowItemBean giftBean = index == 1 ? firstGift : secondGift;
                zipUrl = giftBean.getZipUrl();
                postGiftState(giftBean, 0);
                logDebug("onEngineGiftFaild", "index " + errIndex + " | " + giftBean.toString());
                postSlotReset(index);
            }
            Log.i("zzww", index + " GiftAnimator::onEngineGiftFaild animationType = " + animationType + " zipUrl = " + zipUrl);
            StickerManager.getInstance().loadGiftSticker(zipUrl, "engineSrc", new HandlerDownloadObserver(mHandler), "9999");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for every incoming gift. It may downgrade the animation type, drops gifts while
     * not live, then merges into slot 1, else slot 2, else into the queue. A null bean is ignored.
     */
    public void addGift(GiftShowItemBean bean) {
        if (bean == null) {
            return;
        }
        // Only first attempts are counted, because restartPendingGifts marks re-added beans with
        // retry count 1. A type 6700 bean with grade count 5 adds 5; other counted beans add 1.
        if (isCountedGift(bean) && bean.getRetryCount() == 0) {
            if (bean.getAnimationType() == 6700 && bean.getGradeCount() > 0) {
                gradeCounter.addAndGet(bean.getGradeCount());
            } else {
                gradeCounter.incrementAndGet();
            }
        }
        boolean merged = false;
        // Under extreme low memory, a viewer who is not the host plays other users' gifts with
        // animation type 0. Names containing the JoinChatroomMsgContent marker keep their type.
        if (!isHost && CommonsSDK.isExtremeLowMemory()
                && !TextUtils.equals(AccountManager.getInst().getCurrentUserId(), bean.getUserId())
                && !bean.getGiftName().contains("JoinChatroomMsgContent")) {
            try {
                logDebug("change ExpensiveGift to normal", bean.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setAnimationType(0);
        }
        // Without an engine, type 500000 is dropped outright, and types 1000 and 1001 fall back to
        // type 0.
        if (engineGift == null) {
            if (bean.getAnimationType() == 500000) {
                return;
            }
            if (bean.getAnimationType() == 1000 || bean.getAnimationType() == 1001) {
                try {
                    logDebug("change Engine Gift to normal", bean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setAnimationType(0);
            }
        }
        // While not live every gift is dropped, and custom frame gifts are also reported through
        // onGiftAbort so the callback learns they will never play.
        if (!isLiveShow) {
            if (isCustomFrameGift(bean)) {
                if (giftCallback != null) {
                    giftCallback.onGiftAbort(bean);
                }
            }
            logDebug("add gift fail", "isLiveShow " + isLiveShow + " " + bean.toString());
            return;
        }
        if (isCustomFrameGift(bean)) {
            // The maximum gold makes the comparator sort custom frame gifts ahead of every other
            // queued gift.
            bean.setItemGold(Integer.MAX_VALUE);
        }
        if (bean.getAnimationType() != 0) {
            logDebug("add gift ", bean.toString());
        }
        if (canMergeIntoSlot(1, bean)) {
            // In status 0 or 1, a merge only raises the multiplier, and the hit plays later.
            // Engine types instead resend the engine animation at once.
            int state = firstGift.getItemStatus();
            if (state >= 0 && state <= 1) {
                if (!nineGridMode && bean.getAnimationType() == 1000) {
                    sendEngineGift(1, firstStartX, firstStartY, 1000);
                } else if (!nineGridMode && bean.getAnimationType() == 1001) {
                    sendEngineGift(1, widthPixels, heightPixels, 1001);
                } else {
                    raiseMultiplier(1, bean.getMultiplier());
                }
            } else if (state == 2) {
                if (!nineGridMode && bean.getAnimationType() == 1000) {
                    mHandler.removeMessages(1);
                    sendEngineGift(1, firstStartX, firstStartY, 1000);
                } else if (!nineGridMode && bean.getAnimationType() == 1001) {
                    mHandler.removeMessages(1);
                    sendEngineGift(1, widthPixels, heightPixels, 1001);
                } else if (raiseMultiplier(1, bean.getMultiplier())) {
                    mHandler.removeMessages(1);
                    showGiftHit(1);
                }
            }
        } else if (canMergeIntoSlot(2, bean)) {
            int state = secondGift.getItemStatus();
            if (state >= 0 && state <= 1) {
                if (!nineGridMode && bean.getAnimationType() == 1000) {
                    sendEngineGift(2, secondStartX, secondStartY, 1000);
                } else if (!nineGridMode && bean.getAnimationType() == 1001) {
                    sendEngineGift(2, widthPixels, heightPixels, 1001);
                } else {
                    raiseMultiplier(2, bean.getMultiplier());
                }
            } else if (state == 2) {
                if (!nineGridMode && bean.getAnimationType() == 1000) {
                    mHandler.removeMessages(2);
                    sendEngineGift(2, secondStartX, secondStartY, 1000);
                } else if (!nineGridMode && bean.getAnimationType() == 1001) {
                    mHandler.removeMessages(2);
                    sendEngineGift(2, widthPixels, heightPixels, 1001);
                } else if (raiseMultiplier(2, bean.getMultiplier())) {
                    mHandler.removeMessages(2);
                    showGiftHit(2);
                }
            }
        } else if (giftList != null) {
            synchronized (lock) {
                // Only type 0 gifts merge into a queued entry, and only into one with the same
                // user-item key and a lower multiplier. The added gold comes from the message
                // content, with a default of 1 if it does not parse.
                if (bean.getAnimationType() == 0) {
                    // 同一用户同一礼物合并到已排队的条目
                    for (int i = 0; i < giftList.size(); i++) {
                        GiftShowItemBean queued = giftList.get(i);
                        if (queued.getUserItemKey().equals(bean.getUserItemKey()) && queued.getMultiplier() < bean.getMultiplier()) {
                            int gold = queued.getItemGold();
                            int added = 1;
                            try {
                                added = Integer.parseInt(bean.getMsgContentGold());
                            } catch (Exception e) {
                            }
                            int total = gold + added;
                            // The merged gold is stored only while it stays below 2147483547,
                            // which is 100 under Integer.MAX_VALUE. Merged entries therefore never
                            // tie with custom frame gifts.
                            if (total < 2147483547) {
                                queued.setItemGold(total);
                            }
                            queued.setMultiplier(bean.getMultiplier());
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    // Grade gifts of type 6700 are added as several single entries instead of one
                    // bean.
                    ArrayList<GiftShowItemBean> list = getBatchList(bean);
                    if (list != null && list.size() > 0) {
                        giftList.addAll(list);
                    } else {
                        giftList.add(bean);
                    }
                }
                // Collections.sort is stable, so entries with equal gold keep their arrival order
                // after each insert.
                Collections.sort(giftList, giftComparator);
                try {
                    // Once the queue holds more than 2000 entries, the last one, with the lowest
                    // gold, is removed and logged.
                    if (giftList != null && giftList.size() > 2000) {
                        GiftShowItemBean removed = giftList.remove(giftList.size() - 1);
                        if (removed != null) {
                            Log.i("GiftAnimator::del", "size " + giftList.size() + " " + removed.toString());
                            logDebug("delete gift", "size " + giftList.size() + " " + removed.toString());
                        }
                    }
                } catch (Exception e) {
                }
                lock.notify();
            }
        }
    }

    /**
     * Returns null unless the bean is a grade gift with a grade count above 1, and also returns
     * null for any type other than 6700. A grade count of 3 yields three entries, each with grade
     * count 0 and display times, sortOrder and multiplier all set to 1.
     */
    public final ArrayList<GiftShowItemBean> getBatchList(GiftShowItemBean bean) {
        ArrayList<GiftShowItemBean> list = null;
        if (bean != null && bean.isGradeGift() && bean.getGradeCount() > 1) {
            if (bean.getAnimationType() != 6700) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < bean.getGradeCount(); i++) {
                GiftShowItemBean item = new GiftShowItemBean(bean);
                item.setGradeCount(0);
                item.setDisplayTimes(1);
                item.setSortOrder(1);
                item.setMultiplier(1);
                list.add(item);
            }
            logDebug("getBatchList", "length: " + list.size() + " gift: " + bean.toString());
        }
        return list;
    }

    /**
     * 计算礼物阶段（1,2,3,4,5），无法计算时返回-1
     */
    public final int getGiftTier(GiftShowItemBean giftBean) {
        // Total gold is the per-item price times sortOrder, where a grade gift's price is divided
        // by its grade count. For example, gold "100", grade count 5 and sortOrder 3 give 60,
        // which is tier 2. Non-numeric gold, or a grade count of 0 (division throws), falls back
        // to sortOrder alone.
        if (giftBean == null) {
            return -1;
        }
        if (giftBean.isStarGift()) {
            return 1;
        }
        int total;
        try {
            int price = Integer.parseInt(giftBean.getMsgContentGold());
            total = (giftBean.isGradeGift() ? price / giftBean.getGradeCount() : price) * giftBean.getSortOrder();
        } catch (Exception e) {
            total = giftBean.getSortOrder();
        }
        if (total < 40) {
            return 1;
        }
        if (total >= 40 && total < 200) {
            return 2;
        }
        if (total >= 200 && total < 800) {
            return 3;
        }
        if (total >= 800 && total < 2000) {
            return 4;
        }
        if (total >= 2000) {
            return 5;
        }
        return -1;
    }

    /**
     * Computes 500 minus twice the backlog (multiplier - sortOrder), clamped to 300 to 500ms. A
     * backlog of 50 gives 400ms, a backlog of 150 gives 200 and is clamped to 300, and a negative
     * backlog exceeds 500 and stays at 500.
     */
    public final long getHitDuration(GiftShowItemBean giftBean) {
        long duration = 500L;
        if (giftBean == null) {
            return 500L;
        }
        long calculated = 500 - (giftBean.getMultiplier() - giftBean.getSortOrder()) * 2;
        if (calculated < 300L) {
            duration = 300L;
        } else if (calculated <= 500L) {
            duration = calculated;
        }
        return duration;
    }

    /**
     * Because && binds tighter than ||, types 6500, 1004, 1003, 1002 and 4301 count only when the
     * frame view exists, and 6600 only when fullGiftController exists. Types 500000, 6700 and
     * 67000 always count. The bean must not be null.
     */
    public final boolean isCustomFrameGift(GiftShowItemBean giftBean) {
        int animationType = giftBean.getAnimationType();
        return animationType == 500000 || animationType == 6700 || animationType == 67000
                || (animationType == 6500 || animationType == 1004 || animationType == 1003
                || animationType == 1002 || animationType == 4301) && customFrameGiftView != null
                || animationType == 6600 && fullGiftController != null;
    }

    /**
     * Because && binds tighter than ||, the host condition applies only to the sticker type. The
     * other listed types are counted for every viewer.
     */
    public final boolean isCountedGift(GiftShowItemBean bean) {
        if (bean == null) {
            return false;
        }
        int animationType = bean.getAnimationType();
        return isHost && animationType == stickerGiftType || animationType == 6000 || animationType == 6600
                || animationType == 6500 || animationType == 1002 || animationType == 1004 || animationType == 1003
                || animationType == 4301 || animationType == 6700;
    }

    public static void callHandleGiftMessage(GiftAnimator animator, String msg) {
        animator.handleGiftMessage(msg);
    }

    public static AtomicInteger getPlayedCounter(GiftAnimator animator) {
        return animator.playedCounter;
    }

    public static int callCountGiftsFor(GiftAnimator animator, String rUid) {
        return animator.countGiftsFor(rUid);
    }

    public static void callApplyBigGiftState(GiftAnimator animator, int state) {
        animator.applyBigGiftState(state);
    }

    public static Bitmap setAnchorBitmap(GiftAnimator animator, Bitmap bitmap) {
        animator.anchorBitmap = bitmap;
        return bitmap;
    }

    public static void callScheduleGiftShow(GiftAnimator animator, int index) {
        animator.scheduleGiftShow(index);
    }

    public static void callUpdateSendInfo(GiftAnimator animator, boolean show) {
        animator.updateSendInfo(show);
    }

    public static boolean setAnchorReady(GiftAnimator animator, boolean ready) {
        animator.anchorReady = ready;
        return ready;
    }

    public static boolean callIsCustomFrameGift(GiftAnimator animator, GiftShowItemBean bean) {
        return animator.isCustomFrameGift(bean);
    }

    /**
     * Posted so the start handling runs on the handler's thread, whichever thread the big-gift
     * player reports from.
     */
    @Override
    public void onGiftShow(GiftShowItemBean bean) {
        mHandler.post(new BigGiftStartTask(this, bean));
    }

    public static void callLogDebug(GiftAnimator animator, String name, String content) {
        animator.logDebug(name, content);
    }

    public static void callClearGiftSlot(GiftAnimator animator, int index, int type) {
        animator.clearGiftSlot(index, type);
    }

    /**
     * Sets status 0 and slides the engine item in from 183dp to the left while the item and its
     * image fade in from 0.2. EngineItemEnterListener receives the end.
     */
    public final void animateEngineLayoutIn(int index, ViewGroup container) {
        setGiftCount(index, 0);
        float delta = DimenUtils.dp2px(183.0f);
        container.setVisibility(View.VISIBLE);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, -delta, 0.0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.2f, 1.0f);
        ImageView giftImage = (ImageView) container.findViewById(R.id.giftImage);
        giftImage.setVisibility(View.VISIBLE);
        ObjectAnimator imageFadeIn = ObjectAnimator.ofFloat(giftImage, View.ALPHA, 0.2f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(moveIn, fadeIn, imageFadeIn);
        set.addListener(new EngineItemEnterListener(this, index));
        set.start();
    }

    public static void callReportGiftFailure(GiftAnimator animator, GiftShowItemBean gift, int errType, int errCode,
            GiftAnimResult result) {
        animator.reportGiftFailure(gift, errType, errCode, result);
    }

    /**
     * Same 200ms slide and fade as the engine variant, but without the separate image fade.
     * GiftItemEnterListener receives the end.
     */
    public final void animateGiftLayoutIn(int index, ViewGroup container) {
        setGiftCount(index, 0);
        float delta = DimenUtils.dp2px(183.0f);
        container.setVisibility(View.VISIBLE);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, -delta, 0.0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.2f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(moveIn, fadeIn);
        set.addListener(new GiftItemEnterListener(this, index));
        set.start();
    }

    public static void callPostGiftState(GiftAnimator animator, GiftShowItemBean bean, int state) {
        animator.postGiftState(bean, state);
    }

    public static void callAnimateGiftLayoutOut(GiftAnimator animator, int index, ViewGroup container) {
        animator.animateGiftLayoutOut(index, container);
    }

    public static GiftAnimatorInterface assignGiftCallback(GiftAnimator animator, GiftAnimatorInterface callback) {
        animator.giftCallback = callback;
        return callback;
    }

    public static void callSetGiftCount(GiftAnimator animator, int index, int state) {
        animator.setGiftCount(index, state);
    }

    public static void callTryStartSelfFrameGift(GiftAnimator animator, String resDir,
            FrameAnimationConfig.AnimationConfig config, String anchorText, String senderText) {
        animator.tryStartSelfFrameGift(resDir, config, anchorText, senderText);
    }

    public static void callRestartPendingGifts(GiftAnimator animator, Object key) {
        animator.restartPendingGifts(key);
    }

    /**
     * Keeps one list per zip url and allows duplicate beans. restartPendingGifts empties a key in
     * a single step.
     */
    public final void addPendingGift(String key, GiftShowItemBean bean) {
        synchronized (mapLock) {
            if (pendingGiftMap.containsKey(key) && pendingGiftMap.get(key) != null) {
                pendingGiftMap.get(key).add(bean);
            } else {
                ArrayList<GiftShowItemBean> list = new ArrayList<>();
                list.add(bean);
                pendingGiftMap.put(key, list);
            }
        }
    }

    /**
     * Creates a new manager, and with it a new popup, on every call. The reference kept is the
     * latest one, which updateSendInfo later acts on.
     */
    public final void showSendInfo(GiftShowItemBean bean) {
        if (bean != null && isActivityAlive()) {
            sendInfoManager = new SendInfoManager(overlayContainer);
            sendInfoManager.showInfo(bean);
        }
    }

    public final void postGiftState(GiftShowItemBean bean, int state) {
        mHandler.post(new GiftStateTask(this, bean, state));
    }

    /**
     * Posted as a GiftResultTask so the frame view, controller and video results are all handled
     * on the handler's thread.
     */
    @Override
    public void onGiftResult(GiftShowItemBean giftBean, GiftAnimResult result) {
        mHandler.post(new GiftResultTask(this, giftBean, result));
    }

    public void setEngineGift(EngineGiftInterface engineGift) {
        this.engineGift = engineGift;
    }

    public void setGiftCallback(GiftAnimatorInterface callback) {
        giftCallback = callback;
    }

    /**
     * Reports a big-gift failure with the bean fields, the host flag and the video id. When the
     * result is a VideoGiftAnimResult, the vvg fields and the decoder value come from its getters.
     * Otherwise the defaults are 2 for decoder, 0 for the numbers and true for both flags.
     */
    public final void reportGiftFailure(GiftShowItemBean gift, int errType, int errCode, GiftAnimResult result) {
        int isVsize = 2;
        float vvgavgfps = 0.0f, vvgadur = 0.0f, vvgvdur = 0.0f;
        int vvgrframes = 0, vvgvaefs = 0, vvgvbefs = 0, vvgtrlmode = 0;
        boolean vvgvahw = true, vvgvbhw = true;

        if (result != null && result instanceof VideoGiftAnimResult) {
            VideoGiftAnimResult videoResult = (VideoGiftAnimResult) result;
            isVsize = videoResult.isVisible() ? 2 : 1;
            vvgavgfps = videoResult.getScale();
            vvgrframes = videoResult.getLayerIndex();
            vvgadur = videoResult.getAlpha();
            vvgvdur = videoResult.getRotation();
            vvgvaefs = videoResult.getFrameCount();
            vvgvbefs = videoResult.getDuration();
            vvgvahw = videoResult.isClickable();
            vvgvbhw = videoResult.isEnabled();
            vvgtrlmode = videoResult.getRepeatCount();
        }
        DualTracerImpl.createSensorTracer("lm_biggift_fail").setV("giftname", gift.getGiftName())
                .setV("value", gift.getMsgContentGold()).setV("senderId", gift.getUserId()).setV("receiverId",
                        gift.getrUid()).setV("isBozhu", isHost ? 1 : 0)
                .setV("animationType", gift.getAnimationType()).setV("vid", videoId).setV("messageType",
                        gift.isStarGift() ? 2 : 1).setV("zipUrl", gift.getZipUrl()).setV("errCode",
                        errCode).setV("actType", errType).setV("decoder",
                        isVsize).setV("vvgavgfps", "" + vvgavgfps).setV("vvgrframes", vvgrframes)
                .setV("vvgadur", "" + vvgadur).setV("vvgvdur", "" + vvgvdur).setV("vvgvaefs", vvgvaefs)
                .setV("vvgvbefs", vvgvbefs).setV("vvgvahw", vvgvahw).setV("vvgvbhw", vvgvbhw)
                .setV("vvgtrlmode", vvgtrlmode).report();
        logDebug("reportBigGiftFail", "errType " + errType + " errCode " + errCode + " | " + bigGift.toString());
    }

    // 主播头像与送礼人头像都准备好后才开始播放
    public final void tryStartSelfFrameGift(String resDir, FrameAnimationConfig.AnimationConfig config,
            String anchorText, String senderText) {
        if (anchorReady && userLogoReady) {
            synchronized (frameLock) {
                if (bigGift.getItemStatus() != 0) {
                    return;
                }
                bigGift.setItemStatus(2);
            }
            int loopCount;
            // A grade gift repeats once per grade. Other gifts use the loop count from the config.
            if (bigGift.isGradeGift()) {
                loopCount = bigGift.getGradeCount();
            } else {
                loopCount = config.getLoopCount();
            }
            try {
                logDebug("tryToStartSelfFrameGift", loopCount + " " + bigGift.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FrameAnimationView.AnimationInfo info = new FrameAnimationView.AnimationInfo();
            info.animationDir = resDir;
            info.firstText = anchorText;
            info.secondText = senderText;
            info.anchorLogo = anchorBitmap;
            info.secondLogo = userLogoBitmap;
            info.loopCount = loopCount;
            // Viewers get full volume and the host gets 0.5. A callback that refuses frames mutes
            // the animation but still lets it play.
            float hostAlpha = 0.5f;
            if (giftCallback != null) {
                if (giftCallback.canShowFrame()) {
                    info.soundRate = !isHost ? 1.0f : hostAlpha;
                } else {
                    info.soundRate = 0.0f;
                }
            } else {
                info.soundRate = !isHost ? 1.0f : hostAlpha;
            }
            customFrameGiftView.applyConfig(config, info);
        }
    }

    /**
     * Fills a freshly inflated item from the slot bean and leaves it GONE for the enter animation
     * to reveal. It also stores the bean as the info layout's tag for itemClickListener. The slot
     * bean must be non-null.
     */
    public final void bindGiftView(RelativeLayout item, int index) {
        item.setVisibility(View.GONE);
        RoundImageView userLogo = (RoundImageView) item.findViewById(R.id.portrait);
        FrescoImageWarpper giftImage = (FrescoImageWarpper) item.findViewById(R.id.giftImage);
        TextView userName = (TextView) item.findViewById(R.id.userName);
        TextView giftNameView = (TextView) item.findViewById(R.id.giftName);
        ViewGroup container = (ViewGroup) item.findViewById(R.id.info_layout);
        GiftShowItemBean giftBean = null;
        if (index == 1) {
            giftBean = firstGift;
        } else if (index == 2) {
            giftBean = secondGift;
        }
        if (userLogo != null) {
            userLogo.loadImage(giftBean.getUserLogo(), R.drawable.default_icon);
            userLogo.setVirefiedType(giftBean.getUserVerifyType());
        }
        // The tier is stored in playCount here, so updatePanelAnim and the first showGiftHit start
        // from the right background.
        if (container != null) {
            int reqType = getGiftTier(giftBean);
            if (reqType > 0) {
                giftBean.setPlayCount(reqType);
            }
            applyGiftBackground(container, null, giftBean);
            container.setTag(giftBean);
        }
        if (giftNameView != null) {
            if (giftBean.getGiftType() == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(giftBean.getrName())) {
                giftNameView.setText(giftBean.getrName());
            } else {
                giftNameView.setText(giftBean.getGiftName());
            }
        }
        // In nine-grid mode, star messages get an image 24dp smaller than the item, so a 72dp item
        // shows a 48dp image. Other gifts fill the item.
        if (nineGridMode) {
            ViewGroup.LayoutParams params = giftImage.getLayoutParams();
            if (TextUtils.equals("StarMsgContent", giftBean.getMessageType())) {
                params.width = giftItemSize - DimenUtils.dp2px(24);
                params.height = giftItemSize - DimenUtils.dp2px(24);
            } else {
                params.height = params.width = giftItemSize;
            }
        }
        giftImage.displayImage(
                TextUtils.isEmpty(giftBean.getGiftUrl()) ? giftBean.getGiftIcon() : giftBean
                        .getGiftUrl(),
                R.drawable.chat_gift);
        userName.setText(giftBean.getUserName());

        // Beans flagged by isShowing swap to the rl_offical_gift view with a round image, except
        // in nine-grid mode.
        if (giftBean.isShowing() && !nineGridMode) {
            item.findViewById(R.id.rl_offical_gift).setVisibility(View.VISIBLE);
            RoundImageView giftImage3 = (RoundImageView) item.findViewById(R.id.giftImage3);
            giftImage3.loadImage(giftBean.getGiftUrl(), R.drawable.chat_gift);
            giftImage.setVisibility(View.GONE);
            giftImage3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the background and counter colours from playCount. Unknown tiers use the tier 1 look.
     * Either target can be null: nine-grid hits pass only the counter, and bindGiftView passes
     * only the container.
     */
    public final void applyGiftBackground(ViewGroup container, StrokeTextView tv, GiftShowItemBean giftBean) {
        if (giftBean == null) {
            return;
        }
        int reqType = giftBean.getPlayCount();
        switch (reqType) {
            case 1:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }
                if (tv != null) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBorderColor(-9539986);
                }
                break;
            case 2:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_2);
                }
                if (tv != null) {
                    tv.setTextColor(-4858);
                    tv.setBorderColor(-33757);
                }
                break;
            case 3:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_3);
                }
                if (tv != null) {
                    tv.setTextColor(-40440);
                    tv.setBorderColor(-7168);
                }
                break;
            case 4:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_4);
                }
                if (tv != null) {
                    tv.setTextColor(-1369089);
                    tv.setBorderColor(-4064);
                }
                break;
            case 5:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_5);
                }
                if (tv != null) {
                    tv.setTextColor(-8709121);
                    tv.setBorderColor(-3072);
                }
                break;
            default:
                if (container != null) {
                    container.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }
                if (tv != null) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBorderColor(-9539986);
                }
                break;
        }
    }

    /**
     * Cancels the panel loop, fades the item out and slides it 250dp to the left over 200ms, and
     * GiftItemExitListener handles the end. With no gift layout, a slot at status 2 is emptied and
     * cleared directly.
     */
    public final void animateGiftLayoutOut(int index, ViewGroup container) {
        ViewGroup giftLayout = (ViewGroup) container.findViewById(R.id.giftLayout);
        cancelPanelAnim(index);
        if (giftLayout == null) {
            if (getGiftState(index) == 2) {
                container.removeAllViews();
                clearGiftSlot(index, -1);
            }
            return;
        }
        setGiftCount(index, 3);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(giftLayout, View.ALPHA, 1.0f, 0.5f, 0.0f);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(giftLayout, View.TRANSLATION_X,
                0.0f, -DimenUtils.dp2px(250.0f));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.addListener(new GiftItemExitListener(this, container, index));
        set.playTogether(fadeOut, moveOut);
        set.start();
        // The showing flag is reset only for engine types, so the next engine gift in this slot
        // can slide in again.
        if (index == 1) {
            if (firstGift.getAnimationType() == 1000 || firstGift.getAnimationType() == 1001) {
                firstShowing = false;
            }
        } else if (index == 2 && (secondGift.getAnimationType() == 1000 || secondGift.getAnimationType() == 1001)) {
            secondShowing = false;
        }
    }

    /**
     * A gift can merge only while no big gift is active and it is not a sticker. It also needs the
     * same user-item key as the slot and a status from 0 to 2. A slot at status 3 is leaving, so
     * matching gifts are queued instead.
     */
    public final boolean canMergeIntoSlot(int idx, GiftShowItemBean info) {
        if (info == null) {
            return false;
        }
        // 大礼物未播放时，同一用户同一礼物可以合并连击显示，贴纸礼物不可以
        String key = info.getUserItemKey();
        int animType = info.getAnimationType();
        if (!hasBigGift() && animType != stickerGiftType) {
            if (idx == 1) {
                int giftState = firstGift.getItemStatus();
                return firstGift.getUserItemKey().equals(key) && giftState >= 0 && giftState <= 2;
            } else if (idx == 2) {
                int giftState = secondGift.getItemStatus();
                return secondGift.getUserItemKey().equals(key) && giftState >= 0 && giftState <= 2;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Maps the animator value, which runs from 0 to 1, straight onto the first view.
     */
    private static class FirstViewUpdater extends ViewSwapBase {

        public FirstViewUpdater(View firstView, View secondView) {
            super(firstView, secondView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateFirstView((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Values up to 2 drive the first view at half rate. Above 2, the second view is driven at
     * double rate. For example, 2.25 gives updateSecondView(0.5): alpha and scale 0.625.
     */
    private static class ViewSwapUpdater extends ViewSwapBase {

        public ViewSwapUpdater(View firstView, View secondView) {
            super(firstView, secondView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (Float) animation.getAnimatedValue();
            if (fraction <= 2.0f) {
                updateFirstView(fraction / 2.0f);
            } else {
                updateSecondView((fraction - 2.0f) * 2.0f);
            }
        }
    }

    /**
     * Holds the two panel views that the subclasses drive. Each update method hides the other
     * view, so only one is visible per frame.
     */
    private abstract static class ViewSwapBase implements ValueAnimator.AnimatorUpdateListener {

        public View firstView;
        public View secondView;

        public ViewSwapBase(View firstView, View secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        /**
         * From 0 to 0.8 the view grows and fades in to full size. From 0.8 to 1 it fades out while
         * it keeps growing, ending at fraction 1 with alpha 0 and scale 1.25. Values outside 0 to
         * 1 only toggle visibility.
         */
        public void updateSecondView(float fraction) {
            if (firstView != null) {
                firstView.setVisibility(View.GONE);
            }
            if (secondView != null) {
                secondView.setVisibility(View.VISIBLE);
                if (fraction >= 0.0f && fraction <= 0.8f) {
                    secondView.setAlpha(fraction / 0.8f);
                    secondView.setScaleX(fraction / 0.8f);
                    secondView.setScaleY(fraction / 0.8f);
                } else if (fraction > 0.8f && fraction <= 1.0f) {
                    secondView.setAlpha(1.0f - (fraction - 0.8f) / 0.2f);
                    secondView.setScaleX(fraction / 0.8f);
                    secondView.setScaleY(fraction / 0.8f);
                }

            }
        }

        /**
         * The view stays invisible below 0.3 and is then fully opaque. Its x offset sweeps from
         * -68dp to 112dp, so a fraction of 0.5 puts it at 22dp.
         */
        public void updateFirstView(float fraction) {
            if (secondView != null) {
                secondView.setVisibility(View.GONE);
            }
            if (firstView != null) {
                if (fraction < 0.3f) {
                    firstView.setAlpha(0.0f);
                } else {
                    firstView.setAlpha(1.0f);
                }
                firstView.setVisibility(View.VISIBLE);
                firstView.setTranslationX(fraction * DimenUtils.dp2px(180.0f) - DimenUtils.dp2px(68.0f));
            }
        }
    }

    /**
     * Holds the handler weakly, so a pending download does not by itself keep the handler
     * reachable. Only successful downloads with a url are forwarded, as message 1003 with the url
     * as obj.
     */
    private static class HandlerDownloadObserver implements DownloadObserver {
        public WeakReference<Handler> handlerRef;

        public HandlerDownloadObserver(Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onDownloadStateChanged(DownloadRequest downloadRequest) {
            if (downloadRequest == null || TextUtils.isEmpty(downloadRequest.getDownLoadUrl())) {
                return;
            }

            String zipUrl = downloadRequest.getDownLoadUrl();

            if (downloadRequest.isDownloadSuccess()) {
                KewlLiveLogger.log("GiftAnimator::MyDownloadListener download success " + zipUrl);
                Log.i("zzww", "GiftAnimator::MyDownloadListener download success " + zipUrl);
                if (handlerRef != null && handlerRef.get() != null) {
                    Handler handler = handlerRef.get();
                    Message message = handler.obtainMessage(1003, zipUrl);
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Orders beans by gold, highest first. Equal gold compares as 0, which keeps arrival order
     * under the stable sort in addGift.
     */
    class GiftComparator implements Comparator {

        public GiftComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            GiftShowItemBean g1 = (GiftShowItemBean) lhs;
            GiftShowItemBean g2 = (GiftShowItemBean) rhs;
            if (g1.getItemGold() > g2.getItemGold()) {
                return -1;
            } else if (g1.getItemGold() < g2.getItemGold()) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Manages one sender-info popup anchored to the overlay: showInfo builds and slides it in, and
     * updateVisibility hides or animates it out.
     */
    public static class SendInfoManager {
        /**
         * The popup content width in pixels. At a density of 3 it is 1026, leaving an offset of 27
         * on each side of a 1080 wide window.
         */
        public static final int popupWidth = DimenUtils.dp2px(342.0f);

        public ViewGroup accountLayout;
        public PopupWindow popupWindow;
        public ViewGroup parentView;

        public SendInfoManager(ViewGroup parent) {
            this.parentView = parent;
        }

        public static void callShowInfo(SendInfoManager manager, GiftShowItemBean bean) {
            manager.showInfo(bean);
        }

        public final void dismissPopup() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        /**
         * Does nothing before showInfo has built a layout. false dismisses at once, and true runs
         * the exit slide with no delay, leaving the ending to SendInfoExitListener.
         */
        public final void updateVisibility(boolean show) {
            if (accountLayout == null) {
                return;
            }
            if (!show) {
                dismissPopup();
                return;
            }
            getExitAnim(accountLayout, 0, popupWidth, (DimenUtils.getWindowWidth() - popupWidth) / 2,
                    new SendInfoExitListener(this)).start();
        }

        /**
         * Moves from baseX to -5dp and then to 0, which overshoots slightly before settling. With
         * a 1080 window and an offset of 27, baseX is 1053. The width argument is not read.
         */
        public final ValueAnimator getEnterAnim(View targetLayout, int width,
                                                int offsetWidth, Animator.AnimatorListener listener) {

            int deltaY = DimenUtils.dp2px(1.0f) * 5;
            int baseX = DimenUtils.getWindowWidth() - offsetWidth;

            ValueAnimator enterAnim = new ValueAnimator();
            enterAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            enterAnim.setDuration(500);
            enterAnim.setFloatValues(baseX, -deltaY, 0.0f);
            enterAnim.addUpdateListener(new SendInfoEnterUpdater(this, targetLayout));
            if (listener != null) {
                enterAnim.addListener(listener);
            }
            return enterAnim;
        }

        /**
         * The delay is given in seconds. The distance is the smaller of width plus offset and the
         * window width minus 20dp. For example, 1026 + 27 = 1053 against 1080 - 60 = 1020 gives a
         * slide from 0 to -1020.
         */
        public final ValueAnimator getExitAnim(View targetLayout,
                                               int delay, int width,
                                               int offsetWidth, Animator.AnimatorListener listener) {

            int deltaY = DimenUtils.dp2px(1.0f);
            int baseX = Math.min(width + offsetWidth,
                    DimenUtils.getWindowWidth() - deltaY * 20);
            ValueAnimator exitAnim = new ValueAnimator();
            exitAnim.setStartDelay(1000 * delay);
            exitAnim.setDuration(500);
            exitAnim.setFloatValues(0.0f, -baseX);
            exitAnim.setInterpolator(new AccelerateInterpolator());
            exitAnim.addUpdateListener(new SendInfoExitUpdater(this, targetLayout));
            if (listener != null) {
                exitAnim.addListener(listener);
            }
            return exitAnim;
        }

        /**
         * Returns when both the content text and the logo are empty, and shows only the parts that
         * are present. The popup is neither touchable nor focusable, so touches pass to the room
         * underneath. It sits 100dp from the top, centred horizontally.
         */
        public final void showInfo(GiftShowItemBean bean) {
            if (parentView == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getShowContent()) && TextUtils.isEmpty(bean.getShowLogo())) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getApplication());
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.layout_senderinfo_item2, null);
            accountLayout = (ViewGroup) contentView.findViewById(R.id.accountLayout);

            View headLayout = contentView.findViewById(R.id.head_layout);
            RoundImageView headView = (RoundImageView) contentView.findViewById(R.id.headView);
            FrescoImageWarpper headBg = (FrescoImageWarpper) contentView.findViewById(R.id.headBg);

            View contentLayout = contentView.findViewById(R.id.content_layout);
            TextView nameText = (TextView) contentView.findViewById(R.id.nameText);
            FrescoImageWarpper bgView = (FrescoImageWarpper) contentView.findViewById(R.id.content_bg);

            if (!TextUtils.isEmpty(bean.getShowContent())) {
                nameText.setText(bean.getShowContent());
                // The text colour comes from the bean, with 0xffffde00 as the fallback when
                // parsing fails.
                nameText.setTextColor(CommonsSDK.parseColorSafe(bean.getShowTxtColor(), 0xffffde00));
                bgView.displayImage(bean.getShowContentBg(), -1);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShowLogo())) {
                headView.displayImage(bean.getShowLogo(), R.drawable.default_icon);
                headBg.displayImage(bean.getShowHeadBg(), -1);
                headLayout.setVisibility(View.VISIBLE);
            } else {
                headLayout.setVisibility(View.GONE);
            }

            popupWindow = new RTLPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.update();
            popupWindow.setOnDismissListener(new SendInfoDismissListener(this));
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.dp2px(100.0f));
            getEnterAnim(accountLayout, popupWidth, (DimenUtils.getWindowWidth() - popupWidth) / 2, null).start();
        }

        public static void callUpdateVisibility(SendInfoManager manager, boolean show) {
            manager.updateVisibility(show);
        }

        public static PopupWindow setPopupWindow(SendInfoManager manager, PopupWindow popupWindow) {
            manager.popupWindow = popupWindow;
            return popupWindow;
        }

        public static void callDismissPopup(SendInfoManager manager) {
            manager.dismissPopup();
        }
    }

    /**
     * Implemented by the room screen. canShowFrame controls frame gift sound, getRectForUser
     * supplies the nine-grid positions, and the remaining methods report clicks, starts, aborts
     * and ends back to it.
     */
    public interface GiftAnimatorInterface {
        boolean canShowFrame();

        int getGiftLimit();

        Rect getRectForUser(String uid);

        void onStickerGiftStart(GiftShowItemBean bean);

        void onGiftAbort(GiftShowItemBean bean);

        void onGiftEnd(GiftShowItemBean bean);

        void onGiftClicked(String userId, String userName);
    }

    /**
     * The path argument receives the resource directory from loadEngineGift, or a JSON command
     * string from sendEngineGift.
     */
    public interface EngineGiftInterface {
        void startEngineGift(GiftShowItemBean bean, String path);
    }
}
