/*
 * A TextView whose only change is how setTextSize converts and applies a new size.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the paint's text size in sp directly and only invalidates, without requesting a layout.
     */
    @Override
    public void setTextSize(float size) {
        Context c = getContext();
        Resources r;

        // Without a context, the system resources' display metrics are used for the sp conversion.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
        // A size equal to the current one does nothing. A new size redraws only when text has
        // already been laid out; for example, 14sp at density 2 with default font scale becomes
        // 28px.
        if (size != getPaint().getTextSize()) {
            getPaint().setTextSize(size);

            boolean shouldRequestLayout = (getLayout() != null);
            if(shouldRequestLayout) {
                invalidate();
            }
        }
    }
}
