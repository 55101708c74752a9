/*
 * Coordinates the first-recharge prompts in a room: the gift icon and countdown on entry 114,
 * visibility refreshes for entries 113, 114 and 116, a one-time tip bubble, a guide chat message,
 * a detail page, and the routing of recharge clicks. Whether the user qualifies is read on each
 * call from the account's optional info through isGarteVia. Flags persisted in
 * ServiceConfigManager, along with the cloud switch firstChargeOpen, limit the prompts, and each
 * prompt clears its flag after it is first shown. Work outside this class goes through
 * DialogOperationListener. setVideoDataInfo supplies the vid and uid used in reports. destroy
 * cancels the timer, drops the activity and listener, and clears pending handler tasks.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.payment.GarteViaPayManager;
import com.app.user.account.AccountInfoOptional;
import com.app.user.account.AccountManager;
import com.app.util.CloudConfigDefine;
import com.app.util.CountDownTimerUtil;
import com.app.util.LogUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.RoundProgressBar;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.lvvideo.chat.manager.entry.ConfigEntry;
import com.torrovex.lvvideo.chat.manager.entry.EntryManager;
import com.torrovex.lvvideo.chat.msgcontent.GuideChargeMsgContent;

import live.chat.gift.v2.helper.GiftCountDownTimer;
import live.chat.gift.v2.helper.TipDismissTask;

import io.rong.imlib.model.MessageContent;

/**
 * 首充相关，逻辑和ui都在这里
 */

public class GarteViaManager {

    /**
     * Drives the countdown ring on entry 114. Each call to startCountDown replaces it.
     */
    public CountDownTimerUtil mCountDownTimer;
    public EntryManager entryManager;

    /**
     * Bound to the looper of the thread that builds this manager. Delayed tip dismissals run on
     * it.
     */
    public Handler handler = new Handler();
    /**
     * Loaded from the persisted flag. True means the tip may still be shown, and showTipView sets
     * it to false after showing the tip once.
     */
    public boolean tipShown = false;
    /**
     * Loaded from the persisted flag. True means the detail page may still be opened, and
     * showFirstDetail clears it.
     */
    public boolean dialogShown = false;
    /**
     * Kept only in memory, so the guide message is sent at most once for each manager.
     */
    public boolean guideShown = false;

    public IGiftComBo giftBo;
    public Activity mActivity;
    public String uid;
    /**
     * Starts empty so that reports made before setVideoDataInfo have a non-null id.
     */
    public String vid = "";
    public DialogOperationListener dialogListener;

    public interface DialogOperationListener {
        void onDialogAction();

        void onSendMessage(MessageContent content);

        void onFirstDetailUrl(String url);
    }

    public GarteViaManager(Activity activity, EntryManager manager) {
        mActivity = activity;
        entryManager = manager;
        tipShown = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getIsFirstChargeTipsShow();
        dialogShown = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getIsFirstChargeDialogShow();
        firstChargeOpen = CloudConfigDefine.isFirstChargeOpen();
    }

    public static DialogOperationListener getDialogListener(GarteViaManager manager) {
        return manager.dialogListener;
    }

    public static String getVid(GarteViaManager manager) {
        return manager.vid;
    }

    public void clearState() {
    }

    /**
     * Resolved from app resources once, when the class is loaded.
     */
    public static final String PAY_PRODUCT_PRICE_GARTEVIA = ApplicationDelegate.getApplication().getString(R.string.gartevia_price);
    //标记首次充值 逻辑开关
    public boolean firstChargeOpen;


    public static boolean isGarteVia() {
        AccountInfoOptional garteVia = AccountManager.getInst().getOptionalInfo();
        if (garteVia == null) {
            return false;
        }
        return garteVia.isGarteVia();
    }

    /**
     * Returns false when a gift is set but the user does not qualify, and otherwise returns
     * whether the user qualifies.
     */
    public boolean canShowGift() {
        if (hasGiftNotFirst()) {
            return false;
        }

        // 是首冲用户就显示礼物
        return isGarteVia();
    }

