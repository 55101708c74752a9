package com.torrovex.video.chat.gift_v2.fragment;

import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import app.core.ConfigValues;
import app.user.session.UserSession;
import app.live.room.chat.common.GiftTarget;
import app.live.room.chat.common.LiveGameController;
import live.room.common.module.gift.GiftItem;
import app.gift2.GiftListManager;
import app.gift2.RequestConstants;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftCount;
import gift.model.GiftRecipient;
import gift.model.GiftReport;
import gift.model.GiftSession;
import live.room.common.module.gift.model.GuideGift;
import app.newuser.guide.NewUserGuideListenerAdapter;
import app.newuser.guide.NewUserSendGiftGuide;
import app.chatroom.GiftSendReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Gift panel fragment. It keeps the selected gift, the send target and the button state, and
 * reports impressions, clicks and sends.
 */
public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public Vibrator vibrator;
    public TextView hotCountText;
    public ActionCallback dismissListener;
    public View gradeLayout;
    public LiveGameController giftBag;
    public TextView gradeText;
    public BaseVcallControl.GiftVcallHostCallback vcallHostCallback;
    public View gradeArrow;
    public int pendingTabIndex;
    public double ratio;
    public GiftCount currentGiftRecord;
    public ComboManagerV2 comboManager;
    public GiftProgressLayout progressLayout;
    public boolean hasGame;
    public NewUserSendGiftGuide giftDataManager;
    public SendGiftTargetInfo targetInfo;
    public SendGiftTargetInfo lastTargetInfo;
    public View contentView;             //整个视图的根节点
    public GiftPanelListener2 giftPanelListener2;
    public Gift selectedGift;
    public String liveId;
    public boolean isPrimaryType;
    public int sendState;
    public ConfigValues giftInfoHolder;
    public GiftItem.Selectable selectedGift2;
    public Gift preselectedGift;
    public JalviVelBusiness jalviVelBusiness;
    public DoneCallback comboListener;
    public ChatGiftPagerAdapter pagerAdapter;
    public ScrollLineTab scrollTab;
    public GiftTarget boardView;
    /**
     * Per-target records, keyed by the target id from targetInfo.
     */
    public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
    public List<GiftBundle> giftTabList = null;
    public boolean eatGameStarted = false;
    public boolean isBagLoaded = false;
    public ArrayList<Gift> giftList = new ArrayList<>();
    public ArrayList<Gift> bagList = new ArrayList<>();
    public UnionGiftTopView unionTopView = null;
    /**
     * -1 means no tab is set yet, and the same holds for preselectedTabId.
     */
    public int currentTab = -1;
    public int preselectedTabId = -1;
    public boolean isMatchmaker = false;
    public int currentPage = 0;
    public AtomicBoolean guideShowing = new AtomicBoolean(false);
    public String topActivityText = null;

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchGiftEvent(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };

    public View.OnClickListener bagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bag clicks are ignored while gift sending is blocked.
            if (!isGiftSendBlocked(ChatGiftFragmentV2.this)) {
                handleBagClick(ChatGiftFragmentV2.this);
            }
        }
    };

    /**
     * Panel callbacks, keyed by the string the registering caller supplies.
     */
    public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();
    public int currentPageIndex = 1;
    public String sourceTag = "";
    public String pendingTag = "";

    public enum GiftButtonState {
        GONE, DISABLE, SINGLE, SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT, SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE, GRADE
    }

    /**
     * @return 礼物面板的根视图节点
     */
    public View getRootView() {
        return contentView;
    }

    /**
     * Holds the chosen gift, count and expiry. reset() sets the strings to "" rather than null.
     */
    public static class GiftSelection {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        public long expireTime = 0L;

        public void reset() {
            this.giftId = "";
            this.count = 0;
            this.giftName = "";
            this.expireTime = 0L;
            this.gift = null;
        }
    }

    /**
     * The combo is reset only when a gift is selected and a combo manager exists.
     */
    public final void resetComboIfSelected(GiftItem.Selectable selected) {
        if (selectedGift2 == null || comboManager == null) return;
        comboManager.reset();
    }

    public final void updateProgressLayout() {
        if (progressLayout != null) {
            progressLayout.setSelectGift(selectedGift2);
            progressLayout.setStar_to_exp(ratio);
            progressLayout.setSelectedGrade(currentGiftRecord);
            progressLayout.updateGiftProgress();
        }
    }

    /**
     * Takes at most the first gift of type 13 and then of type 14, so the list holds zero to two
     * gifts in that order.
     */
    public final void refreshPrimaryGifts() {
        giftList.clear();
        ArrayList<? extends Gift> tabWithBagData;
        tabWithBagData = getGiftsByType(13);
        if (tabWithBagData != null && !tabWithBagData.isEmpty()) {
            giftList.add(tabWithBagData.get(0));
        }
        tabWithBagData = getGiftsByType(14);
        if (tabWithBagData != null && !tabWithBagData.isEmpty()) {
            giftList.add(tabWithBagData.get(0));
        }
    }

    /**
     * The list is cleared first so repeated refreshes do not duplicate entries. Null gifts are
     * dropped.
     */
    public final void refreshSecondaryGifts() {
        bagList.clear();
        ArrayList<? extends Gift> list = getGiftsByType(24);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Gift g = list.get(i);
                if (g != null) {
                    bagList.add(g);
                }
            }
        }
    }

    public final void refreshGiftPanel() {
        requestGiftList(23, 1, false);
        refreshBagList();
    }

    public final void updateProgressLayoutFlags() {
        if (progressLayout != null) {
            progressLayout.setSelectGift(selectedGift2);
            progressLayout.setHasGame(hasGame);
            progressLayout.setEatGameIsStart(eatGameStarted);
            progressLayout.setPkGmaeIsStart(isBagLoaded);
            progressLayout.setTopActivityString(topActivityText);
            progressLayout.updateTopTip();
        }
    }

    public void setHasGame(boolean hasGame, String topActivity) {
        this.hasGame = hasGame;
        topActivityText = topActivity;
        refreshView();
    }

    /**
     * Guide gifts come from type 9, or from fallback type 17 when type 9 is empty. They bind right
     * away when the guide can be skipped or no manager exists. Otherwise binding waits for the end
     * of the new-user guide.
     */
    public final void handleGuideGiftDisplay() {
        ArrayList<? extends Gift> guideGifts = getGiftsByType(9);
        if (guideGifts == null || guideGifts.isEmpty()) {
            guideGifts = getFallbackGifts(17);
        }
        boolean skip = giftDataManager == null || giftDataManager.canSkipGuide();
        if (skip) {
            if (guideGifts != null && !guideGifts.isEmpty() && giftBag != null) {
                giftBag.bind((GuideGift) guideGifts.get(0));
            }
        } else {
            // A final copy is needed so the listener can capture the list.
            final ArrayList<? extends Gift> gifts = guideGifts;
            giftDataManager.registerObserver(new NewUserGuideListenerAdapter() {
                @Override
                public void onNewUserSendGiftGuideEnd(int type) {
                    // The controller is looked up when the guide ends, not when the listener is
                    // registered.
                    if (gifts != null && !gifts.isEmpty() && getGameController(ChatGiftFragmentV2.this) != null) {
                        getGameController(ChatGiftFragmentV2.this).bind((GuideGift) gifts.get(0));
                    }
                }
            });
        }
    }

    public final void loadGiftLists() {
        getGiftsByType(3);
        getGiftsByType(4);
        getGiftsByType(5);
        getGiftsByType(10);
        removeGiftsByType(3000, 1);
        removeGiftsByType(3000, 3);
    }

    public final void loadSpecialGifts() {
        getGiftsByType(15);
    }

    /**
     * Unlike loadGiftLists, type 10 loads first, and type 2 is added only for non-anonymous
     * accounts.
     */
    public final void loadDefaultGiftLists() {
        getGiftsByType(10);
        removeGiftsByType(3000, 1);
        removeGiftsByType(3000, 3);
        getGiftsByType(3);
        getGiftsByType(4);
        getGiftsByType(5);
        // The current account is assumed non-null here.
        if (!UserSession.getInstance().getCurrentAccount().isAnonymous()) {
            getGiftsByType(2);
        }
    }

    public final void resetProgressLayout() {
        if (progressLayout != null) {
            progressLayout.updateLevelText();
        }
    }

    /**
     * The selection is cleared before the new gift is marked, so the new gift stays selected.
     */
    public final void selectGiftAndRefresh(Gift gift) {
        findGiftById2(1, 0);
        clearSelection();
        if (gift != null) {
            gift.setSelected(true);
        }
    }

    public interface DoneCallback {
        void onClickGiftBag();
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface GiftActionCallback {
        boolean canBuy();

        boolean canSubscribe();

        boolean hasFreeGift();

        int getBalance();

        void setAutoRenew(boolean b);

        void onBuy();

        void hide();

        String getCurrency();
    }

    public void setGiftListener(LiveGameController bag) {
        this.giftBag = bag;
    }

    public void setVcallHostCallback(BaseVcallControl.GiftVcallHostCallback vcallHostCallback) {
        this.vcallHostCallback = vcallHostCallback;
        // A union top view that already exists gets the callback now. One created later does not
        // receive it from this method.
        if (unionTopView != null) {
            unionTopView.setNineBeamCallback(vcallHostCallback);
        }
    }

    public void setVcallGiftInfo(GiftTarget giftTarget) {
        boardView = giftTarget;
    }

    /**
     * 1 means the primary panel type, 2 any other.
     */
    public final int getPanelType() {
        if (isPrimaryType) {
            return 1;
        }
        return 2;
    }

    public final void applyButtonState(GiftButtonState newState) {
        // Nothing happens until both views exist.
        if (hotCountText == null || gradeLayout == null) return;
        // In version 1 both buttons are hidden whatever state is requested.
        if (RequestConstants.getVersion() == 1) {
            hotCountText.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            return;
        }
        switch (newState) {
            case GONE:
                hotCountText.setVisibility(View.INVISIBLE);
                gradeLayout.setVisibility(View.GONE);
                break;
            case DISABLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(false);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg_disabled);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT:
                // can click but don't send after click
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                hotCountText.setBackgroundResource(R.drawable.button_a_bg_clicked_not_send);
                gradeLayout.setVisibility(View.GONE);
                break;
            case GRADE:
                hotCountText.setVisibility(View.INVISIBLE);
                gradeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setCurrentTab(int id) {
        currentTab = id;
    }

    public void setSendDisabled(boolean disabled) {
        isMatchmaker = disabled;
    }

    public ArrayList<Gift> getPrimaryGifts() {
        return giftList;
    }

    public ArrayList<Gift> getSecondaryGifts() {
        return bagList;
    }

    /**
     * Checks run in order: an active send disables the button, then the drawn count is compared
     * with the threshold. With threshold 5, count 0 looks disabled but stays clickable, count 3 is
     * highlighted but does not send, and count 5 or more sends. Non-hand gifts leave the button
     * unchanged.
     */
    public final void updateSingleButton(Gift gift, int count, int giftThreshHold) {
        if (gift != null && gift.isJalviVel()) {
            if (jalviVelBusiness.isSending()) {
                applyButtonState(GiftButtonState.DISABLE);
            } else if (count == 0) {
                applyButtonState(GiftButtonState.SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE);
            } else if (count < giftThreshHold) {
                applyButtonState(GiftButtonState.SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT);
            } else {
                applyButtonState(GiftButtonState.SINGLE);
            }
        }
    }

    public final void updateGiftButtonState(GiftItem.Selectable selection) {
        Gift gift = null;

        if (selection instanceof GiftSession) {
            gift = ((GiftSession) selection).getGift();
        } else if (selection instanceof Gift) {
            gift = (Gift) selection;
        }

        // No resolvable gift means no grade and a disabled button.
        if (gift == null) {
            currentGiftRecord = null;
            applyButtonState(GiftButtonState.DISABLE);
            return;
        }

        List<GiftCount> counts = null;
        if (selectedGift2 != null) {
            if (selectedGift2 instanceof Gift) {
                counts = ((Gift) selectedGift2).getSendNums();
            } else if (selectedGift2 instanceof GiftSession && ((GiftSession) selectedGift2).getGift() != null) {
                counts = ((GiftSession) selectedGift2).getGift().getSendNums();
            }
        }

        // The grade button appears only when the selected item has send numbers, the gift passes
        // isValidGift, and a grade record is already chosen. The gift comes from the argument, but
        // the send numbers come from selectedGift2.
        boolean hasGradeUpgrade = (counts != null && !counts.isEmpty()) && GiftUtils.isValidGift(gift);
        if (hasGradeUpgrade && currentGiftRecord != null) {
            applyButtonState(GiftButtonState.GRADE);
            gradeText.setText(String.valueOf(currentGiftRecord.getCount()));
            gradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
            return;
        }

        // Clear the record so a stale grade from a previous gift is not shown on the single
        // button.
        currentGiftRecord = null;
        if (gift.isJalviVel() && jalviVelBusiness != null) {
            int currentCombo = jalviVelBusiness.getDrawCount();
            int threshold = jalviVelBusiness.getMinCount();
            updateSingleButton(gift, currentCombo, threshold);
        } else {
            applyButtonState(GiftButtonState.SINGLE);
        }
    }

    public final void handleNewUserGuide(ConfigValues giftInfoHolder) {
        NewUserSendGiftGuide.logDebug("handleNewUserSendGiftGuide");
        // The guide runs only when a guide manager exists and isGiftPanelEnabled() returns false.
        if (giftDataManager == null || isGiftPanelEnabled()) {
            return;
        }
        // Only one guide flow may run at a time. The flag is cleared only when no stage starts, so
        // once a stage has begun, later calls return here.
        if (!guideShowing.compareAndSet(false, true)) {
            return;
        }
        // With nothing selected, a pending guide is ended with type 3 and the flag stays set, so
        // this method will not start the guide again.
        if (selectedGift == null) {
            if (giftDataManager.isNeedShow()) {
                giftDataManager.endSendGiftGuide(3);
            }
            return;
        }
        if (giftDataManager.isNeedShow()) {
            giftDataManager.startFirstStage(selectedGift);
        } else {
            // The second stage needs both a config of type 10 and a finished first animation.
            // Otherwise the first-charge step runs if it is ready.
            if (giftInfoHolder != null && giftInfoHolder.type == 10
                    && giftDataManager.isFirstAnimationEnd()) {
                giftDataManager.startSecondStage(selectedGift);
            } else if (giftDataManager.isSecondStageReady()) {
                giftDataManager.onFirstChargeStart();
            } else {
                // No stage was started, so release the flag and let a later call try again.
                guideShowing.compareAndSet(true, false);
            }
        }
    }

    /**
     * Finds the first preselected gift across all tabs and remembers it together with its tab.
     */
    public final boolean findPreselectedGift() {
        List<GiftBundle> tabs = giftTabList;
        if (tabs == null) {
            return false;
        }
        for (int i = 0; i < tabs.size(); i++) {
            GiftBundle bundle = tabs.get(i);
            if (bundle.gifts != null) {
                for (int j = 0; j < bundle.gifts.size(); j++) {
                    if (bundle.gifts.get(j).isPreselected()) {
                        preselectedTabId = bundle.index;
                        preselectedGift = bundle.gifts.get(j);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports only when the bag is loaded and a target is set. A non-numeric gift id throws in
     * parseInt, and it is swallowed so selecting a gift never fails because of reporting.
     */
    public final void reportGiftSelected(Gift items) {
        if (isBagLoaded && targetInfo != null) {
            try {
                int giftId = Integer.parseInt(items.getId());
                if (null != boardView) {
                    GiftSendReporter.INSTANCE.reportPkGiftSent(
                            targetInfo.getTargetId(),
                            targetInfo.getTargetId(),
                            boardView.getMode() == 1 ? "100" : boardView.getSourceId(),
                            targetInfo.getSourceInfo(),
                            targetInfo.getUserId().equalsIgnoreCase(getCurrentUserId()),
                            giftId,
                            items.getGiftType());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void logGiftResult(String eventName, String giftId, int requestResult, String requestStr, int count) {
        KewlLiveLogger.log("ChatGiftFra:" + eventName + ":onResult uid: " + UserSession.getInstance().getUserId()
                + " uname: " + UserSession.getInstance().getCurrentAccount().nickname + " vid: " + liveId
                + " requestResult: " + requestResult + " count: " + count + " giftId: " + giftId
                + " requestStr: " + requestStr);
    }

    public final void setProgressBarWidth(int width) {
        if (progressLayout != null) {
            progressLayout.setProgressBarWidth(width);
        }
    }

    public final String getSelectedGiftId() {
        try {
            // Only the upper bound is checked. A negative page throws, is caught, and gives "".
            if (pagerAdapter != null && pagerAdapter.getTabList() != null && pagerAdapter.getTabList().size() > currentPage) {
                // Returns the tab's index field as text, not the page position.
                int index = ((GiftBundle) pagerAdapter.getTabList().get(currentPage)).index;
                return String.valueOf(index);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void reportGiftSendDefault() {
        reportGiftSend("");
    }

    public final String getSelectedGiftTitle() {
        try {
            // Falls back to "" when the adapter, tab list or page is missing.
            if (pagerAdapter != null && pagerAdapter.getTabList() != null && pagerAdapter.getTabList().size() > currentPage) {
                return ((GiftBundle) pagerAdapter.getTabList().get(currentPage)).name;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void reportGiftSendWithTag(String tag) {
        reportGiftSend(tag);
    }

    public final void cancelVibrate() {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            } catch (Exception e) {
                LogHelper.d("releaseVibrate", e.getMessage());
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            // Cleared even if cancel threw, so later calls skip the vibrator.
            vibrator = null;
        }
    }

    public final String getTargetName() {
        if (targetInfo == null) {
            return "";
        }
        // Returns the target's user id. The result is "" when there is no target.
        return targetInfo.getUserId();
    }

    public final void recordGiftCount(int needAddNum) {
        if (targetInfo != null) {
            // The entry is created on first use for this target, so the get below never returns
            // null.
            if (!giftMap.containsKey(targetInfo.getTargetId())) {
                giftMap.put(targetInfo.getTargetId(), new GiftRecipient(needAddNum, null));
            }
            giftMap.get(targetInfo.getTargetId()).setTargetId(needAddNum);
        }
    }

    public void reportGiftImpression(int sendState, int dataType) {
        GiftReport networkStats = new GiftReport();
        networkStats.sendType = 0;
        networkStats.entryTag = "1";
        // For video-call gifts the previous target's type takes priority when it exists.
        if (isVCallGift() && lastTargetInfo != null) {
            networkStats.targetType = lastTargetInfo.getTargetType();
        } else if (targetInfo != null) {
            networkStats.targetType = targetInfo.getTargetType();
        }
        if (targetInfo != null) {
            networkStats.targetId = targetInfo.getTargetId();
            networkStats.tabIndex = String.valueOf(pendingTabIndex);
        }

        networkStats.tabIndex = String.valueOf(pendingTabIndex);
        networkStats.userId = UserSession.getInstance().getUserId();
        networkStats.userLevel = UserSession.getInstance().getCurrentAccount().userLevel;
        networkStats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;

        networkStats.sendStatus = sendState;
        networkStats.dataType = dataType;

        // Impressions and sends use report(false, true); clicks use report(true, false).
        StatReporter.INSTANCE.report(false, true, networkStats);
    }

    public void reportGiftClickEvent(int clickType) {
        GiftReport networkStats = new GiftReport();
        networkStats.sendType = 0;
        networkStats.entryTag = "1";
        if (isVCallGift() && lastTargetInfo != null) {
            networkStats.targetType = lastTargetInfo.getTargetType();
        } else if (targetInfo != null) {
            networkStats.targetType = targetInfo.getTargetType();
        }
        if (targetInfo != null) {
            networkStats.targetId = targetInfo.getTargetId();
            networkStats.tabIndex = String.valueOf(pendingTabIndex);
        }

        networkStats.tabIndex = String.valueOf(pendingTabIndex);
        networkStats.userId = UserSession.getInstance().getUserId();
        networkStats.userLevel = UserSession.getInstance().getCurrentAccount().userLevel;
        networkStats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        networkStats.clickType = clickType;
        StatReporter.INSTANCE.report(true, false, networkStats);
    }

    public final void reportGiftSend(String tag) {
        GiftReport stats = new GiftReport();
        stats.entryTag = pendingTag;
        stats.sendType = sendState;
        // An empty or null source tag is reported as "0".
        stats.source = !TextUtils.isEmpty(sourceTag) ? sourceTag : "0";

        stats.pageIndex = currentPageIndex;

        stats.userId = UserSession.getInstance().getUserId();
        stats.userLevel = UserSession.getInstance().getCurrentAccount().userLevel;
        stats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        ConfigValues screenConfig = giftInfoHolder;
        // Without a stored config, screen values come from a freshly created one.
        if (screenConfig == null) {
            screenConfig = ConfigValues.Factory.create();
        }
        stats.screenWidth = screenConfig.getWidth();
        stats.screenHeight = screenConfig.getHeight();
        stats.screenDepth = screenConfig.depth;
        // The VIP level is set only when both the account and its VIP info exist.
        if (UserSession.getInstance().getCurrentAccount() != null
                && UserSession.getInstance().getCurrentAccount().getVipInfo() != null) {
            stats.vipLevel = UserSession.getInstance().getCurrentAccount().getVipInfo().getLevel();
        }

        try {
            // If selectedGift2 is not a Gift, or its key is not numeric, the exception is caught
            // and giftType and giftKey keep their defaults.
            if (selectedGift2 != null) {
                Gift gift = (Gift) selectedGift2;
                stats.giftType = gift.getGiftType();
                stats.giftKey = Integer.valueOf(gift.getGiftKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (targetInfo != null) {
            stats.targetId = targetInfo.getTargetId();
            stats.tabIndex = String.valueOf(pendingTabIndex);
        }

        if (isVCallGift() && lastTargetInfo != null) {
            stats.targetType = lastTargetInfo.getTargetType();
        } else if (targetInfo != null) {
            stats.targetType = targetInfo.getTargetType();
        }

        // A non-empty tag overrides the send type with 8 and is sent as the extra tag.
        if (!TextUtils.isEmpty(tag)) {
            stats.sendType = 8;
            stats.extraTag = tag;
        }

        StatReporter.INSTANCE.report(false, true, stats);
    }

    public void showBagRedDot(boolean flag) {
        if (scrollTab != null) {
            scrollTab.setBagRedDot(true);
        }
    }

    public void setDismissListener(DoneCallback listener) {
        this.comboListener = listener;
    }

    //设置操作回调
    public void setGuideCallback(ActionCallback guideCallback) {
        this.dismissListener = guideCallback;
    }

    public void refreshUnionGiftTop() {
        if (unionTopView != null) {
            unionTopView.refreshAudioButton();
        }
    }

    /**
     * The first registration for a key wins, and later ones with the same key are ignored.
     */
    public void registerGiftPanelCallback(String key, IGiftPanelCallback iGiftPanelCallback) {
        if (!panelCallbacks.containsKey(key)) {
            panelCallbacks.put(key, iGiftPanelCallback);
        } else {
            String logDetail = "key = " + key + " gift panel callback has register";
        }
    }

    public void unregisterGiftPanelCallback(String key) {
        if (panelCallbacks.containsKey(key)) {
            panelCallbacks.remove(key);
        }
    }
}
