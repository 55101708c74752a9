package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import app.net.callback.DensityUtil;
import app.common.thread.MainThreadExecutor;
import app.core.ConfigValues;
import app.live.gift.GiftItem;
import app.prefs.AppPreferences;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import app.gift2.GiftTipManager;
import app.gift2.RequestConstants;
import app.gift2.SendGiftRequest;
import app.gift2.StatReporter;
import app.gift.handpainted.GiftPlayerListener;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftCount;
import gift.model.GiftData;
import gift.model.GiftRecipient;
import gift.model.GiftSession;
import app.chatroom.PayManager;
import app.live.room.chat.common.GiftTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Gift panel fragment: it shows and hides the panel, keeps the
// selected gift and its counters, and handles purchase and the VIP dialog.
public class ChatGiftFragmentV2 extends BaseFra implements View.OnClickListener, GiftListManager.AreaGiftListener {

    public TextView balanceText;
    public TextView rechargeBtn;
    public ImageView ivGiftIcon;
    public ViewGroup starLayout;
    public TextView countText;
    public Dialog buyDialog;
    public View currencyIconView;
    public GiftActionCallback giftActionListener;
    public ImageView ivCoin;
    public GiftPanelListener giftPanelListener;
    public TextView bagCountText;
    public TextView gradeText;
    public BaseVcallControl.GiftVcallHostCallback vcallHostCallback;
    public View gradeArrow;
    public int pendingTabIndex;
    public GiftCount currentGiftRecord;
    public GiftSelection comboState;
    public HashMap<String, GiftRecord> countdownMap;
    public View matchGiftView;
    public GiftProgressLayout progressLayout;
    public SendGiftTargetInfo targetInfo;
    public GiftItem clickedItem;
    public View rootView;
    public View contentView;
    public View backgroundView;
    public GiftPanelListener2 giftPanelListener2;
    public Gift selectedGift;
    public String liveId;
    public boolean giftTypeFlag;
    public int sendState;
    public ConfigValues giftInfoHolder;
    public String anchorId;
    public String extraInfo;
    public ConstraintLayout diamondContentRoot;
    public String sourceTag;
    public FrameLayout guideLayout;
    public boolean isGiftEnabled;
    public GiftSelectionObservable.Selectable selectedGift2;
    public PkGiftTopbar pkTopBar;
    public Activity hostActivity;
    public View giftPagerContainer;
    public boolean resumed;
    public JalviVelBusiness jalviVelBusiness;
    public GiftItemListener headCallback;
    public boolean isInitialized;
    public DoneCallback comboListener;
    public ChatGiftPagerAdapter pagerAdapter;
    public GiftTarget boardView;
    public AnimatorSet animEnter;
    public AnimatorSet animExit;
    public View balanceLayout;
    public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
    public List<GiftBundle> giftTabList = null;
    public long lastClickTime = 0L;
    /**
     * This is the time of the last purchase that got past the one-second throttle in purchaseGift.
     */
    public long lastPurchaseTime = 0L;
    public boolean eatGameIsStart = false;
    public boolean isBagLoaded = false;
    public UnionGiftTopView unionTopView = null;
    public int initialTab = 1;
    public boolean isDiamondMode = false;
    public GiftSelectionObservable bagModel = new GiftSelectionObservable();
    // true while the panel is hidden
    public boolean panelHidden = true;
    public int currentPage = 0;
    public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();
    /**
     * This is set from the chosen grade and put back to 1 by resetGiftState.
     */
    public int selectedSendCount = 1;
    public String reportTag = "";
    public String currentTabTag = "";

    public class GiftRecord {
        public int count;
        public long timestamp;
    }

    public static class GiftSelection {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        public long expireTime = 0L;

        /**
         * reset sets names and ids to "" rather than null, so later reads get an empty string.
         */
        public void reset() {
            this.giftId = "";
            this.count = 0;
            this.giftName = "";
            this.expireTime = 0L;
            this.gift = null;
        }
    }

    public interface GiftPanelListener2 {
        void onAnchorChanged(String anchorId);

        void onInputCleared();

        boolean canSendGift(int i, String roomID);

        void onGiftClicked(String s);
    }

    public interface GiftPanelListener {
        void onGiftEvent(short s, int i, String str);

        void onComboUpdate(int i, int i2, int i3);

        void onClose();

        void onPageChanged();

        void onPanelClose();
    }

    public interface GiftActionCallback {
        boolean canBuy();

        boolean canSubscribe();

        boolean hasFreeGift();

