/*
 * Shows a centred, wrap-content dialog that asks the user to log in. onCreate inflates the layout
 * and wires the views, and show reapplies the window setup each time the dialog is displayed. The
 * continue button starts the login flow through the app's shared actions and then dismisses, while
 * the close image only dismisses.
 */
package com.app.authorize;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import com.app.view.LowMemImageView;
import com.lanvitor.linkvcommon.R;

public class LoginInDialog extends Dialog {
    public Context context;
    public TextView continueView;
    public TextView messageView;
    /**
     * Read by setupWindow, so a change made before show takes effect on the next display.
     */
    public boolean canceledOnTouchOutside = false;
    public LowMemImageView closeImage;

    public LoginInDialog(@NonNull Context context) {
        super(context, R.style.authorizeDialog);
        this.context = context;
    }

    public final void updateLayout() {
        setupWindow();
    }

    /**
     * Must run after setContentView, because the view lookups return null until the layout is
     * inflated.
     */
    public final void initViews() {
        closeImage = findViewById(R.id.img_close);
        messageView = findViewById(R.id.tv_msg);
        continueView = findViewById(R.id.tv_continue);

        setupWindow();
        messageView.setText(getContext().getString(R.string.log_in));

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    public final void setupWindow() {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // With cancelable off, back presses do not dismiss, so the two buttons are the only ways
        // out.
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_in);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Reapplies the window flags on every show, because the call in onCreate runs only once
        // per dialog instance.
        updateLayout();
    }
}
