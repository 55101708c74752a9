package com.torrovex.video.chat.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

/**
 * Base of the guide masks: a full-screen layer that show() adds to the activity's container
 * (parentId) with the mask view its subclass builds, and hide() removes. The highlighted target is
 * a cell of the gift pager the guide points at (its top on screen, below the status bar, and the
 * size of one cell of its four columns and two rows).
 */
public abstract class MaskViewProcessor extends FrameLayout {
    public Activity mActivity;
    public int parentId;
    public String guideTag;
    public int targetOnScreenY;
    public int targetWidth;
    public int targetHeight;

    public MaskViewProcessor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getMaskView();

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setGuideTag(String tag) {
        guideTag = tag;
    }

    public void show() {
        ViewGroup parent = mActivity == null ? null : (ViewGroup) mActivity.findViewById(parentId);
        if (parent == null) {
            return;
        }
        View target = mActivity.findViewById(R.id.gift_tab_view_pager);
        if (target != null) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            targetOnScreenY = location[1] - getStatusBarHeight();
            targetWidth = target.getWidth() / 4;
            targetHeight = target.getHeight() / 2;
        }
        removeAllViews();
        addView(getMaskView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight();
    }

    public float dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    /** Draws the layer (draw), then clears a hole with the given corner radii over rect. */
    public void drawMask(Canvas canvas, RectF rect, float radiusX, float radiusY, Runnable draw) {
        int save = canvas.saveLayer(null, null);
        draw.run();
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(rect, radiusX, radiusY, clear);
        canvas.restoreToCount(save);
    }
}
