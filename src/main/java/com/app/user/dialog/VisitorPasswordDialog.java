/*
 * Shows the visitor account's password in a centered dialog where the user can copy it or go to
 * login. The constructor reads the password from the session singleton, then runs initWindow
 * before initViews, because initViews looks up views inside the content layout that initWindow
 * sets and writes the password into them.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;

import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.user.session.SessionManager;
import app.dialog.ManagedDialog;

public class VisitorPasswordDialog {

	public Context context;
	public ManagedDialog dialog;
	public View closeView;
	public TextView passwordText;
	public View copyView;
	public View loginView;

	/**
	 * Starts empty and is overwritten once in the constructor; the copy action reads this field
	 * when clicked, not the label's text.
	 */
	public String password = "";

	public VisitorPasswordDialog(Context context){
		this.context = context;

		password = SessionManager.getInstance().getVisitorPwd();

		initWindow();

		initViews();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Sets the width to 303 dp converted to pixels and lets the height wrap its content; the
	 * attributes are applied through onWindowAttributesChanged before setContentView inflates the
	 * layout.
	 */
	public final void initWindow() {
		dialog = new ManagedDialog(context, R.style.anchorDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window win = dialog.getWindow();
		win.setGravity(Gravity.CENTER);
		win.getDecorView().setPadding(0, 0, 0, 0);

		// Tapping outside the dialog dismisses it, in addition to the close view.
		dialog.setCanceledOnTouchOutside(true);
		android.view.WindowManager.LayoutParams lp = win.getAttributes();

		lp.width = DensityUtil.dpToPx(303.0F);

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(lp);

		dialog.setContentView(R.layout.dialog_password_visitor);
	}

	public final void initViews(){
		closeView = dialog.findViewById(R.id.img_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		passwordText = (TextView)dialog.findViewById(R.id.txt_password);
		passwordText.setText(password);

		copyView = dialog.findViewById(R.id.txt_copy);
		copyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the password under the clip label "pwd", then echoes the same value in a
				// short toast.
				ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("pwd",password);
				manager.setPrimaryClip(clipData);
				ToastUtils.showToastFromText(context,password,Toast.LENGTH_SHORT);
			}
		});

		loginView = dialog.findViewById(R.id.login_tv);
		loginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the context to Activity, so the dialog must be built with an Activity
				// context or this click throws ClassCastException.
				LinkliveSDK.getInstance().getLinkVPrivateInterface()
						.toLoginFromVisitor((Activity) context, "0");
			}
		});
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void showDialog(){
		// The isShowing guard makes repeated calls harmless; dismissDialog uses the same check in
		// reverse.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

}
