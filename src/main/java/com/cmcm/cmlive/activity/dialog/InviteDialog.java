/*
 * An invitation dialog offers detail, share and close buttons. Detail and share report TYPE_DETAIL
 * or TYPE_SHARE to the listener, and every button dismisses. onCreate inflates the layout and runs
 * initView, which sizes the window and posts an InviteDialogRunnable 100 ms later on a handler for
 * the context. The static getters let code outside the class reach the views initView looked up.
 * show() also records in ServiceConfigManager that the dialog was shown for the current account
 * uid.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import core.kit.common.activity.callback.InviteDialogRunnable;

import com.cm.crash.ServiceConfigManager;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.view.LinefeedsStrokeTextView;
import com.torrovex.cmvideo.chat.view.StrokeTextView;

public class InviteDialog extends MemoryDialog implements View.OnClickListener {
	public RelativeLayout mRootView;
	public StrokeTextView textView;
	public LinefeedsStrokeTextView freeCoins1Text;
	public LinefeedsStrokeTextView freeCoins2Text;
	/**
	 * Public, non-final statics; the values 1 and 2 are what onButtonClicked receives.
	 */
	public static int TYPE_DETAIL = 1;
	public static int TYPE_SHARE = 2;

	public int mType;
	public int mCount;
	public int mPosition;
	public OnClickBtnListener mListener;

	/**
	 * Obtained from HandlerUtils for the context given to the constructor, and used to post the
	 * delayed task.
	 */
	public Handler mHandler;

	public InviteDialog(Context context) {
		this(context, R.style.christmasResultDialog);
	}

	public static RelativeLayout getRootView(InviteDialog dialog) {
		return dialog.mRootView;
	}

	public static StrokeTextView getTextView(InviteDialog dialog) {
		return dialog.textView;
	}

	public static LinefeedsStrokeTextView getFreeCoins1Text(InviteDialog dialog) {
		return dialog.freeCoins1Text;
	}

	public static LinefeedsStrokeTextView getFreeCoins2Text(InviteDialog dialog) {
		return dialog.freeCoins2Text;
	}

	public static InviteDialog create(Context context) {
		InviteDialog dialog = new InviteDialog(context);
		return dialog;
	}

	public InviteDialog(Context context, int theme) {
		super(context, theme);
		mHandler = HandlerUtils.getHandlerFor(context);
	}

	public InviteDialog setListener(OnClickBtnListener listener) {
		mListener = listener;
		return this;
	}

	public interface OnClickBtnListener {
		void onButtonClicked(int type);
	}

	/**
	 * Width comes from the invite_dialog_width dimension, and height wraps the content.
	 */
	public final void initView() {
		findViewById(R.id.btn_detail).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.invite_dialog_width);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		mRootView = (RelativeLayout) findViewById(R.id.root_view);
		textView = (StrokeTextView) findViewById(R.id.get_text);
		freeCoins1Text = (LinefeedsStrokeTextView) findViewById(R.id.free_coins1);
		freeCoins2Text = (LinefeedsStrokeTextView) findViewById(R.id.free_coins2);

		// Posted after the four views are assigned, so the getters return them by the time the
		// task runs 100 ms later.
		mHandler.postDelayed(new InviteDialogRunnable(this), 100);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Close matches its own branch but does nothing there, so it only
		// reaches the dismiss below.
		int id = v.getId();
		if (id == R.id.btn_detail) {

			if (mListener != null) {
				mListener.onButtonClicked(TYPE_DETAIL);
			}
		} else if (id == R.id.btn_share) {
			if (mListener != null) {
				mListener.onButtonClicked(TYPE_SHARE);
			}
		} else if (id == R.id.close_btn) {

		}

		// Runs for every click, after any listener call.
		dismiss();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_invite);
		initView();
	}

	@Override
	public void show() {
		super.show();
		// The flag is written only after super.show() returns, keyed by the uid from
		// AccountManager.
		ServiceConfigManager.getInstance(getContext()).setShowInviteDialog(AccountManager.getInstance().getUid(), true);
	}
}
