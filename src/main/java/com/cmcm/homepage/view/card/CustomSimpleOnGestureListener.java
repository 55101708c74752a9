/*
 * A gesture listener tied to one FeedBO that hands double taps and confirmed single taps to an
 * EventCalllBack along with that feed. The callback's boolean becomes the value that says whether
 * the gesture was consumed. With no callback, both gestures fall back to the superclass defaults.
 */
package com.cmcm.homepage.view.card;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cmcm.dynamic.presenter.bo.FeedBO;

public class CustomSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{

    public FeedBO feedBo;
    public EventCalllBack callback;


    public CustomSimpleOnGestureListener(FeedBO feedBo, EventCalllBack callback) {
        this.feedBo = feedBo;
        this.callback = callback;
    }


    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if(callback!=null){
            return callback.onDoubleTapAction(event,feedBo);
        }

        return super.onDoubleTap(event);
    }




    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(callback!=null){
            return callback.onSingleTapAction(e,feedBo);
        }
        return super.onSingleTapConfirmed(e);
    }

    public interface EventCalllBack{
        /**
         * 用于初始化GestureDetector.SimpleOnGestureListener的onDoubleTap 双击事件回调
         * @param feedBo 传递数据 :外层数据实体对象
         */
        boolean onDoubleTapAction(MotionEvent event, FeedBO feedBo);

        /**
         * This is called only after the detector has ruled out a double tap, so a double tap never
         * also sends this single-tap callback.
         */
        boolean onSingleTapAction(MotionEvent event, FeedBO feedBO);

    }
}
