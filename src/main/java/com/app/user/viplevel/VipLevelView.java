/*
 * Draws a VIP level badge: a square icon on the left overlapping a pill that has a gradient fill,
 * an optional border and the level number in white. The static createBadgeBitmap does all the
 * drawing into a new bitmap and needs no view instance. onDraw calls it with the measured height,
 * but only once both vipLevelInfo and bitmap are set. setVipLevelInfo stores the info and supplies
 * the icon: a bundled drawable when the URL is empty, otherwise an asynchronous load. onMeasure
 * derives width from height with the same formula the badge uses.
 */
package com.app.user.viplevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.config.ThrowableHolder;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.fans.model.FansTagInfo;
import com.live.immsgmodel.BaseContent;

/**
 * <p>文件描述：Vip对应等级View<p>
 */
public class VipLevelView extends View {

		/**
		 * These sizes are computed when the class loads, so AppState.getApplication() is read at
		 * that moment.
		 */
		public static final int DEFAULT_HEIGHT = DensityUtil.dpToPx(14);//背景默认高度
		public static final int DEFAULT_SIZE = DensityUtil.dpToPx(20);//图标大小
		public static final int SMALL_TEXT_SIZE = DensityUtil.spToPx(AppState.getApplication(),10);//小字体号
		public static final int LARGE_TEXT_SIZE = DensityUtil.spToPx(AppState.getApplication(),11.5f);//大字体号
		public static final int STROKE_WIDTH = DensityUtil.dpToPx(0.5f);//描边

		/**
		 * The icon drawn at the left of the badge. setVipLevelInfo replaces it, directly or from
		 * the image loader's callback.
		 */
		public Bitmap bitmap;
		public BaseContent.VipLevelInfo vipLevelInfo;


		public VipLevelView(Context context, @Nullable AttributeSet attrs) {
				this(context, attrs, 0);
		}

		public VipLevelView(Context context,
		                    @Nullable AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
		}

		/**
		 * A null info returns a 1×1 ALPHA_8 bitmap instead of a badge. src is scaled into the left
		 * square unchanged.
		 */
		public static Bitmap createBadgeBitmap(BaseContent.VipLevelInfo vipLevelInfo, Bitmap src, boolean small, int defHeight) {
				if (vipLevelInfo == null) {
						return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
				}

				String str = "vipLevelInfo=========" + vipLevelInfo.toString();
				// Example: small=false with defHeight=30 gives size 30 and height 20 (30*2/3).
				// small=true, or a defHeight of 0 or less, falls back to 20dp and 14dp.
				int size = (!small && defHeight > 0) ? defHeight : DEFAULT_SIZE;
				int height = (!small && defHeight > 0) ? size*2/3 : DEFAULT_HEIGHT;
				int textSize = getTextSize(small);
				int strokeWidth = STROKE_WIDTH;
				String level = vipLevelInfo.getVipLevel()+"";
				String start = vipLevelInfo.getVipColorStart();
				String end = vipLevelInfo.getVipColorEnd();
				String borderColor = vipLevelInfo.getVipBorderColor();
				Bitmap circleIcon = src;
				int start_int = FansTagInfo.parseColor(start,0xFFA9A9A9);
				int end_int = FansTagInfo.parseColor(end,0xFFC0C0C0);

				int border_int = FansTagInfo.parseColor(borderColor,0xFFFFFFFF);

				// The width is reserved for the text "99" whatever the level is, so every badge at
				// a given size has the same width.
				String sText = "99";
				if (TextUtils.isEmpty(level)) {
						level = " ";
				}
				Rect sTextRect = new Rect();
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				paint.getTextBounds(sText, 0, sText.length(), sTextRect);
				// The bitmap is size tall and size + width("99") + 10dp wide. The paint is
				// measured here before bold is set, matching onMeasure.
				int width = size + sTextRect.width() + DensityUtil.dpToPx(10f);

				Bitmap result = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);

