/*
 * Shows a fixed-width card explaining replays. Either of its two buttons, or a touch outside it,
 * closes the card.
 */
package com.app.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class ReplayExplanationDialog extends ManagedDialog {

    public ReplayExplanationDialog(@NonNull Context context) {
        super(context, R.style.christmasResultDialog);
    }

    /**
     * Outside-touch cancel and the no-title feature are set here, before show runs onCreate and
     * its setContentView, because window features cannot be requested after content is added.
     */
    public static ReplayExplanationDialog create(Context context) {
        ReplayExplanationDialog dialog = new ReplayExplanationDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_explanation_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // The width is fixed at 362dp, converted to pixels by DensityUtil, and the height wraps
        // the content.
        layoutParams.width = DensityUtil.dp2px(362);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The go button and the close button both just dismiss the dialog; neither reports
        // anything back.
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
