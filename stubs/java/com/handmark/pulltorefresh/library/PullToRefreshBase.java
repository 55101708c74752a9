package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by the
 * registry). A vertical layout around the refreshable view that the subclass creates. There is no
 * drag gesture or header animation: a refresh starts through setRefreshing(), which calls the
 * refresh listener for the start end as the library does, and ends with onRefreshComplete().
 * The mode says which ends may refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        /** Older names of PULL_FROM_START and PULL_FROM_END. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private final Labels headerLabels = new Labels();
    private final Labels footerLabels = new Labels();

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView != null) {
            addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view stands at its start, where a pull down would refresh. */
    public abstract boolean isReadyForPullStart();

    /** Whether the view stands at its end, where a pull up would load more. */
    public abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
            this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    /** The end that refreshes now: the start, or the end in PULL_FROM_END mode. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh of the current end and calls the listener, unless one runs already or the
     * mode allows no refresh.
     */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        callRefreshListener();
    }

    public final void onRefreshComplete() {
        refreshing = false;
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** onRefreshComplete under the shortened name the list screens call. */
    public final void w() {
        onRefreshComplete();
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the header (start) and/or the footer (end). */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && !includeEnd) {
            return headerLabels;
        }
        if (includeEnd && !includeStart) {
            return footerLabels;
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLabels.setLastUpdatedLabel(label);
                footerLabels.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                headerLabels.setLoadingDrawable(drawable);
                footerLabels.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                headerLabels.setPullLabel(pullLabel);
                footerLabels.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                headerLabels.setRefreshingLabel(refreshingLabel);
                footerLabels.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                headerLabels.setReleaseLabel(releaseLabel);
                footerLabels.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                headerLabels.setTextTypeface(tf);
                footerLabels.setTextTypeface(tf);
            }
        };
    }

    /** The texts of one end; kept for the layout (no header is drawn by this stand-in). */
    static class Labels implements ILoadingLayout {
        CharSequence lastUpdated, pull, refreshingText, release;
        Drawable drawable;
        Typeface typeface;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label;
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshingText = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            typeface = tf;
        }
    }
}
