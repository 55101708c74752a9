/*
 * A FrameLayout whose corner rounding is handed to a RoundViewDelegate. Each constructor creates
 * the delegate and, when XML attributes are given, passes it the roundRadius value. onLayout gives
 * the delegate the laid-out size. draw wraps the normal drawing of the layout and its children
 * between the delegate's canvasSetLayer call and canvas.restore().
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.livesdk.R;
import com.app.view.utils.RoundViewDelegate;

/**
 * 自定义圆角矩形FrameLayout
 */
public class RoundFrameLayout extends FrameLayout {
	private RoundViewDelegate mRoundViewDelegate;

	public RoundFrameLayout(Context context) {
		super(context);
		if (mRoundViewDelegate == null) {
			mRoundViewDelegate = new RoundViewDelegate(this);
			// With no AttributeSet the delegate keeps whatever radius it starts with until
			// setRadius is called.
			initAttribute(context, null);
		}
	}

	public RoundFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (mRoundViewDelegate == null) {
			mRoundViewDelegate = new RoundViewDelegate(this);
			initAttribute(context, attrs);
		}
	}

	public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (mRoundViewDelegate == null) {
			mRoundViewDelegate = new RoundViewDelegate(this);
			initAttribute(context, attrs);
		}
	}

	private void initAttribute(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
			// Read as whole pixels from the shared roundRectImageView styleable; an absent
			// roundRadius gives 0.
			float rectAdius = ta.getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
			ta.recycle();
			mRoundViewDelegate.setRectAdius(rectAdius);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		mRoundViewDelegate.canvasSetLayer(canvas);
		super.draw(canvas);
		// Comes after super.draw so the children are drawn before the canvas state pushed around
		// them is popped.
		canvas.restore();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = getWidth();
		int height = getHeight();
		// Runs after every layout, so the delegate always works with the current width and height.
		mRoundViewDelegate.roundRectSet(width, height);
	}

	public void setRadius(float radius) {
		mRoundViewDelegate.setRectAdius(radius);
		// Only stores the radius and redraws; the delegate's size is refreshed separately by
		// onLayout.
		invalidate();
	}
}
