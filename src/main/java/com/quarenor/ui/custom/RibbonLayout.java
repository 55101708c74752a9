package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The tablet main menu's container: a sliding pane whose left pane (the menu) slides over the
 * content; MainMenuManager opens and closes it and listens to its slides.
 */
public class RibbonLayout extends SlidingPaneLayout {

    public RibbonLayout(Context context) {
        super(context);
    }

    public RibbonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RibbonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
