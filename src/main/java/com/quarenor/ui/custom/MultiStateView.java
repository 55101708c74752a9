package com.quarenor.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarenor.R;

/**
 * A frame that shows one of its states: its content (the children given in the layout), or the
 * loading, error or empty view named by the attributes msvLoadingView, msvErrorView, msvEmptyView.
 */
public class MultiStateView extends FrameLayout {

    public enum ContentState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private ContentState mState = ContentState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyle, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msvLoadingView, 0));
        mErrorView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msvErrorView, 0));
        mEmptyView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msvEmptyView, 0));
        mState = ContentState.values()[a.getInt(R.styleable.MultiStateView_msvState, 0)];
        a.recycle();
    }

    private View inflateState(LayoutInflater inflater, int layout) {
        if (layout == 0) return null;
        View view = inflater.inflate(layout, this, false);
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setState(mState);
    }

    public ContentState getState() {
        return mState;
    }

    public void setState(ContentState state) {
        mState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown;
            if (child == mLoadingView) shown = state == ContentState.LOADING;
            else if (child == mErrorView) shown = state == ContentState.ERROR;
            else if (child == mEmptyView) shown = state == ContentState.EMPTY;
            else shown = state == ContentState.CONTENT;
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
