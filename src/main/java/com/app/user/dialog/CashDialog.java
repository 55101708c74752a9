/*
 * Wraps a ManagedDialog that shows a shared frame with a title, a close control and a confirm
 * button around a caller-supplied content view. The dialog is created in the constructor; one of
 * the getCashDialog overloads must then set the frame layout, insert the content and wire close
 * and confirm before show is called. Confirm calls the callback's onConfirm when one is set and
 * otherwise dismisses, and each dismissal is passed to the callback's onDismiss when a callback is
 * set.
 */
package com.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;

public class CashDialog {

	public Dialog mDialog = null;
	public Context mCtx = null;
	/**
	 * Optional; every use checks it for null, so leaving it unset makes confirm simply dismiss.
	 */
	private CashDialogCallBack mCallBack = null;

	public interface CashDialogCallBack {
		public void onConfirm();
		public void onDismiss(DialogInterface dialog);
	}
	
	public CashDialog(Context ctx) {
		init(ctx);
	}
	
	private void init(Context ctx) {
		mCtx = ctx;
		mDialog = new ManagedDialog(mCtx, R.style.cashDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(null != mCallBack)
					mCallBack.onDismiss(dialog);
			}
		});
	}
	
	public void setmCallBack(CashDialogCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	/**
	 * Each call sets the content view to the common layout again, so a child added by an earlier
	 * call does not carry over.
	 */
	public Dialog getCashDialog(int childResLayout) {
		
		mDialog.setContentView(R.layout.cash_dialog_common);

		LayoutInflater inflater = LayoutInflater.from(mCtx);
		// Inflated without a parent, so the child root's own layout parameters are not applied
		// when it is added to the frame.
		View child = inflater.inflate(childResLayout, null);

		setContent(child);
		setClose();
		setConfirm();

		return mDialog;
	}

	/**
	 * get cash dialog with a new View(ps. need inflate a layout usually)
	 */
	public Dialog getCashDialog(View child) {

		mDialog.setContentView(R.layout.cash_dialog_common);
		setContent(child);
		setClose();
		setConfirm();
		
		return mDialog;
	}

	/**
	 * If the common layout has no content container, the child is not added and no error is
	 * raised.
	 */
	private void setContent(View child) {
		if(null != mDialog) {
			FrameLayout content = (FrameLayout) mDialog.findViewById(R.id.cash_dialog_content);
			if(null != content) {
				content.addView(child);
			}
		}
	}

	private void setClose() {
		if(null != mDialog) {
			View viewClose = mDialog.findViewById(R.id.cash_dialog_title_close);
			// Close dismisses and then sets mDialog to null; afterwards the methods that check
			// mDialog do nothing and isShowing returns false, so this wrapper cannot show the
			// dialog again.
			viewClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(null != mDialog) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			});
		}
	}
	
	private void setConfirm() {
		if(null != mDialog) {
			View viewConfirm = mDialog.findViewById(R.id.cash_dialog_bottom_confirm);
			
			// With a callback set, the dialog stays open on confirm; closing it is then left to
			// onConfirm or a later dismiss call.
			viewConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(null != mDialog) {
						if(null != mCallBack) {
							mCallBack.onConfirm();
						}else{
							mDialog.dismiss();
						}
					 }
					
				}
			});
		}
	}
	
	public void setTitle(int id) {
		if(null != mDialog) {
			TextView titleTextView = (TextView)mDialog.findViewById(R.id.cash_dialog_title_tv);
			if(null!=titleTextView)
				titleTextView.setText(id);
		}
	}
	
	/**
	 * Writes to the confirm button, which is looked up and used as a TextView here.
	 */
	public void setBottomText(int id) {
		if(null != mDialog) {
			TextView titleTextView = (TextView)mDialog.findViewById(R.id.cash_dialog_bottom_confirm);
			if(null != titleTextView)
				titleTextView.setText(id);
		}
	}
	
	public boolean isShowing() {
		if(null != mDialog && mDialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}
	
	public View findViewById(int id) {
		if(null != mDialog) {
			return mDialog.findViewById(id);
		}
		
		return null;
	}
	
	public void dismiss() {
		if( null != mDialog) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Layout parameters are applied after show so the window wraps its content and sits centred.
	 */
	public void show() {
		if(null != mDialog) {
			mDialog.show();
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		}
	}
}
