/*
 * Base for a two-button confirmation dialog: onCreate inflates a fixed layout, wires the cancel
 * and delete buttons, styles the window, and then lets the subclass fill in the texts through
 * onBindViews. Either button first calls the optional listener and then dismisses the dialog, so
 * the listener runs while the dialog is still showing.
 */
package com.cmcm.letter.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;
import com.ui.common.R;

public abstract class ConfirmDialog extends MemoryDialog implements View.OnClickListener {


    public TextView cancelButton;
    public TextView deleteButton;
    public TextView titleView;
    public OnComponentClickListener mListener;

    public ConfirmDialog(Context context) {
        this(context, R.style.BlacklistDialog);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnComponentClickListener {

        void onCancelClick();
        void onDeleteClick();

    }

    /**
     * Called once from onCreate, after all three views have been looked up, so subclasses can rely
     * on them being non-null here.
     */
    public abstract void onBindViews(TextView cancelButton, TextView deleteButton, TextView title);

    public void setOnComponentClickListener(OnComponentClickListener l) {
        mListener = l;
    }

    public final void initView() {
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleTv);

        View content = findViewById(R.id.dialogContainer);
        // A stroke width of 0 means RoundRectShape draws only the white fill, with 10dp corners.
        content.setBackgroundDrawable(new ShapeDrawable(new RoundRectShape(0, Color.WHITE, Color.parseColor("#FFFFFFFF"), DimenUtils.dp2px(10.0F))));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = DimenUtils.dp2px(180.0F);
        // Fixed at 288 by 180dp, so the subclass texts must fit that box.
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.cancelBtn) {
            if (null != mListener) {
                mListener.onCancelClick();
            }
            dismiss();
        } else if (vId == R.id.deleteBtn) {
            if (null != mListener) {
                mListener.onDeleteClick();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blacklist_delete);
        initView();
        bindViews();
    }

    public final void bindViews() {
        // Separate from initView so the subclass hook always runs after the views are bound.
        onBindViews(cancelButton, deleteButton, titleView);
    }
}
