/*
 * Shows a centered, fixed-width dialog after a failed fentetra result, with a close button and a
 * play-again button whose label and callback argument come from resultBo.type. show builds the
 * MemoryDialog, attaches dismiss and cancel listeners that receive this instance, binds the views
 * and then displays it, while hide only dismisses it. The static accessors let code outside the
 * class read resultBo and callBack and replace mDialog. show does nothing more until mDialog is
 * set back to null.
 */
package com.cmcm.game.turnplate.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.game.turnplate.listener.TurnplateFailedCancelListener;
import com.cmcm.game.turnplate.listener.TurnplateFailedDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.turnplate.data.FentetraResultBo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class FentetraFailedDialog {
    public Context mAct;
    public MemoryDialog mDialog;
    public View closeButton;
    public TextView nextButton;

    public FentetraResultBo resultBo;
    public IDialogCallBack   callBack;

    /**
     * play receives the same result type that chose the next button's label; onDismiss is never
     * called from this class.
     */
    public interface IDialogCallBack{
        void play(int type);
        void onDismiss();
    }
    public FentetraFailedDialog(Context mAct, FentetraResultBo resultBo, IDialogCallBack callBack) {
        this.mAct = mAct;
        this.resultBo = resultBo;
        this.callBack = callBack;
    }

    public static FentetraResultBo getResultBo(FentetraFailedDialog dialog) {
        return dialog.resultBo;
    }

    public static IDialogCallBack getCallBack(FentetraFailedDialog dialog) {
        return dialog.callBack;
    }

    public static MemoryDialog setDialog(FentetraFailedDialog dialog, MemoryDialog mDialog) {
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        // The later setCanceledOnTouchOutside(true) overrides this, so a touch outside the dialog
        // does cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_failed_fentetra);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 288dp wide, and its height follows the layout's content.
        lp.width = DimenUtils.dp2px(288f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialog.setOnDismissListener(new TurnplateFailedDismissListener(this));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new TurnplateFailedCancelListener(this));
        initView();
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * This must run after setContentView, because every lookup goes through mDialog's inflated
     * layout. Type 1 gets the time_more_1 label, and any other type gets time_more_10.
     */
    public final void initView() {
        closeButton = mDialog.findViewById(R.id.img_close);
        nextButton = (TextView)mDialog.findViewById(R.id.txt_next);
        if (resultBo.type == 1) {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_1));
        } else {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_10));
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and only then is the callback asked to play again
                // with the same type.
                hide();
                callBack.play(resultBo.type);
            }
        });
    }
}
