/*
 * Keeps its first child at the bounds stored in l, t, r and b instead of the usual frame
 * placement. The first layout pass sets those bounds to the layout's own size with the origin at
 * 0,0. After that, setChildBounds replaces them, and every later pass reapplies them, so the child
 * stays where it was last placed.
 */
package com.app.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenLayout extends FrameLayout {
    public int l,t,r,b;
    public boolean firstLayout=true;

    public FullScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildBounds(int l,int t,int r,int b){
        this.l=l;this.t=t;this.r=r;this.b=b;
        // Clearing the flag here too stops a later first pass from resetting these bounds to the
        // full size.
        firstLayout=false;
        getChildAt(0).layout(this.l,this.t,this.r,this.b);
        invalidate();
    }

    public int getB() {
        return b;
    }

    public int getL() {
        return l;
    }

    public int getR() {
        return r;
    }

    public int getT() {
        return t;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(firstLayout){
            l=0;
            t=0;
            r=right-left;
            b=bottom-top;
            firstLayout=false;
        }
        // Needs at least one child, because getChildAt(0) returns null when there are none.
        getChildAt(0).layout(l,t,r,b);
    }
}
