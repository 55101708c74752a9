/*
 * Draws a rounded horizontal bar in a blue or an orange scheme: a grey track, a tiled bitmap fill
 * for the primary progress, and a solid rounded fill for the secondary progress. The four source
 * bitmaps are decoded once at construction. buildProgressBitmap assembles the primary fill and
 * also stores it in the current color's cache, and onDraw reuses that cache while the width stays
 * the same. Each setter stores its value and posts an invalidate so the next draw uses it, and
 * recycle frees every bitmap.
 */
package com.torrovex.lvvideo.chat.gift_v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.device.DeviceUtils;
import com.app.livesdk.R;

/**
 * 蓝色 or 橘色
 */
public class GiftExperienceProgressBar extends View {
    public enum COLOR {
        BLUE, ORANGE
    }

    public Paint paint = new Paint();
    public long max = 100;
    public long progress;
    public long secondaryProgress;
    public int cornerRadius;
    public COLOR mCurrentColor = COLOR.BLUE;

    public Bitmap blueBackground, blueTop, blueProgressCache, orangeBackground, orangeTop, orangeProgressCache;

    public GiftExperienceProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        blueBackground = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_bg);
        blueTop = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_top);

        orangeBackground = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_bg_orange);
        orangeTop = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_top_orange);

        cornerRadius = DeviceUtils.dpToPx(getContext(), 8.0F);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float fullWidth = width;

        if (width == 0 || height == 0) return;

        // A zero max draws nothing, not even the track, and it keeps the ratios below from
        // dividing by zero.
        if (max == 0) return;

        {
            paint.setColor(0xFF696872);
            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }


        if (progress > 0) {
            if (progress <= max) {
                // Values above max keep the full width. For example, width 300, progress 40 and
                // max 100 give a 120-pixel fill.
                width = (int) (width * (progress / (float) max));
            }

            // Each color has its own cache. It is rebuilt whenever the drawn width differs from the
            // cached width, so the tiling always matches the current width.
            Bitmap progressCache = mCurrentColor == COLOR.BLUE ? blueProgressCache : orangeProgressCache;
            if (progressCache == null || progressCache.getWidth() != width) {
                progressCache = buildProgressBitmap(width);
            }

            paint.setColor(0xFFFFFFFF);
            if (progressCache != null) {
                // The cached bitmap is as tall as the background image, and the destination rect
                // stretches it to the view height. If the build failed and returned null, only the
                // track shows.
                canvas.drawBitmap(progressCache, null, new RectF(0, 0, width, height), paint);
            }
        }

        if (secondaryProgress > 0) {
            // Secondary progress is painted after the primary fill, so it lies over that fill
            // wherever both reach.
            paint.setColor(mCurrentColor == COLOR.BLUE ? 0xFF1AE5FF : 0xFFFF7501);

            float secondaryWidth = fullWidth;
            if (secondaryProgress <= max) {
                secondaryWidth = fullWidth * (secondaryProgress / (float) max);
            }

            RectF rectF = new RectF(0, 0, secondaryWidth, height);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }


    /**
     * Builds the fill from right to left: the top image sits at the right end, and background
     * tiles repeat leftward until they pass x = 0. The tile count is the ceiling of (progressWidth
     * - topWidth) / backgroundWidth. For a 100-pixel fill, a 20-pixel top and 30-pixel tiles, (110
     * - 1) / 30 = 3 tiles, drawn at x = 50, 20 and -10, with the last one clipped. Any exception
     * returns null and leaves both caches as they were.
     */
    public final Bitmap buildProgressBitmap(int progressWidth) {
        try {
            Bitmap top = mCurrentColor == COLOR.BLUE ? blueTop : orangeTop;
            Bitmap background = mCurrentColor == COLOR.BLUE ? blueBackground : orangeBackground;
            int totalWidth = progressWidth - top.getWidth() + background.getWidth();
            int needDrawBackgroundCounts = (totalWidth - 1) / background.getWidth();

            Bitmap bitmap = Bitmap.createBitmap(progressWidth, background.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);
            for (int i = 1; i <= needDrawBackgroundCounts; i++) {
                canvas.drawBitmap(background, progressWidth - top.getWidth() - background.getWidth() * i, 0, paint);
            }

            canvas.drawBitmap(top, progressWidth - top.getWidth(), 0, paint);

            if(mCurrentColor == COLOR.BLUE){
                blueProgressCache = bitmap;
            }else{
                orangeProgressCache = bitmap;
            }
            return bitmap;
        } catch (Exception e) {

        }
        return null;
    }

    public void setCurrentColor(COLOR color){
        // Redraws only when the color actually changes, and the other color's cache is kept for
        // switching back.
        if(mCurrentColor != color){
            mCurrentColor = color;
            postInvalidate();
        }
    }

    /**
     * Frees the decoded images and both caches. recycleBitmap skips null and already-recycled
     * bitmaps, so repeated calls are harmless.
     */
    public void recycle(){
        recycleBitmap(blueBackground);
        recycleBitmap(blueTop);
        recycleBitmap(orangeBackground);
        recycleBitmap(orangeTop);
        recycleBitmap(blueProgressCache);
        recycleBitmap(orangeProgressCache);
    }

    public final void recycleBitmap(Bitmap bitmap){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    public long getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setSecondaryProgress(long secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        postInvalidate();
    }
}