				// The pill starts at the icon's centre (size/2) and is centred vertically with
				// integer division. Example: size 30, height 20 gives top 5 and bottom 25.
				RectF rectF = new RectF(size / 2, (size - height) / 2, width - strokeWidth, (size + height) / 2);
				LinearGradient shader = new LinearGradient(size / 2, (size - height) / 2, width - strokeWidth, (size + height) / 2, start_int, end_int, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				paint.setStyle(Paint.Style.FILL);
				// The corner radius equals the bitmap width, which exceeds half the pill height,
				// so Android clamps it and both ends come out fully round.
				canvas.drawRoundRect(rectF, width, width, paint);

				paint.setShader(null);
				// A stroke is drawn only when the parsed border colour is not opaque white.
				if (border_int != 0xFFFFFFFF) {
						paint.setColor(border_int);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(strokeWidth);
						canvas.drawRoundRect(rectF, width, width, paint);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(DensityUtil.dpToPx(3));
				paint.setTypeface(Typeface.DEFAULT_BOLD);

				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				float textWidth = paint.measureText(level);
				// dis is half of the pill's length to the right of the icon. The level is centred
				// in that span and shifted 2dp left. The y value centres the baseline inside the
				// pill.
				float dis = (rectF.right - rectF.left - size / 2) / 2;
				canvas.drawText(level, size + dis - textWidth / 2 - DensityUtil.dpToPx(2), (height - (fontMetrics.ascent + fontMetrics.descent)) / 2 + (size - height) / 2, paint);

				// Drawn last so the icon covers the pill's left half-circle.
				canvas.drawBitmap(circleIcon, null, new RectF(0, 0, size, size), paint);

				return result;
		}

		public static int getTextSize(boolean small) {
				return small ? SMALL_TEXT_SIZE : LARGE_TEXT_SIZE;
		}

		/**
		 * EXACTLY and AT_MOST both take the spec size. UNSPECIFIED takes the larger of the default
		 * and the spec size.
		 */
		public final int measureSize(int defaultSize, int measureSpec) {
				int result = defaultSize;

				int specMode = MeasureSpec.getMode(measureSpec);
				int specSize = MeasureSpec.getSize(measureSpec);

				if (specMode == MeasureSpec.EXACTLY) {
						result = specSize;
				} else if (specMode == MeasureSpec.AT_MOST) {
						result = specSize;
				} else if (specMode == MeasureSpec.UNSPECIFIED) {
						result = Math.max(result, specSize);
				}
				return result;
		}

		public BaseContent.VipLevelInfo getVipLevelInfo() {
				return vipLevelInfo;
		}


		@Override
		public void onDraw(Canvas canvas) {
				if(this.vipLevelInfo != null && bitmap != null){
						// A new bitmap is built on each draw. Passing the measured height makes
						// the badge scale with the view.
						Bitmap result = createBadgeBitmap(vipLevelInfo,bitmap,false, getMeasuredHeight());
						if (result == null) return;
						canvas.drawBitmap(result,
								null,
								new RectF(0, 0, result.getWidth(), result.getHeight()),
								new Paint());
				}
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				final int defH = getSuggestedMinimumHeight();
				int height = measureSize(defH, heightMeasureSpec);
				int width = height * 2;
				if (vipLevelInfo != null) {
						String sText = "99";
						Rect sTextRect = new Rect();
						Paint paint = new Paint();
						paint.setTextSize(getTextSize(false));
						paint.getTextBounds(sText, 0, sText.length(), sTextRect);
						width = height + sTextRect.width() + DensityUtil.dpToPx(10f);
				}
				setMeasuredDimension(width, height);
		}

		/**
		 * A null argument is ignored and the previous info kept. With a still usable old icon, the
		 * view redraws at once, showing the new level and colours while the new icon loads.
		 */
		public void setVipLevelInfo(BaseContent.VipLevelInfo vipLevelInfo) {
				if (vipLevelInfo == null) return;
				this.vipLevelInfo = vipLevelInfo;
				if (bitmap != null && !bitmap.isRecycled()) {
						this.postInvalidate();
				}

				if (TextUtils.isEmpty(vipLevelInfo.getVipUrl())) {
						// Loaded synchronously, so the redraw right after it already has an icon.
						this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vip_def);
						this.postInvalidate();
				} else {
						CommonsSDK.displayImage(vipLevelInfo.getVipUrl(), null, true, true, new ImageUtils.ImageLoadListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// Ignores a result that arrives after the info has been
										// replaced (compared by identity), so a slow earlier load
										// cannot overwrite the newer icon.
										if (VipLevelView.this.vipLevelInfo != vipLevelInfo) return;
										bitmap = loadedImage;
										postInvalidate();
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, ThrowableHolder frescoRef) {
										// On failure the previous bitmap is kept; only a redraw is
										// requested.
										postInvalidate();
								}
						});
				}
		}

}
