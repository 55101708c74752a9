/*
 * Shows a small rounded dialog telling the user a recharge succeeded or failed, chosen by the
 * RechargeResult passed in. onCreate sets the layout and then initView binds the buttons and text.
 * OK opens a configured tips URL in an outside viewer before dismissing, while cancel and close
 * only dismiss.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.util.CloudConfigDefine;
import com.app.view.RoundRectShape;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class RechargeTipsDialog extends ManagedDialog implements View.OnClickListener {

    public enum RechargeResult {
        FAILED,
        SUCCESS
    }

    public TextView cancelButton;
    public TextView okButton;
    public ImageView closeButton;
    public TextView titleView;
    public TextView contentView;

    /**
     * Defaults to SUCCESS, so a dialog built with only a theme shows the success text.
     */
    public RechargeResult result = RechargeResult.SUCCESS;


    public RechargeTipsDialog(@NonNull Context context, RechargeResult result) {
        // Uses the ContactDialog theme, then replaces the default result.
        this(context, R.style.ContactDialog);
        this.result = result;
    }

    public RechargeTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Needs a live owner activity and a non-empty URL from cloud config; otherwise nothing opens.
     */
    public final void openRechargeTips() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        String url = CloudConfigDefine.getRechargeTipsUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // Starting only when some app resolves the ACTION_VIEW intent avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }


    /**
     * Must run after setContentView, since every findViewById here looks in the dialog's content.
     */
    public final void initView() {
        cancelButton = (TextView) findViewById(R.id.cancel_tv);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.ok_tv);
        okButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);

        if (result == RechargeResult.SUCCESS) {
            titleView.setText(R.string.dialog_recharge_success_title);
            contentView.setText(R.string.dialog_recharge_success_content);
        } else {
            titleView.setText(R.string.dialog_recharge_failed_title);
            contentView.setText(R.string.dialog_recharge_failed_content);
        }

        View container = findViewById(R.id.dialog_container);
        int bgRadius = 10;
        // White rounded background whose 10 dp corner radius is converted to pixels.
        container.setBackgroundDrawable(new ShapeDrawable(new RoundRectShape(0, Color.WHITE, Color.parseColor("#FFFFFFFF"), DensityUtil.dp2px(bgRadius))));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed width of 288 dp, with the height following the content.
            lp.width = DensityUtil.dp2px(288);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cancel_tv || id == R.id.close_iv) {
            dismiss();
        } else if(id == R.id.ok_tv) {
            // The tips page is opened before the dialog closes.
            openRechargeTips();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_tip);

        initView();
    }
}
