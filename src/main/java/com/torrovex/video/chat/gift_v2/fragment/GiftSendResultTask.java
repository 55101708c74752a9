/*
 * Applies the result of one gift send to the fragment that issued it, once GiftSendCallback has
 * posted it to the fragment's handler. When the result code is 1 and the payload is a
 * SendGiftResponse, the response status decides the path. Status 1 updates the balance, the
 * success UI and the stats. Any other status shows a toast, resets the send state and reports a
 * failure. Any other result code or payload is logged, checked for risk, reset and reported as a
 * failure.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.text.TextUtils;
import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.user.session.UserSession;
import app.gift2.SendGiftRequest.SendGiftResponse;
import app.gift2.StatReporter;
import gift.model.Gift;
import app.chatroom.ToastUtil;

public class GiftSendResultTask implements Runnable {
    public final GiftSendCallback callback;
    public final int resultCode;
    public final Object result;

    public GiftSendResultTask(GiftSendCallback callback, int resultCode, Object result) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // A null activity means the fragment is no longer attached, and returning early skips the
        // getString and toast calls below, which need it.
        if (this.callback.fragment.getActivity() == null) {
            return;
        }
        // Only resultCode 1 with a SendGiftResponse enters this branch; code 1 with a null or
        // differently typed result falls through to the generic failure path below.
        if (this.resultCode == 1 && this.result != null && (this.result instanceof SendGiftResponse)) {
            SendGiftResponse sendGiftResponse = (SendGiftResponse) this.result;
            // The click report is sent before the status is examined, so it is logged for every
            // status, including 0 and failures.
            ChatGiftFragmentV2.callReportGiftClick(this.callback.fragment, "sendStarReal", this.callback.gift.getGiftKey(), this.resultCode, sendGiftResponse == null ? "" : sendGiftResponse.toString(), sendGiftResponse.comboCount);
            int i = sendGiftResponse.status;
            if (i == 1) {
                // With the config flag on, the balance is fetched separately through
                // GoldNumSyncCallback; otherwise remainValue from the response is stored as text
                // in the session's extra info.
                if (LVConfigManager.configEnable.is_third_party_gold_num) {
                    KewlLiveLogger.log("getGoldNum:=ThreadName====" + Thread.currentThread().getName());
                    CalvaTraCommonFlavor.fetchGoldNum(new GoldNumSyncCallback(this));
                } else {
                    KewlLiveLogger.log("getGoldNum:=ThreadName====" + sendGiftResponse.remainValue);
                    UserSession.getInstance().setExtraInfo(String.valueOf(sendGiftResponse.remainValue));
                }
                ChatGiftFragmentV2.callOnSendGiftSuccess(this.callback.fragment, this.callback.gift, sendGiftResponse, this.callback.info);
                if (!TextUtils.isEmpty(sendGiftResponse.showContent)) {
                    ChatGiftFragmentV2.callHandleSendResult(this.callback.fragment, this.callback.gift, sendGiftResponse);
                }
                if (this.callback.fragment.isVCallGift()) {
                    this.callback.fragment.refreshUnionGiftTop();
                }
                // The counter label shows remainValue only when the label exists and the gift is
                // of lock type 5, and the currency icon's background is set at the same time.
                if (!(this.callback.fragment.hotCountText == null || !this.callback.gift.isLockType5())) {
                    this.callback.fragment.hotCountText.setText("" + sendGiftResponse.remainValue);
                    ChatGiftFragmentV2.getCurrencyIconView(this.callback.fragment).setBackgroundResource(R.drawable.task_star_icon);
                }
                // Event 27 is the success report, sent with -1 in the error-code slot; it needs
                // both report info and a selected Gift, otherwise nothing is reported.
                if (!(ChatGiftFragmentV2.getReportInfo(this.callback.fragment) == null || ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) == null || !(ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) instanceof Gift))) {
                    Gift gift = ChatGiftFragmentV2.getSelectedGift(this.callback.fragment);
                    // The gift count collapses to 1 for a single gift and to 2 for any other
                    // count, e.g. 5 gives 2.
                    StatReporter.instance.report(27, -1, 1, 2, ChatGiftFragmentV2.getFromPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentTabTag(this.callback.fragment), gift.getId(), gift.getGoldString(), 2, gift.getImgUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getVid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getUid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getTime(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getCount(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getValue(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftId(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftNum() == 1 ? 1 : 2, ChatGiftFragmentV2.accessGiftSource(this.callback.fragment));
                }
                if (this.callback.fragment.giftBag != null) {
                    this.callback.fragment.giftBag.onEvent(this.callback.gift);
                }
            } else if (i == 0) {
                ToastUtil.showToastText(this.callback.fragment.getActivity(), this.callback.fragment.getString(R.string.chat_gift_send_no_star), 1000);
                ChatGiftFragmentV2.accessSendGiftEvent(this.callback.fragment, (short) 0, 100, null);
                ChatGiftFragmentV2.resetSendState(this.callback.fragment);
            } else {
                ToastUtil.showToastText(this.callback.fragment.getActivity(), this.callback.fragment.getString(R.string.chat_gift_send_failure), 1000);
                ChatGiftFragmentV2.resetSendState(this.callback.fragment);
            }
            // Each status other than 1 is reported as event 28 with the status itself as the code,
            // e.g. status 0 reports 28 with 0; status 1 was already reported as 27.
            if (!(sendGiftResponse.status == 1 || ChatGiftFragmentV2.getReportInfo(this.callback.fragment) == null || ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) == null || !(ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) instanceof Gift))) {
                Gift gift2 = ChatGiftFragmentV2.getSelectedGift(this.callback.fragment);
                StatReporter.instance.report(28, sendGiftResponse.status, 1, 2, ChatGiftFragmentV2.getFromPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentTabTag(this.callback.fragment), gift2.getId(), gift2.getGoldString(), 2, gift2.getImgUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getVid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getUid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getTime(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getCount(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getValue(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftId(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftNum() == 1 ? 1 : 2, ChatGiftFragmentV2.accessGiftSource(this.callback.fragment));
            }
            // Returning here keeps a parsed response from also reaching the generic failure
            // handling below.
            return;
        }
        // Reached when resultCode is not 1 or the payload is not a SendGiftResponse; the error
        // text comes from the fragment's parser and the combo count is reported as 0.
        ChatGiftFragmentV2.callReportGiftClick(this.callback.fragment, "sendStarReal", this.callback.gift.getGiftKey(), this.resultCode, ChatGiftFragmentV2.callParseErrorMessage(this.callback.fragment, this.result), 0);
        // The raw result is passed to a risk check before the send state is reset.
        ChatGiftFragmentV2.checkGiftRisk(this.result);
        ChatGiftFragmentV2.resetSendState(this.callback.fragment);
        // Here event 28 carries resultCode instead of a status, e.g. a result code of 3 reports 28
        // with 3.
        if (!(ChatGiftFragmentV2.getReportInfo(this.callback.fragment) == null || ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) == null || !(ChatGiftFragmentV2.getSelectedGift(this.callback.fragment) instanceof Gift))) {
            Gift gift3 = ChatGiftFragmentV2.getSelectedGift(this.callback.fragment);
            StatReporter.instance.report(28, this.resultCode, 1, 2, ChatGiftFragmentV2.getFromPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentPage(this.callback.fragment), ChatGiftFragmentV2.getCurrentTabTag(this.callback.fragment), gift3.getId(), gift3.getGoldString(), 2, gift3.getImgUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getVid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getUid(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getTime(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getCount(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getValue(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftId(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftUrl(), ChatGiftFragmentV2.getReportInfo(this.callback.fragment).getGiftNum() == 1 ? 1 : 2, ChatGiftFragmentV2.accessGiftSource(this.callback.fragment));
        }
    }
}
