/*
 * A LinearLayout that forwards its own detach from the window to a single optional callback, which
 * runs after the superclass has done its detach handling.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommentLinearLayout extends LinearLayout {

	public LayoutDetachCallback callback;

	public CommentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (callback != null) {
			callback.onDetachedFromWindow();
		}
	}

	/**
	 * Replaces any earlier callback; passing null stops the forwarding.
	 */
	public void setCommentLinearLayoutCallBack(LayoutDetachCallback cb) {
		callback = cb;
	}

	public interface LayoutDetachCallback {
		public void onDetachedFromWindow();
	}

}