    public boolean hasGiftNotFirst() {
        return giftBo != null && !isGarteVia();
    }

    public void setGift(IGiftComBo gift) {
        giftBo = gift;
        refreshGiftIcon();
    }

    public void refreshEntries() {
        if (entryManager == null) {
            return;
        }

        // Asks the entry manager to work out again whether each of these three entries is visible.
        entryManager.updateEntryVisibility(113);
        entryManager.updateEntryVisibility(114);
        entryManager.updateEntryVisibility(116);
    }

    public void destroy() {
        mActivity = null;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        dialogListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void refreshGiftIcon() {
        if (entryManager != null) {
            ConfigEntry showGiftEntry = entryManager.findEntryById(114);
            if (showGiftEntry != null && showGiftEntry.getView() != null) {
                FrescoImageWarpper giftIcon = showGiftEntry.getView().findViewById(R.id.value_1_gold_gift_icon);
                if (giftIcon != null) {
                    // With no gift, an empty URI is set, which clears the icon.
                    giftIcon.setImageURI(giftBo == null ? "" : giftBo.getIconUrl());
                }
            }

            refreshEntries();
        }
    }

    /**
     * @param fromType 来源类型
     */
    public void onRechargeClick(int fromType, String pid, String rechargeSessionId) {
        // A qualifying user starts a first-recharge payment: fromType 2 maps to source 14, and any
        // other value maps to 13. A user who does not qualify is sent to the listener's dialog
        // action.
        if(isGarteVia()) {
            int source;
            if (fromType == 2) {
                source = 14;
            } else {
                source = 13;
            }

            GarteViaReport.reportFirstCharge(pid, uid, source, 1, "");


            GarteViaPayManager liveRechargeManager = new GarteViaPayManager(mActivity, 1, "ChatFraBase-H5DialogFragment");
            liveRechargeManager.setSession(pid, rechargeSessionId);
            liveRechargeManager.setSource(source);

            liveRechargeManager.startRecharge();
        } else {
            if (dialogListener != null) {
                dialogListener.onDialogAction();
            }
        }

        // This report is made on both branches, keyed by pid.
        GarteViaReport.reportMsgAct(pid, fromType, 2, 2);
    }



    public IGiftComBo getGift() {
        return giftBo;
    }

    public void startCountDown() {
        if (entryManager != null) {
            ConfigEntry showGiftEntry = entryManager.findEntryById(114);
            if (showGiftEntry != null && showGiftEntry.getView() != null) {
                // The bar's maximum is set to this same value, so progress is measured in
                // milliseconds. The timer ticks every 100 ms.
                final int TOTAL_MILLIS = 5000;

                RoundProgressBar bar = showGiftEntry.getView().findViewById(R.id.value_1_gold_gift_countdown);

                if (mCountDownTimer != null) {
                    // A running timer is cancelled first, so two timers never drive the same bar.
                    mCountDownTimer.cancel();
                }

                if (bar != null) {
                    bar.setCircle1ProgressColor(0xFF00EDFF);
                    bar.setCircleColor(0x33000000);
                    bar.setMax(TOTAL_MILLIS);

                    bar.setRoundWidth(DeviceUtils.dpToPx(ApplicationDelegate.getApplication(),2));
                    bar.setVisibility(View.VISIBLE);
                }
                // The timer is still created and started when the bar is missing; it then receives
                // a null bar.
                mCountDownTimer = new GiftCountDownTimer(this, TOTAL_MILLIS, 100, bar);
                mCountDownTimer.start();
            }
        }
    }

    public void onGuideTrigger( int guideType) {
        // Type 0 means no guide. Any other value sends a guide of type 2, whatever type was passed
        // in.
        if (guideType == 0) {
            return;
        }

        showGuideCharge(2);
    }

    public void showGuideCharge(int guideType) {
        if(!isGarteVia()) {
            return;
        }
        // 如果已经过了这引导了就不再显示
        if (guideShown) {
            return;
        }
        if(!firstChargeOpen) {
            return;
        }
        // Set before the message is sent, so a repeated trigger returns early even if the send is
        // never delivered.
        guideShown = true;

        if(dialogListener != null) {
            dialogListener.onSendMessage(new GuideChargeMsgContent(guideType));
        }
        GarteViaReport.reportMsgAct(vid, guideType, 1, 2);
    }


    /**
     * Needs the cloud switch, a qualifying user and the persisted dialog flag all together. The
     * flag is cleared both in memory and on disk, so the page opens only once.
     */
    public void showFirstDetail() {

        if(!firstChargeOpen) {
            return;
        }

        if (!isGarteVia()) {
            return;
        }

        if(!dialogShown) {
            return;
        }
        dialogShown = false;

        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setIsFirstChargeDialogShow();
        GarteViaReport.reportFirstCharge(vid, uid, 12, 1, "");



        if (dialogListener != null) {
            // Optional info was non-null when isGarteVia passed just above, and that is what
            // allows this chained call.
            dialogListener.onFirstDetailUrl(AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstDetailUrl());
        }
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return;
        }
        vid = videoDataInfo.getVid();
        uid = videoDataInfo.getUserId();
    }

