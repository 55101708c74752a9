/*
 * Scrolls a single text line sideways by moving the view's scroll offset step pixels every 100 ms,
 * with the view itself as the repeating Runnable. startFor0 or startScroll arms the scroll, and
 * run moves the text, wraps it to come in again from the right after each full pass, and on the
 * last pass stops once the text's end lines up with the visible width. The isStop flag lets only
 * one scroll start at a time and lets stopScroll notify the listener just once, after which the
 * pass count resets and the listener is dropped.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.net.callback.DensityUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeText extends AppCompatTextView implements Runnable
{
    private int textWidth;
    private int maxWidth;
    /**
     * Pixels moved per 100 ms tick: dp2px(2), so the speed depends on screen density.
     */
    private int step;
    /** 最大滚动次数 **/
    private int maxCount;
    /** 当前已经滚动次数 **/
    private int count;
    /**
     * true means idle; start and stop change it only with compareAndSet, so a second start while
     * scrolling is ignored and end() is not called twice.
     */
    private AtomicBoolean isStop = new AtomicBoolean(true);
    public static final int MAX_SCROLL_COUNT_DEFAULT = 1;
    private ScrollListener scrollListener;
    
    public interface ScrollListener
    {
        public void end();
    }
    
    public MarqueeText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        step = DensityUtil.dp2px(2.0f);
        maxCount = MAX_SCROLL_COUNT_DEFAULT;
        count = 0;
    }
    
    public MarqueeText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        step = DensityUtil.dp2px(2.0f);
        maxCount = MAX_SCROLL_COUNT_DEFAULT;
        count = 0;
    }
    
    public MarqueeText(Context context)
    {
        super(context);
        step = DensityUtil.dp2px(2.0f);
        maxCount = MAX_SCROLL_COUNT_DEFAULT;
        count = 0;
    }
    
    /**
     * textWidth is cached and refreshed only in setText, setTextSize and setTypeface.
     */
    private void getTextWidth()
    {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }
    
    public boolean isMarquee()
    {
        // Compares the cached text width with the width from the last measure, so it is only
        // correct after both have been set.
        return textWidth > getMeasuredWidth();
    }
    
    @Deprecated
    public boolean needMarquee(int maxWidth)
    {
        this.maxWidth = maxWidth;
        // Records maxWidth as a side effect, and reports true only when the text is at least that
        // wide and no scroll is running.
        return textWidth >= maxWidth && isStop.get();
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stopping here removes the posted callbacks and sends end() to the listener before the
        // view goes away.
        stopScroll();
    }
    @Override
    public void run()
    {
        // Nothing to scroll once scrolling is stopped.
        if(isStop.get())return;
        int scrollXNext = getScrollX() + step;
        // Passes left, taken before this tick can increase count; a value of 0 or less stops after
        // this tick.
        int c = maxCount - count;
        // On the last pass, once the next step would reach textWidth - maxWidth, the offset snaps
        // there so the text's end meets the visible edge. Example: text 300 px, maxWidth 200 px,
        // so it stops at offset 100.
        if ((maxCount - count) == 1 && scrollXNext >= (textWidth-maxWidth) || maxCount - count < 1) {
            scrollTo(textWidth-maxWidth, 0);
            c=0;
        }else{
            scrollTo(scrollXNext, 0);
            if(scrollXNext >= textWidth){
                // After a full pass the text goes to the right edge (offset -measured width) plus
                // the overshoot, so it comes in again from the right, and one pass is counted.
                scrollTo((0- getMeasuredWidth()) + (scrollXNext-textWidth), 0);
                count++;
            }
        }

        if(c <= 0) {
            stopScroll();
        }else{
            postDelayed(this, 100);
        }
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
        getTextWidth();
        this.scrollTo(0, 0);
    }
    
    @Override
    public void setTextSize(int unit, float size)
    {
        super.setTextSize(unit, size);
        getTextWidth();
        this.scrollTo(0, 0);
    }
    
    @Override
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
        getTextWidth();
    }
    
    @Deprecated
    public void startFor0(int count, int maxWidth)
    {
        this.startScroll(count, maxWidth);
    }
    
    public void stopScroll()
    {
        if (isStop.compareAndSet(false, true))
        {
            this.removeCallbacks(this);
            if (scrollListener != null)
            {
                scrollListener.end();
            }
            count = 0;
            scrollListener = null;
        }
    }
    
    private void startScroll(int count, int maxWidth)
    {
        startScroll(count, maxWidth, null);
    }
    
    private void startScroll(int count, int maxWidth, ScrollListener scrollListener)
    {
        // A start is ignored unless the view is idle; all state is reset before the first tick is
        // posted.
        if (isStop.compareAndSet(true, false))
        {
            this.scrollTo(0, 0);
            this.maxCount = count;
            this.maxWidth = maxWidth;
            this.scrollListener = scrollListener;
            this.count = 0;
            this.removeCallbacks(this);
            if (textWidth > maxWidth)
            {
                this.post(this);
            }
            else
            {
                // Text that fits needs no scrolling, so the scroll stops at once and the listener
                // gets end() right away.
                stopScroll();
            }
        }
    }
    
    public void startFor0(int startMinWidth)
    {
        // The argument is not used; a count of 0 is raised to one pass by the overload below.
        this.startFor0(0, null);
    }
    
    /**
     * @param scrollCount    流动次数 如果一次滚完整的text为一次 以count递减控制结束
     * @param scrollListener 监听结束消息
     */
    public void startFor0(int scrollCount, ScrollListener scrollListener)
    {
        // 至少一次
        scrollCount = scrollCount < 1 ? 1 : scrollCount;
        // The visible width is the measured width, so this must be called after the view has been
        // measured.
        this.startScroll(scrollCount, getMeasuredWidth(), scrollListener);
    }
}
