/*
 * Reveals an ImageView's bitmap from the bottom up. The constructor keeps the drawable only when
 * it is a BitmapDrawable, and before the first draw it sets the layout size to the bitmap's size.
 * startReveal then raises offset in a Handler loop and invalidates each time. onDraw paints only
 * the bottom offset pixels until offset reaches the view height.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 用法
 * 给ImageView设置想要显示的图片，调用startReveal方法开始动画
 * <p>
 * 原理
 * 利用Canvas的drawBitmap方法只绘制图片下方的一部分区域，
 * 该区域逐渐变大并不断刷新，就会出现一个从下往上逐渐显示的画面
 */

public class UpArrowImageView extends ImageView {
    /**
     * Set only when the drawable read from the XML attributes at construction is a BitmapDrawable;
     * while it is null, onDraw draws as a plain ImageView.
     */
    public BitmapDrawable bitmapDrawable = null;
    public Handler handler = new Handler();//采用Handler实现动画
    /**
     * Grows by 10 pixels per tick; nothing in this class resets it, so a finished reveal stays
     * fully shown.
     */
    public int offset = 0;//表示已经显示出来的部分的高度

    public UpArrowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpArrowImageView(Context context, @Nullable AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
            //设置当前View大小与图片大小一致
            getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {//该回调方法在正式绘制Canvas之前调用
                            // Removing the listener first makes the resize run once rather than
                            // before every frame.
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            //得到该view的LayoutParams
                            ViewGroup.LayoutParams parentLayoutParams = getLayoutParams();
                            //设置宽度值和高度值为bitmap相应的值
                            parentLayoutParams.width = bitmapDrawable.getBitmap().getWidth();
                            parentLayoutParams.height = bitmapDrawable.getBitmap().getHeight();
                            // Returning false cancels this drawing pass.
                            return false;//不进行绘制
                        }
                    });
        }
    }

    //设置动画
    public void startReveal() {
        // The no-argument Handler posts to the looper of the thread that built the view, so each
        // tick runs there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                offset += 10;//自加使显示区域往上扩大
                invalidate();//重新绘制整个画面
                // With a height of 300, ticks set offset to 10, 20, … 300; at 300 the check fails,
                // so 30 ticks run in all.
                if (offset < getHeight()) {
                    //延迟3毫秒再次执行
                    handler.postDelayed(this, 3);
                }
            }
        }, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmapDrawable == null) {
            // 没有可用的BitmapDrawable时按普通ImageView绘制
            super.onDraw(canvas);
            return;
        }
        // With a height of 300 and an offset of 120, the rect spans rows 180 to 300, so only the
        // bottom 120 pixels are drawn.
        if (offset < getHeight()) {
            //重新设置一个区域，利用Rect的构造函数
            //左和右都一样，但是上部不一样，随着offset的increase，top的值逐渐变小，即逐渐变化
            Rect rect = new Rect(0, Math.max(0, getHeight() - offset),
                    getWidth(), getHeight());
            //将Bitmap重新绘制区域里面
            canvas.drawBitmap(bitmapDrawable.getBitmap(), rect, rect, bitmapDrawable.getPaint());
        } else {
            // Using the same rect as source and destination maps bitmap pixels one-to-one onto the
            // view, so any part of the bitmap beyond the view's bounds is cropped rather than
            // scaled.
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            //drawBitmap方法的参数，源区域和目标区域保持一致
            canvas.drawBitmap(bitmapDrawable.getBitmap(), rect, rect, bitmapDrawable.getPaint());
        }
    }
}
