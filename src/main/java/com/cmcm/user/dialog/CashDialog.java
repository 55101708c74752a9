/*
 * A wrapper around one MemoryDialog that places a caller-supplied layout inside a shared frame
 * that has a close icon and a bottom confirm button. createContentDialog has to run before show,
 * because the buttons exist only once the frame is set, and show just centers the window and sizes
 * it to its content. Confirm goes to the callback when one is set and otherwise dismisses; close
 * dismisses and drops the dialog.
 */
package com.cmcm.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class CashDialog {
	public Dialog mDialog;
	public Context context;
	public CashDialogCallBack callback;

	public interface CashDialogCallBack {
		void onConfirm();

		void onDismiss(DialogInterface dialog);
	}

	public CashDialog(Context context) {
		init(context);
	}

	public final void init(Context context) {
		this.context = context;
		mDialog = new MemoryDialog(context, R.style.cashDialogStyle);
		// An outside touch dismisses, which still reaches callback.onDismiss through the listener
		// below.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onDismiss(dialog);
				}
			}
		});
	}

	public Dialog createContentDialog(int layoutId) {
		mDialog.setContentView(R.layout.cash_dialog_common);
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		addContentView(view);
		setupCloseButton();
		setupConfirmButton();
		return mDialog;
	}

	public final void setupConfirmButton() {
		if (mDialog != null) {
			View bottomButton = mDialog.findViewById(R.id.cash_dialog_bottom_confirm);
			// When a callback is set, confirm does not dismiss; the callback has to close the
			// dialog itself.
			bottomButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDialog != null) {
						if (callback != null) {
							callback.onConfirm();
						} else {
							mDialog.dismiss();
						}
					}
				}
			});
		}
	}

	public final void setupCloseButton() {
		if (mDialog != null) {
			View closeButton = mDialog.findViewById(R.id.cash_dialog_title_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDialog != null) {
						mDialog.dismiss();
						// Clearing the field makes show, dismiss and findViewById no-ops from then
						// on, so a new CashDialog is needed to show again.
						mDialog = null;
					}
				}
			});
		}
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
			Window window = mDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}

	public void setCallback(CashDialogCallBack callback) {
		this.callback = callback;
	}

	public final void addContentView(View view) {
		if (mDialog != null) {
			// If the frame has no content container, the view is simply not added.
			FrameLayout contentLayout = (FrameLayout) mDialog.findViewById(R.id.cash_dialog_content);
			if (contentLayout != null) {
				contentLayout.addView(view);
			}
		}
	}

	public View findViewById(int id) {
		return mDialog != null ? mDialog.findViewById(id) : null;
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
