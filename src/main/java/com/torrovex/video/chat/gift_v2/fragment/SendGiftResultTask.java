/*
 * Applies the outcome of a gift send on the fragment's handler thread. Code 1 carries a
 * SendGiftResponse whose status picks the branch. Status 1 updates the shown balance, runs the
 * fragment's success hooks, reloads a pending bag page and sends analytics. Other statuses show a
 * status-specific toast and reset the send state. Failed statuses and non-1 codes also report stat
 * 28 when a target and a selected gift exist. Any run that passes the fragment check ends by
 * clearing the gift's started flag.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import com.app.livesdk.R;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.chatroom.ToastUtil;
import app.gift2.SendGiftRequest;
import app.gift2.StatReporter;
import app.task.TaskManager;
import app.task.TaskRequester;
import app.user.session.UserSession;
import gift.model.Gift;

public class SendGiftResultTask implements Runnable {
    public final SendGiftResultCallback callback;
    public final int resultCode;
    public final Object result;

    public SendGiftResultTask(final SendGiftResultCallback callback, final int resultCode, final Object result) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // A result that arrives after the fragment has lost its activity is dropped whole, so the
        // started flag at the end is not cleared either.
        if (callback.fragment == null || callback.fragment.getActivity() == null) {
            return;
        }
        if (resultCode == 1) {
            final SendGiftRequest.SendGiftResponse resp = (SendGiftRequest.SendGiftResponse)result;
            final String temp = "remainValue==============" + resp.remainValue;
            // The click report passes the response's comboCount as its position argument, while
            // the bag path passes the list position.
            ChatGiftFragmentV2.callReportGiftClick(callback.fragment, "sendGiftReal", callback.gift.getGiftKey(), resultCode, (resp == null) ? "" : resp.toString(), resp.comboCount);
            final int status = resp.status;
            if (status == 1) {
                // Exactly one balance update runs: a re-fetch when is_third_party_gold_num is set,
                // a diamond update for finance type 103, or a gold update.
                if (LVConfigManager.configEnable.is_third_party_gold_num) {
                    KewlLiveLogger.log("getGoldNum:=ThreadName====" + Thread.currentThread().getName());
                    // Here the balance view is updated by GoldNumResultCallback with the fetched
                    // value, not from remainValue. The thread name is logged first.
                    CalvaTraCommonFlavor.fetchGoldNum(new GoldNumResultCallback(this));
                }
                else if (resp.finanType == 103) {
                    final double n = UserSession.getInstance().getAccount().getBalance();
                    // The diamond balance is only lowered, never raised. For example, a balance of
                    // 120 with remainValue 90 shows 90, while remainValue 150 leaves 120 and the
                    // icon unchanged.
                    if (n >= resp.remainValue) {
                        UserSession.getInstance().setDiamond(resp.remainValue);
                        ChatGiftFragmentV2.getBalanceIconView(callback.fragment).setBackgroundResource(R.drawable.icon_diamond);
                        ChatGiftFragmentV2.getBalanceTextView(callback.fragment).setText("" + resp.remainValue);
                    }
                }
                else {
                    // An empty stored gold string compares as 0.0, so only a remainValue of 0 then
                    // passes. With gold "500" and remainValue 450, the code sets and shows 450. A
                    // non-numeric string makes parseDouble throw NumberFormatException, which this
                    // method does not catch.
                    double doubleValue = 0.0;
                    if (!TextUtils.isEmpty((CharSequence)UserSession.getInstance().getAccount().gold)) {
                        doubleValue = Double.parseDouble(UserSession.getInstance().getAccount().gold);
                    }
                    if (doubleValue >= resp.remainValue) {
                        UserSession.getInstance().setGold(String.valueOf(resp.remainValue));
                        ChatGiftFragmentV2.getBalanceView(callback.fragment).setText("" + resp.remainValue);
                    }
                }
                // The success hooks run after the balance update and before the trans handling and
                // the union-gift refresh.
                ChatGiftFragmentV2.callOnSendGiftSuccess(callback.fragment, callback.gift, resp, callback.targetInfo);
                if (!TextUtils.isEmpty(resp.trans)) {
                    ChatGiftFragmentV2.callHandleSendResult(callback.fragment, callback.gift, resp);
                }
                if (callback.fragment.isVCallGift()) {
                    callback.fragment.refreshUnionGiftTop();
                }
                // For available gifts, pendingTag is read and cleared before loading, so a later
                // success does not reload the same page. An empty tag loads nothing.
                if (callback.gift.isAvailable()) {
                    final String currentPageKey = callback.fragment.pendingTag;
                    callback.fragment.pendingTag = null;
                    if (!TextUtils.isEmpty((CharSequence)currentPageKey)) {
                        callback.fragment.loadGiftBag(currentPageKey);
                    }
                }
                callback.fragment.reportGiftSuccess(callback.gift.getId(), String.valueOf(callback.gift.getGoldString()));
                // When broadcasting is enabled for type 5, the send is consumed as task "5", with
                // the activity's hash code as an argument.
                if (TaskManager.getInstance().isGiftBroadcastEnabledFor(5)) {
                    TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(), "5", callback.fragment.getActivity().hashCode(), null);
                }
                // Gifts with animation type 7500 log kewl_cdyq_gifts with issuccess "1". The
                // 50008/50013 failure branch logs the same event with "2".
                if (callback.gift.getAnimationType() == 7500) {
                    final EventBuilder p7 = new ClientEvent("kewl_cdyq_gifts");
                    p7.putString("userid2", UserSession.getInstance().getUserId());
                    p7.putString("userid3", callback.fragment.getTargetUserId());
                    p7.putString("liveid2", ChatGiftFragmentV2.accessLiveId(callback.fragment));
                    p7.putString("giftid", callback.gift.getId());
                    p7.putString("money", callback.gift.getGoldString());
                    p7.putString("issuccess", "1");
                    p7.send();
                }
                // The success stat (event 27, code -1) reads the fragment's current selection
                // rather than callback.gift, and it is skipped when there is no target info or the
                // selection is not a Gift.
                if (ChatGiftFragmentV2.accessTargetInfo(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) instanceof Gift) {
                    final Gift gift = ChatGiftFragmentV2.getSelectedGift(callback.fragment);
                    StatReporter.instance.reportGiftSend(27, -1, 1, 2, ChatGiftFragmentV2.getFromPage(callback.fragment), ChatGiftFragmentV2.getAnchorId(callback.fragment), callback.fragment.extraInfo, gift.getId(), gift.getGoldString(), 1, gift.getImgUrl(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getVid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getUid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getTime(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getCount(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getValue(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftId(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftUrl(), (ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftNum() == 1) ? 1 : 2, callback.fragment.giftTypeFlag);
                }
                // The business object is asked to clear its gift only when present.
                if (ChatGiftFragmentV2.getJalviVelBusiness(callback.fragment) != null) {
                    ChatGiftFragmentV2.getJalviVelBusiness(callback.fragment).clearGiftIfReady();
                }
                // This is called last on success, after all reporting.
                ChatGiftFragmentV2.callOnGiftConsumed(callback.fragment, callback.gift);
            }
            else if (status == 0) {
                // Status 0 picks the diamond or gold shortfall text by finance type. Only the
                // non-103 case also fires the send-gift event with 0 and the send position.
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString((resp.finanType == 103) ? R.string.send_diamond_insuff : R.string.chat_gift_send_no_money), 1000);
                if (resp.finanType != 103) {
                    ChatGiftFragmentV2.accessSendGiftEvent(callback.fragment, (short) 0, callback.position, null);
                }
                ChatGiftFragmentV2.resetSendState(callback.fragment);
            }
            else if (status == 50000) {
                // Status 50000 shows a toast and, like the other failure statuses, calls
                // resetSendState.
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.low_level), 1000);
                ChatGiftFragmentV2.resetSendState(callback.fragment);
            }
            else if (status == 50004) {
                // Status 50004 opens the VIP dialog for this gift id before resetting.
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.vip_required), 1000);
                callback.fragment.showVipForbidDialog(callback.gift.getId());
                ChatGiftFragmentV2.resetSendState(callback.fragment);
            }
            else if (status != 50009 && status != 50011) {
                // Inside this branch, 50010 and 50014 get their own toasts, 50008 and 50013 get
                // the eat-game toast, and any unlisted status gets the generic failure toast.
                // 50009 and 50011 skip here to the final else.
                if (status == 50010) {
                    ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.fans_sendgift_faild), 1000);
                    ChatGiftFragmentV2.resetSendState(callback.fragment);
                }
                else if (status != 50008 && status != 50013) {
                    if (status == 50014) {
                        ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.family_sendgift_failed), 1000);
                        ChatGiftFragmentV2.resetSendState(callback.fragment);
                    }
                    else {
                        ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.chat_gift_send_failure), 1000);
                        ChatGiftFragmentV2.resetSendState(callback.fragment);
                    }
                }
                else {
                    ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.eatgame_sendgift_faild), 1000);
                    ChatGiftFragmentV2.resetSendState(callback.fragment);
                    // Only this failure branch logs the 7500 event, so other failure statuses
                    // record nothing for such gifts.
                    if (callback.gift.getAnimationType() == 7500) {
                        final EventBuilder p8 = new ClientEvent("kewl_cdyq_gifts");
                        p8.putString("userid2", UserSession.getInstance().getUserId());
                        p8.putString("userid3", callback.fragment.getTargetUserId());
                        p8.putString("liveid2", ChatGiftFragmentV2.accessLiveId(callback.fragment));
                        p8.putString("giftid", callback.gift.getId());
                        p8.putString("money", callback.gift.getGoldString());
                        p8.putString("issuccess", "2");
                        p8.send();
                    }
                }
            }
            else {
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.guanrdian_sendgift_faild), 1000);
                ChatGiftFragmentV2.resetSendState(callback.fragment);
            }
            // Any status other than 1 reports stat 28 carrying that status, after the branch's
            // toast and reset, when a target and a selected Gift exist.
            if (resp.status != 1 && ChatGiftFragmentV2.accessTargetInfo(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) instanceof Gift) {
                final Gift gift2 = ChatGiftFragmentV2.getSelectedGift(callback.fragment);
                StatReporter.instance.reportGiftSend(28, resp.status, 1, 2, ChatGiftFragmentV2.getFromPage(callback.fragment), ChatGiftFragmentV2.getAnchorId(callback.fragment), callback.fragment.extraInfo, gift2.getId(), gift2.getGoldString(), 1, gift2.getImgUrl(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getVid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getUid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getTime(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getCount(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getValue(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftId(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftUrl(), (ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftNum() == 1) ? 1 : 2, callback.fragment.giftTypeFlag);
            }
        }
        else {
            // A non-1 code has no parsed response, so the click is reported with a parsed error
            // message and position 0. The risk check and reset run before the failure stat, which
            // carries the result code where a status would go.
            ChatGiftFragmentV2.callReportGiftClick(callback.fragment, "sendGiftReal", callback.gift.getGiftKey(), resultCode, ChatGiftFragmentV2.callParseErrorMessage(callback.fragment, result), 0);
            ChatGiftFragmentV2.checkGiftRisk(result);
            ChatGiftFragmentV2.resetSendState(callback.fragment);
            if (ChatGiftFragmentV2.accessTargetInfo(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) != null && ChatGiftFragmentV2.getSelectedGift(callback.fragment) instanceof Gift) {
                final Gift gift3 = ChatGiftFragmentV2.getSelectedGift(callback.fragment);
                StatReporter.instance.reportGiftSend(28, resultCode, 1, 2, ChatGiftFragmentV2.getFromPage(callback.fragment), ChatGiftFragmentV2.getAnchorId(callback.fragment), callback.fragment.extraInfo, gift3.getId(), gift3.getGoldString(), 1, gift3.getImgUrl(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getVid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getUid(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getTime(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getCount(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getValue(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftId(), ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftUrl(), (ChatGiftFragmentV2.accessTargetInfo(callback.fragment).getGiftNum() == 1) ? 1 : 2, callback.fragment.giftTypeFlag);
            }
        }
        // Clearing started runs for every outcome that passed the fragment check, success or
        // failure.
        if (callback.gift != null) {
            callback.gift.setStarted(false);
        }
    }
}
