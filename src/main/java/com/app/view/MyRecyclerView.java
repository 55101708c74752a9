package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells its listener which item is first on screen as it scrolls, and when
 * its scroll state changes.
 */
public class MyRecyclerView extends RecyclerView {

    public interface OnItemScrollChangeListener {
        /** A RecyclerView.SCROLL_STATE_* value. */
        void onChangeState(int state);

        /** The first item on screen (its view and adapter position). */
        void onChange(View view, int pos);
    }

    private OnItemScrollChangeListener mItemScrollChangeListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mItemScrollChangeListener != null) {
            mItemScrollChangeListener.onChangeState(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mItemScrollChangeListener != null && getChildCount() > 0) {
            View first = getChildAt(0);
            mItemScrollChangeListener.onChange(first, getChildAdapterPosition(first));
        }
    }
}
