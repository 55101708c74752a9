/*
 * A ScrollView that passes every scroll change on to one optional listener, so callers can react
 * to offsets without subclassing.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public MyScrollView(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
	}

	public OnMyScrollChangedListener mListener;


	public interface OnMyScrollChangedListener {
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class handles the change first, then the listener receives the same four
		// values. With no listener set, only ScrollView handles the change.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}

	public void setOnMyScrollChangedListener(OnMyScrollChangedListener listener) {
		this.mListener = listener;
	}

}
