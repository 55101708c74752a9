/*
 * Text view for one tip button; HEIGHT is 32dp converted to pixels once, at class load.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;

public class LetterTipView extends TextView {
    public static final int HEIGHT = DimenUtils.dp2px(32.0f);

    public LetterTipView(Context context) {
        super(context);
    }
}
