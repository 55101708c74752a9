/*
 * Confirms hiding the recent-moments entry. Cancelling, by either the close or cancel button,
 * dismisses the dialog and shows a cancel toast. Confirming posts action 1407, asks MsgPresenter
 * to dismiss the moment entry, then dismisses the dialog and shows a confirmation toast. Views are
 * built in onCreate through initView.
 */
package com.cmcm.letter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.chatview.R;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.util.PostALGDataUtil;
import com.cmcm.live.utils.DimenUtils;

public class RecentAlertDialog extends Dialog implements View.OnClickListener{
    public RecentAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static RecentAlertDialog newInstance(Context context) {
        RecentAlertDialog dialog = new RecentAlertDialog(context, R.style.christmasResultDialog);
        // Set on the instance here, so dialogs built through the public constructor keep the base
        // defaults.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    public final void initView() {
        // The content is set inside initView, so it is inflated on every onCreate before the
        // window is sized and the buttons are found.
        setContentView(R.layout.dialog_close_alert);
        Window window = getWindow();
        if (window != null) {
            // Forces left-to-right layout so the buttons keep their order in right-to-left
            // locales.
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            window.setLayout(DimenUtils.dp2px(303.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_close || vId == R.id.cancel_btn) {
            dismiss();
            // Dismissing first and using the application context keeps the toast visible after the
            // dialog has closed.
            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.im_recent_hide_cancel_toast, Toast.LENGTH_SHORT);
        }else if (vId == R.id.ok_btn){
            PostALGDataUtil.postLmFunction(1407);
            MsgPresenter.getInstance().dismissMomentEntry();
            dismiss();
            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.im_recent_hide_ok_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }




}
