/*
 * Keeps a flag that says whether a home red point should show. The flag is set when a letter is
 * sent, or when an observed moment entry reports a positive total. Each time, the stored callback,
 * if any, gets code 1 and no data. The int handlers for system, charge-prize and sitting-reward
 * messages return 2, and the other letter events do nothing.
 */
package com.cmcm.letter.Presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.util.LetterReceiver;
import com.app.letter.view.BO.MomentEntryMsgBO;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import java.util.Observable;
import java.util.Observer;

public class HomeRedPointPresenter implements LetterReceiver, Observer {
    public static final String TAG = "com.cmcm.letter.Presenter.HomeRedPointPresenter";
    public boolean hasRedPoint = false;
    public int redPointLimit = 20;
    /**
     * Set from outside. While it is null, notifyRedPoint only records the flag.
     */
    public AsyncActionCallback callback;

    public HomeRedPointPresenter() {
        super();
        resetRedPoint();
    }

    @Override
    public void onLetterMsg(LetterMsg letterMsg) {

    }

    @Override
    public int onSysMsg(LetterSysMsgContent sysMsgContent) {
        return 2;
    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent chargePrizeMsgContent) {
        return 2;
    }

    @Override
    public int onSittingReward(SittingRewardMsgContent sittingRewardMsgContent) {
        return 2;
    }

    @Override
    public void onLetterRead(LetterMsg letterMsg) {

    }

    @Override
    public void onLetterSent(UserInfo sentTo, SendLetterMessage sendLetterMessage) {
        notifyRedPoint();
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {

    }

    public final void notifyRedPoint() {
        // The flag is set before the callback runs, so a callback that reads hasRedPoint sees
        // true. Repeated calls notify again each time.
        hasRedPoint = true;
        if (callback != null) {
            callback.onResult(1, null);
        }
    }

    public void resetRedPoint() {
        hasRedPoint = false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data of any other type, or a total of zero or less, leaves the flag unchanged.
        if (data != null && data instanceof MomentEntryMsgBO) {
            MomentEntryMsgBO momentEntryMsgBO = (MomentEntryMsgBO) data;
            long total = momentEntryMsgBO.getTotalCount();
            if (total > 0) {
                LogHelper.d(TAG, "update : " + total);
                notifyRedPoint();
            }
        }
    }
}
