/*
 * Confirmation dialog that runs before a fans tag edit is submitted. It shows the given
 * FansTagChange in a FansTagView and passes a tap on its OK button to the caller's listener before
 * closing. Set the tag and listener before showing the dialog, because onCreate builds the views
 * and binds the tag only once.
 */
package com.app.user.fansTag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.livesdk.R;
import app.net.callback.DensityUtil;
import app.fans.model.FansTagChange;

public class EditTagAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only by bindTagInfo during onCreate, so setting it after the dialog is shown does not
     * refresh the view.
     */
    public FansTagChange tagInfo;

    public FansTagView fansTagView;
    /**
     * Receives the tapped OK button view, so a listener that switches on view id sees
     * fanstag_ok_btn.
     */
    public View.OnClickListener confirmListener;

    public EditTagAlertDialog(Context context, int theme) {
        super(context, theme);
    }


    public static EditTagAlertDialog newInstance(
            FansTagChange tagInfo, Context context, View.OnClickListener confirmListener) {
        EditTagAlertDialog dialog = new EditTagAlertDialog(context, R.style.christmasResultDialog);
        dialog.setTagInfo(tagInfo);
        dialog.setConfirmListener(confirmListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Fixes the width at 303 dp and lets the height wrap the content. Layout direction is forced
     * to left-to-right whatever the locale.
     */
    public final void initView() {
        setContentView(R.layout.dialog_edittag_alert);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            window.setLayout(DensityUtil.dpToPx(303.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        findViewById(R.id.btn_close).setOnClickListener(this);

        findViewById(R.id.fanstag_cancel_btn).setOnClickListener(this);
        findViewById(R.id.fanstag_ok_btn).setOnClickListener(this);

        fansTagView = findViewById(R.id.fanstag_view);
    }

    public final void bindTagInfo() {
        if (tagInfo == null) {
            return;
        }
        fansTagView.setData(tagInfo);
    }

    public void setConfirmListener(View.OnClickListener positiveListener) {
        confirmListener = positiveListener;
    }

    public void setTagInfo(FansTagChange data) {
        this.tagInfo = data;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close and cancel only dismiss and do not notify the listener.
        if (i == R.id.btn_close || i == R.id.fanstag_cancel_btn) {
            dismiss();
        } else if (i == R.id.fanstag_ok_btn) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            // Dismisses after the listener runs, whether or not one is set.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindTagInfo();
    }
}
