/*
 * Displays an image, loaded through the inherited displayImage or handed in with setSourBitmap,
 * with optional rounded corners on the left and right edges and an optional quarter-turn rotation.
 * A successful load stores the bitmap in sourBitmap. onDraw then paints opaque corner wedges into
 * an offscreen layer and draws the bitmap over them with XOR, so the overlapping corners turn
 * transparent. With no rounding and no rotation, or before a bitmap is held, drawing falls back to
 * the plain ImageView path. resetScaleType can pick one scale type for each path, and all
 * instances share one static Paint.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.view.utils.OnVisibleChangeListener;

import app.config.ThrowableHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class XRoundRectImageView extends LowMemImageView implements OnVisibleChangeListener {
    private static final String TAG  = XRoundRectImageView.class.getCanonicalName();

    private RectF re2;
    /**
     * Horizontal and vertical radii of each corner arc in pixels; the 10 here is a dp default that
     * init converts using the display density.
     */
    private int roundWidth = 10;
    private int roundHeight = 10;

    /**
     * Left and right corner pairs are switched separately; with both off and no rotation, onDraw
     * takes the plain path.
     */
    private boolean isRoundLeft = true;
    private boolean isRoundRight = true;
    private int rotate = 0; //0/90要旋转的度数
    /**
     * Uniform factor applied after rotation, computed by resetRotate.
     */
    private float scale;
    /**
     * Scale type for the plain path and scale type for the bitmap path, applied only while
     * resetScaleType is true.
     */
    private ScaleType defScaleType, sourScaleType;
    private boolean resetScaleType = false;
    /**
     * Static, so every instance draws with this one Paint; onDraw changes its transfer mode and
     * restores the previous one before returning.
     */
    private static Paint paint = null;
    private PicStatus mPicStatus = null;
    /**
     * Rebuilt from the image matrix on each custom draw, so rotation and scale never pile up
     * across frames.
     */
    public Matrix mRotatematrix = new Matrix();
    /**
     * Bitmap drawn by the custom path; while it is null, onDraw uses the plain path.
     */
    private Bitmap sourBitmap;
    /**
     * Output size written by calculateSampleSize, with width and height swapped for odd quarter
     * turns.
     */
    private int outWidth = 0, outHeight = 0;
    private boolean resetRotateWH = false; // 是否反向设置WH
    private int setWidth = 0, setHeight = 0; // 设置过来的宽、高
    /**
     * Set once resetRotate has computed scale; after that, size changes no longer affect scale.
     */
    private boolean hasResetRotate = false; // 是否重设了旋转参数

    public interface PicStatus {
        public void onPicStatus(String uri);

        public void onPicNotFound();
    }

    public XRoundRectImageView(Context context) {
        this(context, null);
    }

    public XRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            float attrDensity = context.getResources().getDisplayMetrics().density;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XRoundRectImageView);
            // Attribute values arrive in pixels; when absent, the default of 10 is scaled by
            // density, so density 2 gives 20 px.
            roundWidth = a.getDimensionPixelSize(R.styleable.XRoundRectImageView_xRoundWidth, (int) (roundWidth * attrDensity));
            roundHeight = a.getDimensionPixelSize(R.styleable.XRoundRectImageView_xRoundHeight, (int) (roundHeight * attrDensity));
            isRoundLeft = a.getBoolean(R.styleable.XRoundRectImageView_xRoundLeft, true);
            isRoundRight = a.getBoolean(R.styleable.XRoundRectImageView_xRoundRight, true);
            a.recycle();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            // Same dp-to-pixel conversion when the view is built in code without attributes.
            this.roundWidth = (int) (roundWidth * density);
            this.roundHeight = (int) (roundHeight * density);
        }

        // Only the first instance creates the shared Paint: opaque white for full-alpha wedges in
        // the XOR step, anti-aliased for smooth arcs.
        if (null == paint) {
            paint = new Paint();
            paint.setColor(0xffffffff);
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void displayImage(String uri, int id) {
        // Goes through the four-argument version with no listener, so the loaded bitmap is still
        // captured.
        this.displayImage(uri, id, null, false);
    }

    public void displayImage(String uri, int id, final ImageUtils.ImageLoadListener callback, boolean loadFast) {
        // Cleared first so the previous bitmap is not drawn through the custom path while the new
        // image loads; onDraw stays on the plain path until onLoadingComplete stores the new one.
        sourBitmap = null;
        super.displayImage(uri, id, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingFailed(String s, View view, ThrowableHolder throwableHolder) {
                if(null != callback) {
                    callback.onLoadingFailed(s, view, throwableHolder);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Stores the bitmap for onDraw before the caller's listener runs.
                sourBitmap = bitmap;
                if(null != callback) {
                    callback.onLoadingComplete(s, view, bitmap);
                }
            }
        });
    }

    /**
     * @param degrees 顺时针度数
     */
    private int calculateSampleSize(String filePath, int degrees) {
        // Reads only the image bounds, then doubles the sample size until the source divided by it
        // fits the output size. With a 90 degree turn, a 400x300 source gives an output of
        // 300x400; 400/1 exceeds 300, so the sample becomes 2, where 200 and 150 fit, and 2 is
        // returned.
        outWidth = 0;
        outHeight = 0;
        int sWidth = 0, sHeight = 0;// 原图宽、高
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        options.inJustDecodeBounds = true;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            BitmapFactory.decodeStream(inputStream, null, options);
            sWidth = options.outWidth;
            sHeight = options.outHeight;
            outWidth = sWidth;
            outHeight = sHeight;
            // Odd quarter turns swap the output width and height; this includes 90, 270 and -90,
            // since -1 % 2 is nonzero.
            if ((degrees / 90) % 2 != 0) {
                outWidth = sHeight;
                outHeight = sWidth;
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Without rotation the output equals the source, so the loop never runs and 1 is returned;
        // a missing file leaves every size at 0 with the same result.
        while (sWidth / sample > outWidth || sHeight / sample > outHeight) {
            sample = sample << 1;
        }
        return sample;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Plain path: no corners and no rotation, or nothing loaded yet.
        if ((!isRoundLeft && !isRoundRight && rotate == 0)
                || null == sourBitmap) {
            if (resetScaleType && null != defScaleType) {
                setScaleType(defScaleType);
            }
            super.onDraw(canvas);
            return;
        }

        if (resetScaleType && null != sourScaleType) {
            setScaleType(sourScaleType);
        }

        // Offscreen layer the size of the view, so the XOR below combines only the wedges and the
        // bitmap, not whatever lies beneath the view.
        int saveCount = canvas.saveLayer(0, 0, getMeasuredWidth(),
                getMeasuredHeight(), paint, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // Kept because the Paint is shared and must get its old mode back at the end.
        Xfermode xfermode = paint.getXfermode();

        String logDraw = "onDraw ImageView = " + getWidth() + " : " + getHeight()
                + " onDrawBitmap = " + sourBitmap.getWidth() + " : " + sourBitmap.getHeight();
        logDraw += "onDraw 11111 XRoundRectImageView.this= " + this.hashCode();
        logDraw += "onDraw  mUrl = "+mUrl;

        // The wedges must be in the layer before the bitmap, since XOR clears pixels only where
        // both are opaque; the bitmap shows everywhere else, and the wedge areas end up
        // transparent.
        if (isRoundLeft) { //ImageView左侧圆角
            drawLiftUp(canvas);
            drawLiftDown(canvas);
        }

        if (isRoundRight) {
            drawRightUp(canvas);
            drawRightDown(canvas);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        //此处绘制图片
        Matrix matrix = getImageMatrix();
        // Copying the image matrix keeps the placement the scale type chose and adds rotation on
        // top of it.
        mRotatematrix.set(matrix);
        if ((rotate / 90) % 2 != 0) {
            // Rotates about the view centre, then scales about the same centre so the turned image
            // fits back into the view.
            mRotatematrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
            // scale is computed on the first rotated draw that finds a laid-out size.
            if (!hasResetRotate) {
                resetRotate();
            }
            mRotatematrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        }

        canvas.drawBitmap(sourBitmap, mRotatematrix, paint); // 自定义Matrix
        paint.setXfermode(xfermode);
        // Composites the layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Captures the view size the first time it is known; if width or height is still 0, it returns
     * without setting the latch so a later draw retries. With resetRotateWH the two are swapped.
     * For CENTER_CROP without swapping, scale is the long side over the short side, so a 200x100
     * view gives 2.0; otherwise it is height over width, so the same view gives 0.5.
     */
    private void resetRotate() {
        ScaleType scaleType = getScaleType();
        if ((rotate / 90) % 2 != 0) {
            if (setWidth == 0) {
                setWidth = getWidth();
            }
            if (setHeight == 0) {
                setHeight = getHeight();
            }
            if (setWidth == 0 || setHeight == 0) {
                return;
            }
            if (resetRotateWH) { // 需要反向设置WH
                setWidth = getHeight();
                setHeight = getWidth();
            }
            if (scaleType == ScaleType.CENTER_CROP && !resetRotateWH) { // 长短边对应
                if (setHeight > setWidth) {
                    scale = (float) setHeight / (float) setWidth;
                } else {
                    scale = (float) setWidth / (float) setHeight;
                }
            } else {
                scale = (float) setHeight / (float) setWidth;
            }
        } else {
            scale = 1;
        }
        hasResetRotate = true;
    }

    /**
     * Fills the area between the top-left corner and a quarter ellipse: from (0, roundHeight) up
     * to the corner, across to (roundWidth, 0), then the arc sweeps 90 degrees counter-clockwise
     * back to the start.
     */
    private void drawLiftUp(Canvas canvas) {
        Path leftUp = new Path();
        leftUp.moveTo(0, roundHeight);
        leftUp.lineTo(0, 0);
        leftUp.lineTo(roundWidth, 0);
        leftUp.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        leftUp.close();
        canvas.drawPath(leftUp, paint);
    }

    /**
     * Bottom-left wedge; the arc runs clockwise from the bottom point (roundWidth, height) to the
     * left point.
     */
    private void drawLiftDown(Canvas canvas) {
        Path leftDown = new Path();
        leftDown.moveTo(0, getHeight() - roundHeight);
        leftDown.lineTo(0, getHeight());
        leftDown.lineTo(roundWidth, getHeight());
        leftDown.arcTo(new RectF(0, getHeight() - roundHeight * 2, 0 + roundWidth * 2, getHeight()), 90, 90);
        leftDown.close();
        canvas.drawPath(leftDown, paint);
    }

    /**
     * Top-right wedge; the arc runs from the top point at angle -90 to the right point at 0.
     */
    private void drawRightUp(Canvas canvas) {
        Path rightUp = new Path();
        rightUp.moveTo(getWidth(), roundHeight);
        rightUp.lineTo(getWidth(), 0);
        rightUp.lineTo(getWidth() - roundWidth, 0);
        rightUp.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2), -90, 90);
        rightUp.close();
        canvas.drawPath(rightUp, paint);
    }

    /**
     * Bottom-right wedge; the path starts at the bottom point, and the arc runs from the right
     * point back to it.
     */
    private void drawRightDown(Canvas canvas) {
        Path rightDw = new Path();
        rightDw.moveTo(getWidth() - roundWidth, getHeight());
        rightDw.lineTo(getWidth(), getHeight());
        rightDw.lineTo(getWidth(), getHeight() - roundHeight);
        rightDw.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2,
                getWidth(), getHeight()), 0, 90);
        rightDw.close();
        canvas.drawPath(rightDw, paint);
    }

    /**
     * Equal arguments that already match the current type turn switching off without changes. A
     * null argument falls back to the current type; if both then match, that type is set once and
     * switching stays off. Otherwise both are kept, and onDraw applies defScaleType on the plain
     * path and sourScaleType on the bitmap path, for example CENTER_INSIDE for a placeholder and
     * CENTER_CROP for the loaded image.
     */
    public void resetScaleType(ScaleType defScaleType, ScaleType sourScaleType) {
        if (defScaleType == sourScaleType && defScaleType == getScaleType()) {
            this.resetScaleType = false;
            return;
        }

        if (null == defScaleType) {
            defScaleType = getScaleType();
        }

        if (null == sourScaleType) {
            sourScaleType = getScaleType();
        }

        if (defScaleType == sourScaleType) {
            setScaleType(defScaleType);
            this.resetScaleType = false;
        } else {
            this.defScaleType = defScaleType;
            this.sourScaleType = sourScaleType;
            this.resetScaleType = true;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        String logLayout = "setLayoutParams  ImageView = " + params.width + " : " + params.height
                + "  setLayoutParamsXRoundRectImageView.this= " + this.hashCode();
        Throwable ex = new Throwable();
        String exString = Log.getStackTraceString(ex);
        super.setLayoutParams(params);
    }

    /**
     * Also records whether resetRotate swaps the view width and height; the flag is read only
     * until the rotation scale has been computed.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params, boolean reverseValue) {
        super.setLayoutParams(params);
        resetRotateWH = reverseValue;
    }

    public void setPicStatus(PicStatus status) {
        mPicStatus = status;
    }

    /**
     * Supplies a bitmap directly, which enables the custom draw path without a load.
     */
    public void setSourBitmap(Bitmap bitmap) {
        sourBitmap = bitmap;
    }
}
