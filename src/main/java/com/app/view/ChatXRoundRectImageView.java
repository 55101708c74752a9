/*
 * Draws an image with selected corners cut away, and can rotate it by odd multiples of 90 degrees.
 * A source bitmap comes from setSourBitmap or from the load listener that displayImage wraps.
 * While a usable bitmap and rounding or rotation apply, onDraw builds the picture itself inside an
 * offscreen layer: white corner wedges are painted first, then the bitmap is drawn over them in
 * XOR so the wedges become transparent. In every other case the superclass draws. resetScaleType
 * lets the two draw paths use different scale types, and resetRotate computes a one-time zoom for
 * quarter-turn rotations.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.app.chatview.R;
import com.app.live.utils.ImageUtils;
import com.app.view.utils.OnVisibleChangeListener;

import app.config.ThrowableHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ChatXRoundRectImageView extends LowMemImageView implements OnVisibleChangeListener {

    private float                                            scale;
    /**
     * Corner size, later multiplied by screen density in init unless a layout attribute supplies a
     * pixel size.
     */
    private int                                              roundWidth  = 10;                 //角的宽度
    private int                                              roundHeight = 10;               //角的高度
    /**
     * Shared by every instance and created only once; onDraw switches its transfer mode for one
     * bitmap draw and then puts the previous mode back, so other views see it unchanged.
     */
    private static Paint                                     paint;
    /**
     * Each flag rounds both the top and the bottom corner on its side.
     */
    private boolean                                          isRoundLeft = true;
    private boolean                                          isRoundRight = true;
    private RectF                                            roundRect;
    /**
     * Bitmap drawn by the masked path; while it is null or recycled, onDraw falls back to the
     * superclass.
     */
    private Bitmap                                           sourBitmap;
    /**
     * Degrees; only values where (rotate / 90) is odd, such as 90 or 270, add a rotation to the
     * matrix.
     */
    private int                                              rotate = 0;
    /**
     * When true, onDraw applies sourScaleType before the masked path and defScaleType before the
     * fallback.
     */
    private boolean                                          resetScaleType = false;
    private ScaleType                                        defScaleType;
    private ScaleType                                        sourScaleType;
    private PicStatus                                        mPicStatus = null;
    /**
     * Reused on every masked draw and reloaded from the image matrix each time.
     */
    public Matrix                                            mRotatematrix = new Matrix();
    private static final String                              TAG         = ChatXRoundRectImageView.class
                                                                                 .getCanonicalName();
    private int                                              outWidth    = 0;
    private int                                              outHeight   = 0;
    /**
     * Set through the two-argument setLayoutParams; makes resetRotate take width and height
     * crosswise and skip the CENTER_CROP case.
     */
    private boolean                                          resetRotateWH = false;

    public ChatXRoundRectImageView(Context context) {
        this(context, null);
    }

    public ChatXRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatXRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Log.getStackTraceString(new Throwable());
       
        super.setLayoutParams(params);
    }

    /**
     * Size cached by resetRotate the first time it reads a non-zero value; later layout changes do
     * not replace it.
     */
    private int setWidth = 0;
    private int setHeight = 0;
    /**
     * Replaces the layout params and records whether a rotated draw should swap the view's width
     * and height.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params, boolean resetWH) {
        super.setLayoutParams (params);
        resetRotateWH = resetWH;
    }
    
    private int calculateSampleSize(String imgPath, int rotate) {
        outWidth = 0;
        outHeight = 0;
        int inSampleSize = 1;
        FileInputStream input = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int w = 0;
        int h = 0;
        options.inJustDecodeBounds = true;

        try {
            input = new FileInputStream(imgPath);
            BitmapFactory.decodeStream(input, null, options);
            w = options.outWidth;
            h = options.outHeight;
            outWidth = w;
            outHeight = h;
            if ((rotate / 90) % 2 != 0) {
                outWidth = h;
                outHeight = w;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }

        while (w / inSampleSize > outWidth || h / inSampleSize > outHeight) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }
    
    /**
     * The 10 px corner defaults are treated as dp, e.g. density 3 gives 30 px, with or without
     * attributes.
     */
    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        if (attrs == null) {
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatXRoundRectImageView);
            roundWidth = typedArray.getDimensionPixelSize(R.styleable.ChatXRoundRectImageView_chatxRoundWidth,
                    (int) (roundWidth * density));
            roundHeight = typedArray.getDimensionPixelSize(R.styleable.ChatXRoundRectImageView_chatxRoundHeight,
                    (int) (roundHeight * density));
            // Rounding defaults to both sides when these attributes are absent.
            isRoundLeft = typedArray.getBoolean(R.styleable.ChatXRoundRectImageView_chatxRoundLeft, true);
            isRoundRight = typedArray.getBoolean(R.styleable.ChatXRoundRectImageView_chatxRoundRight, true);
            typedArray.recycle();
        }
        // Only the first instance creates the paint; later instances reuse it as it is.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);//设置画笔的锯齿效果
        }
    }

    /**
     * Picks the scale types for the two draw paths; a null argument means the current scale type.
     */
    public void resetScaleType(ScaleType def, ScaleType source) {
        // Both match the current type, so there is nothing to switch.
        if (def == source && def == getScaleType()) {
            resetScaleType = false;
            return;
        }
        def = def == null ? getScaleType() : def;
        source = source == null ? getScaleType() : source;
        // For example, def FIT_XY and null source while the current type is FIT_XY: both resolve
        // to FIT_XY, so it is applied once and the flag stays off.
        if (def == source) {
            setScaleType(def);
            resetScaleType = false;
        } else {
            defScaleType = def;
            sourScaleType = source;
            resetScaleType = true;
        }
    }

    public static interface PicStatus {
        public void onPicStatus(String url);
        public void onPicNotFound();
    };

    public void setPicStatus(PicStatus status) {
        mPicStatus = status;
    }

    /**
     * Bypasses loading and makes the masked path draw this bitmap on the next frame.
     */
    public void setSourBitmap(Bitmap bitmap) {
        sourBitmap = bitmap;
        invalidate();
    }
    
    /**
     * Makes resetRotate run at most once per view after it succeeds, so scale is not recomputed
     * later.
     */
    private boolean hasResetRotate = false;
    /**
     * Computes scale so a quarter-turned bitmap fills the view. For example, a 200x400 view with
     * CENTER_CROP and no swap gives 400 / 200 = 2. Other cases give height / width, so a 300x150
     * view gives 0.5. Even multiples of 90 give 1.
     */
    private void resetRotate() {
        ScaleType type = getScaleType();
        if ((rotate / 90) % 2 == 0) {
            scale = 1;
            
        }else {
            if (setWidth == 0) {
                setWidth = getWidth();
            }
            if (setHeight == 0) {
                setHeight = getHeight();
            }
            // Before the first layout the size is still zero, so this returns without setting
            // hasResetRotate and the next draw tries again.
            if (setWidth == 0 || setHeight == 0) 
                return;
            // With the swap flag set, the cached values are overwritten by the current size taken
            // crosswise.
            if (resetRotateWH) {
                setWidth = getHeight();
                setHeight = getWidth();
            }
            
            if (type == ScaleType.CENTER_CROP && !resetRotateWH) {
                if (setHeight > setWidth) {
                    scale = (float) setHeight / setWidth;
                } else {
                    scale = (float) setWidth / setHeight;
                }
            } else {
                scale = (float) setHeight / setWidth;
            }
        }
        hasResetRotate = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The masked path runs only when there is a source bitmap that is not recycled and at least
        // one rounded side or a rotation. Anything else falls back to the superclass draw.
        if ((isRoundLeft || isRoundRight || rotate != 0)
                && sourBitmap != null && !sourBitmap.isRecycled()) {
            if (resetScaleType && sourScaleType != null) {
                setScaleType(sourScaleType);
            }
            // The offscreen layer limits the XOR to the corner wedges and this bitmap, so content
            // behind the view is not cleared; restoreToCount then puts the layer onto the canvas.
            int saveCount = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);

            // Held so the shared paint can be given back its earlier mode after the bitmap draw.
            Xfermode xfermode = paint.getXfermode();
            // Wedges are drawn opaque white with the paint's earlier mode. Where the opaque bitmap
            // then lands on them in XOR, both are opaque and the result alpha is zero, which cuts
            // the corner out.
            if (isRoundLeft) {
                drawLiftUp(canvas);
                drawLiftDown(canvas);
            }
            if (isRoundRight) {
                drawRightUp(canvas);
                drawRightDown(canvas);
            }
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            // Starting from the image matrix keeps the placement chosen by the current scale type.
            mRotatematrix.set(getImageMatrix());
            if ((rotate / 90) % 2 != 0) {
                // Rotation and scale both pivot on the view centre, so the image turns in place.
                mRotatematrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
                if (!hasResetRotate)
                    resetRotate();
                mRotatematrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            }
            canvas.drawBitmap (sourBitmap, mRotatematrix, paint);
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);
        }else{
            // Fallback path: restore the default scale type before the superclass draws.
            if (resetScaleType && defScaleType != null)
                setScaleType(defScaleType);
            super.onDraw(canvas);
        }
    }

    @Override
    public void displayImage(String url, int defaultResource) {
        displayImage(url, defaultResource, null, false);
    }

    /**
     * Wraps the caller's listener so the loaded bitmap is stored for the masked path before the
     * callback is forwarded.
     */
    public void displayImage(String url, int defaultResource,
                             final ImageUtils.ImageLoadListener loadListener, boolean isSetUrl) {
        // Cleared first so the previous image is not drawn masked while the new one loads; the
        // fallback draw is used until loading completes.
        sourBitmap = null;
        super.displayImage(url, defaultResource, new ImageUtils.ImageLoadListener() {            
            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        ThrowableHolder throwable) {
                if (loadListener != null) {
                    loadListener.onLoadingFailed(imageUri, view, throwable);
                }
            }
			
            @Override
			public void onLoadingComplete(String imageUri, final View view,
					final Bitmap loadedImage) {
            	sourBitmap = loadedImage;
				if (loadListener != null) {
                    loadListener.onLoadingComplete(imageUri, view, loadedImage);
                }
			}
        });
    }

    /**
     * Fills the top-left wedge between the square corner and a quarter ellipse of radii roundWidth
     * by roundHeight. The arc starts at the top of the bounding oval, the point (roundWidth, 0),
     * and sweeps 90 degrees back to (0, roundHeight).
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
     * Bottom-left wedge: the arc runs from the bottom of the oval at (roundWidth, height) to its
     * left edge.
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
     * Top-right wedge: the arc runs from the oval's top at (width - roundWidth, 0) clockwise to
     * its right edge.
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

    /**
     * Bottom-right wedge, closed along the arc from the oval's right edge down to its bottom.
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
}
