/*
 * A bottom-anchored, full-width dialog offering reply, delete and cancel for one comment. The type
 * chooses which actions appear, and the constructor builds the dialog and shows it at once if the
 * activity is still alive. A tap on reply or delete passes the stored comment to the Callback and
 * then dismisses; cancel only dismisses.
 */
package com.cmcm.dynamic.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class OperationDialog extends MemoryDialog
	implements View.OnClickListener {
	
	public interface Callback {
		void onReplyClicked(CommentBO comment);
		void onDeleteClicked(CommentBO comment);
	}

	public TextView replyView = null;
	public TextView deleteView = null;
	public TextView cancelView = null;
	
	/**
	 * 1 hides reply, 2 hides delete, and any other value shows both.
	 */
	public int mType = 2;
	public CommentBO comment = null;
	public Callback mCallback = null;

	public Activity mActivity = null;

	
	public OperationDialog(Activity context, int type, CommentBO commentBO, Callback callback) {
		super(context, R.style.PhoneEmailDialog);

		mActivity = context;
		mType = type;
		comment = commentBO;
		mCallback = callback;
		super.setCancelable(false);
		initView();
	}


	public final void initView() {

		// The title feature must be requested before setContentView; Android rejects the request
		// with an exception once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_comment_operation);
		
        // Setting true also makes the dialog cancelable again, undoing the constructor's
        // setCancelable(false), so back presses and outside taps close it.
        this.setCanceledOnTouchOutside(true);

        // 设置悬浮框属性，尺寸，位置.
		Window dlgWindow = this.getWindow();
		WindowManager.LayoutParams dlgParams = dlgWindow.getAttributes();
        dlgWindow.setGravity(Gravity.BOTTOM);
        dlgParams.x = 0;
        dlgParams.y = 0;
        dlgParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlgParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(dlgParams);
        
        replyView = (TextView) findViewById(R.id.txt_reply);
        replyView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.txt_delete);
        deleteView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this);

        if (mType == 1) {
        	replyView.setVisibility(View.GONE);
        } else if (mType == 2) {
        	deleteView.setVisibility(View.GONE);
        }

        // For a finishing activity the dialog is built but not shown.
        if (mActivity != null && !mActivity.isFinishing()) {
        	show();
        }
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Each callback runs before dismiss, so it is called while the dialog is still showing.
		if (viewId == R.id.txt_reply) {
            if (mCallback != null) {
            	mCallback.onReplyClicked(comment);
            }
			dismiss();
		} else if (viewId == R.id.txt_delete) {
            if (mCallback != null) {
            	mCallback.onDeleteClicked(comment);
            }
			dismiss();
		} else if (viewId == R.id.txt_cancel) {
			dismiss();
		}
	}

}
