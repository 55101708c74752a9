package com.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tag views out in rows, wrapping to a new row when one is full. With an adapter its
 * children are the adapter's views, rebuilt when the data changes. Checked modes: 0 tags are only
 * clicked, 1 one tag at a time is selected, 2 any number; selecting tells the select listener
 * the selected positions in order. With auto flip (the default) rows run right to left under an
 * RTL layout direction.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private boolean mAutoFlip = true;
    private boolean mNotCancel;
    private final List<Integer> mSelected = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    /**
     * With true, tapping the selected tag again keeps it selected instead of clearing it.
     */
    public void isNotCancel(boolean notCancel) {
        mNotCancel = notCancel;
    }

    public void isAutoFlip(boolean autoFlip) {
        mAutoFlip = autoFlip;
        requestLayout();
    }

    private void reloadData() {
        removeAllViews();
        mSelected.clear();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(child, position);
                }
            });
        }
    }

    private void onTagClick(View child, int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onItemClick(this, child, position);
            }
            return;
        }
        Integer key = position;
        if (mSelected.contains(key)) {
            if (mNotCancel) {
                return;
            }
            mSelected.remove(key);
            child.setSelected(false);
        } else {
            if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                for (Integer old : mSelected) {
                    getChildAt(old).setSelected(false);
                }
                mSelected.clear();
            }
            mSelected.add(key);
            child.setSelected(true);
        }
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, new ArrayList<>(mSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(width, widthSize == 0 ? width : widthSize),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int maxRight = width - getPaddingRight();
        boolean flip = mAutoFlip && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + lp.leftMargin + cw + lp.rightMargin > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            if (flip) {
                left = width - left - cw;
            }
            child.layout(left, y + lp.topMargin, left + cw, y + lp.topMargin + ch);
            x += lp.leftMargin + cw + lp.rightMargin;
            lineHeight = Math.max(lineHeight, ch + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
