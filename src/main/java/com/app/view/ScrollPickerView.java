package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line picker: the selected item sits in the middle with its neighbours on either side
 * (above and below unless horizontal). A fling or a tap on a neighbour moves the selection by one
 * and tells the listener.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView view, int position);
    }

    public List<T> data = new ArrayList<>();
    public int selectedPosition;
    public boolean horizontal;
    public OnSelectedListener listener;
    public GestureDetector detector;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = horizontal ? velocityX : velocityY;
                moveBy(velocity < 0 ? 1 : -1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float pos = horizontal ? e.getX() / getWidth() : e.getY() / getHeight();
                if (pos < 1 / 3f) {
                    moveBy(-1);
                } else if (pos > 2 / 3f) {
                    moveBy(1);
                }
                return true;
            }
        });
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    /** Moves the selection without telling the listener; positions outside the data are ignored. */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < data.size()) {
            selectedPosition = position;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    public void moveBy(int step) {
        int position = selectedPosition + step;
        if (position >= 0 && position < data.size()) {
            selectedPosition = position;
            invalidate();
            if (listener != null) {
                listener.onSelected(this, position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = horizontal ? getWidth() : getHeight();
        for (int i = -1; i <= 1; i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float center = size / 2f + i * size / 3f;
            float x = horizontal ? center : getWidth() / 2f;
            float y = horizontal ? getHeight() / 2f : center;
            drawItem(canvas, data.get(position), x, y, i == 0);
        }
    }

    /** Draws one item centred on (x, y); the selected one stands out. */
    public abstract void drawItem(Canvas canvas, T item, float x, float y, boolean selected);
}
