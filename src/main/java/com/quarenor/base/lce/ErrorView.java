package com.quarenor.base.lce;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The error state's view, as {@link ErrorView_ViewBinding} binds it (the tree holds only the
 * binding: this is the view and the field it sets and clears).
 */
public class ErrorView extends FrameLayout {
    TextView errorText;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
