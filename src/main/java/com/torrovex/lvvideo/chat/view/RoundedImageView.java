package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.live.utils.DimenUtils;
import com.app.util.HandlerUtils;

/**
 * Paints the image's bitmap through a shader, clipped to a rounded rectangle sized to the view.
 */
public class RoundedImageView extends ImageView {
    public BitmapShader mBitmapShader;
    public Bitmap mBitmap;
    public int maxSpace;
    public RoundRectShape roundRectShape;
    public float topLeftRadius = 0.0f;
    public float topRightRadius = 0.0f;
    public float bottomRightRadius = 0.0f;
    public float bottomLeftRadius = 0.0f;
    public final Paint paint = new Paint();
    public Handler mHandler;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        initShape(context, attrs);
        this.mHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        initShape(context, attrs);
        this.mHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * Computes 350dp once and caches it; a stored value of zero or less triggers recomputation.
     */
    private int getMaxSpace() {
        if (this.maxSpace <= 0) {
            this.maxSpace = DimenUtils.dp2px(getContext(), 350.0f);
        }
        return this.maxSpace;
    }

    /**
     * Radii go in x/y pairs per corner, clockwise from top-left. The shape is built once from the
     * current fields, which are 0 during construction; the radius setters only change the fields.
     */
    public final void initShape(Context context, AttributeSet attrs) {
        this.roundRectShape = new RoundRectShape(new float[]{this.topLeftRadius, this.topLeftRadius,
                this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius,
                this.bottomLeftRadius, this.bottomLeftRadius}, null, null);
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public float getTopLeftRadius() {
        return this.topLeftRadius;
    }

    public float getTopRightRadius() {
        return this.topRightRadius;
    }

    public float getBottomRightRadius() {
        return this.bottomRightRadius;
    }

    public float getBottomLeftRadius() {
        return this.bottomLeftRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each draw takes the bitmap from the current drawable; with no drawable, the last bitmap
        // seen is reused.
        if (((BitmapDrawable) getDrawable()) != null) {
            this.mBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            this.mBitmapShader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        if (this.mBitmap != null) {
            this.mBitmapShader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        this.paint.setAntiAlias(true);
        // CLAMP with no shader matrix paints the bitmap at its own pixel size from the top-left,
        // stretching edge pixels past its bounds instead of scaling.
        this.paint.setShader(this.mBitmapShader);
        // Resized on every draw so the outline follows the current view size.
        this.roundRectShape.resize((float) getWidth(), (float) getHeight());
        this.roundRectShape.draw(canvas, this.paint);
    }
}
