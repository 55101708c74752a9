/*
 * Draws a text view and then, while transX is above 0, paints a flashWidth-wide strip of the
 * flash_light bitmap across it. Its position comes from transX going from 0 to 1. The paint uses
 * SRC_ATOP so the strip shows only over pixels already drawn, such as the text, and the hardware
 * layer keeps that blend within this view's own content. A caller sets transX and invalidates the
 * view for each frame.
 */
package com.cmcm.view;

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
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;

@SuppressLint("AppCompatCustomView")
public class FlashTextView extends TextView {

    public float transX = -1f;

    public final int flashWidth;
    public final int flashHeight;

    public Paint flashPaint;
    public Rect rect;

    private void init() {
        flashPaint = new Paint();
        flashPaint.setAntiAlias(true);
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // The shader draws the bitmap from the strip's left edge, and CLAMP repeats the bitmap's
        // edge pixels wherever the strip reaches past it.
        Bitmap bmp =
                BitmapFactory.decodeResource(getResources(), R.drawable.flash_light);
        BitmapShader bitmapShader =
                new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        flashPaint.setShader(bitmapShader);

        rect = new Rect();

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }


    public FlashTextView(Context context) {
        super(context);
        flashWidth = DimenUtils.dp2px(150);
        flashHeight = DimenUtils.dp2px(20);
        init();
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flashWidth = DimenUtils.dp2px(150);
        flashHeight = DimenUtils.dp2px(20);
        init();
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flashWidth = DimenUtils.dp2px(150);
        flashHeight = DimenUtils.dp2px(20);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        flashWidth = DimenUtils.dp2px(150);
        flashHeight = DimenUtils.dp2px(20);
        init();
    }


    public static final String TAG = "zzw";

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Values of 0 or below, such as the -1 default, draw only the text.
        if (transX > 0) {
            int saveCount = canvas.save();
            try {

                // Maps transX from 0 to 1 onto a left edge from -flashWidth to the canvas width,
                // so the strip enters from the left and leaves fully on the right. Example: width
                // 300, flashWidth 450 and transX 0.5 give 300 - 0.5 * 750 = -75.
                float transValue =
                        canvas.getWidth() - (1 - transX) * (canvas.getWidth() + flashWidth);
                canvas.translate(transValue, 0);

                rect.set(0, 0, flashWidth, canvas.getHeight());
                canvas.drawRect(rect, flashPaint);
            } finally {
                // Restoring in finally keeps the translation from leaking into later drawing on
                // this canvas.
                canvas.restoreToCount(saveCount);
            }

        }
    }

    public void setTransX(float transX) {
        this.transX = transX;
    }
}
