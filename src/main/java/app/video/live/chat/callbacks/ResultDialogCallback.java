package app.video.live.chat.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaManager;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaReceiveDialog;

import app.gift2.SendGiftRequest;
import app.net.callback.ResultCallback;

/**
 * The reward dialog of a chest: "open" closes it, "send" sends the rewarded gift to the anchor
 * and closes it; closing releases the dialog lock and moves on to the next chest.
 */
public class ResultDialogCallback implements PelmeNiaReceiveDialog.IChestResultDialogInterface {
    public final PelmeNiaManager manager;

    public ResultDialogCallback(PelmeNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PelmeNiaManager.setResultDialog(manager, null);
        PelmeNiaManager.releaseLockOf(manager);
        PelmeNiaManager.scheduleNextOf(manager);
        if (manager.resultListener != null) {
            manager.resultListener.onResultDismissed();
        }
    }

    @Override
    public void onSendGift(String giftId, int financeType) {
        VideoDataInfo videoInfo = PelmeNiaManager.getVideoDataInfo(manager);
        if (TextUtils.isEmpty(giftId) || videoInfo == null) {
            return;
        }
        HttpManager.getInstance().send(new SendGiftRequest(1, giftId, videoInfo.getUserId(), "1", "202",
                String.valueOf(financeType), videoInfo.getVid(), null, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object result) {
            }
        }, "", false));
        dismissResultDialog();
    }

    @Override
    public void onOpenGift() {
        dismissResultDialog();
    }

    private void dismissResultDialog() {
        Dialog dialog = PelmeNiaManager.getResultDialog(manager);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
