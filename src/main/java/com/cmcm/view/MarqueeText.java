/*
 * Scrolls a TextView's text horizontally by posting itself as a Runnable every 100 ms and moving
 * the scroll position by step pixels on each run. Once the text has scrolled out past its own
 * width, it jumps to minus the view width so the text enters again from the right, and it counts
 * each pass so it can stop after maxCount passes. The text width is measured lazily after setText,
 * on the first draw or in needMarquee. The atomic isStop flag allows one start per stop and ends
 * the posting chain.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeText extends TextView implements Runnable {
    public int textWidth;
    public int currentScrollX = 0;// 当前滚动的位置
    public AtomicBoolean isStop = new AtomicBoolean(true);
    public boolean isMeasure = false;
    /**
     * A value of -1 or 0 means the text loops with no limit on passes.
     */
    public int maxCount = -1;
    public int maxWidth = -1;
    public int count = 0;
    /**
     * Pixels moved per 100 ms tick, which is 2dp.
     */
    public int step = DimenUtils.dp2px(2);


    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置字符串之后，需要重新测量
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        isMeasure = false;
    }

    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    /**
     * 是否需要滚动
     */
    public boolean needMarquee(int maxWidth) {
        this.maxWidth = maxWidth;
        getTextWidth();
        // Returns true only when the text is at least as wide as maxWidth and no scroll is
        // running.
        return textWidth >= maxWidth && isStop.get();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //在初次绘制时MeasureWidth 并不是所有文字的宽度，测量一个全局的
        if (!isMeasure) { //初次进入
            getTextWidth();
            isMeasure = true;
        }
    }

    /*
          * 开始从0开始水平滚动
          */
    public void startFor0(int count, int max) {
        currentScrollX = 0;
        startScroll(count, max);
    }

    /**
     * 开始滚动
     */
    public void startScroll(int count, int max) {
        // compareAndSet ignores a start while scrolling is already running; removing callbacks
        // before posting keeps a single chain of ticks.
        if (isStop.compareAndSet(true, false)) {
            maxCount = count;
            maxWidth = max;
            this.count = 0;
            removeCallbacks(this);
            post(this);
        }
    }


    /**
     * 停止滚动
     */
    public void stopScroll() {
        // A tick already queued still runs once and returns at the isStop check without posting
        // again.
        if (isStop.compareAndSet(false, true)) {
            currentScrollX = 0;
            count = 0;
        }
    }

    @Override
    public void run() {
        //实现横向滚动的时候是通过TextView的TextView.scrollTo(x, y)方法实现的
        //有三点需要注意：1. 所有的view默认滚动条是在左边的，超出可视区域不现实
        //2. 滚动是指滚动内容相对的位置一直不变
        //3. scrollTo(x, y)表示将滚动条拖动到指定的位置。当该值为正时，位置是向左偏移的
        //当该值为负时，则向右偏移

        currentScrollX += step;// 滚动距离
        scrollTo(currentScrollX, 0);// 滚动到指定位置
        if (isStop.get()) {
            return;
        }
        //如果滚出文字的宽度，则从开始位置重新播，表现为重复播放
        if (getScrollX() >= textWidth) { //当前位置已经滚出文字宽度
            scrollTo(-getWidth(), 0);
            currentScrollX = -getWidth(); //去掉原来的已经现实完的，重新开始计算
            if (maxCount > 0) {
                count++;
                if (count >= maxCount) {
                    stopScroll();
                }
            }
        }
        // If the maxWidth passed in is wider than the text, scrolling stops; the tick posted below
        // then ends at its isStop check.
        if (maxWidth > textWidth) {
            stopScroll();
        }
        postDelayed(this, 100);
    }


}
