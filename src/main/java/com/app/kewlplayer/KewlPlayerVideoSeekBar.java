/*
 * A SeekBar subclass that adds no behaviour of its own: its three constructors pass straight to
 * SeekBar, and its touch handler returns SeekBar's own result.
 */
package com.app.kewlplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class KewlPlayerVideoSeekBar extends SeekBar {
	public KewlPlayerVideoSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}

	public KewlPlayerVideoSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KewlPlayerVideoSeekBar(Context context) {
		super(context);
	}
}
