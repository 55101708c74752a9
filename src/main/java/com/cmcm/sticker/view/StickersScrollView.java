/*
 * Holds a HorizontalScrollView that fills the whole view and a StickersLayout strip, and forwards
 * list, selection, click-listener and visibility calls to the strip. onMeasure sizes the scroll
 * view to this view and measures the strip with an unlimited width so that it can grow past it;
 * onLayout places only the scroll view. mScrollView and stickersLayout must be set before
 * measuring, layout or any forwarding call. The exceptions are getSelectedId and
 * getStickerScrollX, which fall back to "0" and 0.
 */
package com.cmcm.sticker.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.List;

public class StickersScrollView extends ViewGroup {

    public final static String TAG = StickersScrollView.class.getCanonicalName();
    public HorizontalScrollView mScrollView;
    public int mItemHeight;
    public StickersLayout stickersLayout;

    protected StickersScrollView() {
        super(null);
    }


    public String getSelectedId() {
        if (stickersLayout != null) {
            return stickersLayout.getSelected();
        }
        return "0";
    }

    public float getStickerScrollX() {
        if(mScrollView != null) {
            return mScrollView.getScrollX();
        }
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int cl = 0;
        int cr = width;
        int ct = 0;
        int cb = height;
        mScrollView.layout(cl, ct, cr, cb);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int specHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 获取最小大小; unless the height is exact, the view is as tall as its strip
        int minW = Math.max(getSuggestedMinimumWidth(), specSize);
        int minH = Math.max(getSuggestedMinimumHeight(), mItemHeight);

        int childH = mItemHeight;
        int childWS = specWidth;
        int childHS = specHeight;


        // The scroll view gets this view's width and width mode, with mItemHeight as its height,
        // e.g. 1080 AT_MOST by 200.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(minW, childWS);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childH, childHS);
        measureChild(mScrollView, childWidthMeasureSpec, childHeightMeasureSpec);

        // With an UNSPECIFIED width, the strip's own onMeasure skips its exact branch and reports
        // its content width plus startPadding.
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(minW, 0);//not limit size
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childH, childHS);
        measureChild(stickersLayout, childWidthMeasureSpec, childHeightMeasureSpec);
        // Unless the width is exact, it is the spec size raised to the suggested minimum, so
        // AT_MOST 1080 yields 1080.
        int width = MeasureSpec.EXACTLY == specWidth ? specSize : minW;
        int height = MeasureSpec.EXACTLY == specHeight ? sizeHeight : minH;
        setMeasuredDimension(width, height);
        Log.d(TAG, "childWidth : " + minW + ", childHeight : " + childH);
    }

    public void setGridChildViewVisibility(int visibility) {
        stickersLayout.setGridChildViewVisibility(visibility);
    }

    public void setOnClickStickersItemListener(StickersLayout.OnClickStickerItemListener listener) {
        stickersLayout.setOnClickItemListener(listener);
    }

    public void setSelectedView(String id) {
        stickersLayout.setSelected(id);
    }


    public void setStickersList(List<StickersItem> list) {
        stickersLayout.setStickersList(list);
    }

    public interface OnAnimationOutListener {
    }

}
