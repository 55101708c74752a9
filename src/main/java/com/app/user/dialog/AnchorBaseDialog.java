/*
 * Holds a managed dialog and its host activity, and declares the listener and callback interfaces
 * and the role enum that anchor dialogs use.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.app.user.account.AccountInfo;
import app.dialog.ManagedDialog;
import app.live.user.dialog.AnchorDialogParams;

public class AnchorBaseDialog {

    public ManagedDialog mDialog;
    public Activity mCtx;

    //协议
    public interface OnAnchorDialogListener {
        void onShow();

        void onDismiss();

        void onSendMsgClicked(AccountInfo source);

        void onFollowStatusChanged(String uid, boolean isFollow);

        void onClickWelviLio();
    }

    //权限
    public enum AnchorDialogType {
        BOZHU, //主播
        AUDIENCE, //观众
        ME, //自己
        ADMIN, //房管
        UNKNOWN //未知
    }

    /**
     * The base version ignores params and returns mDialog, which may be null.
     */
    public Dialog getAnchorDialog(AnchorDialogParams params) {
        return mDialog;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show(AnchorDialogParams params) {
        Dialog anchorDialog = getAnchorDialog(params);
        if (anchorDialog != null) {
            // Skips showing when there is no dialog or the activity is finishing or destroyed,
            // since a dialog cannot be shown on a dead activity's window.
            if (mCtx != null && !mCtx.isFinishing() && !mCtx.isDestroyed()) {
                anchorDialog.show();
            }

        }
    }

    public void dismiss() {
    }

    public interface OnLiveRoomCallBack {
        void onPkToOtherLive();

        String getReportVid(String uid);

        boolean getUidIsVcallIng(String mOtherUid);

        AccountInfo getHostAccountInfo();

        boolean getAudioLiveIsStartWebGame();

        String getReportChatContent(String reportUid);
    }
}
