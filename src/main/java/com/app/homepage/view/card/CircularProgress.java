/*
 * Draws a percentage ring: a gradient arc clockwise from twelve o'clock for the progress, the rest
 * of the circle in a solid background color, and the whole-number percent in the middle. All
 * geometry comes from circleWidth and roundWidth. center is half the width, arcOffset is center
 * minus half the stroke, and arcRect is the square of that radius. Setters update these fields and
 * the paints, then redraw; setProgress uses postInvalidate, so it may be called off the UI thread.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.net.callback.DensityUtil;

public class CircularProgress extends View {

	public RectF arcRect;

	public Paint arcPaint, textPaint;

	public SweepGradient sweepGradient;

    public float progress = 0, roundWidth;

	public int textColor, circleWidth, center, roundBackgroundColor, arcOffset;

	public float textSize;
	
	/**
	 * First and last colors match, so the gradient has no visible seam where the sweep wraps at
	 * the top.
	 */
	public int[] colors = {0xFFFF42FC, 0xFF00FDFD, 0xFFFF42FC};

	public CircularProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Fixed pixel defaults; the AttributeSet is passed to the superclass only and not read
		// here.
		circleWidth = 180;
		roundBackgroundColor = Color.BLACK;
		textColor = Color.WHITE;
		roundWidth = 10;
		textSize = DensityUtil.dpToPx(16.0f);
		
		initPaints();
	}

	
	
	public void initPaints() {
		// Example: width 180 and stroke 10 give center 90 and arcOffset 85, so the stroke spans
		// radius 80 to 90 and fits inside the 180-pixel box.
		center = circleWidth / 2;
		arcOffset = (int) (center - roundWidth / 2);
		
		updateGradient();
		
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		
		arcPaint = new Paint();
		arcPaint.setColor(roundBackgroundColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(roundWidth);
		arcPaint.setAntiAlias(true);
		
		arcRect = new RectF(center - arcOffset, center - arcOffset, center + arcOffset, center + arcOffset);
	}
	
	
	public void updateGradient(){
		sweepGradient = new SweepGradient(circleWidth / 2, circleWidth / 2, colors, null);

		Matrix gradientMatrix = new Matrix();
		// Rotating by -90 puts the gradient start at the top, matching the -90 start angle of both
		// arcs.
		gradientMatrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
		sweepGradient.setLocalMatrix(gradientMatrix);
	}
	

	public int getCircleWidth() {
		return this.circleWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// progress is a percent from 0 to 100; times 3.6 gives degrees, so 25 sweeps 90 degrees.
		arcPaint.setShader(sweepGradient);
		// draw the progress arc
		canvas.drawArc(arcRect, -90, (float) (progress * 3.6), false, arcPaint);
		
		// The shader must be cleared or the background arc would also be painted with the
		// gradient.
		arcPaint.setShader(null);
		arcPaint.setColor(roundBackgroundColor);
		// draw the background arc
		canvas.drawArc(arcRect, -90, (float) (-(100 - progress) * 3.6), false, arcPaint);
		
		
		for (int i = 1; i <= 10; i++) {
			canvas.save();
			// Text is the truncated integer, so 99.9 shows "99%"; the baseline is dropped half of
			// 16dp below center to sit roughly centered.
			canvas.drawText(((int) progress) + "%", center, center + DensityUtil.dpToPx(16.0f) / 2, textPaint);
			canvas.restore();
		}
		
	}

	
	
	
	
	/**
	 * Clamps the stroke to the new radius and rebuilds the rectangle through setRoundWidth before
	 * the gradient is remade around the new center.
	 */
	public void setCircleWidth(int circularWidth) {
		this.circleWidth = circularWidth;
		this.center = circularWidth / 2; 
		if(this.roundWidth > this.center){
			this.roundWidth = this.center;
		}
		setRoundWidth(this.roundWidth);
		
		
		sweepGradient = new SweepGradient(circleWidth / 2, circleWidth / 2, colors, null);
		Matrix gradientMatrix = new Matrix();
		gradientMatrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
		sweepGradient.setLocalMatrix(gradientMatrix);
	}

	/**
	 * Set the gradient colors of the progress arc,minimum 2 colors
	 */
	public void setColors(int[] colors){
		// A null array throws NullPointerException here rather than the IllegalArgumentException.
		if(colors.length < 2){
			throw new IllegalArgumentException("colors length < 2");
		}
		
		this.colors = colors;
		updateGradient();
		this.invalidate();
	}
	
	
	/**
	 * Synchronized with postInvalidate so a worker thread can feed progress without touching the
	 * view directly.
	 */
	public synchronized void setProgress(float progress) {
		this.progress = progress;
		this.postInvalidate();
	}

	
	public void setRoundBackgroundColor(int color){
		this.roundBackgroundColor = color;
		this.arcPaint.setColor(color);
		this.invalidate();
	}
	
	
	public void setRoundWidth(float roundWidth){
		this.roundWidth = roundWidth;
		// Example: with center 90, a stroke of 200 becomes 90 and arcOffset becomes 45.
		if (this.roundWidth > center) {
			this.roundWidth = center;
		}
		this.arcOffset = (int) (center - this.roundWidth / 2);
		
		
		// Mutates the existing RectF in place, so onDraw picks up the new bounds without
		// rebuilding paints.
		this.arcRect.left = center - arcOffset;
		this.arcRect.right = center + arcOffset;
		this.arcRect.bottom = center + arcOffset;
		this.arcRect.top = center - arcOffset;
		
		this.arcPaint.setStrokeWidth(this.roundWidth);
		
		this.invalidate();
		
	}
	
	
	public void setTextColor(int color){
		this.textColor = color;
		this.textPaint.setColor(color);
		this.invalidate();
	}
	
	
	
	public void setTextSize(float textSize){
		this.textSize = textSize;
		this.textPaint.setTextSize(textSize);
		this.invalidate();
	}
	
}
