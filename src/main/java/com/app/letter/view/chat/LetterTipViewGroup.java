package com.app.letter.view.chat;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The row of quick-reply tips above the letter keyboard (built by LetterTipBuilder): one
 * horizontal line of tip views that scrolls sideways when it is wider than the screen.
 */
public class LetterTipViewGroup extends HorizontalScrollView {

    public LetterTipViewGroup(Context context) {
        super(context);
    }
}
