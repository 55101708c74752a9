/*
 * Lays out child views left to right and wraps them onto a new row when the next one would pass
 * the layout's width. It also fills those children from a ListAdapter and gives them tag-like
 * click and check behavior. onMeasure sizes the rows from measured children plus margins, and
 * onLayout places them with the same wrap test, so both depend on every child carrying
 * MarginLayoutParams. setAdapter only attaches an observer; the children are built in reloadData
 * once the adapter reports a change. mTagCheckMode decides whether a click goes to the listener or
 * toggles the selected state recorded in mCheckedTagArray.
 */
package com.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class FlowHostTagLayout extends ViewGroup {
    public static final String TAG = FlowHostTagLayout.class.getSimpleName();
    public OnHostTagClickListener mOnTagClickListener;
    public ListAdapter mAdapter;
    public AdapterDataSetObserver mDataSetObserver;
    /**
     * One of the three FLOW_TAG_CHECKED_ constants, read at click time, so changing it affects
     * existing tags on their next click.
     */
    public int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps adapter position to a checked flag. reloadData sets every position to false, and the
     * click handler keeps each flag in step with the child's selected state.
     */
    public SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    public FlowHostTagLayout(Context context) {
        super(context);
    }

    public FlowHostTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowHostTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int childCount = getChildCount();

        int offsetX = 0;
        int offsetY = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                int measuredWidth = childView.getMeasuredWidth();
                int measuredHeight = childView.getMeasuredHeight();
                MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
                // Wraps when this child plus its margins would pass the width, and the row
                // advances by this child's own height and margins. Example: width 300 and three
                // children 120 wide with no margins start at x 0 and 120, and the third moves to x
                // 0 on the next row.
                if (offsetX + params.leftMargin + measuredWidth + params.rightMargin > width) {
                    offsetX = 0;
                    offsetY += params.topMargin + measuredHeight + params.bottomMargin;
                }
                childView.layout(offsetX + params.leftMargin
                        , offsetY + params.topMargin
                        , offsetX + params.leftMargin + measuredWidth
                        , offsetY + params.topMargin + measuredHeight);
                offsetX += params.leftMargin + measuredWidth + params.rightMargin;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childWidth = 0;
        int childHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int actualChildWidth = measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            int actualChildHeight = measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin;
            // A child that does not fit starts a new row: the finished row's height is added, and
            // the new row begins with this child's size. Example: width 300 and children 120 wide
            // and 40 tall give rows of 240 and 120, so childWidth ends at 240 and childHeight at
            // 80.
            if (lineWidth + actualChildWidth > selfWidth) {
                childWidth = Math.max(lineWidth, actualChildWidth);
                childHeight += lineHeight;
                lineWidth = actualChildWidth;
                lineHeight = actualChildHeight;
            } else {
                lineWidth += actualChildWidth;
                lineHeight = Math.max(lineHeight, actualChildHeight);
            }

            // The last row is never closed by a wrap, so its width and height are added here. With
            // no children this never runs, and both stay 0.
            if (i == childCount - 1) {
                childWidth = Math.max(lineWidth, childWidth);
                childHeight += lineHeight;
            }
        }

        // EXACTLY uses the given size. AT_MOST or UNSPECIFIED use the wrapped content size, which
        // is not clamped to the spec's size.
        int resultWidth = (selfWidthMode == MeasureSpec.EXACTLY
                ? selfWidth : childWidth);
        int resultHeight = (selfHeightMode == MeasureSpec.EXACTLY
                ? selfHeight : childHeight);
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * Returns MarginLayoutParams so that children inflated from XML keep their margins and pass
     * the casts in onMeasure and onLayout.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Detaches the observer from the previous adapter and clears the children before switching,
     * and a null adapter leaves the layout empty. No views are created here, so tags appear only
     * after the new adapter notifies a change.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    class AdapterDataSetObserver extends DataSetObserver {
        public AdapterDataSetObserver() {
            super();
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // Each data change rebuilds every child from scratch, which also resets the checked
            // flags.
            reloadData();

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private void reloadData() {
        removeAllViews();
        // Asks the adapter for a fresh view at each position with no convertView. It adds the view
        // with wrap-content MarginLayoutParams and ties its click handler to the captured
        // position.
        for (int index = 0; index < mAdapter.getCount(); index++) {
            mCheckedTagArray.put(index, false);
            View childView = mAdapter.getView(index, null, this);
            addView(childView, new MarginLayoutParams(
                    MarginLayoutParams.WRAP_CONTENT
                    , MarginLayoutParams.WRAP_CONTENT));
            final int position = index;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onItemClick(FlowHostTagLayout.this, childView, position);
                        }
                    } else if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                        // Single mode: clicking the checked tag unchecks it, so zero or one tag is
                        // checked. Otherwise every position is cleared before the clicked one is
                        // checked.
                        if (mCheckedTagArray.get(position)) {
                            mCheckedTagArray.put(position, false);
                            childView.setSelected(false);
                        } else {
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                mCheckedTagArray.put(i, false);
                                FlowHostTagLayout.this.getChildAt(i).setSelected(false);
                            }
                            mCheckedTagArray.put(position, true);
                            childView.setSelected(true);
                        }
                    } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
                        // Multi mode toggles only the clicked tag and leaves the others as they
                        // are.
                        if (mCheckedTagArray.get(position)) {
                            mCheckedTagArray.put(position, false);
                            childView.setSelected(false);
                        } else {
                            mCheckedTagArray.put(position, true);
                            childView.setSelected(true);
                        }
                    }

                }
            });
        }
    }

    public void setOnTagClickListener(OnHostTagClickListener listener) {
         mOnTagClickListener = listener;
    }

}
