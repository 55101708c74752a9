/*
 * TextView that draws its text with a horizontal linear gradient across its measured width, using
 * two stops, or three when a middle colour is set, taken from XML attributes or setGradientColors.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.livesdk.R;

public class GradientTextView extends TextView {

	private int startColor;
	private int middleColor;
	private int endColor;

	public GradientTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context, attrs, defStyle);
	}

	private void initColors(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
		if (attributes != null) {
			startColor = attributes.getColor(R.styleable.GradientTextView_startColor, 0xFF00D7FE);
			// -1 marks "no middle stop"; since -1 is also opaque white, a white middle colour is
			// treated as absent.
			middleColor = attributes.getColor(R.styleable.GradientTextView_middleColor, -1);
			endColor = attributes.getColor(R.styleable.GradientTextView_endColor, 0xFFFE00FF);
			attributes.recycle();
		}
	}

	/** A two-stop gradient from start to end (equal colours give flat text). */
	public void setGradientColors(int start, int end) {
		startColor = start;
		middleColor = -1;
		endColor = end;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = this.getPaint();
		// Rebuilt on every draw from the current measured width; null positions spread the stops
		// evenly, e.g. three colours at 0, 0.5 and 1 of the width.
		LinearGradient linearGradient = new LinearGradient(0, 0, this.getMeasuredWidth(), 0,
				middleColor == -1 ? new int[]{startColor, endColor} : new int[]{startColor, middleColor, endColor}, null,
				Shader.TileMode.REPEAT);
		paint.setShader(linearGradient);
		super.onDraw(canvas);
	}
}
