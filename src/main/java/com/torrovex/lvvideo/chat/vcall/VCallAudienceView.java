/*
 * Keeps, in one shared instance, two on-screen rectangles for a co-host's video window, plus a
 * flag telling whether a co-host call is showing. setParams converts a rectangle from source-video
 * coordinates into render-window display coordinates. Each call replaces one of the two
 * rectangles, chosen by its type argument, so the getters return null until setParams has stored a
 * value.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.graphics.Rect;

/**
 * 观众申请连麦时，本地显示需要的接口
 * 注意，这里使用的是渲染窗口的显示尺寸
 */
public class VCallAudienceView {

    public Rect mOnScreenRect;
    public Rect mOnScreenRect2;

    //是否正在连麦中
    public boolean mShowing;

    public static VCallAudienceView sInstance;
    public static final Object sInstanceLock = new Object();

    /**
     * Lazily creates the shared instance under sInstanceLock, so concurrent first calls get the
     * same object.
     */
    public static VCallAudienceView getInstance() {
        synchronized (sInstanceLock) {
            if (null == sInstance) {
                sInstance = new VCallAudienceView();
            }
            return sInstance;
        }
    }



    public Rect getOnScreenRect() {
        return mOnScreenRect;
    }

    public Rect getOnScreenRect2() {
        return mOnScreenRect2;
    }

    //注意，这里使用的是渲染窗口的显示尺寸
    public void setParams(int type, int x, int y, int width, int height,
                          int srcWidth, int srcHeight, int targetWidth,
                          int targetHeight) {

        //还未获取到视频流的宽和高，不能设值
        if (srcWidth <= 0 || srcHeight <= 0 || targetWidth <= 0
                || targetHeight <= 0) {
            // Returns without touching either stored rectangle, so the previous value, or null,
            // stays in place.
            return;
        }

        Rect temp = new Rect();

        //使用源视频的宽高比
        float ratio = 1.0f * srcHeight / srcWidth;

        boolean horizontal = true;
        //源数据尺寸，按显示区域的宽高进行填充后缩放
        int filledWidth = Math.round(targetWidth * ratio);
        int filledHeight = Math.round(targetHeight / ratio);

        float ratio2;
        boolean filled = true;
        if (filledWidth > (int) (targetHeight * 1.01)) {
            //填充宽度超过目标高度，表明需要水平填充
            horizontal = true;
            ratio2 = 1.0f * targetWidth / srcWidth;
        } else if (filledHeight > (int) (targetWidth * 1.01)) {
            //填充高度超过目标宽度，表明需要竖直填充
            horizontal = false;
            ratio2 = 1.0f * targetHeight / srcHeight;
        } else {
            filled = false;
            //缩放比
            ratio2 = 1.0f * targetWidth / srcWidth;
        }

        //先根据比例对坐标进行缩放
        temp.top = Math.round(y * ratio2);
        temp.left = Math.round(x * ratio2);
        temp.bottom = Math.round((y + height) * ratio2);
        temp.right = Math.round((x + width) * ratio2);
        if (ratio2 > 1.01 || filled) {
            //需要对坐标进行平移
            if (horizontal) {
                //水平缩放，则只有可能竖直平移
                int offset = (filledWidth - targetHeight) / 2;
                temp.top -= offset;
                temp.bottom -= offset;

            } else {
                //竖直缩放，则只可能水平平移
                int offset = (filledHeight - targetWidth) / 2;
                temp.left -= offset;
                temp.right -= offset;
            }
        }

        // Type 0 writes the first rectangle; any other value writes the second.
        if (type == 0) {
            setmOnScreenRect(temp);
        } else {
            setmOnScreenRect2(temp);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void isShowing(boolean mShowing) {
        this.mShowing = mShowing;
    }

    public void setmOnScreenRect(Rect mOnScreenRect) {
        this.mOnScreenRect = mOnScreenRect;
    }

    public void setmOnScreenRect2(Rect mOnScreenRect2) {
        this.mOnScreenRect2 = mOnScreenRect2;
    }
}