        int getBalance();

        void setAutoRenew(boolean isAutoRenew);

        void onBuy();

        void hide();

        String getCurrency();
    }

    public interface GiftItemListener {
        void onHeadIconClick(HeadIcon headIcon, boolean isSelf);

        void onTabSelected(int width);

        void onGiftClick(GiftData data);
    }

    // hidden == false shows the panel, hidden == true hides it
    public void setPanelHidden(boolean hidden, GiftSelectedInfo info, ConfigValues config) {
        boolean noRootView;
        // Nothing is changed and no event is sent until a root view exists.
        if (getRootView() == null) {
            noRootView = true;
        } else {
            noRootView = false;
        }
        KewlLiveLogger.log("yankun", "=== hide start === " + noRootView);
        if (noRootView) {
            return;
        }

        // The previous state is captured so giftPanelHide goes to the callbacks only on a real
        // change; calling show twice in a row dispatches nothing the second time.
        boolean previousHidden = panelHidden;
        panelHidden = hidden;
        if (previousHidden != hidden) {
            dispatchPanelEvent(IGiftPanelCallback.Method.giftPanelHide, hidden, null);
        }
        giftInfoHolder = config;
        if (!hidden) {
            getRootView().setVisibility(View.VISIBLE);
            // The progress bar is 75% of screen height in landscape and 60% of screen width in
            // portrait; a portrait screen 1080 px wide gives 648.
            if (GiftUtils.isLandscape()) {
                setProgressBarWidth((int) (DensityUtil.getScreenHeight() * 0.75f));
            } else {
                setProgressBarWidth((int) (DensityUtil.getScreenWidth() * 0.6f));
            }
            refreshBagPage();
            if (!isBagLoaded) {
                try {
                    pkTopBar.setVisible(false);
                } catch (Exception stat) {
                    KewlLiveLogger.log("yankun", "=== hide exception ===" + stat.toString());
                }
            }
            EventBuilder freeCoinsEvent = new ClientEvent("kewl_freecoins");
            freeCoinsEvent.putInt("action", 1);
            freeCoinsEvent.putString("vid", liveId);
            freeCoinsEvent.putString("userid2", UserSession.getInstance().getUserId());
            freeCoinsEvent.report();
            if (isVCallGift()) {
                unionTopView.setVisibility(View.VISIBLE);
                unionTopView.setData(targetInfo);
                progressLayout.setTopMoreLayoutsVisibility(View.GONE);
            } else {
                unionTopView.setVisibility(View.GONE);
                unionTopView.setData(null);
            }
            contentView.requestFocus();
            // The countdown map starts empty on every show. It is created on first use and cleared
            // afterwards.
            if (countdownMap == null) {
                countdownMap = new HashMap<>();
            } else {
                countdownMap.clear();
            }
            if (balanceText != null) {
                balanceText.setText("" + UserSession.getInstance().getCurrentAccount().gold);
            }

            // A flagged selected gift always shows the diamond balance. Otherwise isDiamondMode
            // picks diamonds or stars.
            if (!isSelectedGiftFlagged()) {
                if (countText != null) {
                    if (isDiamondMode) {
                        currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                        countText.setText("" + UserSession.getInstance().getCurrentAccount().getDiamondCount());
                        ivCoin.setVisibility(View.GONE);
                    } else {
                        countText.setText("" + UserSession.getInstance().getCurrentAccount().starCount);
                        currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
                        ivCoin.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (countText != null) {
                    currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                    countText.setText("" + UserSession.getInstance().getCurrentAccount().getDiamondCount());
                    ivCoin.setVisibility(View.GONE);
                }
            }
            new ClientEvent("kewl_70041").report();
            applyPanelState(true, getTargetName(), info, config);
            if (comboState != null) {
                comboState.reset();
            }
            if (headCallback != null) {
                int panelWidth = DensityUtil.dpToPx(373.0f);
                headCallback.onTabSelected(panelWidth);
            }
            if (targetInfo != null) {
                // The last-but-one argument is 1 for a single gift and 2 for anything else.
                StatReporter.INSTANCE.report(2, -1, 1, 2, "",
                        "", -1,
                        "", "-1", -1,
                        "", targetInfo.getVid(), targetInfo.getUid(),
                        targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(),
                        targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2,
                        getGiftPanelType());
            }
            // The tab tag is the show time in milliseconds, and resetGiftState empties it on hide.
            currentTabTag = String.valueOf(System.currentTimeMillis());
            sendState = 1;
            reportGiftSendDefault();
            // The diamond guide is wanted only when the config's width is 1. It also needs
            // canShowGiftGuide and an attached fragment, because the post below outlives this
            // call.
            boolean isGuide = giftInfoHolder != null && giftInfoHolder.width == 1;
            if (isGuide && canShowGiftGuide() && isAdded()) {
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The guide is shown only if the diamond root is still GONE after the 800
                        // ms delay, so a guide that is already visible is left alone.
                        if (ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this) != null
                                && ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.GONE) {
                            ChatGiftFragmentV2.getGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.VISIBLE);
                            ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.VISIBLE);
                        }
                    }
                }, 800L);
            }

        } else {
            initialTab = 1;
            getRootView().setVisibility(View.GONE);
            backgroundView.setBackground(null);
            // sendState 7 must be reported before resetGiftState runs, because that call puts
            // sendState back to 1.
            sendState = 7;
            reportGiftSendDefault();
            resetGiftState();
            // clearSelection runs here, and again through resetPanel(true) below.
            clearSelection();
            if (headCallback != null) {
                headCallback.onGiftClick(comboState == null ? null : comboState.gift);
            }
            matchGiftView.setVisibility(View.GONE);
            matchGiftView.setOnClickListener(null);

            resetPanel(true);
            clickedItem = null;
            if (vcallHostCallback != null) {
                vcallHostCallback.setGiftPanelShowing(false);
            }

            // Hiding while the guide is visible closes it and records for this user that it was
            // shown.
            if (diamondContentRoot != null && View.VISIBLE == diamondContentRoot.getVisibility()) {
                diamondContentRoot.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                AppPreferences.getInstance(hostActivity).setDiamondGiftGuide(UserSession.getInstance().getUserId());
            }
        }
        // Tip state follows visibility, and animators are cancelled on both the show and hide
        // paths.
        GiftTipManager.getInstance().setTipShowing(!hidden);
        KewlLiveLogger.log("yankun", "=== hide end ===");
        cancelAnimators();
    }

    public final void resetPanel(boolean closeSelection) {
        // Both popups are always dismissed. Selection is cleared only on request, and the combo is
        // always stopped.
        dismissPopup();
        GiftTipManager.getInstance().dismissPopup();
        if (closeSelection) {
            clearSelection();
        }
        stopCombo();
    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public void hideEatGameTab() {
        // The guard makes repeat calls no-ops, so fullscreen mode is switched only on a real
        // change.
        if (!eatGameIsStart) {
            return;
        }
        eatGameIsStart = false;
        String message = "hideEatGameTab   eatGameIsStart:" + eatGameIsStart;
        setFullscreenMode(false);
    }

    public final void resetGiftState() {
        // Send state goes back to 1 and the count to 1. reportTag becomes "0", not the initial "".
        sendState = 1;
        currentTabTag = "";
        selectedSendCount = 1;
        reportTag = "0";
    }

    public void setRoomId(String roomId) {
        // One id is used as both anchorId and liveId.
        this.anchorId = roomId;
        this.liveId = roomId;
    }

    public final void showSupportGiftToast(Gift giftItem, SendGiftRequest.SendGiftResponse response) {
        int giftNumber;
        if (boardView != null && targetInfo != null && giftItem != null && response != null) {
            // A missing or non-positive sendNum is shown as 1. The toast text needs a board, a
            // target, a gift and a response.
            if (response.sendNum > 0) {
                giftNumber = response.sendNum;
            } else {
                giftNumber = 1;
            }

            String toastTips = getString(R.string.pk_support_send_gift, new Object[]{
                    UserSession.getInstance().getCurrentAccount().nickname,
                    giftItem.getName(),
                    targetInfo.getName(),
                    giftNumber
            });
            boardView.setName(toastTips);
        }
    }

    public final void initJalviVel(View giftRootView) {
        giftPagerContainer = giftRootView.findViewById(R.id.jalviVelRoot);
        jalviVelBusiness = new JalviVelBusiness(giftPagerContainer);
        // The business follows this fragment's lifecycle and is also registered as a panel
        // callback under the key "jalviVelBusiness".
        getLifecycle().addObserver(jalviVelBusiness);
        registerGiftPanelCallback("jalviVelBusiness", jalviVelBusiness);
        jalviVelBusiness.setTemplateCallback(new GiftPlayerListener() {
            @Override
            public void onAction() {
                if (ChatGiftFragmentV2.getLiveGameController(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getLiveGameController(ChatGiftFragmentV2.this).onJalviVelAction();
                }
            }

            @Override
            public Gift getSelectedGift() {
                // A selection that is not a Gift, such as a GiftSession, is reported to the
                // hand-gift player as null.
                if (ChatGiftFragmentV2.getSelectedGiftItem(ChatGiftFragmentV2.this) instanceof Gift) {
                    return (Gift) ChatGiftFragmentV2.getSelectedGiftItem(ChatGiftFragmentV2.this);
                }
                return null;
            }

            @Override
            public void onProgress(int width, int columnCount) {
                // Progress is forwarded only while the selected item is available.
                if (ChatGiftFragmentV2.getSelectedGiftItem(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getSelectedGiftItem(ChatGiftFragmentV2.this).isAvailable()) {
                    ChatGiftFragmentV2 fragment = ChatGiftFragmentV2.this;
                    ChatGiftFragmentV2.updateGiftProgress(fragment,
                            (Gift) ChatGiftFragmentV2.getSelectedGiftItem(fragment), width, columnCount);
                }
            }
        });
    }

    public void clearSelection() {
        // Both selection holders are cleared before the button, cache and progress views are
        // updated from the now-empty selection.
        selectedGift2 = null;
        if (bagModel != null) {
            bagModel.clearSelection();
        }
        updateGiftButtonState(null);
        clearGiftCache();
        updateProgressLayout();
    }

    public void setSectionIndex(int sectionIdx) {
        pendingTabIndex = sectionIdx;
    }

    public Gift pickAndSendGift(List<GiftBundle> allGiftList) {
        // Null is returned unless both the tab list and a selected gift exist.
        if (giftTabList != null && selectedGift != null) {
            List<Gift> targetList = new ArrayList<>();
            // Send counts are cleared before merging, so the merge starts from an empty list.
            selectedGift.setSendNums(null);
            targetList.add(selectedGift);
            mergeGiftItems(targetList, 1, 1, allGiftList);
            return selectedGift;
        } else {
            return null;
        }
    }

    public final void pickFirstGift() {
        List<Gift> freeTabGiftList = filterGifts(23, 1, false);
        if (freeTabGiftList != null && !freeTabGiftList.isEmpty()) {
            // The first gift is removed from the filtered list. Selection becomes null when that
            // list is null or empty.
            this.selectedGift = freeTabGiftList.remove(0);
        } else {
            this.selectedGift = null;
        }
    }

    public final void autoSendFirstGift(GiftBundle giftTab) {
        if (giftTab != null && giftTab.gifts != null && giftTab.gifts.size() > 0) {
            // An available selection is kept; only then is the tab's first gift clicked.
            if (this.selectedGift2 != null && this.selectedGift2.isAvailable()) {
                return;
            }
            // The tab index is passed as a string.
            onGiftItemClicked(giftTab.gifts.get(0), "" + giftTab.index, false);
        }
    }

    public void setVipCallback(GiftActionCallback vipCallback) {
        this.giftActionListener = vipCallback;
    }

    public final void purchaseGift(short itemIndex, int totalPrice, String currency) {
        // Custom purchase skips both the resumed check and the one-second throttle.
        if (LVConfigManager.configEnable.is_custom_purchase) {
            PayManager.getInstance().purchase(totalPrice, hostActivity);
        } else {
            if (!resumed) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            // Purchases are throttled to one per second, measured from the last accepted one. With
            // an accept at t=0, a tap at 800 ms is dropped and one at 1200 ms goes through.
            if (nowTime - this.lastPurchaseTime > 1000L) {
                if (giftPanelListener != null) {
                    giftPanelListener.onGiftEvent(itemIndex, totalPrice, currency);
                }
                this.lastPurchaseTime = nowTime;
                this.sendState = 5;
                reportGiftSendDefault();
            }
        }
    }

    public final void updateCoinStyle() {
        // Versions other than 1 and 2 leave the coin style unchanged.
        int version = RequestConstants.getVersion();
        if (version == 2) {
            balanceLayout.setBackgroundResource(R.drawable.com_coin);
            // In shop mode the star layout and gift icon are hidden, and the method returns before
            // the recharge color is set.
            if (LVConfigManager.configEnable.is_shop) {
                starLayout.setVisibility(View.GONE);
                ivGiftIcon.setVisibility(View.GONE);
                return;
            }

            if (LVConfigManager.configEnable.is_support_live_star) {
                if (!mIsWelvarex) {
                    starLayout.setVisibility(View.VISIBLE);
                } else {
                    starLayout.setVisibility(View.GONE);
                }
            } else {
                starLayout.setVisibility(View.GONE);
            }
            rechargeBtn.setTextColor(Color.parseColor("#F3B80C"));
            ivGiftIcon.setVisibility(View.VISIBLE);
        } else if (version == 1) {
            balanceLayout.setBackgroundResource(R.drawable.twoo_coin_img);
            starLayout.setVisibility(View.GONE);
            rechargeBtn.setTextColor(Color.parseColor("#FE6C00"));
            ivGiftIcon.setVisibility(View.GONE);
        }
    }

    public final void onGradeChanged(GiftCount grade) {
        // A null grade is ignored, and the previous count and record stay.
        if (grade == null) {
            return;
        }
        this.selectedSendCount = grade.getCount();
        this.currentGiftRecord = grade;
        this.gradeText.setText(String.valueOf(grade.getCount()));
        this.gradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
        updateProgressLayout();
        if (selectedGift2 != null) {
            List<GiftCount> sendNums = null;
            if (selectedGift2 instanceof Gift) {
                sendNums = ((Gift) selectedGift2).getSendNums();
            } else if (selectedGift2 instanceof GiftSession) {
                if (((GiftSession) selectedGift2).getGift() != null) {
                    sendNums = ((GiftSession) selectedGift2).getGift().getSendNums();
                }
            }
            // The pending grade is set even when the gift has no sendNums, in which case progress
            // stays unchanged.
            selectedGift2.setPendingSend(grade);
            if (sendNums != null) {
                int sendNumsSize = sendNums.size();
                for (int index = 0; index < sendNumsSize; index++) {
                    if (sendNums.get(index).getCount() == grade.getCount()) {
                        // Progress counts down from the end of sendNums. With 4 options and a
                        // match at index 1, progress is 4 - 1 = 3. The loop does not stop at a
                        // match, so with duplicate counts the last match wins.
                        selectedGift2.setProgress(sendNumsSize - index);
                    }
                }
            }
        }
        if (bagModel != null) {
            bagModel.notifyStatusChanged(selectedGift2);
        }

        if (targetInfo != null) {
            // Only a Gift selection is reported, and only with a target and a grade record.
            if (selectedGift2 != null && selectedGift2 instanceof Gift && currentGiftRecord != null) {
                Gift sendGift = (Gift) selectedGift2;
                StatReporter.INSTANCE.report(22, -1, 1, 2, getSelectedGiftTitle(),
                        getSelectedGiftId(), getCurrentPosition(),
                        sendGift.getId(),
                        sendGift.getGoldString(),
                        sendGift.isFinanType102() ? 2 : 1,
                        sendGift.getImgUrl(),
                        targetInfo.getVid(), targetInfo.getUid(),
                        targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(),
                        targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2,
                        getGiftPanelType());
            }
        }
    }

    public void showEatGameTab() {
        // The guard makes repeat calls no-ops, so fullscreen mode is switched only on a real
        // change.
        if (eatGameIsStart) {
            return;
        }
        eatGameIsStart = true;
        String message = "showEatGameTab   eatGameIsStart:" + eatGameIsStart;
        setFullscreenMode(true);
    }

    public final void showVipForbidDialog(String giftId) {
        // Only one VIP dialog is shown at a time. Nothing is shown for a missing or finishing
        // activity, or when canSendGift is false.
        if (hostActivity == null || hostActivity.isFinishing() || (buyDialog != null && buyDialog.isShowing()) || !this.canSendGift()) {
            return;
        }
        // The panel is closed through the listener before the dialog appears.
        if (giftPanelListener != null) {
            giftPanelListener.onClose();
        }
        buyDialog = new ManagedDialog(hostActivity, R.style.anchorDialog);
        Window window = buyDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        buyDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        buyDialog.onWindowAttributesChanged(lp);
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyDialog.setContentView(R.layout.dialog_vip_forbid);
        buyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChatGiftFragmentV2.onBuyDialogDismissed(ChatGiftFragmentV2.this);
                // Clearing buyDialog on dismiss lets the next call pass the isShowing guard.
                ChatGiftFragmentV2.setBuyDialog(ChatGiftFragmentV2.this, null);
            }
        });
        RelativeLayout vipLayout = (RelativeLayout) buyDialog.findViewById(R.id.vip_forbid_layout);
        TextView tv = (TextView) vipLayout.findViewById(R.id.vip_price);
        if (giftActionListener != null) {
            tv.setText(giftActionListener.getCurrency());
        }
        tv = (TextView) vipLayout.findViewById(R.id.buy_tv);
        tv.setVisibility(View.VISIBLE);
        // The buy and close views share dialogClickListener, which has to tell them apart by view.
        tv.setOnClickListener(dialogClickListener);
        // A balance of 2 selects the "next subscribe" label. A missing callback counts as 0, which
        // gives the plain subscribe label.
        if (((giftActionListener != null) ? giftActionListener.getBalance() : 0) == 2) {
            tv.setText(R.string.vip_next_subscribe);
        } else {
            tv.setText(R.string.vip_subscribe);
        }
        ImageView closeIv = (ImageView) vipLayout.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(dialogClickListener);
        buyDialog.show();
        EventBuilder vipShowEvent = new ClientEvent("kewl_vip_show");
        vipShowEvent.putString("userid2", UserSession.getInstance().getUserId());
        vipShowEvent.putInt("kid", 2);
        vipShowEvent.report();
        EventBuilder vipGiftShowEvent = new ClientEvent("kewl_vipgift_show");
        vipGiftShowEvent.putString("userid2", UserSession.getInstance().getUserId());
        vipGiftShowEvent.putString("giftid", giftId);
        vipGiftShowEvent.report();
    }

    public final boolean isFreeGift(Gift gift) {
        // Only animation types 0, 1000 and 1001 count as free. A null gift is never free.
        return gift != null && (gift.getAnimationType() == 0
                || gift.getAnimationType() == 1000
                || gift.getAnimationType() == 1001);
    }

    public final void startPriceAnimation() {
        if (bagCountText != null) {
            // The "animation shown" flag for this user is written as soon as the animator is
            // built, before any animation runs.
            AppPreferences.getInstance(hostActivity).setHasShowBagGiftAnim(UserSession.getInstance().getUserId(), true);
            // The scale goes 1.0 → 1.1 → 1.0. A repeat count of 2 plays it three times, at 500 ms
            // each from the set's duration.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(bagCountText, View.SCALE_X, 1.0f, 1.1f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(bagCountText, View.SCALE_Y, 1.0f, 1.1f, 1.0f);
            scaleX.setInterpolator(new LinearInterpolator());
            scaleY.setInterpolator(new LinearInterpolator());
            scaleX.setRepeatCount(2);
            scaleY.setRepeatCount(2);

            animExit = new AnimatorSet();
            animExit.setDuration(500L);
            animExit.playTogether(scaleX, scaleY);
            animExit.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the scale ends, either the first or the second animator follows, each
                    // after a 500 ms delay.
                    if (ChatGiftFragmentV2.isFirstStageActive(ChatGiftFragmentV2.this)) {
                        if (ChatGiftFragmentV2.getFirstAnimator(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.getFirstAnimator(ChatGiftFragmentV2.this).setStartDelay(500L);
                            ChatGiftFragmentV2.getFirstAnimator(ChatGiftFragmentV2.this).start();
                        }
                    } else {
                        if (ChatGiftFragmentV2.getSecondAnimator(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.getSecondAnimator(ChatGiftFragmentV2.this).setStartDelay(500L);
                            ChatGiftFragmentV2.getSecondAnimator(ChatGiftFragmentV2.this).start();
                        }
                    }
                }
            });
        }
    }

    // -1000 opens the panel on the first position
    public void showWithGiftType(int giftType) {
        // Any value other than -1000 is turned into a position by indexOfGiftType.
        if (giftType == -1000) {
            recordGiftCount(0);
        } else {
            recordGiftCount(indexOfGiftType(giftType));
        }
        // Null info and config clear giftInfoHolder, so the delayed diamond guide never starts
        // from this path.
        setPanelHidden(false, null, null);
    }

    public final double calculateGiftValue(Gift item) {
        if (item == null) {
            return 0.0d;
        } else {
            try {
                // Available items are priced by jalviVelBusiness, and they are 0 until
                // initJalviVel has created it.
                if (item.isAvailable()) {
                    return jalviVelBusiness != null ? jalviVelBusiness.calculateGiftPrice(item) : 0.0d;
                }
                double d = 0.0;
                if (!TextUtils.isEmpty(item.getGoldString())) {
                    d = Double.parseDouble(item.getGoldString());
                }
                // The parsed gold price is multiplied by the chosen send count. For example, "30"
                // with a count of 10 gives 300.0. An empty string counts as 0, and a string that
                // fails to parse is caught and also gives 0.
                return currentGiftRecord != null ? currentGiftRecord.getCount() * d : d;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0.0d;
            }
        }
    }

}
