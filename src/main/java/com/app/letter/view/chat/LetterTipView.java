/*
 * A TextView subclass for single tip labels; HEIGHT, 32dp converted to pixels once when the class
 * loads, is the row height LetterTipBuilder gives every tip.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.net.callback.DensityUtil;

public class LetterTipView extends TextView {

    public static final int HEIGHT = DensityUtil.dpToPx(32);

    public LetterTipView(Context context) {
        super(context);
    }

    public LetterTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
