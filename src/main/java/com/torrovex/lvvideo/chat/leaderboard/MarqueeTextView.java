/*
 * Text view that scrolls its own content left by 6 pixels every 100 ms when the text is wider than
 * the view, then tells a listener the scroll has ended. startScroll and stopScroll flip an atomic
 * stopped flag so that only one run loop is posted, and run reposts itself on the view's message
 * queue until stopped. textWidth is measured on the first draw after each setText and in
 * needsScroll, and detaching from the window stops the scroll.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeTextView extends AppCompatTextView implements Runnable {

    public int textWidth;                              //text width
    public int scrollOffset = 0;                             //scroll distance
    public AtomicBoolean stopped = new AtomicBoolean(true);    //atomic stop flag
    public boolean measured = false;                           // controller mark of measurement
    public OnMarqueeListener marqueeListener;

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public interface OnMarqueeListener {
        void onScrollEnd();
    }

    public void setOnMarqueeListener(OnMarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }


    private void getTextWidth() {
        TextPaint textPaint = getPaint();

        String str = getText().toString();

        textWidth = (int) textPaint.measureText(str);
    }


    public boolean needsScroll() {
        getTextWidth();

        // Also false while a scroll is already running, so callers can use it to decide whether to
        // call startScroll.
        if (textWidth > getWidth() && stopped.get()) {
            return true;
        }//text is wider than the TextView and is not scrolling yet
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measures once per text change; setText clears measured so the next draw measures again.
        if (!measured) {
            getTextWidth();//get the text width
            measured = true;
        }
    }

    public void restartScroll() {
        scrollOffset = 0;// restart from the beginning
        startScroll();
    }

    public final void startScroll() {
        // compareAndSet makes repeated starts no-ops while running, and removing pending callbacks
        // before posting keeps a single run loop.
        if (stopped.compareAndSet(true, false)) {
            removeCallbacks(this);
            post(this);
        }
    }

    public void stopScroll() {
        // Resets the offset only on a real running-to-stopped change; the view's scroll position
        // itself is not reset here, and a pending run exits at its stopped check.
        if (stopped.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
    }


    @Override
    public void run() {
        if (stopped.get()) {
            return;
        }

        int viewWidth = getWidth();

        // Text that fits needs no scroll, so the loop ends at once and the listener still gets
        // onScrollEnd.
        if (viewWidth > textWidth) {//view is wider than the text
            stopScroll();//stop the scrolling
            if (marqueeListener != null) {//inform the outer
                marqueeListener.onScrollEnd();
            }
            return;
        }

        // Example: 500 px of text in a 200 px view ends once the scroll reaches 300, after 50
        // steps of 6, about five seconds.
        scrollOffset += 6;
        //scroll the text to left
        scrollTo(scrollOffset, 0);

        // have scrolled the text out
        if (getScrollX() >= textWidth - viewWidth) {
            // The postDelayed below still runs after this; that pending run returns at the stopped
            // check.
            stopScroll();
            if (marqueeListener != null) {
                marqueeListener.onScrollEnd();
            }
        }

        //sleep and repeat
        postDelayed(this, 100);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        measured = false;// text changed, measure again
    }
}
