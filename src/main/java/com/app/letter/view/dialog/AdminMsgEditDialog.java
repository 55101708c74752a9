/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a text field for writing a
 * quick message for the target. Tapping the down button sends non-empty text through an
 * AddQuickTextRequest. It then passes the text to the EditListener even when empty, closes the
 * dialog and posts a usage event. As in the guide dialog, the dialog field marks a showing dialog
 * and is cleared by the dismiss and cancel callbacks, so show can run again afterwards.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

import app.live.config.StringUtils;
import app.dialog.AlertDialogBase;
import app.context.AppState;
import app.group.request.AddQuickTextRequest;
import app.net.callback.ResultCallback;

public class AdminMsgEditDialog implements View.OnClickListener {
    public Context context;
    public EditListener listener;
    public String target;
    public AlertDialogBase dialog;
    public EditText inputView;
    public TextView downView;

    public AdminMsgEditDialog(Context context, String title, String target, EditListener listener) {
        this.context = context;
        this.target = target;
        this.listener = listener;

    }


    /**
     * Unlike AdminGuideDialog, this keeps the system dismiss listener, so EditListener.onDismiss
     * and clearing the field both happen in that callback.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Focuses the input field and asks for the soft keyboard to stay visible, so the user can type
     * at once; it needs the dialog to be shown already.
     */
    public final void bindViews() {
        inputView = dialog.findViewById(R.id.admin_edit);
        downView = dialog.findViewById(R.id.down);
        downView.setOnClickListener(this);
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The callback ignores the result, so the user sees the same thing whether the request
     * succeeds or fails.
     */
    public final void sendMessage(String message){
        final AddQuickTextRequest request = new AddQuickTextRequest(target, message, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
            }
        });
        HttpManager.getInstance().send(request);
    }


    public void show() {
        if (dialog != null) {
            return;
        }
        final AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_admin_msg_edit, null);

        builder.setViewWithSpacing(layout, true);
        builder.setViewWithPadding(layout, 0, 0, 0, 0);

        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
                AdminMsgEditDialog.this.dialog = null;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AdminMsgEditDialog.this.dialog = null;
            }
        });


        dialog.show();


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = AppState.getApplication().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);

        // Views are bound only after dialog.show(), when the inflated layout is attached to the
        // dialog.
        bindViews();
        onShown();


    }

    public final void onShown() {

    }

    @Override
    public void onClick(View v) {
        // The order below is fixed: the text is sent first, onConfirm runs next, and dismiss()
        // then triggers onDismiss through the system listener, so the listener always sees
        // onConfirm before onDismiss.
        if (v.getId() == R.id.down) {
            String text = inputView.getText().toString();
            if (!StringUtils.isEmpty(text)) {
                sendMessage(text);
            }
            // onConfirm receives the text even when it is empty and nothing was sent.
            if (listener != null) {
                listener.onConfirm(text);
            }
            dismiss();
            PostALGDataUtil.postLmFunction(161019);
        }
    }

    public interface EditListener {
        void onConfirm(String text);

        void onDismiss();
    }
}
