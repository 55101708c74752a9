package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.UaHelper;
import com.app.util.configManager.LVConfigManager;
import com.app.view.SlideViewPager;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.msgcontent.GiftSmashGoldenEggMsg;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.GiftDiamondMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.effect.model.BagItem;
import app.user.session.UserSession;
import app.live.room.chat.common.LiveGameController;
import core.live.chat.room.gift.GiftCache;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import app.gift2.GiftSelectionObservable.Selectable;
import app.gift2.RequestConstants;
import app.gift2.SendGiftRequest;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftCount;
import gift.model.GiftData;
import gift.model.GiftRecipient;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import core.live.chat.room.guide.GiftDataManager;
import jalvivel.animation.JalviVelLogger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import shared.event.bus.MessageBus;

/**
 * The chat gift panel. It handles selection, step progress and sending, and posts the sent-gift
 * chat messages on the message bus.
 */
public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public static final String TAG = ChatGiftFragmentV2.class.getCanonicalName();
    public AnimatorSet animEnter;
    public int sendState;
    public Gift selectedGift;
    public GiftDataManager giftDataManager;
    public SendGiftTargetInfo targetInfo;
    public LiveGameController giftBag;
    public GiftSelectionListener giftSelectListener;
    public String sourceTag = "";
    public int currentTab = -1;
    public String liveId;
    public String extraInfo;
    public GiftActionCallback giftActionListener;
    public GiftPanelListener2 giftPanelListener2;
    public boolean isGuardianShown = false;
    public GiftSelection comboState;
    public GiftCount currentGiftRecord;
    public GiftPanelListener comboListener;
    public View backgroundView;
    public ActionCallback dismissListener;
    public JalviVelBusiness mHandGiftgBusiness;
    public SlideViewPager mGiftViewPager;
    public ChatGiftPagerAdapter mGiftRoomPagerAdapter;
    public AnimatorSet animExit;
    public Activity hostActivity;
    public GiftSelectionObservable bagModel = new GiftSelectionObservable();
    public int currentPageIndex = 1;
    public int initialTab = 1;
    /**
     * Keyed by target vid and filled in during gift selection.
     */
    public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
    public Selectable selectedGift2;
    public int pendingPageIndex;
    public ComboManagerV2 comboManager;
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChatGiftFragmentV2.performSendClick(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };
    public Map<String, IGiftPanelCallback> giftPanelCallbacks = new HashMap<>();

    public final void startPulseAnimation(View view) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.3f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.3f, 1.0f);
        animX.setInterpolator(new LinearInterpolator());
        animY.setInterpolator(new LinearInterpolator());
        animX.setRepeatCount(2);
        animY.setRepeatCount(2);
        animEnter = new AnimatorSet();
        animEnter.setDuration(500);
        animEnter.playTogether(new Animator[]{animX, animY});
        animEnter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() also delivers onAnimationEnd, so the exit animation starts after a
                // cancel as well as after a normal finish. Each scale runs 3 passes of 500 ms, so
                // the exit animation starts about 1500 + 500 = 2000 ms after the pulse starts.
                if (getAnimExit(ChatGiftFragmentV2.this) != null) {
                    getAnimExit(ChatGiftFragmentV2.this).setStartDelay(500);
                    getAnimExit(ChatGiftFragmentV2.this).start();
                }
            }
        });
        animEnter.start();
    }

    /**
     * Needs a target and a Gift of finance type 103. A GiftSession never counts.
     */
    public final boolean isDiamondGiftSelected() {
        return this.targetInfo != null && this.selectedGift2 instanceof Gift && ((Gift) this.selectedGift2).isFinanType103();
    }

    public final void sendGiftFromBundle(final GiftSession giftSession, final int debounceThreshold, String title) {
        Gift gift = giftSession.getGift();
        // The clone is taken before the RENDABEX downgrade below. targetInfo must be non-null here
        // even when the gift turns out to be null, because the clone happens before the gift
        // check.
        final SendGiftTargetInfo info = targetInfo.clone();
        if (gift == null) {
            return;
        }
        UaHelper.getInstance(AppState.getInstance().getApplicationContext()).addAllInteractTimeAndTrack();
        UaHelper.getInstance(AppState.getInstance().getApplicationContext()).addSingleInteractTimeAndTrack();
        SendGiftBagResultCallback callback = new SendGiftBagResultCallback(this, giftSession, debounceThreshold, gift, info, title);
        // A RENDABEX target whose uid equals the host id is sent as COMMON. This changes the shared
        // targetInfo itself, so later sends also see COMMON.
        if (targetInfo.getGiftType() == CommonsSDK.GiftType.RENDABEX && targetInfo.getUid().equalsIgnoreCase(targetInfo.getHostId())) {
            targetInfo.setGiftType(CommonsSDK.GiftType.COMMON);
        }
        // With no record selected, one gift is sent.
        int sendNum = currentGiftRecord == null ? 1 : currentGiftRecord.getCount();
        // The bundle path sends "202" where the direct send path sends "201".
        SendGiftRequest sendGiftRequest = new SendGiftRequest(sendNum, gift.getId(), getTargetName(), "1", "202", gift.getFinanType() + "", targetInfo.getVid(), targetInfo.getGiftType().getKey(), callback, extraInfo, false);
        HttpManager.getInstance().send(sendGiftRequest);
    }

    public final void resetAnimations() {
        if (animEnter != null) {
            animEnter.cancel();
            animEnter = null;
        }
        // The exit animation is restarted even when it is already running, and isGuardianShown is
        // set first. The 500 ms start delay set in the pulse listener stays on the animator.
        if (animExit != null) {
            isGuardianShown = true;
            animExit.cancel();
            animExit.start();
        }
    }

    public final void stopCombo() {
        if (comboManager != null) {
            comboManager.stop();
        }
    }

    public final boolean isGiftPanelIdle() {
        // A missing data manager counts as idle.
        return giftDataManager == null || giftDataManager.isSkippable();
    }

    public void sendGiftRequest(GiftData giftData, int sendCountIdx) {
        if (isAdded() && giftData != null && giftData instanceof Gift) {
            UaHelper.getInstance(AppState.getInstance().getApplicationContext()).addAllInteractTimeAndTrack();
            UaHelper.getInstance(AppState.getInstance().getApplicationContext()).addSingleInteractTimeAndTrack();
            final Gift gift = (Gift) giftData;
            final SendGiftTargetInfo info = targetInfo.clone();
            // Gifts that are not type 102 and use animation type 100 are not sent while
            // comboState.count is above 1. comboState must be set before this method runs.
            if (!gift.isFinanType102() && gift.getAnimationType() == 100 && comboState.count > 1) {
                return;
            }
            if(gift.isAvailable()){
                if (mHandGiftgBusiness != null){
                    gift.setLuckyUrl(mHandGiftgBusiness.getPaintData().toString());//添加发送礼物的手涂
                }
            }
            ResultCallback resultCallback;
            if (gift.isFinanType102()) {
                resultCallback = new GiftSendCallback(this, gift, info);
            } else {
                resultCallback = new SendGiftResultCallback(this, gift, info, sendCountIdx);
            }
            if (targetInfo.getGiftType() == CommonsSDK.GiftType.RENDABEX && targetInfo.getUid().equalsIgnoreCase(targetInfo.getHostId())) {
                targetInfo.setGiftType(CommonsSDK.GiftType.COMMON);
            }
            int sendNum = 1;
            String giftFinanType;
            // Type 103 is checked first, so a gift that matches both 103 and 102 is sent as 103.
            if (gift.isFinanType103()) {
                giftFinanType = "103";
            } else if (gift.isFinanType102()) {
                giftFinanType = "102";
            } else {
                giftFinanType = "101";
            }
            // 手涂礼物的份数直接从 JalviVelBusiness 获取
            if(gift.isAvailable()){
                // Hand-painted gifts take their count from the paint count. mHandGiftgBusiness
                // must be set whenever gift.isAvailable() is true, because this line does not
                // check it for null.
                sendNum = mHandGiftgBusiness.getPaintCount();
            }else if (currentGiftRecord != null) {
                sendNum = currentGiftRecord.getCount();
            }

            SendGiftRequest sendGiftRequest = new SendGiftRequest(sendNum, gift.getId(), getTargetName(), "1", "201", giftFinanType, targetInfo.getVid(), targetInfo.getGiftType().getKey(), resultCallback, extraInfo, giftData.isLockType20(),gift.getSendCount(),gift.getLuckyUrl());
            // The gift is marked started only when send returns non-zero.
            if (HttpManager.getInstance().send(sendGiftRequest) != 0) {
                gift.setStarted(true);
            }
        }
    }

    public final void updateGiftPage(int from, int to) {
        List<GiftBundle> tabs;
        if (mGiftRoomPagerAdapter != null && backgroundView != null && (tabs = mGiftRoomPagerAdapter.getTabList()) != null) {
            int size = tabs.size();
            // Re-selecting the same tab does nothing. Indexes outside the tab list are ignored,
            // and the leave callback runs before the enter callback.
            if (from != to && from >= 0 && from < size) {
                GiftBundle bundle = tabs.get(from);
                if (isGiftAvailable(bundle)) {
                    onLeaveTab(bundle);
                }
            }
            if (from != to && to >= 0 && to < size && isGiftAvailable(tabs.get(to))) {
                onEnterTab();
            }
        }
    }

    public final boolean isGuardianHeight() {
        return giftActionListener != null && giftActionListener.canBuy();
    }

    public final void onGiftItemClicked(Selectable obj, String source, boolean canShowBtn) {
        if (obj != null) {
            boolean canClickSameItems = false;
            Gift data = null;
            // A repeat click on the selected item skips the bag, sticker and poker routing below
            // and goes straight to selection, marked as a duplicate.
            if (obj == selectedGift2) {
                canClickSameItems = true;
                if (obj instanceof GiftSession) {
                    data = ((GiftSession) obj).getGift();
                } else if (obj instanceof Gift) {
                    data = (Gift) obj;
                }
            } else if (obj instanceof GiftSession) {
                GiftSession comboData = (GiftSession) obj;
                boolean isBag = BagItem.isBagType(comboData.getReplyCount());
                boolean isSpecialBag = BagItem.isSpecialType(comboData.getReplyCount());
                boolean isSticker = false;
                // A reply count of 18 is treated as a sticker and opens the compound dialog.
                if (comboData.getReplyCount() == 18) {
                    isSticker = true;
                }

                // When isMemberValid() returns true, bag, special-bag and sticker items only open
                // the login guide and nothing is selected.
                if ((isBag || isSpecialBag || isSticker) && UserSession.getInstance().isMemberValid()) {
                    LoginGuideDialog.showLoginGuide(hostActivity, "");
                    return;
                }

                if (isBag) {
                    if (this.giftSelectListener != null) {
                        this.giftSelectListener.onBagSelected(comboData.getRoom());
                        return;
                    }
                    return;
                }

                if (isSpecialBag) {
                    if (this.giftSelectListener != null) {
                        this.giftSelectListener.onGiftSelected(comboData);
                        return;
                    }
                    return;
                }

                if (isSticker) {
                    showCompoundDialog(comboData);
                    return;
                }
                data = comboData.getGift();
            } else if (obj instanceof Gift) {
                data = (Gift) obj;
                // Animation type 3000 is handled as poker. It is never selected and only runs the
                // dismiss callback.
                boolean isPoker = data.getAnimationType() == 3000;
                if (isPoker && UserSession.getInstance().isMemberValid()) {
                    LoginGuideDialog.showLoginGuide(hostActivity, "");
                    return;
                }
                if (isPoker) {
                    if (dismissListener != null) {
                        dismissListener.onAction();
                    }
                    return;
                }
            }

            // Version 2 runs the full selection and version 1 only clears the record. Any other
            // value selects nothing but still sets sendState and reports.
            int giftSelectedPattern = RequestConstants.getVersion();
            if (giftSelectedPattern == 2) {
                applyGiftSelection(obj, canShowBtn, data, canClickSameItems, source);
            } else if (giftSelectedPattern == 1) {
                clearSelection(obj, data);
            }

            this.sendState = 3;
            reportGiftSendDefault();
        }
    }

    /**
     * A missing key or text that cannot be parsed gives false instead of throwing.
     */
    public final boolean isPkGiftOther(String extraInfo) {
        boolean isPkGiftOther = false;
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            isPkGiftOther = jsonObject.getBoolean("pkGiftOther");
            return isPkGiftOther;
        } catch (JSONException e) {
            e.printStackTrace();
            return isPkGiftOther;
        }
    }

    public final void reportGiftSuccess(String sid, String count) {
        try {
            // A non-numeric sid or count throws here. The empty catch then drops the whole report.
            int tn = Integer.parseInt(sid);
            int elecNum = Integer.parseInt(count);
            int officialId = 0;
            if (giftBag != null) {
                officialId = giftBag.getOfficialId();
            }
            // VCALL gifts are never reported. trackGiftClick runs only in the isToB configuration.
            if (!isVCallGift()) {
                if (LVConfigManager.configEnable.isToB) {
                    trackGiftClick(tn, elecNum, officialId);
                }
                EventBuilder b = BatchEvent.createBatch("kewl_sendgift_success");
                b.addInt("kid", tn);
                b.addInt("gold", elecNum);
                b.addString("senduid", UserSession.getInstance().getUserId());
                b.addString("secvuid", getReceiverUid());
                b.addString("liveid2", liveId);
                b.addInt("offficialid", officialId);
                b.addInt("source", this.initialTab);
                b.send();
            }
        } catch (Exception e) {
        }
    }

    public final void scrollToPage(final int position) {
        // The position must be below the adapter count. The tab indicator is moved 200 ms after
        // the pager.
        if (mGiftViewPager != null && (mGiftRoomPagerAdapter != null && mGiftRoomPagerAdapter.getCount() > position)) {
            mGiftViewPager.setCurrentItem(position);
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTabIndicator(ChatGiftFragmentV2.this) != null) {
                        getTabIndicator(ChatGiftFragmentV2.this).setCurrentItem(position);
                    }
                }
            }, 200);
        }
    }

    public final void applyGiftSelection(Selectable data, boolean isAutoScroll, Gift gift, boolean isDuplicate, String source) {
        GiftCount giftCount = null;
        try {
            // 把上一个item的进度，背景置空
            resetPreviousItem(data);
            selectedGift2 = data;
            // 如果不是相同的礼物，需要关闭礼物动效
            if (!isDuplicate) {
                stopGiftEffect();
            }

            // A null gift returns from inside the try. The previous item is still reset and
            // selectedGift2 is still replaced, but the animation reset and currency update after
            // the try are skipped.
            if (gift == null) {
                return;
            }
            // The gift is cached by id before the data model is told about the selection.
            GiftCache.getInstance().put(gift.getId(), gift);
            if (bagModel != null) {
                //更新数据模型
                bagModel.select(data, source, isDuplicate);
            }
            //根据数据结构，需要从进度列表获取对应的最小背包礼物需要显示的个数
            List<GiftCount> progressList = gift.getSendNums();
            // With no steps, or an invalid gift, progress is 0 and giftCount stays null.
            // currentGiftRecord then becomes null, so a later send uses a count of 1.
            if (progressList == null || progressList.isEmpty() || !GiftUtils.isValidGift(gift)) {
                //无进度，礼包为0
                data.setProgress(0);
            } else {
                int maxProgress = progressList.size();
                if (isAutoScroll) {
                    //可以滑动，同一个礼物重复点击，需要保证handPos 的位置准确
                    int handleProgress = 0;
                    // With nothing selected yet, progress starts at 1 and takes the last entry of
                    // the list.
                    if (data.getSelectedCount() == 0) {
                        data.setProgress(1);
                        giftCount = progressList.get(maxProgress - 1);
                    } else {
                        // Each repeat click moves the slider one step and wraps back to the top.
                        // Progress n reads the entry at maxProgress - n, so the list is read from
                        // its end. With 4 entries: count 1 gives progress 2 and index 2, count 2
                        // gives progress 3 and index 1, and count 3 wraps (4 % 4 == 0) to progress
                        // 4 and index 0.
                        int nextIndex = (data.getSelectedCount() + 1) % maxProgress;
                        if (nextIndex == 0) {
                            handleProgress = maxProgress;
                            data.setProgress(handleProgress);
                            giftCount = progressList.get(0);
                        } else if (nextIndex <= maxProgress) {
                            //更新滑块的位置
                            handleProgress = nextIndex;
                            data.setProgress(handleProgress);
                            giftCount = progressList.get(maxProgress - handleProgress);
                        }
                    }
                } else {
                    //更新滑块的位置
                    data.setProgress(1);
                    giftCount = progressList.get(maxProgress - 1);
                }
            }
            data.setPendingSend(giftCount);
            currentGiftRecord = giftCount;
            if (bagModel != null) {
                bagModel.notifyStatusChanged(data);
            }
            updateGiftButtonState(selectedGift2);
            updateProgressLayout();

            if (!isDuplicate) {
                showGiftEffect(gift);
            }

            // 收集选择打点数据
            if (targetInfo != null) {
                StatReporter.INSTANCE.report(21, -1, 1, 2,
                        getStatSource(),
                        getSelectedGiftId(),
                        getGiftPanelType(),
                        gift.getId(), gift.getStatValue(), gift.isFinanType102() ? 2 : 1, gift.getMsgImageUrl(),
                        targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(),
                        targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(),
                        targetInfo.getGiftNum() == 1 ? 1 : 2, getSelectedGiftTitle()
                );

                // One entry per vid is created with -1. Its target is replaced on every selection
                // after that.
                if (!giftMap.containsKey(targetInfo.getVid())) {
                    giftMap.put(targetInfo.getVid(), new GiftRecipient(-1, data));
                }
                giftMap.get(targetInfo.getVid()).setTarget(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetAnimations();
        updateCurrencyIcon(gift);
        if(gift.isAvailable()){
            if(mHandGiftgBusiness != null){
                mHandGiftgBusiness.onSwitchToJalviVelTab(gift);
            }
        }
    }

    public final boolean canShowGiftGuide() {
        if (currentTab == 2 && GiftUtils.isLandscape()) {
            return false;
        } else if (AppPreferences.initInstance(hostActivity).hasDiamondGiftGuide(UserSession.getInstance().getUserId())) {
            return false;
        } else if (!(UserSession.getInstance().getCurrentAccount().getLevel() >= 7.0)) {
            return false;
        } else if (!findGuideGift()) {
            return false;
        } else if (selectedGift != null && giftDataManager != null) {
            return UserSession.getInstance().getCurrentAccount().isDiamondGuideOpen() && !giftDataManager.isNeedShow() && !giftDataManager.isFirstAnimationEnd() && !giftDataManager.isSecondStageReady();
        } else {
            return true;
        }
    }

    public final void sendGiftMessage(Gift gift, SendGiftRequest.SendGiftResponse sendGiftResponse, SendGiftTargetInfo targetInfo) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && sendGiftResponse != null) {
            // Lock type 20 gifts post a golden egg message instead of the normal gift message.
            if (gift.isLockType20()) {
                sendGoldenEggMessage(gift, sendGiftResponse, targetInfo);
            } else {
                String sender_uid = UserSession.getInstance().getCurrentAccount().uid;
                String sender_logo = UserSession.getInstance().getCurrentAccount().face;
                String sender_name = UserSession.getInstance().getCurrentAccount().nickname;
                String logo = gift.getImg();
                String name = gift.getName();
                String price = String.valueOf(sendGiftResponse.giftPrice);
                int animationType = gift.getAnimationType();
                int newUserGiftSteps = gift.getSendCount();

                GiftMsgContent c;
                if (gift.isFinanType103()) {
                    c = new GiftDiamondMsgContent(sender_name, sender_logo, sender_uid, logo, name, gift.getGiftImage(), 1, price, "", 0, UserSession.getInstance().getCurrentAccount().vipLevel, 0, animationType, "", gift.getResourceUrl(), -1, 0);
                } else {
                    c = new GiftMsgContent(sender_name, sender_logo, sender_uid, logo, name, gift.getGiftImage(), 1, price, "", 0, UserSession.getInstance().getCurrentAccount().vipLevel, 0, animationType, "", gift.getResourceUrl(), -1, 0);
                }
                c.setGiftId(gift.getId());
                c.setIsMine(true);
                c.setTrans(sendGiftResponse.trans);
                c.setOrderStamp(sendGiftResponse.orderStamp);
                c.setPanelStyle(sendGiftResponse.panelStyle);
                c.setComboStyle(sendGiftResponse.comboStyle);
                c.setGiftCount(sendGiftResponse.giftCount);
                c.setGradeCount(sendGiftResponse.gradeCount);
                c.setCurLife(-1);
                c.setrLogo(targetInfo != null ? targetInfo.getHeadUrl() : "");
                c.setrName(targetInfo != null ? targetInfo.getName() : "");
                c.setrUid(targetInfo != null ? targetInfo.getUid() : "");
                c.setGiftType(targetInfo != null ? targetInfo.getGiftType() : null);
                boolean gradeGift = c.isGradeGift();
                double v = gift.getExpAdd();
                // Grade gifts multiply exp and origin price by gradeCount, and exp is cut to an
                // int. An exp of 2.5 with gradeCount 3 gives 7.
                c.setExpAdd((int) (gradeGift ? v * c.getGradeCount() : v));
                c.setOriginPrice(gradeGift ? gift.getOriginPrice() * c.getGradeCount() : gift.getOriginPrice());
                c.setLockType(gift.getLockType());
                // The family badge is shown only from family level 2 up.
                c.setFamilyBadgeUrl(UserSession.getInstance().getCurrentAccount().familyLevel >= 2 ? UserSession.getInstance().getCurrentAccount().familyBadgeUrl : "");
                c.setShowContent(sendGiftResponse.showContent);
                c.setShowLogo(sendGiftResponse.showLogo);
                c.setShowContentBg(sendGiftResponse.showContentBg);
                c.setShowTxtColor(sendGiftResponse.showTxtColor);
                c.setShowHeadBg(sendGiftResponse.showHeadBg);
                c.setPrice(sendGiftResponse.price);
                c.setNewUserGiftStep(newUserGiftSteps);
                c.setNewUserSendGiftGuideType(gift.getComboCount());
                c.setHighFive(gift.isSelected());
                c.setHighFiveFromFlag(gift.getShowOrder());
                // 手涂礼物送出消息携带的额外信息
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("painted_info", gift.getLuckyUrl());
                } catch (JSONException e) {
                    JalviVelLogger.logError(TAG, e);
                }
                c.setExtra(extraJson.toString());
                String msg = "====== " + name + " timeStamp " + sendGiftResponse.orderStamp + " count " + sendGiftResponse.giftCount
                        + " panelStyle " + sendGiftResponse.panelStyle + " comboStyle " + sendGiftResponse.comboStyle
                        + " gradeCount " + sendGiftResponse.gradeCount;
                MessageBus.getDefault().post(c);
            }
        }
    }

    public final void scrollToPageAndSelect(final int position, boolean isSelectSource) {
        if (mGiftViewPager != null && (mGiftRoomPagerAdapter != null && mGiftRoomPagerAdapter.getCount() > position)) {
            mGiftViewPager.setCurrentItem(position);
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTabIndicator(ChatGiftFragmentV2.this) != null) {
                        getTabIndicator(ChatGiftFragmentV2.this).setCurrentItem(position);
                    }
                }
            }, 200);
        }
    }

    public final void clearSelection(Selectable data, Gift gift) {
        try {
            // Dropping the record makes later sends fall back to a count of 1.
            currentGiftRecord = null;
            if (gift != null) {
                showGiftEffect(gift);
            }

            dispatchGiftClick(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isVCallGift() {
        return this.targetInfo != null && this.targetInfo.getGiftType() == CommonsSDK.GiftType.VCALL;
    }

    public final void sendGoldenEggMessage(Gift gift, SendGiftRequest.SendGiftResponse sendGiftResponse, SendGiftTargetInfo targetInfo) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && sendGiftResponse != null) {
            String sender_uid = UserSession.getInstance().getCurrentAccount().uid;
            String sender_logo = UserSession.getInstance().getCurrentAccount().face;
            String sender_name = UserSession.getInstance().getCurrentAccount().nickname;
            // gradeCount above 1 multiplies the count: gradeCount 3 and giftCount 2 give 6 eggs. A
            // gradeCount of 0 or 1 leaves giftCount as it is.
            int giftCount = sendGiftResponse.gradeCount > 1 ? sendGiftResponse.gradeCount * sendGiftResponse.giftCount : sendGiftResponse.giftCount;
            GiftSmashGoldenEggMsg.GiftSmashGoldenEggMsgBuilder eggMsgBuilder = new GiftSmashGoldenEggMsg.GiftSmashGoldenEggMsgBuilder();
            eggMsgBuilder.withSenderLogo(sender_logo);
            eggMsgBuilder.withSenderName(sender_name);
            eggMsgBuilder.withSenderUid(sender_uid);
            // Unlike sendGiftMessage, targetInfo is not checked for null here, so callers must
            // pass one.
            eggMsgBuilder.withReceiverLogo(targetInfo.getHeadUrl());
            eggMsgBuilder.withReceiverName(targetInfo.getName());
            eggMsgBuilder.withReceiverUid(targetInfo.getUid());
            eggMsgBuilder.withEggCount(giftCount);
            eggMsgBuilder.withEggMsgImageUrl(gift.getMsgImageUrl());
            eggMsgBuilder.withEggZipUrl(gift.getResourceUrl());
            eggMsgBuilder.withEggName(gift.getName());
            eggMsgBuilder.withEggType(sendGiftResponse.eggType);
            eggMsgBuilder.withEggAnimationType(gift.getAnimationType());
            eggMsgBuilder.withExpAdd((int) gift.getExpAdd());
            eggMsgBuilder.withLockType(gift.getLockType());
            eggMsgBuilder.withHeadFrameUrl(sendGiftResponse.headFrameUrl);
            eggMsgBuilder.withGiftList(sendGiftResponse.giftList);
            eggMsgBuilder.withTextShadowColor(sendGiftResponse.textShadowColor);
            GiftSmashGoldenEggMsg msg = eggMsgBuilder.build();
            MessageBus.getDefault().post(msg);
        }
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface GiftActionCallback {
        boolean canBuy();

        boolean canSubscribe();

        boolean hasFreeGift();

        int getBalance();

        String getCurrency();

        void hide();

        void onBuy();

        void setAutoRenew(boolean autoRenew);
    }

    public interface GiftPanelListener2 {
        boolean canSendGift(int giftCount, String giftId);

        void onGiftClicked(String selectedGiftId);

        void onInputCleared();

        void onAnchorChanged(String targetUid);
    }

    public interface GiftSelectionListener {
        void onGiftSelected(GiftSession comboData);

        void onBagSelected(GiftRoomInfo room);
    }

    public interface PanelItemListener {
        void onHeadIconClick(HeadIcon icon, boolean selected);

        void onCountChanged(int count);

        void onGiftDataClick(GiftData data);
    }

    public class GiftRecord {
        public int count;
        public long timestamp;
    }
}
