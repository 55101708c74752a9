/*
 * A layer that consumes every touch it receives and, while visible, reports an ACTION_DOWN inside
 * the rectangle left, top, right, bottom as finishListener.onFinish(true, true).
 */
package com.app.game.trivia.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * trivia引导层
 */
public class TriviaGuideView extends LinearLayout {
    public onFinishListener finishListener;
    public int left;
    public int right;
    public int top;
    public int bottom;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getVisibility() == View.VISIBLE){
            // The bounds are exclusive, so with left = 10 and right = 100, x = 10 misses while x =
            // 11 hits.
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // finishListener must be set before the first hit, since it is called without
                    // a null check.
                    finishListener.onFinish(true, true);
                }
            }
        }
        return true;
    }

    public void setOnFinishListener(onFinishListener listener){
        this.finishListener = listener;
    }

        /*监听guide层状态*/
    public interface onFinishListener {
        void onFinish(boolean isMy, boolean openScreen);
    }

    protected TriviaGuideView() {
        super(null);
    }
}
