/*
 * A TextView whose setTextSize(float) always reads the value as sp and writes the converted pixel
 * size straight to the paint. It uses system resources when there is no context. It only calls
 * invalidate, so the view is redrawn but not remeasured.
 */
package com.app.view;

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

    @Override
    public void setTextSize(float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        int unit = TypedValue.COMPLEX_UNIT_SP;
        // The sp conversion multiplies by the scaled density. For example, size 14 at a scaled
        // density of 2 gives 28 px.
        float textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());


        // An unchanged pixel size skips the paint write and the redraw.
        if (textSize != getPaint().getTextSize()) {
            getPaint().setTextSize(textSize);

            if (getLayout() != null) {
                invalidate();
            }
        }
    }
}
