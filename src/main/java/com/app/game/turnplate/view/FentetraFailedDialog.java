/*
 * Shows a centred, 288dp-wide dialog after a failed play result, with a close icon and a replay
 * button whose label depends on resultBo.type. Pressing replay dismisses the dialog and then calls
 * IDialogCallBack.play with that same type. show builds the dialog once and returns early while
 * mDialog already exists. Dismiss and cancel events go to listener objects that are given this
 * instance.
 */
package com.app.game.turnplate.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.turnplate.callback.TurnplateCancelListener;
import com.app.game.turnplate.callback.TurnplateDismissListener;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

public class FentetraFailedDialog {
    public IDialogCallBack callBack;
    public Context mAct;
    public MemoryDialog mDialog;
    public View mCloseView;
    public TextView nextButton;

    public FentetraResultBo resultBo;

    public FentetraFailedDialog(Context act, FentetraResultBo boo, IDialogCallBack call) {
        mAct = act;
        resultBo = boo;
        callBack = call;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }

        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_failed_fentetra);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setOnDismissListener(new TurnplateDismissListener(this));
        // This overrides the false set above, so a tap outside the dialog does cancel it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new TurnplateCancelListener(this));

        // initView has to follow setContentView, because its findViewById calls look up views in
        // the layout inflated there.
        initView();
        mDialog.show();
    }

    /**
     * Does nothing when show has not yet created the dialog.
     */
    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        mCloseView = mDialog.findViewById(R.id.img_close);
        nextButton = mDialog.findViewById(R.id.txt_next);

        // Type 1 gets the time_more_1 label; every other type gets time_more_10.
        if (resultBo.type == 1) {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_1));
        } else {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_10));
        }

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before play runs, so it is already closing when the next
                // play starts.
                hide();
                callBack.play(resultBo.type);
            }
        });
    }

    public interface IDialogCallBack {
        public void onDismiss();

        public void play(int type);
    }


}
