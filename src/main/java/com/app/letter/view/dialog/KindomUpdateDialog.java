/*
 * Centered dialog, 303dp wide, with message text, a close button, a cancel button and an OK
 * button; only OK reaches the optional OnOkListener, after the dialog is dismissed. Views are
 * looked up in initView from onCreate, which Android runs on the first show or create, so
 * setMessage and setCancelText take effect only after that point and otherwise do nothing.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class KindomUpdateDialog extends ManagedDialog implements View.OnClickListener {
    public OnOkListener okListener ;
    public TextView  messageView , cancelView ;
    public KindomUpdateDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    public void setCancelText(String text){
        // Skips when the view is not bound yet or the text is empty, leaving the current text.
        if( cancelView != null && !TextUtils.isEmpty(text) ){
            cancelView.setText(text);
        }
    }

    public void setMessage(String msg) {
        if( messageView != null && !TextUtils.isEmpty(msg) ) {
            messageView.setText(msg);
        }
    }

    public final void initView(){
        messageView = findViewById(R.id.tv_message_kindom);
        cancelView = findViewById(R.id.cancel_btn);
        findViewById(R.id.btn_close).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        Window window = getWindow();
        // Null window guard; x and y of 0 with CENTER gravity keep the dialog at the screen
        // centre.
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtil.dpToPx(303.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void setOkListener(OnOkListener listener) {
        this.okListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_close || id == R.id.cancel_btn){
            dismiss();
        } else if( id == R.id.ok_btn ){
            // Dismisses before the callback, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if( okListener != null ){
                okListener.onOk();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kindom_update_dialog);
        // initView runs after setContentView because it looks up views in that layout.
        initView();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public interface OnOkListener {
        void onOk();
    }
}
