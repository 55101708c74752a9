/*
 * Draws its own single-line marquee. onDraw renders the text layout shifted left by the
 * controller's offset, and once far enough also draws a trailing copy, so the text loops without a
 * jump. MarqueeController owns the scroll state (0 idle, 1 prepared, 2 scrolling) and advances by
 * posting runnables on the view's main-thread Handler, holding the view only weakly. Scrolling is
 * tried 5 s after attach and only when the line overflows, and detach clears every pending
 * callback.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

public class SimpleMarqueeView extends AppCompatTextView {
    public MarqueeController marquee;
    /**
     * -1 repeats forever, because restartRunnable decrements only counts that are zero or above.
     */
    public int loopCount = -1;
    public Handler handler = new Handler(Looper.getMainLooper());

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares the first line's drawn width with the width between the compound paddings; zero or
     * negative space never counts as overflow.
     */
    public final boolean hasOverflow() {
        int availableWidth = getRight() - getLeft()
                - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return availableWidth > 0 && getLayout().getLineWidth(0) > availableWidth;
    }

    /**
     * 开始走马灯 (not named startMarquee: the android-all API this builds against has a protected
     * TextView.startMarquee() returning void)
     */
    public boolean startScrollMarquee() {
        // Requires an idle or missing controller, exactly one line and overflow. Returns true once
        // it has handed off to startScrolling, which can still do nothing if there is no layout
        // yet.
        if ((marquee == null || marquee.isIdle())
                && (getLineCount() == 1 && hasOverflow())) {
            if (marquee == null)
                marquee = new MarqueeController(this, handler);

            marquee.startScrolling(loopCount);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭走马灯
     */
    public void stopMarquee() {
        if (marquee != null && !marquee.isIdle()) {
            marquee.stopScrolling();
        }
    }

    public static final class MarqueeController {
        public final WeakReference<TextView> viewRef;
        public byte state = 0;
        public float offset;
        public float startOffset;
        public float endOffset;
        public float secondOffset;// second text draw position
        public int loops;
        public Handler handler;

        public MarqueeController(TextView view, Handler handler) {
            viewRef = new WeakReference<>(view);
            this.handler = handler;
        }

        public float getSecondOffset() {
            return secondOffset;
        }

        public float getOffset() {
            return offset;
        }

        public boolean isScrolling() {
            return state == 2;
        }

        public boolean isIdle() {
            return state == 0;
        }

        public final void resetOffset() {
            offset = 0;
            TextView view = this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }

        }

        public boolean needsSecondPass() {
            return state == 2 && offset > startOffset;
        }


        /**
         * run after view draw
         *
         * @param loops 滚动次数
         */
        public void startScrolling(int loops) {
            // Zero loops stops at once. Example: 300 px usable width and a 500 px line give gap
            // 100, startOffset 300, endOffset 600 and secondOffset 600, so at the end the copy
            // sits exactly where the text began. Nothing happens if the view is gone or has no
            // layout.
            if (loops == 0) {
                stopScrolling();
                return;
            }

            this.loops = loops;
            TextView view = viewRef.get();
            if (view != null && view.getLayout() != null) {
                state = 1;
                offset = 0;
                int viewWidth = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
                float lineWidth = view.getLayout().getLineWidth(0);
                //gap distance between two
                float gap = viewWidth / 3f;

                startOffset = lineWidth - viewWidth + gap;
                endOffset = startOffset + viewWidth;
                secondOffset = lineWidth + gap;
                view.invalidate();
                // startRunnable switches to state 2 on a later message, after the invalidate
                // above.
                handler.post(startRunnable);
            }
        }

        public void stopScrolling() {
            state = 0;
            // Clears every message on the shared handler, including the view's own delayed start
            // runnable.
            handler.removeCallbacksAndMessages(null);
            resetOffset();
        }

        public Runnable stepRunnable = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };

        public Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                state = 2;
                step();
            }
        };

        public Runnable restartRunnable = new Runnable() {
            @Override
            public void run() {
                if (state == 2) {
                    // Each finished pass lowers the count, and reaching 0 makes startScrolling
                    // stop, so loops is the number of passes. Example: 2 scrolls, then 1 scrolls,
                    // then 0 stops.
                    if (loops >= 0) {
                        loops--;
                    }
                    startScrolling(loops);
                }
            }
        };

        public void step() {
            if (state != 2) {
                return;
            }

            // Dropping any pending step first keeps a single step chain even if step runs twice.
            handler.removeCallbacks(stepRunnable);
            TextView view = viewRef.get();
            if (view != null) {
                // 4 px every 30 ms, so the 600 px example takes 150 steps (about 4.5 s), then
                // holds 3 s. The restart from offset 0 looks the same as the copy's final
                // position.
                offset += 4;
                if (offset > endOffset) {
                    offset = endOffset;
                    handler.postDelayed(restartRunnable, 3000);
                } else {
                    //step for 30ms
                    handler.postDelayed(stepRunnable, 30);
                }
                view.invalidate();
            }
        }
    }

    // draw marquee need to draw two times;
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text colour is put on the paint here.
        getPaint().setColor(getCurrentTextColor());
        // The translations add up, so the copy is drawn at secondOffset minus offset. Multiplying
        // by the paragraph direction (1 or -1) moves right-to-left text the other way. The catch
        // lets restore still run if drawing throws.
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        try {
            if (marquee != null && marquee.isScrolling()) {
                final float x = -marquee.getOffset();
                // We must move by the line's paragraph direction
                canvas.translate(x * getLayout().getParagraphDirection(0), 0.0f);
            }
            getLayout().draw(canvas, null, null, 0);

            if (marquee != null && marquee.needsSecondPass()) {
                // 2nd pass with clones
                final float x = marquee.getSecondOffset();
                // We must move by the line's paragraph direction
                canvas.translate(x * getLayout().getParagraphDirection(0), 0.0f);
                getLayout().draw(canvas, null, null, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The 5000 ms delay gives the view time to lay out. startScrollMarquee returns false if the text
        // still fits.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScrollMarquee();
            }
        }, 5000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending start and any scroll steps before the controller is marked idle.
        handler.removeCallbacksAndMessages(null);
        stopMarquee();
    }
}
