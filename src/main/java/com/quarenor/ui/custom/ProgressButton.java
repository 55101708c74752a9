package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that can show it is busy: in the loading state it can't be pressed again and is
 * marked activated (its background shows the progress state) until the loading state ends.
 */
public class ProgressButton extends Button {

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableLoadingState() {
        setEnabled(false);
        setActivated(true);
    }

    public void disableLoadingState() {
        setActivated(false);
        setEnabled(true);
    }
}
