/*
 * TextView that draws a moving light band over its own text. The band bitmap, from a URL or a
 * bundled drawable, becomes a clamped BitmapShader on a paint using SRC_ATOP, so the band only
 * shows on pixels already drawn. transX from 0 to 1 sweeps the band left to right, and values of 0
 * or below draw nothing. setTransX only stores the value, so the caller must invalidate.
 */
package com.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.net.callback.DensityUtil;
import app.config.ThrowableHolder;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;

@SuppressLint("AppCompatCustomView")
public class FlashTextView extends TextView {
    public static final String TAG = "zzw";
    private String flashImgUrl;
    /**
     * Starts at -1, so nothing is drawn until a positive position is set.
     */
    private float transX = -1f;
    private Paint flashPaint;
    /**
     * Width of the band rectangle; the band is always the full view height.
     */
    private final int flashWidth = DensityUtil.dpToPx(150.0F);
    private final int flashHeight = DensityUtil.dpToPx(20.0F);
    private Rect rect;

    public FlashTextView(Context context) {
        super(context);
        init();
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        flashPaint = new Paint();
        flashPaint.setAntiAlias(true);
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        rect = new Rect();
        // The hardware layer gives SRC_ATOP the view's own text pixels to blend with, rather than
        // whatever lies behind the view.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void trySetBitmapShader(Bitmap bitmap) {
        // Null or recycled bitmaps are skipped. Otherwise the shader is replaced and a redraw
        // requested.
        if (flashPaint != null && bitmap != null && !bitmap.isRecycled()) {
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            flashPaint.setShader(bitmapShader);
            postInvalidate();
        }
    }

    public void setFlashImageUrl(String flashImgUrl) {
        this.flashImgUrl = flashImgUrl;
        CommonsSDK.preloadImage(flashImgUrl, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A result is dropped if the URL changed meanwhile, for example through a later
                // setFlashImageUrl or setDefaultFlash.
                if (TextUtils.equals(flashImgUrl, FlashTextView.this.flashImgUrl)) {
                    trySetBitmapShader(bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwable) {
            }

        });
    }

    public void setDefaultFlash() {
        // Clearing the URL makes any image load still in flight be ignored when it completes.
        this.flashImgUrl = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.flash_light);
        trySetBitmapShader(bitmap);
    }

    public void setTransX(float transX) {
        this.transX = transX;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (transX > 0) {
            int save = canvas.save();
            try {
                // The band's left edge sits at W − (1 − t)(W + F). With W = 300 and F = 150, t
                // near 0 puts it at −150 (off the left), t = 0.5 at 75, and t = 1 at 300 (off the
                // right).
                float dx = (1f - transX)*(canvas.getWidth() + flashWidth);
                canvas.translate(canvas.getWidth() - dx, 0);
                rect.set(0, 0, flashWidth, canvas.getHeight());
                canvas.drawRect(rect, flashPaint);
            } finally {
                // The canvas is restored to its saved state even if drawing throws.
                canvas.restoreToCount(save);
            }
        }
    }

}