    public void setDialogListener(DialogOperationListener listener) {
        dialogListener = listener;
    }

    /**
     * Needs the tip flag and the is_all_diamond config. After its first inflate, a ViewStub leaves
     * the hierarchy, so a later lookup finds nothing and the method returns early.
     */
    public void showTipView(final ViewGroup container, View  giftBtn) {
        // 第一次显示
        if(!tipShown) {
            return;
        }

        if (!LVConfigManager.configEnable.is_all_diamond) {
            return;
        }

        ViewStub stub = container.findViewById(R.id.viewstub_firstcharge_tip);

        if (stub == null) {
            return;
        }

        final View tipView = stub.inflate();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The tip's left edge lines up with the gift button's left edge, with a 50 dp top margin
        // and a 14 dp right margin.
        params.setMargins(giftBtn.getLeft(), DimenUtils.dp2px(50), DimenUtils.dp2px(14), 0);

        TextView tv = tipView.findViewById(R.id.tv_tips);
        // Keeps the tip text at least 64 dp narrower than the window.
        tv.setMaxWidth(DimenUtils.getWindowWidth() - DimenUtils.dp2px(64));

        tipView.setVisibility(View.VISIBLE);
        // A tap on the tip runs the dialog action, removes the tip and reports action 2.
        tipView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onDialogAction();
                }
                tipView.setVisibility(View.GONE);
                container.removeView(tipView);
                GarteViaReport.reportBubbleAct(vid, 2);
            }

        });

        // Removes the tip after 5 seconds unless it was tapped first. destroy cancels this task if
        // it is still pending.
        handler.postDelayed(new TipDismissTask(this, tipView, container ), 5000);

        // 已经显示就显示false
        tipShown = false;
        // Persists that the tip has been shown, so it also stays hidden in later sessions.
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setIsFirstChargeTipsShow();
        GarteViaReport.reportBubbleAct(vid, 1);
    }



    /**
     * The banner is shown only in a common room for a qualifying user, and the time it was shown
     * is saved. In every other case the banner is hidden.
     */
    public static void handleGiftBannerVisibility(boolean isCommonRoom, GiftBannerInterface listener) {
        LogUtils.d("first_recharge", "handleGiftBannerVisibility， isCommonRoom ? " + isCommonRoom + ", isGarteVia ? " + isGarteVia());
        if (isCommonRoom && isGarteVia()) {
            // 普通房间显示第一次条
            if(listener != null) {
                listener.onGiftBannerShow();
            }
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setGarteViaGiftBannerShow(System.currentTimeMillis());

        } else {
            // 否则隐藏礼物条
            if(listener != null) {
                listener.onGiftBannerHide();
            }
        }
    }

    public interface GiftBannerInterface {
        void onGiftBannerShow();

        void onGiftBannerHide();
    }
}
