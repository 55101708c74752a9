/*
 * Draws the record button as a filled inner circle inside a stroked ring, with size and colour set
 * by one of three states: ready, recording or countdown. setStatus moves between the states. Going
 * to recording, it first grows the inner circle and fades the view, then switches state and starts
 * an endless pulse. Going to ready, it shrinks everything to nothing and then switches back.
 * initView reloads radii and colours after each switch. onDraw reads radius, outerRadius and
 * status on every frame, so the animators change those fields and call invalidate. Countdown also
 * draws a centred icon.
 */
package com.app.shortvideo.view.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.net.callback.DensityUtil;

@SuppressWarnings("deprecation")
public class RecButton extends ImageView {
	private Context context;

	public RecButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public RecButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Field initialisers run before the constructor body, so initView already sees the ready
	 * state.
	 */
	private int status = STATUS_READY;

	public static final int STATUS_READY = 0;
	public static final int STATUS_RECODING = 1;
	public static final int STATUS_COUNTDOWN = 2;

	private void initView() {

		this.setScaleType(ScaleType.CENTER_INSIDE);
		// initView runs again after each state switch, which restores full opacity after the fades
		// in setStatus.
		this.setAlpha(1f);
		computeRadii();
		normalColor = context.getResources().getColor(
				R.color.short_recod_button);
		recordingColor = context.getResources().getColor(
				R.color.short_recod_button_recording);
		innerColor = context.getResources().getColor(R.color.short_recod_button_inner);
		recordingInnerColor = context.getResources().getColor(R.color.short_recoding_inner);
	}

