/*
 * A dialog base that records how it closed and reports it. dismiss marks DISMISS, and
 * finishWithData marks FINISH and keeps a result. onDismiss, registered on the dialog itself,
 * hands the dialog to the resolve listener, which reads getType and getData.
 */
package com.cmcm.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.live.security.util.MemoryDialog;

public class GameBaseDialog <T> extends MemoryDialog implements DialogInterface.OnDismissListener {

    public static final int FINISH = 2;
    public static final int DISMISS = 1;
    /**
     * Stays zero until one of the closing paths sets it.
     */
    public int mType;
    public BaseResolveListener mListener;
    public T mData;

    public GameBaseDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mData = null;
        setOnDismissListener(this);
    }

    /**
     * 结束 并包含数据
     */
    public void finishWithData(T data) {
        mType = FINISH;
        mData = data;
        // Calls the parent dismiss directly so that an overriding dismiss cannot reset mType to
        // DISMISS.
        super.dismiss();
    }

    public void setResolveListener(BaseResolveListener listener) {
        mListener = listener;
    }

    @Override
    public void dismiss() {
        mType = DISMISS;
        super.dismiss();
    }

    public T getData() {
        return mData;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDialogResolved(this);
        }
    }
}
