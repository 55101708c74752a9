/*
 * Turns raw touches on a view into three capture callbacks: a long press, a confirmed single tap
 * and a release. onTouch reports the release itself when the finger lifts or the gesture is
 * cancelled, then hands every event to a GestureDetector whose inner listener forwards long
 * presses and confirmed taps. A long press is therefore followed by a release once the finger
 * lifts.
 */
package com.quarenor.ui.media;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnMediaCaptureListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public OnMediaCaptureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Release is handled before the detector sees the event, so it fires on every up, cancel
        // or outside event, whether or not a tap or long press was recognised.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onRelease();
                break;
        }
        // The detector's result is returned as the touch result; for a down event it is onDown's
        // true, so the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }


    abstract public void onLongPress();
    abstract public void onSingleTap();
    abstract public void onRelease();

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event, without which the detector would not get the
            // later events it needs to detect a long press or a tap.
            return true;
        }

        @Override
        public void onLongPress (MotionEvent e) {
            OnMediaCaptureListener.this.onLongPress();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            OnMediaCaptureListener.this.onSingleTap();
            return super.onSingleTapConfirmed(e);
        }

    }
}
