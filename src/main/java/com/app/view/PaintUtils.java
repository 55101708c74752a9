/*
 * Measures a string's drawn width with a Paint by summing per-character widths.
 */
package com.app.view;

import android.graphics.Paint;

public class PaintUtils {
    //获取文字的真实占整体宽度
    public static int getTheTextNeedWidth(Paint mPaint, String mText) {

        int l = mText.length();

        float widths[] = new float[l];

        mPaint.getTextWidths(mText, widths);

        int w = 0;

        float a;

        for (int i = 0; i < l; i++) {
            a = widths[i];
            // The compound assignment truncates the running sum each step, e.g. 3.6 + 3.6 gives 3,
            // then 6.
            w += a;
        }

        return w;
    }
}
