/*
 * Draws a horizontal experience bar in three layers: a grey rounded track, then the primary
 * progress, then the secondary progress as a flat rounded rectangle in a colour that depends on
 * the colour mode. The primary progress is a bitmap strip built from a tiled background image that
 * ends in a top image at its right edge. The four source bitmaps are decoded once in the
 * constructor, and the strips are cached per colour and rebuilt whenever the needed width changes.
 * The setters store a value and post an invalidate, and onDraw reads the values back. Any value
 * above max fills the whole width.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

import app.device.DeviceUtils;

public class GiftExperienceProgressBar extends View {

    public Paint paint = new Paint();
    public Bitmap blueBgBitmap;
    public Bitmap blueTopBitmap;
    public Bitmap orangeBgBitmap;
    public Bitmap orangeTopBitmap;
    public int cornerRadius;

    public long progress;
    public long secondaryProgress;
    public long max = 100;

    public Bitmap blueProgressBitmap;
    public Bitmap orangeProgressBitmap;

    public COLOR color = COLOR.BLUE;

    public enum COLOR {
        BLUE,
        ORANGE
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftExperienceProgressBar(@NonNull Context context, @Nullable AttributeSet attrs,
                                     @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    // Tiles the background image leftwards from the top image placed at the right edge.
    public final Bitmap createProgressBitmap(int width) {
        try {
            Bitmap topBitmap;
            Bitmap bgBitmap;
            if (color == COLOR.BLUE) {
                topBitmap = blueTopBitmap;
                bgBitmap = blueBgBitmap;
            } else {
                topBitmap = orangeTopBitmap;
                bgBitmap = orangeBgBitmap;
            }
            // This is a ceiling division: the number of background tiles needed to cover the space
            // left of the top image. With width 100, top 20 and background 30, it gives (100 - 20
            // + 29) / 30 = 3 tiles at x = 50, 20 and -10, and the last one is clipped. If width is
            // not larger than the top width, the loop is skipped.
            int repeatTime = (width -  topBitmap.getWidth() + bgBitmap.getWidth() - 1) / bgBitmap.getWidth();
            // The strip takes the background bitmap's height; onDraw stretches it to the view
            // height through its destination rectangle.
            Bitmap bitmap = Bitmap.createBitmap(width, bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            for (int i = 1; i <= repeatTime; i++) {
                canvas.drawBitmap(bgBitmap, width - topBitmap.getWidth() - i * bgBitmap.getWidth(), 0, paint);
            }
            canvas.drawBitmap(topBitmap, width - topBitmap.getWidth(), 0, paint);

            // Cached per colour. onDraw rebuilds it whenever the drawn width differs from the
            // cached width, so the tiling always matches the current width.
            if (color == COLOR.BLUE) {
                blueProgressBitmap = bitmap;
            } else {
                orangeProgressBitmap = bitmap;
            }
            return bitmap;
        } catch (Exception e) {
        }

        return null;
    }

    public final void loadBitmaps() {
        // loadBitmaps is called only from the constructor, so once recycleBitmaps has run these
        // bitmaps are never decoded again.
        blueBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_bg);
        blueTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_top);
        orangeBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_bg_orange);
        orangeTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_second_progress_top_orange);
        // The same radius rounds both the track and the secondary rectangle.
        cornerRadius = DeviceUtils.dpToPx(getContext(), 4.0F);
    }

    /**
     * This frees both the source images and the cached strips; recycleBitmap skips null and
     * already-recycled bitmaps, so calling this twice does no harm.
     */
    public void recycleBitmaps() {
        recycleBitmap(blueBgBitmap);
        recycleBitmap(blueTopBitmap);
        recycleBitmap(orangeBgBitmap);
        recycleBitmap(orangeTopBitmap);

        recycleBitmap(blueProgressBitmap);
        recycleBitmap(orangeProgressBitmap);
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setColor(COLOR color) {
        // Only a real change triggers a redraw. Each colour keeps its own cached strip, so
        // switching back reuses the old one if the width still matches.
        if (this.color != color) {
            this.color = color;
            postInvalidate();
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

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // This guard keeps the divisions by max below from dividing by zero and skips drawing
        // while the view has no size.
        if (w == 0 || h == 0 || max == 0) {
            return;
        }

        paint.setColor(0xFF696872);
        RectF roundRect = new RectF(0, 0, w, h);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);

        if (progress > 0) {
            int currentWidth;
            if (progress <= max) {
                // For example, progress 30, max 120 and width 200 give 0.25 × 200 = 50. A very
                // small ratio can truncate to 0, and creating a strip of that width fails and
                // returns null.
                currentWidth = (int) ((progress / (float) max) * w);
            } else {
                currentWidth = w;
            }
            Bitmap progressBitmap;
            if (color == COLOR.BLUE) {
                progressBitmap = blueProgressBitmap;
            } else {
                progressBitmap = orangeProgressBitmap;
            }
            // A strip whose width does not match is rebuilt and stored in that colour's cache by
            // createProgressBitmap.
            if (progressBitmap == null || progressBitmap.getWidth() != currentWidth) {
                progressBitmap = createProgressBitmap(currentWidth);
            }
            paint.setColor(Color.WHITE);
            if (progressBitmap != null) {
                // A null source rectangle draws the whole strip scaled into the destination, so
                // its height is stretched to h.
                canvas.drawBitmap(progressBitmap, null, new RectF(0, 0, currentWidth, h), paint);
            }
        }

        if (secondaryProgress > 0) {
            // The secondary layer is drawn after the primary one, so it covers the primary strip
            // wherever they overlap.
            int secondaryColor = color == COLOR.BLUE ? 0xFFF4BB00 : 0xFFFF7501;
            paint.setColor(secondaryColor);
            float w2;
            if (secondaryProgress <= max) {
                // This width stays a float and is not truncated. For example, 45 of max 100 on a
                // width of 200 gives 90.0.
                w2 = w * ((float) secondaryProgress / max);
            } else {
                w2 = w;
            }
            RectF secondaryRoundRect = new RectF(0, 0, w2, h);
            canvas.drawRoundRect(secondaryRoundRect, cornerRadius, cornerRadius, paint);
        }

    }

    public void setMax(long max) {
        // No check is made here; a max of 0 makes onDraw skip everything, including the track.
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
