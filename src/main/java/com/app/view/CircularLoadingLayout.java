/*
 * Behaves exactly as a RelativeLayout: each constructor only passes its arguments to the
 * superclass, and neither initView nor onFinishInflate adds any behaviour.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircularLoadingLayout extends RelativeLayout {

    public CircularLoadingLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
    }
    
    @Override
    public void onFinishInflate() {
        
        super.onFinishInflate();
    }
    
    public CircularLoadingLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    public CircularLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }
    
 }
