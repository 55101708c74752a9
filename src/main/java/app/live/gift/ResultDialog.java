/*
 * ResultDialog is a dialog that cannot be dismissed by touch or the back key. It records how it
 * was closed. Plain dismiss sets result code 1. dismissWithResult stores a value and sets code 2.
 * Because the dialog is its own dismiss listener, every dismissal is passed on to the optional
 * ResultDialogListener, which can then read getResult and getResultCode.
 */
package app.live.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.ManagedDialog;

/***
 * 该Dialog使用结果通知机制，如果需要在Dialog消失后通知调用者结果，
 * 调用Dialog的dismissWithResult(result)消失，消失后调用getResult()获取结果
 * 可以通过ResultDialogListener接收Dialog消失的结果回调
 */
public class ResultDialog<T> extends ManagedDialog implements DialogInterface.OnDismissListener {

    public T result;// Dialog消失后返回结果
    public ResultDialogListener dismissListener;
    // 1: dismissed without result, 2: dismissed with a result
    public int resultCode;

    /**
     * Registering itself as the OnDismissListener is what lets onDismiss reach dismissListener.
     * Replacing this listener with setOnDismissListener would stop those notifications.
     */
    public ResultDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);// 点按其他区域不自动消失
        setCancelable(false);// 点击返回键不自动消失
        this.result = null;
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void dismiss() {
        // Set before super.dismiss(), so the listener sees code 1 when onDismiss fires.
        resultCode = 1;
        super.dismiss();
    }

    /**
     * Calls super.dismiss() directly to skip the override above, which would otherwise overwrite
     * resultCode with 1.
     */
    public void dismissWithResult(T result) {
        resultCode = 2;
        this.result = result;
        super.dismiss();
    }

    public T getResult() {
        return result;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setDismissListener(ResultDialogListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            this.dismissListener.onDialogDismissed(this);
        }
    }

}
