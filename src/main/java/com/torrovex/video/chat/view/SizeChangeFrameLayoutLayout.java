package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player screens' root frame (play_view_root), the FrameLayout sibling of
 * SizeChangeRelativeLayout and SizeChangeConstraintLayout.
 */
public class SizeChangeFrameLayoutLayout extends FrameLayout {

    public SizeChangeFrameLayoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeFrameLayoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
