/*
 * Scrolls its single line of text left by hand when the text is wider than the view. startScroll
 * posts the view itself as a Runnable, and each run shifts 6 px and reposts after 100 ms until the
 * end of the text is in view. It then stops and notifies the MarqueeListener. The stopped flag
 * gates both starting and each run, and the cached text width is refreshed by canScroll and on the
 * first draw after setText.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeTextView extends AppCompatTextView implements Runnable {
    public int textWidth;
    public int scrollOffset = 0;
    /**
     * Starts true. startScroll and stopScroll flip it with compareAndSet, so a second start while
     * scrolling is ignored and scrollOffset resets only on a real stop.
     */
    public AtomicBoolean stopped = new AtomicBoolean(true);
    public MarqueeListener listener;
    public boolean measured = false;

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    public boolean canScroll() {
        getTextWidth();
        int width = this.getWidth();
        return textWidth > width && stopped.get();
    }

    public void restartScroll() {
        scrollOffset = 0;
        startScroll();
    }

    public final void startScroll() {
        if (stopped.compareAndSet(true, false)) {
            removeCallbacks(this);
            post(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            getTextWidth();
            measured = true;
        }
    }

    @Override
    public void run() {
        if (stopped.get()) {
            return;
        }
        int width = this.getWidth();
        if (width > textWidth) {
            stopScroll();
            if (listener != null) {
                listener.onMarqueeEnd();
            }
            return;
        }
        // Example: a 500 px text in a 300 px view ends once scrollX reaches 200, i.e. after 34
        // steps (204 px). The repost below still happens after stopping, but that run returns at
        // once.
        scrollOffset += 6;
        scrollTo(scrollOffset, 0);
        if (getScrollX() >= textWidth - width) {
            stopScroll();
            if (listener != null) {
                listener.onMarqueeEnd();
            }
        }
        postDelayed(this, 100);
    }

    public void setOnMarqueeListener(MarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        measured = false;
    }

    public void stopScroll() {
        if (stopped.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
    }

    public interface MarqueeListener {
        void onMarqueeEnd();
    }
}
