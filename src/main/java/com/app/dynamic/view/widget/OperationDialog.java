/*
 * Bottom sheet of reply, delete and cancel actions for one comment, built and shown by its
 * constructor. The mode hides either reply or delete, and the reply and delete clicks pass the
 * stored comment to the listener before dismissing.
 */
package com.app.dynamic.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.livesdk.R;
import app.dialog.ManagedDialog;

/**
 * 展示回复、删除和取消三个操作
 *
 */
public class OperationDialog extends ManagedDialog implements View.OnClickListener {
	private TextView replyButton = null;
	private TextView deleteButton = null;
	private TextView cancelButton = null;
	/**
	 * 1 hides reply, 2 hides delete, and any other value shows both buttons.
	 */
	private int mode = 2;								// 当前模式
	private CommentBO comment = null;					// 评论相关信息
	private OnOperationListener listener = null;		// 回调
	private Activity activity = null;
	/**
	 * 构建评论操作Dialog
	 * @param context
	 * @param mode				当前模式(1：隐藏回复 2：隐藏删除)
	 * @param comment			评论信息 用于回复和删除回调
	 * @param listener			回调
	 */
	public OperationDialog(Activity context, int mode, CommentBO comment, OnOperationListener listener) {
		super(context, R.style.PhoneEmailDialog);
		activity = context;
		this.mode = mode;
		this.comment = comment;
		this.listener = listener;
		setCancelable(false);
		initView();
	}

	/**
	 * init View
	 */
	private void initView() {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_comment_operation);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom gravity with full width and wrapped height makes it a bottom sheet.
		window.setGravity(Gravity.BOTTOM);
		params.x = 0;
		params.y = 0;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		replyButton = (TextView)findViewById(R.id.txt_reply);
		replyButton.setOnClickListener(this);

		deleteButton = (TextView)findViewById(R.id.txt_delete);
		deleteButton.setOnClickListener(this);

		cancelButton = (TextView)findViewById(R.id.txt_cancel);
		cancelButton.setOnClickListener(this);

		if (mode == 1) {
			replyButton.setVisibility(View.GONE);
		} else if (mode == 2) {
			deleteButton.setVisibility(View.GONE);
		}

		// A null or finishing activity leaves the dialog built but unshown; callers do not call
		// show themselves.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With no listener, reply and delete just dismiss.
		if (id == R.id.txt_reply) {
			if (null != listener) {
				listener.onReply(comment);
			}
			dismiss();
		} else if (id == R.id.txt_delete) {
			if (null != listener) {
				listener.onDelete(comment);
			}
			dismiss();
		} else if (id == R.id.txt_cancel) {
			dismiss();
		}
	}

	public interface OnOperationListener {

		public void onReply(CommentBO comment);

		public void onDelete(CommentBO comment);
	}
}
