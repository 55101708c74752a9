/*
 * A centered remind dialog, 80% of the window width, with a close button and a check button. The
 * close button only dismisses. The check button first forwards the click to an optional external
 * listener and then dismisses. onCreate inflates the layout and sizes the window before wiring the
 * two views, so initView must run after setContentView.
 */
package com.app.homepage.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

public class GarteViaRemindDialog extends MemoryDialog implements View.OnClickListener {

    public View mCloseBtn,tvCheck;

    /**
     * Optional; when it is null, a check click just dismisses the dialog.
     */
    public View.OnClickListener checkClickListener;

    protected GarteViaRemindDialog() {
        super(null);
    }

    public final void initView() {
        mCloseBtn = findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        tvCheck = findViewById(R.id.tv_check);
        tvCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_btn){
            dismiss();
        }else if (viewId == R.id.tv_check){
            if (checkClickListener != null){
                checkClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_recharge_remind_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: a 1080-pixel window width gives 864 pixels, and the int cast drops any
        // fraction.
        lp.width = (int)(DimenUtils.getWindowWidth()* 0.8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        // The attributes are written back only after gravity, size and animation are set, so all
        // three changes apply together.
        window.setAttributes(lp);
        initView();
    }
}
