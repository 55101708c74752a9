/*
 * An ImageView that draws its loaded bitmap with rounded left and/or right corners and an optional
 * rotation, and otherwise falls back to the parent's normal drawing. displayImage clears
 * sourBitmap, and the load callback stores the loaded bitmap, which sends onDraw down the custom
 * path. That path opens an offscreen layer and fills the corner wedges outside each arc with a
 * shared static paint. It then XOR-draws the bitmap through the image matrix plus the rotation, so
 * the covered wedges turn transparent. For rotations whose quotient by 90 is odd, resetRotate
 * computes a scale once, and resetScaleType can give the two draw paths different scale types.
 */
package com.cmcm.view;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.live.utils.FailReason;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.utils.OnVisibleChangeListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class XRoundRectImageView extends LowMemImageView implements OnVisibleChangeListener  {
    public static final String TAG = XRoundRectImageView.class.getName();
    public RectF re2;
    /**
     * Corner radii in pixels after init: the default 10 is treated as dp and multiplied by
     * density, or replaced by the xRoundWidth/xRoundHeight attributes.
     */
    public int roundWidth = 10;
    public int roundHeight = 10;
    public boolean isRoundLeft = true;
    public boolean isRoundRight = true;

    /**
     * Degrees. Any value that is not a multiple of 360 rotates the bitmap about the view center;
     * values whose quotient by 90 is odd (90, 135, 270, -90) also trigger the rescale.
     */
    public int rotate = 0;

    /**
     * When true, onDraw applies defScaleType on the plain path and sourScaleType on the rounded
     * path; set by resetScaleType.
     */
    public boolean resetScaleType = false;
    public ScaleType defScaleType;
    public ScaleType sourScaleType;
    public PicStatus mPicStatus = null;
    /**
     * Reused on every draw as a copy of the image matrix, so the rotation never alters the view's
     * own matrix.
     */
    public Matrix mRotatematrix = new Matrix();

    public void setPicStatus(PicStatus picStatus) {
        this.mPicStatus = picStatus;
    }

    /**
     * Bitmap drawn with the rounded corners in onDraw.
     */
    public Bitmap sourBitmap;

    /**
     * Top-left wedge: from (0, roundHeight) up to the corner, across to (roundWidth, 0), then an
     * arc sweeping -90 degrees back down the oval of 2*roundWidth by 2*roundHeight.
     */
    private void drawLiftUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Bottom-left wedge, same shape mirrored; the arc runs from 90 to 180 degrees.
     */
    private void drawLiftDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, 0 + roundWidth * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Bottom-right wedge; the arc runs from 0 to 90 degrees.
     */
    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0,
                90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Top-right wedge; the arc runs from -90 to 0 degrees.
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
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
        float density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.ui.common.R.styleable.XRoundRectImageView);
            // The fallback is the scaled default, for example 10 * 3.0 density = 30 px.
            roundWidth = a.getDimensionPixelSize(com.ui.common.R.styleable.XRoundRectImageView_xRoundWidth, (int) (roundWidth * density));
            roundHeight = a.getDimensionPixelSize(com.ui.common.R.styleable.XRoundRectImageView_xRoundHeight, (int) (roundHeight * density));
            isRoundLeft = a.getBoolean(com.ui.common.R.styleable.XRoundRectImageView_xRoundLeft, true);
            isRoundRight = a.getBoolean(com.ui.common.R.styleable.XRoundRectImageView_xRoundRight, true);
            a.recycle();
        } else {
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        }
        // paint is static, so only the first instance creates it and every instance shares it; its
        // opaque white only serves as coverage for the XOR step.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
        }
    }


    /**
     * Shared by all instances; onDraw swaps its xfermode and restores it before returning.
     */
    public static Paint paint = null;

    @Override
    public void onDraw(Canvas canvas) {
        // Precedence makes this (no rounding and no rotation) or no bitmap, so a missing bitmap
        // always takes the parent's drawing.
        if (!isRoundLeft && !isRoundRight && rotate == 0 || sourBitmap == null) {
            if (resetScaleType) {
                if (null != defScaleType) {
                    setScaleType(defScaleType);
                }
            }
            super.onDraw(canvas);
        } else {
            if (resetScaleType) {
                if (null != sourScaleType) {
                    setScaleType(sourScaleType);
                }
            }

            // The offscreen layer keeps the XOR limited to the wedges and the bitmap instead of
            // combining with what lies beneath the view; restoreToCount(sc) composites it back.
            int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Saved because the paint is shared; leaving XOR on it would affect the next wedge
            // fill and other instances.
            Xfermode xfermode = paint.getXfermode();
            Log.d(TAG, "onDraw ImageView = " + getWidth() + " : " + getHeight());
            Log.d(TAG, " onDrawBitmap = " + sourBitmap.getWidth() + " : " + sourBitmap.getHeight());
            Log.d(TAG, "onDraw 11111 XRoundRectImageView.this= " + this.hashCode());
            Log.d(TAG, "onDraw  mUrl = " + mUrl);
            if (isRoundLeft) {
                drawLiftUp(canvas);
                drawLiftDown(canvas);
            }
            if (isRoundRight) {
                drawRightUp(canvas);
                drawRightDown(canvas);
            }

            // XOR keeps source and destination only where they do not overlap, so wedge pixels
            // under the bitmap become transparent and the corners look rounded.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            Matrix matrix = getImageMatrix();
            mRotatematrix.set(matrix);
            // Any turn: rotate around the center
            if (rotate % 360 != 0) {
                mRotatematrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
            }
            // Quarter turns: rescale to fit the swapped sides
            if (rotate / 90 % 2 != 0) {
                // The scale is computed once; while hasResetRotate is true the stored value is
                // reused.
                if (!hasResetRotate) {
                    resetRotate();
                }
                // Example: a 200x100 view with CENTER_CROP gives scale 2.0, so the rotated bitmap
                // is doubled about the center.
                mRotatematrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            }
            canvas.drawBitmap(sourBitmap, mRotatematrix, paint);

            paint.setXfermode(xfermode);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Logs the requested size and a stack trace of the caller, then applies the params
        // normally.
        Log.d(TAG, "setLayoutParams  ImageView = " + params.width + " : " + params.height);
        Log.d(TAG, "  setLayoutParamsXRoundRectImageView.this= " + this.hashCode());
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
        super.setLayoutParams(params);
    }

    public boolean resetRotateWH = false;

    /**
     * Calls super directly, so the logging override is skipped; rotateWH makes resetRotate swap
     * width and height.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params, boolean rotateWH) {
        super.setLayoutParams(params);
        resetRotateWH = rotateWH;
    }

    /**
     * Example: (FIT_CENTER, CENTER_CROP) stores both and enables switching; (null, null) resolves
     * both to the current type and just reapplies it without switching.
     */
    public void resetScaleType(ScaleType defType, ScaleType sourScaleT) {
        if (defType == sourScaleT && defType == getScaleType()) {
            resetScaleType = false;
        } else {
            if (null == defType) {
                defType = getScaleType();
            }
            if (null == sourScaleT) {
                sourScaleT = getScaleType();
            }

            if (defType == sourScaleT) {
                setScaleType(defType);
                resetScaleType = false;
            } else {
                defScaleType = defType;
                sourScaleType = sourScaleT;
                resetScaleType = true;
            }
        }
    }

    public void setSourBitmap(Bitmap sourBitmap) {
        this.sourBitmap = sourBitmap;
    }


    public int outWidth = 0;
    public int outHeight = 0;

    public int setWidth = 0;
    public int setHeight = 0;

    /**
     * Extra scale applied in onDraw for odd quarter turns; 1 when no quarter-turn swap applies.
     */
    public float scale;

    /**
     * Reads the image bounds of the file, stores them (swapped for quarter turns)
     * in outWidth/outHeight and returns the power-of-two sample size.
     */
    private int calculateSampleSize(String path, int rotation) {
        int imageWidth = 0;
        int imageHeight = 0;
        // Reset first so a missing file leaves both at zero, which makes the loop below return 1.
        outWidth = 0;
        outHeight = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // Decodes only the header, filling outWidth/outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            BitmapFactory.decodeStream(stream, null, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
            outWidth = imageWidth;
            outHeight = imageHeight;
            if (rotation / 90 % 2 != 0) {
                outWidth = imageHeight;
                outHeight = imageWidth;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        // Example: a 400x300 image with rotation 90 gives out 300x400; 400/1 > 300, so sampleSize
        // becomes 2, then 200 and 150 fit and 2 is returned. Without a swap the loop never runs.
        while (imageWidth / sampleSize > outWidth || imageHeight / sampleSize > outHeight) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * Derives scale from the remembered size (setWidth/setHeight), taken from the view on first
     * use.
     */
    private void resetRotate() {
        ScaleType type = getScaleType();
        if (rotate / 90 % 2 != 0) {
            if (setWidth == 0) {
                setWidth = getWidth();
            }
            if (setHeight == 0) {
                setHeight = getHeight();
            }
            // Returns before hasResetRotate is set, so the calculation is retried on the next draw
            // once the view has a size; scale keeps its previous value meanwhile.
            if (setWidth == 0 || setHeight == 0) {
                return;
            }


            /** 180 不 进行交换 */
            if (resetRotateWH) {
                setWidth = getHeight();
                setHeight = getWidth();
            }

            // CENTER_CROP uses the larger side over the smaller, for example 200x100 giving 2.0;
            // other types use height over width, giving 0.5 for the same view.
            if (type == ScaleType.CENTER_CROP && !resetRotateWH) {
                if (setHeight > setWidth) {
                    scale = (float) setHeight / setWidth;
                } else {
                    scale = (float) setWidth / setHeight;
                }
            } else {
                scale = (float) setHeight / setWidth;
            }
        } else {
            scale = 1;
        }
        // Marks the scale as computed so onDraw stops calling this method.
        hasResetRotate = true;
    }

    public boolean hasResetRotate = false;

    @Override
    public void displayImage(String url, final int loadResId) {
        displayImage(url, loadResId, null, false);
    }



    public void displayImage(final String url, final int loadingResId, final ImageUtils.LoadImageCallback callback, boolean diffLoadAndErr) {
        // Cleared before loading so onDraw uses the parent's drawing until the new bitmap arrives.
        sourBitmap = null;
        super.displayImage(url, loadingResId, new ImageUtils.LoadImageCallback() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Keeping the loaded bitmap is what switches onDraw to the rounded path. A new load
                // clears any earlier bitmap first.
                sourBitmap = loadedImage;
                if (null != callback) {
                    callback.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String failedUri, View view, FailReason reason) {
                // Failures only forward to the caller; sourBitmap stays null, so the plain path
                // remains.
                if (null != callback) {
                    callback.onLoadingFailed(failedUri, view, reason);
                }
            }

        });
    }

    /**
     * Receiver stored by setPicStatus for a status message or a missing-picture notice.
     */
    public interface PicStatus {
        void onPicStatus(String message);

        void onPicNotFound();
    }

}
