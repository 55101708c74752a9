/*
 * Measures the list with an effectively unbounded height so that every row gets laid out.
 */
package com.app.live.personal.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoLimitHeightRecyclerView extends RecyclerView {
    public NoLimitHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLimitHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 以最大高度 AT_MOST 测量，不限制高度，使其显示完全。
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec stores its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold; the parent's height limit is dropped.
        int newHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, newHeight);
    }
}
