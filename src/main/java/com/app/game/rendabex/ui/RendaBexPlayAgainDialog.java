/*
 * A bottom-anchored "play again" prompt. show builds the dialog once, sizes its width to the
 * screen, and wires the disagree and again buttons to onClick. A button click reports onDisagree
 * or onAgain to the callback and then hides. hide dismisses the dialog and reports onDismiss. The
 * dismiss and cancel listeners receive this instance, and the static helpers let them read the
 * callback or replace the dialog.
 */
package com.app.game.rendabex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.ConfigurationHelper;
import com.app.util.configManager.LVConfigManager;
import com.live.security.util.MyAlertDialog;

import live.game.pk.dialog.listener.PlayAgainCancelListener;
import live.game.pk.dialog.listener.PlayAgainDismissListener;

/**
 * Implements the click listener itself, so one onClick routes every button by view id.
 */
public class RendaBexPlayAgainDialog implements View.OnClickListener {
	public Context mAct;
	public MyAlertDialog mDialog;
	public IDialogCallBack callBack;

	public TextView disagreeView;
	public TextView againView;
	public String vid = "";
	public String streamId = "";

	

	public RendaBexPlayAgainDialog(Context context, String vid, String streamId, IDialogCallBack callBack) {
		mAct = context;
		this.vid = vid;
		this.streamId = streamId;
		this.callBack = callBack;
	}

	public static IDialogCallBack getCallBack(RendaBexPlayAgainDialog dialog) {
		return dialog.callBack;
	}

	/**
	 * Assigns the dialog and returns the same object, so a caller can set and use it in one
	 * expression.
	 */
	public static MyAlertDialog setDialog(RendaBexPlayAgainDialog dialog, MyAlertDialog alertDialog) {
		dialog.mDialog = alertDialog;
		return alertDialog;
	}
	
	public final void initData() {
		
	}

	public final void initView(){
		// Views are looked up on the dialog, so this only works after show has created and shown
		// it.
		disagreeView = (TextView) mDialog.findViewById(R.id.disagree);
		againView = (TextView) mDialog.findViewById(R.id.again);

		disagreeView.setOnClickListener(this);
		againView.setOnClickListener(this);
	}
	
	/**
	 * Does nothing until initView has found the view. The number is passed into the string
	 * resource as text.
	 */
	public void updateDisagreeText(long start_time) {
		if (disagreeView != null)
			disagreeView.setText(ApplicationDelegate.getApplication().getString(R.string.pk_live_playagain_disagain, start_time + ""));
	}
	
	public boolean isShow() {
		return mDialog != null && mDialog.isShowing();
	}
	
	/**
	 * show dialog
	 */
	public void show() {
		// Any existing dialog makes this return at once. hide never clears mDialog, so hiding does
		// not let show build a second one.
		if (mDialog != null) {
			return;
		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mAct, R.style.hostBonusDialog);
		View view = LayoutInflater.from(mAct).inflate(R.layout.dialog_rendabex_playagain, null);
		FrameLayout frame = (FrameLayout) view;
		builder.setView(frame, true).setView(frame, 0, 0, 0, 0);

		mDialog = builder.create();
		mDialog.setGravity(Gravity.BOTTOM);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new PlayAgainDismissListener(this));
		mDialog.setOnCancelListener(new PlayAgainCancelListener(this));
		// The window attributes are changed and initView runs only after show, when the dialog
		// holds the inflated layout.
		mDialog.show();

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Only a rotation-enabled tablet in landscape uses getLenovoWidth. Every other case spans
		// the full screen width in pixels.
		if (LVConfigManager.configEnable.is_rotation) {
			if (CommonsSDK.isTabletDevice(mAct)) {
				if (ConfigurationHelper.isLandscape(mAct)) {
					lp.width = DimenUtils.getLenovoWidth(mAct);
				} else {
					lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
				}
			} else
				lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
		} else
			lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.bonus_dialog_anim);
		
		initView();
		initData();
	}

	/**
	 * hide dialog
	 */
	public void hide() {
		// Reports onDismiss directly, alongside whatever the dismiss listener does. Nothing
		// happens if show never ran.
		if (mDialog != null) {
			mDialog.dismiss();
			if (callBack != null) {
				callBack.onDismiss();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// For disagree and again, the callback is told first and hide runs after, so onDisagree or
		// onAgain always comes before onDismiss.
		int id = view.getId();
		if (id == R.id.close) {
			hide();

		} else if (id == R.id.disagree) {
			if (callBack != null) {
				callBack.onDisagree();
			}
			hide();
		} else if (id == R.id.again) {
			if (callBack != null) {
				callBack.onAgain();
			}
			hide();
		}
	}

	public interface IDialogCallBack {

		void onDismiss();

		void onAgain();

		void onDisagree();

	}
}
