/*
 * Shows a centred alert that cannot be cancelled by an outside touch, with cancel, ok and close
 * views. All three forward their clicks to the one View.OnClickListener set through
 * setClickListener, which tells them apart by the clicked view.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class WatchAlertDialog extends MemoryDialog implements View.OnClickListener {
	/**
	 * Must be set before any click, since onClick calls it without a null check.
	 */
	public View.OnClickListener mListener = null;

	public void setClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public WatchAlertDialog(Context context) {
		super(context);
		initView();
	}

	public final void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.watch_alert_dialog);
		setCanceledOnTouchOutside(false);

		Window alertWindow = this.getWindow();
		alertWindow.setGravity(Gravity.CENTER);
		alertWindow.setBackgroundDrawableResource(R.drawable.bg_dialog_alert);

		findViewById(R.id.txt_cancel).setOnClickListener(this);
		findViewById(R.id.txt_ok).setOnClickListener(this);
		findViewById(R.id.img_close).setOnClickListener(this);
	}


	@Override
	public void show(){
		super.show();

	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view itself on, so the listener can branch on its id, such as txt_ok,
		// txt_cancel or img_close.
		mListener.onClick(v);
	}
}
