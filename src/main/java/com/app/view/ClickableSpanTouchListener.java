/*
 * Turns taps on a TextView into clicks on the ClickableSpan under the finger. onTouch handles only
 * DOWN and UP. For each, getTouchedIndex maps the touch point to a character offset through the
 * text Layout, getClickableSpanByIndex finds a span covering that offset, and the span's onClick
 * runs on UP. Touches that miss every span return false, so the view handles them as it normally
 * would.
 */
package com.app.view;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    /**
     * Moves the touch point into layout coordinates by subtracting the total padding and adding
     * the scroll offset. It returns -1 when the point lies left or right of the line's drawn text,
     * above or below that line, or inside ellipsized text.
     */
    public static int getTouchedIndex(TextView tv, MotionEvent e) {
        if(tv != null && e != null) {
            int x = (int)e.getX();
            int y = (int)e.getY();
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();
            x += tv.getScrollX();
            y += tv.getScrollY();
            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            float left = layout.getLineLeft(line);
            float right = layout.getLineRight(line);
            if((float)x < left || (float)x > right) {
                return -1;
            }

            if(y < layout.getLineTop(line) || y > layout.getLineBottom(line)) {
                return -1;
            }

            int index = layout.getOffsetForHorizontal(line, (float)x);
            // Offsets past the visible text are rejected. For example, text of length 20 with 5
            // ellipsized characters rejects every index above 15.
            if(index > tv.getText().length() - layout.getEllipsisCount(line)) {
                return -1;
            }

            // getOffsetForHorizontal can return the boundary after the touched glyph, so if that
            // boundary is drawn right of x the code steps back one. For a glyph spanning x 40–50,
            // a touch at 42 may yield the offset drawn at 50, so index-1 is used. A result of -1
            // is rejected later because getClickableSpanByIndex refuses negative indices.
            return layout.getPrimaryHorizontal(index) > (float)x?index - 1:index;
        }

        return -1;
    }

    public static ClickableSpan getClickableSpanByIndex(TextView tv, int index) {
        if(tv != null && index >= 0) {
            CharSequence text = tv.getText();
            if(!(text instanceof Spanned)) {
                return null;
            }

            // Looks only at the one-character range [index, index+1). When spans overlap there,
            // only the first one returned gets the click.
            ClickableSpan[] spans = ((Spanned)text).getSpans(index, index + 1, ClickableSpan.class);
            return spans != null && spans.length > 0?spans[0]:null;
        }

        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(!(view instanceof TextView)) {
            return false;
        } else {
            TextView tv = (TextView)view;
            if(!(tv.getText() instanceof Spanned)) {
                return false;
            } else {
                int action = event.getAction();
                // DOWN over a span must return true so that UP is delivered, and the click fires
                // only on UP.
                if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int index = getTouchedIndex(tv, event);
                    ClickableSpan from = getClickableSpanByIndex(tv, index);
                    if(from != null) {
                        if(action == MotionEvent.ACTION_UP) {
                            from.onClick(tv);
                        }

                        // Consuming DOWN as well as UP means taps outside spans fall through,
                        // while taps on a span stay with this listener.
                        return true;
                    }
                }

                return false;
            }
        }
    }
}