	private void prepareIcon() {
		if (null == icon) {
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.live_countdown);
		}
		// The offset is fixed from the view size at the first call and then reused; for example, a
		// 200x200 view with a 60x60 icon translates it to (70, 70).
		if(iconMatrix==null){
			int containerW = getWidth();
			int containerH = getHeight();

			int iconW = icon.getWidth();
			int iconH = icon.getHeight();

			int x = ((containerW-iconW)/2);
			int y = ((containerH-iconH)/2);

			iconMatrix = new Matrix();
			iconMatrix.setTranslate(x, y);
		}
	}

	private ValueAnimator expandAnimator;
	private ValueAnimator pulseAnimator;

	/**
	 * 取消所有可能存在的动画
	 */
	public void cancelAnimators() {
		if (null != pulseAnimator) {
			pulseAnimator.cancel();
			pulseAnimator = null;
		}
		if (null != expandAnimator) {
			expandAnimator.cancel();
			expandAnimator = null;
		}
	}

	/**
	 * The radii depend on the current status, and the defaults saved here are the values the
	 * animators scale.
	 */
	private void computeRadii() {
		if (status == STATUS_RECODING) {
			radius = DensityUtil.dp2px(36);
			outerRadius = DensityUtil.dp2px(44);
		} else if (status == STATUS_READY) {
			radius = DensityUtil.dp2px(28);
			outerRadius = DensityUtil.dp2px(36);
		} else if (status == STATUS_COUNTDOWN) {
			radius = DensityUtil.dp2px(32);
			outerRadius = DensityUtil.dp2px(36);
		}

		defaultRadius = radius;
		defaultOuterRadius = outerRadius;
	}

	private float radius, defaultRadius, defaultOuterRadius,
			outerRadius;
	private int normalColor, recordingColor, innerColor, recordingInnerColor;
	private Paint paint;
	private Bitmap icon;
	private Matrix iconMatrix;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null) {
			paint = new Paint();
		}
		switch (status) {
		case STATUS_READY:
		case STATUS_COUNTDOWN:
			paint.setColor(normalColor);
			break;
		case STATUS_RECODING:
			paint.setColor(recordingColor);
			break;
		default:
			break;
		}
		// 外圆环一定要设置ANTI_ALIAS_FLAG，否则画出来的圆边界有锯齿
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// In the ready state, radius is 28dp and outerRadius is 36dp, so an 8dp stroke is drawn on
		// a 32dp circle and covers 28dp to 36dp.
		float strokeWidth = outerRadius - radius;
		float x = getWidth() / 2;
		float y = x;
		// This local shadows the field and holds the midpoint of radius and the field's outer
		// radius.
		float outerRadius = this.radius + strokeWidth / 2;

		// 细环样式只减半线宽，圆环半径不变
		if (CommonsSDK.isThinRingStyle()) {
			// The stroke stays centred on the same circle, so a halved 8dp stroke covers 30dp to
			// 34dp.
			strokeWidth = strokeWidth / 2;
		}

		paint.setStrokeWidth(strokeWidth);// 设置宽度
		canvas.drawCircle(x, y, outerRadius, paint);
		// Clears the stroke style and width so the inner circle is drawn filled.
		paint.reset();

		switch (status) {
		case STATUS_READY:
		case STATUS_COUNTDOWN:
			paint.setColor(innerColor);
			break;
		case STATUS_RECODING:
			paint.setColor(recordingInnerColor);
			break;
		default:
			break;
		}
		paint.setAntiAlias(true);
		canvas.drawCircle(x, y, radius, paint);
		// The icon is drawn on top of the inner circle.
		if (status == STATUS_COUNTDOWN) {
			prepareIcon();
			canvas.drawBitmap(icon, iconMatrix, null);
		}
	}

	/**
	 * 状态转变
	 * 
	 * 0=初始状态，1=录制中，2=倒计时
	 */
	public void setStatus(int status) {
		// Any running transition is stopped and both fields cleared before a new transition is
		// built.
		if (pulseAnimator != null) {
			pulseAnimator.cancel();
			pulseAnimator = null;
		}
		if (expandAnimator != null) {
			expandAnimator.cancel();
			expandAnimator = null;
		}

		if (status == STATUS_RECODING) {
			// 由 准备 变 录制中
			expandAnimator = ValueAnimator.ofFloat(1, 1.5f);
			expandAnimator.setRepeatCount(0);
			expandAnimator.setDuration(150);
			final int newStatus = status;
			expandAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							radius = defaultRadius * value;
							setAlpha(1 / (value * 2));
							invalidate();
						}
					});
			expandAnimator.addListener(new ValueAnimator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					// Clicks are blocked during the transition and turned back on at end or
					// cancel.
					setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					RecButton.this.setClickable(true);
					// 录制中 状态
					// RecButton object animator 播动画
					RecButton.this.status = newStatus;
					initView();
					// Pulses between 0.9 and 1.05 of the 36dp default, about 32.4dp to 37.8dp,
					// taking 500ms each way.
					pulseAnimator = ValueAnimator.ofFloat(0.9f, 1.05f);
					pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
					pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
					pulseAnimator.setDuration(500);
					pulseAnimator
							.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(
										ValueAnimator animation) {
									// This check keeps the pulse from resizing the circle once the
									// status has left recording.
									if (RecButton.this.status == STATUS_RECODING) {
										float value = (Float) animation
												.getAnimatedValue();
										RecButton.this.radius = defaultRadius
												* value;
										invalidate();
									}
								}
							});
					pulseAnimator.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					RecButton.this.setClickable(true);
				}
			});
			expandAnimator.start();
		} else if (status == STATUS_READY) {
			// Shrinks both radii and the alpha linearly from full to zero; initView at the end
			// restores the ready sizes and full opacity.
			expandAnimator = ValueAnimator.ofFloat(1, 0);
			expandAnimator.setRepeatCount(0);
			expandAnimator.setDuration(150);
			final int newStatus = status;
			expandAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (Float) animation.getAnimatedValue();
							radius = defaultRadius * value;
							outerRadius = defaultOuterRadius * value;
							setAlpha(value);
							invalidate();
						}
					});

			expandAnimator.addListener(new ValueAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					RecButton.this.setClickable(true);
					RecButton.this.status = newStatus;
					initView();
					invalidate();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					RecButton.this.setClickable(true);
				}
			});
			expandAnimator.start();
		} else if (status == STATUS_COUNTDOWN) {
			// The icon is loaded before the state changes so the next draw finds it; this switch
			// happens at once, with no animation.
			this.prepareIcon();
			this.status = status;
			initView();
			invalidate();
		}
	}
}
