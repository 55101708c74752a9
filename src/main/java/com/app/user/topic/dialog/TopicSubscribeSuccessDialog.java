/*
 * Shows a small confirmation dialog after a topic subscription. onCreate sets the layout, then
 * initView wires the views, gives the container a white rounded background and fixes the window
 * width. Tapping the close icon or the success text dismisses it, and so do back and touches
 * outside.
 */
package com.app.user.topic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.uicommon.R;
import com.app.view.RoundRectShape;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class TopicSubscribeSuccessDialog extends ManagedDialog implements View.OnClickListener {

    public ImageView closeButton;
    public TextView successText;
    
    public TopicSubscribeSuccessDialog(@NonNull Context context) {
        // Uses the ContactDialog theme by default.
        this(context, R.style.ContactDialog);
    }

    public TopicSubscribeSuccessDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe_topic_success);
        initView();
    }

    /**
     * Must run after setContentView, since each view is looked up in that layout.
     */
    public final void initView() {
        this.closeButton = (ImageView) findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);
        
        this.successText = (TextView) findViewById(R.id.subscribe_success_tv);
        successText.setOnClickListener(this);

        findViewById(R.id.dialog_container).setBackgroundDrawable(new ShapeDrawable(
                new RoundRectShape(0, -1, Color.parseColor("#FFFFFFFF"), DensityUtil.dpToPx(10.0f))));
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Width is fixed at 288dp while height follows the content; the window is available here
        // because this runs inside onCreate.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dpToPx(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids dismiss the dialog; clicks from other views are ignored.
        int vid = v.getId();
        if (vid == R.id.dialog_close_iv) {
            this.dismiss();
        }else if (vid == R.id.subscribe_success_tv) {
            this.dismiss();
        }
    }

}
