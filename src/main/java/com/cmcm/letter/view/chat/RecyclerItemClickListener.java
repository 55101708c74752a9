/*
 * Turns touches on a RecyclerView into item clicks: a click fires when the gesture detector
 * accepts an event over a child view, and no event is consumed.
 */
package com.cmcm.letter.view.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * There is no constructor, so both fields must be assigned before touches arrive; a null
     * detector throws once a child and a listener are both present.
     */
    public GestureDetector mGestureDetector;
    public OnItemClickListener mListener;



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }




    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The adapter position can be RecyclerView.NO_POSITION (-1) if the child is no longer
            // bound to an adapter item.
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false leaves every event to the RecyclerView, so scrolling still works.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
