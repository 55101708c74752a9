/*
 * Text view that claims focus at all times, so its ellipsize marquee keeps scrolling.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true passes TextView's focus check, one of the conditions it tests before it
     * starts a marquee.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
