/*
 * Wraps a centered dialog, 288 dp wide, with close, share and cancel buttons. init builds and
 * sizes the dialog and then wires the buttons. Close and cancel only dismiss, while share first
 * calls onShare on the registered callback. Dismiss and cancel events go to DismissListener and
 * CancelListener.
 */
package com.app.game.trivia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.game.trivia.callback.DismissListener;
import com.app.game.trivia.callback.CancelListener;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

public class TriviaGameOutDialog {
    public Dialog mDialog;

    public TriviaGameOutDialogCallBack mCallBack;
    public TriviaGameOutDialog(@NonNull Context context) {
        init(context);
    }

    /**
     * Clearing mDialog makes the wrapper single-use: after a dismiss, show does nothing.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public final void init(Context context) {
        // Without a context mDialog stays null, so show and dismiss do nothing.
        if (context == null) {
            return;
        }
        mDialog = new MemoryDialog(context, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_triviagame_out);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        mLayoutParams.width = DimenUtils.dp2px(288);
        mLayoutParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(mLayoutParams);

        // The buttons are looked up in the dialog's content, so this must follow setContentView.
        initView();

        mDialog.setOnDismissListener(new DismissListener(this));
        mDialog.setOnCancelListener(new CancelListener(this));
    }


    public final void initView() {
        mDialog.findViewById(R.id.trivia_out_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.findViewById(R.id.out_dialog_bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The callback is optional, and the dialog is dismissed either way.
                    mCallBack.onShare(4);
                }
                dismiss();
            }
        });
        mDialog.findViewById(R.id.out_dialog_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void setCallBack(TriviaGameOutDialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface TriviaGameOutDialogCallBack{
        void onShare(int triviaScene);
        void onCancel();
    }
}
