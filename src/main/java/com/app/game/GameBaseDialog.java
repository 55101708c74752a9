/*
 * A dialog that cannot be cancelled and reports how it closed. A plain dismiss() records type 1.
 * dismissWithData records type 2 and stores a result. Either way the dialog's own dismiss listener
 * passes it to the registered BaseResolveListener, which can then read getType and getData.
 */
package com.app.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.live.security.util.MemoryDialog;

public class GameBaseDialog<T> extends MemoryDialog implements DialogInterface.OnDismissListener {

    public BaseResolveListener mListener;
    public int mType;

    public T mData;

    public GameBaseDialog(Context context, int theme) {
        super(context, theme);

        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        mData = null;

        // The dialog listens to its own dismissal so that both close paths reach onDismiss and the
        // resolve listener.
        this.setOnDismissListener(this);
    }

    public void setResolveListener(BaseResolveListener listener) {
        mListener = listener;
    }

    @Override
    public void dismiss() {
        mType = 1;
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

    /**
     * This sets type and data and then calls super.dismiss directly. Going through the overridden
     * dismiss() would overwrite the type with 1 before the listener reads it.
     */
    public void dismissWithData(T data) {
        mType = 2;
        mData = data;
        super.dismiss();
    }
}
