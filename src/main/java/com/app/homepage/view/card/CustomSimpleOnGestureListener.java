/*
 * Connects gesture detection to a single feed item. The listener stores a FeedBO and a callback.
 * On a confirmed single tap or a double tap, it passes the event and that feed to the callback and
 * returns the callback's boolean. With no callback, it falls back to the SimpleOnGestureListener
 * behaviour, which returns false.
 */
package com.app.homepage.view.card;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.dynamic.presenter.bo.FeedBO;

public class CustomSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    public FeedBO feed;
    public EventCalllBack callBack;

    public CustomSimpleOnGestureListener(FeedBO feed, EventCalllBack callBack) {
        this.feed = feed;
        this.callBack = callBack;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (callBack != null) {
            return callBack.handleDoubleTap(e, feed);
        } else {
            return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (callBack != null) {
            return callBack.handleSingleTapConfirmed(e, feed);
        } else {
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Returning true tells the GestureDetector that the tap was consumed.
     */
    public interface EventCalllBack {
        boolean handleDoubleTap(MotionEvent e, FeedBO feed);
        boolean handleSingleTapConfirmed(MotionEvent e, FeedBO feed);
    }
}
