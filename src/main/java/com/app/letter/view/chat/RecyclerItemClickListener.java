/*
 * Turns touches on a RecyclerView into item clicks. For each event it finds the child under the
 * touch point and, when the gesture detector reports the event as consumed, hands that child and
 * its adapter position to the listener. It always returns false, so the RecyclerView goes on
 * handling every touch itself.
 */
package com.app.letter.view.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public ItemClickListener listener;
    public GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // gestureDetector is only consulted once a child is found and a listener is set, so it
        // must be assigned by then.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // RecyclerView returns NO_POSITION (-1) for a child whose adapter position is unknown,
            // and that value is passed on unchanged.
            int position = rv.getChildAdapterPosition(childView);
            listener.onItemClick(childView, position);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickListener {
        void onItemClick(View childView, int position);
    }
}
