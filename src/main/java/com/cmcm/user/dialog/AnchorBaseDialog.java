/*
 * Declares the listener interfaces, button and dialog-type enums, and show entry points shared by
 * anchor card dialogs. The shorter show overloads fill in default arguments and forward to fuller
 * variants. In this class every show method ends by returning the mDialog field, and the setters
 * and the dismiss, prepareShow and finishShow lifecycle methods have empty bodies.
 */
package com.cmcm.user.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.user.account.AccountInfo;
import com.live.security.util.MemoryDialog;

public class AnchorBaseDialog {
    /**
     * Dialog returned by every show method; it is null until something assigns it, so callers of
     * the show methods can receive null.
     */
    public MemoryDialog mDialog;
    public boolean primaryFlag = false;
    public boolean secondaryFlag = false;

    public interface OnAnchorDialogListener {
    }

    /**
     * AnchorCardReportManager.submitReport calls this with the reported uid to get extra report
     * text, and only for reports not made from a list.
     */
    public interface OnReportListener {
        String getReportText(String str);
    }

    /**
     * Passed to Callback.onButtonClick together with the dialog type to say which button was
     * pressed.
     */
    public enum AnchorButtonType {
        FOLLOW,
        BAN,
        PROFILE
    }

    /**
     * AnchorCardReportManager starts with UNKNOWN as its default and treats BOZHU as the anchor
     * case when it derives isAnchor.
     */
    public enum AnchorDialogType {
        BOZHU,
        AUDIENCE,
        ME,
        ADMIN,
        UNKNOWN
    }

    public void setDismissListener(DismissListener dismissListener) {
    }

    public void setFollowStatusCallback(FollowStatusCallback followStatusCallback) {
    }

    public void setOverRoomType(int i) {
    }

    public void setReportListener(OnReportListener onReportListener) {
    }

    public void dismiss() {
    }

    public void finishShow() {
    }

    public void prepareShow() {
    }

    public Dialog showDialog(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, boolean z, boolean z2, boolean z3, OnAnchorDialogListener onAnchorDialogListener) {
        // Inserts false as the seventh argument of showDialogInternal, which shifts the caller's
        // third flag into the eighth slot: z3 here arrives as z4 there.
        return showDialogInternal(anchorDialogQueryManager, str, str2, str3, z, z2, false, z3, onAnchorDialogListener);
    }

    public final Dialog showDialogInternal(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, boolean z, boolean z2, boolean z3, boolean z4, OnAnchorDialogListener onAnchorDialogListener) {
        return this.mDialog;
    }

    public Dialog showDialogWithInfo(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, boolean z, boolean z2, Callback callback, VideoDataInfo videoDataInfo, AccountInfo accountInfo, int i, boolean z3, OnAnchorDialogListener onAnchorDialogListener) {
        return this.mDialog;
    }

    public Dialog showDialogWithExtras(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, String str4, String str5, boolean z, boolean z2) {
        // Forwards every argument unchanged and adds false as the trailing z3 flag.
        return showDialogWithExtrasAndAdmin(anchorDialogQueryManager, str, str2, str3, str4, str5, z, z2, false);
    }

    public Dialog showDialogWithExtrasAndAdmin(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, String str4, String str5, boolean z, boolean z2, boolean z3) {
        // Supplies an empty string, false and a null listener for the extended parameters and
        // ignores the result, because it returns the same mDialog field that
        // showDialogWithExtrasFull returns.
        showDialogWithExtrasFull(anchorDialogQueryManager, str, str2, str3, str4, str5, z, z2, z3, "", false, null);
        return this.mDialog;
    }

    public Dialog showDialogWithExtrasFull(AnchorDialogQueryManager anchorDialogQueryManager, String str, String str2, String str3, String str4, String str5, boolean z, boolean z2, boolean z3, String str6, boolean z4, OnAnchorDialogListener onAnchorDialogListener) {
        return this.mDialog;
    }

    public interface Callback {
        void onButtonClick(View view, AnchorDialogType anchorDialogType, AnchorButtonType anchorButtonType);
    }

    public interface FollowStatusCallback {
        void onFollowStatusChanged(String str, boolean z);
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }
}
