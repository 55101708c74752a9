/*
 * Single-line text view that draws its text sliding left and, once the tail passes a threshold,
 * draws a second copy behind it so the text loops. Five seconds after attach it starts a
 * MarqueeAnimator if its one line is wider than the text area. The animator posts steps on the
 * main-thread handler, moving the offset by 3 px every 50 ms, and onDraw reads offset and
 * wrapOffset to translate the layout. The view and the animator share one handler, so clearing its
 * queue on detach or stop cancels both the delayed start and every step.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

public class SimpleMarqueeView extends AppCompatTextView {

    private static final int MARGIN_WRAP = 3;
    /**
     * A negative value loops forever; a positive count N gives N passes, because each loop
     * decrements remaining and zero stops the animator.
     */
    public int repeatCount = -1;
    public MarqueeAnimator animator;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public SimpleMarqueeView(Context context) {
        super(context);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void startMarquee(SimpleMarqueeView marqueeTextView) {
        marqueeTextView.startIfOverflow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The overflow check runs once per attach, five seconds later, on the main looper.
        mHandler.postDelayed(() -> startMarquee(this), 5000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a start still pending from attach; stop() clears the animator's steps.
        mHandler.removeCallbacksAndMessages(null);
        stopMarquee();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text colour is put on the paint here.
        getPaint().setColor(getCurrentTextColor());
        canvas.save();
        // Moves the canvas to the text's content origin, which super.onDraw would normally do.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        try {
            if (animator != null && animator.isRunning()) {
                // Example: offset 30 in left-to-right text shifts the layout 30 px left;
                // getParagraphDirection returns -1 for right-to-left text, which flips the shift
                // to the right.
                float xOffset = -animator.getOffset();
                int direction = getLayout().getParagraphDirection(0);
                canvas.translate(xOffset * direction, 0.0f);
            }

            getLayout().draw(canvas, null, null, 0);

            // The second copy is drawn after the first translation, so it lands wrapOffset (text
            // width plus a third of the view width) to the right of the first copy.
            if (animator != null && animator.shouldWrap()) {
                float xOffset = animator.getWrapOffset();
                int direction = getLayout().getParagraphDirection(0);
                canvas.translate(xOffset * direction, 0.0f);
                getLayout().draw(canvas, null, null, 0);
            }
        } catch (Exception exc) {
            // A drawing failure is logged, and restore still runs.
            exc.printStackTrace();
        }

        canvas.restore();
    }


    /**
     * Starts only when there is no animator or it is idle, and only for a single overflowing line;
     * a running animator is left untouched.
     */
    public final void startIfOverflow() {
        if (animator == null || animator.isStopped()) {
            if (getLineCount() == 1 && isOverflowing()) {
                if (animator == null) {
                    animator = new MarqueeAnimator(this, mHandler);
                }
                animator.start(repeatCount);
            }
        }
    }

    public final boolean isOverflowing() {
        // Inner width without compound padding; a width of zero or less, such as before layout,
        // never counts as overflowing.
        int textWidth = getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return textWidth > 0 && getLayout().getLineWidth(0) > textWidth;
    }

    public final void stopMarquee() {
        if (animator != null && !animator.isStopped()) {
            animator.stop();
        }
    }


    //********************************* Inner classes ******************************//

    public static final class MarqueeAnimator {
        /**
         * IDLE means stopped or never started, START means offsets are set and the first step is
         * queued, and RUNNING means stepping.
         */
        private static final byte STATUS_IDLE = 0, STATUS_START = 1, STATUS_RUNNING = 2;
        public final WeakReference<TextView> mView;
        public Handler mHandler;
        public byte mStatus = STATUS_IDLE;
        public float offset;
        public float wrapOffset;
        public float wrapThreshold;
        public int remaining;
        public float loopLength;

        // advances the text by one step
        public Runnable mOneStepRunnable = () -> step();
        // switches to running and starts stepping
        public Runnable mBeginRunnable = () -> {
            mStatus = STATUS_RUNNING;
            step();
        };
        // after a full loop, starts the next one while repeats remain (negative repeats forever)
        public Runnable mLoopRunnable = () -> {
            if (mStatus == STATUS_RUNNING) {
                if (remaining >= 0) {
                    remaining--;
                }
                start(remaining);
            }
        };

        public MarqueeAnimator(TextView view, Handler handler) {
            mView = new WeakReference<>(view);
            mHandler = handler;
        }

        public static byte getStatus(MarqueeAnimator animator) {
            return animator.mStatus;
        }

        public static int getRemaining(MarqueeAnimator animator) {
            return animator.remaining;
        }

        // returns the value before decrementing
        public static int decrementRemaining(MarqueeAnimator animator) {
            return animator.remaining--;
        }

        public static byte setStatus(MarqueeAnimator animator, byte status) {
            animator.mStatus = status;
            return status;
        }

        public float getWrapOffset() {
            return wrapOffset;
        }

        public float getOffset() {
            return offset;
        }

        /**
         * Zero repeats stop at once. remaining is stored before the view check, so a missing view
         * or layout leaves the status unchanged and posts nothing.
         */
        public void start(int repeatCount) {
            if (repeatCount == 0) {
                stop();
                return;
            }

            remaining = repeatCount;
            final TextView view = mView.get();

            if (view == null || view.getLayout() == null) {
                return;
            }

            mStatus = STATUS_START;
            offset = 0.0f;

            int viewWidth = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
            float textWidth = view.getLayout().getLineWidth(0);
            // Example: a 300 px area with 600 px of text gives gap 100, wrapThreshold 400,
            // wrapOffset 700 and loopLength 700. At offset 700 the second copy sits at 700 - 700 =
            // 0, where the first copy starts, so restarting at offset 0 looks seamless.
            float gap = viewWidth / (float) MARGIN_WRAP;
            wrapThreshold = textWidth - viewWidth + gap;
            wrapOffset = textWidth + gap;
            loopLength = wrapThreshold + viewWidth;
            view.invalidate();

            mHandler.post(mBeginRunnable);
        }

        public void stop() {
            mStatus = STATUS_IDLE;
            // Clears the whole shared handler queue, including the view's pending delayed start.
            mHandler.removeCallbacksAndMessages(null);
            clearOffset();
        }

        public final void clearOffset() {
            offset = 0;
            final TextView textView = mView.get();
            if (textView != null) {
                textView.invalidate();
            }
        }

        public boolean isRunning() {
            return mStatus == STATUS_RUNNING;
        }

        public boolean isStopped() {
            return mStatus == STATUS_IDLE;
        }

        /**
         * Whether should draw the second part of string to cycle.
         */
        public boolean shouldWrap() {
            return mStatus == STATUS_RUNNING && offset > wrapThreshold;
        }

        public void step() {
            if (mStatus != STATUS_RUNNING) {
                return;
            }
            // Removing first keeps at most one pending step, even if step is called from outside
            // the chain.
            mHandler.removeCallbacks(mOneStepRunnable);

            final TextView textView = mView.get();
            if (textView == null) {
                return;
            }
            // Clamping to loopLength ends the pass exactly at the seamless point, where the second
            // copy stays shown for five seconds until the next loop.
            offset += 3.0f;
            if (offset > loopLength) {
                offset = loopLength;
                mHandler.postDelayed(mLoopRunnable, 5000L);
            } else {
                mHandler.postDelayed(mOneStepRunnable, 50L);
            }
            textView.invalidate();
        }
    }
}
