/*
 * Abstract confirm-or-cancel dialog that inflates a fixed two-button layout, gives it a rounded
 * white background and a window 288 by 180dp, then hands the cancel button, delete button and
 * title to the subclass through onViewsBound to fill in. Either button first notifies the optional
 * listener and then dismisses.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.RoundRectShape;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

/**
 * 确认对话框
 */
public abstract class ConfirmDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Receives the user's choice; the dialog is dismissed right after either method returns.
     */
    public interface OnDialogActionListener {
        void onDelete();
        void onCancel();
    }

    public OnDialogActionListener listener;
    public TextView cancelBtn;
    public TextView deleteBtn;
    public TextView titleTv;

    public ConfirmDialog(Context context) {
        // Defaults to the BlacklistDialog style.
        this(context, R.style.BlacklistDialog);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blacklist_delete);

        // Views must be looked up before bindViews, since the subclass hook receives the fields
        // that initView sets.
        initView();
        bindViews();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        deleteBtn = findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);

        titleTv = findViewById(R.id.titleTv);

        //对话框背景
        ShapeDrawable sd1 = new ShapeDrawable(new RoundRectShape(
                0, -1,
                Color.parseColor("#FFFFFFFF"),
                DensityUtil.dpToPx(10.0f)
        ));
        findViewById(R.id.dialogContainer).setBackgroundDrawable(sd1);

        // Back press and a touch outside also close the dialog, without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置窗体宽度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dpToPx(288.0f);
        lp.height = DensityUtil.dpToPx(180.0f);
        window.setAttributes(lp);
    }

    /**
     * 初始化视图后触发
     */
    public abstract void onViewsBound(TextView cancelBtn, TextView deleteBtn, TextView titleTv);

    /**
     * 绑定视图
     */
    public final void bindViews() {
        onViewsBound(cancelBtn, deleteBtn, titleTv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            // A null listener still lets the button close the dialog.
            if (listener != null) listener.onCancel();
            dismiss();

        } else if (id == R.id.deleteBtn) {
            if (listener != null) listener.onDelete();
            dismiss();
        }
    }
}
