/*
 * A title-less guide dialog with an "again" button and a close button; newInstance builds it and
 * attaches a listener. onCreate sets the content and a transparent window background, then binds
 * the two buttons. Each button notifies the listener, if one is set, and then dismisses the
 * dialog.
 */
package com.torrovex.video.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.ManagedDialog;

import com.app.livesdk.R;

public class NewUserSendGiftGuideDialog extends ManagedDialog implements View.OnClickListener {

	public GuideDialogListener listener;

	/**
	 * Using this factory keeps the listener from being forgotten; the plain constructor leaves it
	 * null.
	 */
	public static NewUserSendGiftGuideDialog newInstance(Context context, GuideDialogListener listener) {
		NewUserSendGiftGuideDialog dialog = new NewUserSendGiftGuideDialog(context);
		dialog.setListener(listener);
		return dialog;
	}

	public NewUserSendGiftGuideDialog(@NonNull Context context) {
		super(context);
	}

	public final void setListener(GuideDialogListener listener) {
		this.listener = listener;
	}

	public final void initView() {
		TextView again = (TextView)findViewById(R.id.again);
		ImageView close = (ImageView)findViewById(R.id.close);
		again.setOnClickListener(this);
		close.setOnClickListener(this);
		// Outside taps do not close the dialog, so outside touches cannot skip the two buttons.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.close) {
			if(listener != null) {
				listener.onClose();
			}
			dismiss();
		} else if(id == R.id.again) {
			if(listener != null) {
				listener.onAgain();
			}
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_new_user_send_gift_guide);

		if (getWindow() != null) {
			getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
		}

		// Must follow setContentView, because initView looks up views in the inflated content.
		initView();
		initData();
	}

	public final void initData() {
	}

	public interface GuideDialogListener {
		public void onAgain();
		public void onClose();
	}
}
