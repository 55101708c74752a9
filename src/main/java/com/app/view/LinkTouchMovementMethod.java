/*
 * A link movement method that fires a ClickableSpan only when the touch goes down and comes up on
 * that same span. On down it records the span under the finger and selects its text as a pressed
 * highlight. On move it drops the record and the selection once the finger leaves that span. Any
 * other action passes the event to the base class only while a span is still recorded, then clears
 * the state. isPressedSpan reports whether a span is pressed.
 */
package com.app.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    private ClickableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable,
                                MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, spannable, event);

            if (mPressedSpan != null) {
                Selection.setSelection(spannable, 
                        spannable.getSpanStart(mPressedSpan), 
                        spannable.getSpanEnd(mPressedSpan));
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan touchedSpan = getPressedSpan(widget, spannable, event);

            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }

        } else {
            if (mPressedSpan != null) {
                // For an up event the base class performs the click on the span at that point.
                super.onTouchEvent(widget, spannable, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }

        // Returns true only while a span is pressed, so the TextView consumes just the touches
        // that are on a link.
        return mPressedSpan != null ? true : false;
    }

    /**
     * Converts the touch point to layout coordinates by removing total padding and adding scroll.
     * Example: x 50, padding 10 and scroll 0 gives 40. The result is mapped to a line and then a
     * character offset. Any exception, such as a layout that does not exist yet, yields null.
     */
    private ClickableSpan getPressedSpan(TextView widget,
                                         Spannable spannable, MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = spannable.getSpans(off, off, ClickableSpan.class);

            // When spans overlap at the offset, the first one returned is used.
            if (spans.length > 0) {
                return spans[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isPressedSpan() {
        return mPressedSpan != null;
    }
}
