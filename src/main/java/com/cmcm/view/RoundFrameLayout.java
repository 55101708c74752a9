/*
 * Frame layout with rounded corners, drawn by a RoundViewDelegate. The radius comes from the
 * roundRadius attribute or from setRadius. On each layout the delegate receives the view's current
 * size. Each draw runs between the delegate's canvasSetLayer and a canvas restore.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.view.utils.RoundViewDelegate;

/**
 * FrameLayout with rounded corners
 */

public class RoundFrameLayout extends FrameLayout {

    /**
     * Created in every constructor before any attributes are read; draw, setRadius and onLayout
     * all use it without a null check.
     */
    public RoundViewDelegate mRoundViewDelegate;

    public RoundFrameLayout(Context context) {
        super(context);
        if (mRoundViewDelegate == null) {
            mRoundViewDelegate = new RoundViewDelegate(this);
            initAttribute(context, null);
        }
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mRoundViewDelegate == null) {
            mRoundViewDelegate = new RoundViewDelegate(this);
            initAttribute(context, attrs);
        }
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (mRoundViewDelegate == null) {
            mRoundViewDelegate = new RoundViewDelegate(this);
            initAttribute(context, attrs);
        }
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A missing roundRadius attribute yields 0. Without an AttributeSet no radius is set
            // here, and the delegate keeps its own default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
            float radius = a.getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
            // The TypedArray is recycled right after the read, because it must not be used once
            // returned.
            a.recycle();
            mRoundViewDelegate.setRectAdius(radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Everything super.draw paints, including the children, falls between this setup and the
        // restore() below.
        mRoundViewDelegate.canvasSetLayer(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    public void setRadius(float radius) {
        mRoundViewDelegate.setRectAdius(radius);
        // Changing the radius does not trigger a redraw by itself, so this asks for one.
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Runs after every layout, so the rounded shape follows the current width and height.
        mRoundViewDelegate.roundRectSet(width, height);
    }

}
