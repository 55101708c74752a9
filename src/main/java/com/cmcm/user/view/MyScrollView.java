/*
 * Extends ScrollView only to pass each scroll-position change to one optional listener. After the
 * default handling runs, the listener receives the new and the previous horizontal and vertical
 * scroll offsets.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public OnMyScrollChangedListener mListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mListener != null) {
            mListener.onScrollChanged2(l,t,oldl,oldt);
        }
    }
    
    public void setOnMyScrollChangedListener(OnMyScrollChangedListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops the forwarding.
        mListener = listener;
    }

    public interface OnMyScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
