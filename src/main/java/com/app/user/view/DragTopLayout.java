/*
 * Lets the user drag a content view vertically below a top view, using ViewDragHelper. The
 * expanded position is the top view's height and the collapsed position is paddingTop +
 * collapseOffset. Each drag step stores the new top in dragOffset, requests layout, recomputes
 * slideOffset and the panel state, and notifies the OnPanelSlideListener. onLayout then places the
 * top view so it ends at dragOffset, with the content view below it. When the panel is fully
 * collapsed, move events are handed to the content view as a fresh gesture so its own scrolling
 * can take over. The panel state is saved as an int and restored without animation.
 */
package com.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragTopLayout extends FrameLayout {


    //拖动控制辅助类
    public ViewDragHelper dragHelper;

    //拖动的子View
    public View dragContentView;

    //顶部的View
    public View topView;

    /**
     * Last laid-out height of this layout, returned as the vertical drag range.
     */
    public int layoutHeight;

    //收起时的偏移量
    public int collapseOffset;

    //展开时的偏移量
    public int expandedOffset;

    //自由拖曳偏移量
    public int dragOffset;

    // 0 为全部收起，1 为全部展开
    public float slideOffset;

    //是否可以滑动
    public boolean draggable = true;

    public OnPanelSlideListener panelListener;

    // 下拉刷新 slideOffset阈值
    public float refreshThreshold = 1.5F;
    // 是否正在刷新
    public boolean refreshing;
    // 为 true 时拖动只限制不超过顶部
    public boolean clampToTop = false;
    /**
     * With both ids left at -1, onFinishInflate uses the first two children as top and content
     * views.
     */
    public int topViewId = -1;
    public int dragContentViewId = -1;
    /**
     * When true, a drag that starts on the top view moves the content view instead.
     */
    public boolean contentCaptureEnabled = true;
    public boolean touchStarted = false;
    public boolean dragging = false;
    /**
     * Float.MAX_VALUE means no start point is recorded, so the downward-move check in onTouchEvent
     * cannot trigger.
     */
    public float touchStartY = Float.MAX_VALUE;

    public PanelState state = PanelState.EXPANDED;

    public ViewDragHelper.Callback dragCallback =  new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View view, int i) {
            // captureChildView starts dragging the content view, and returning false keeps the top
            // view itself from being captured.
            if (view == topView && contentCaptureEnabled) {
                dragHelper.captureChildView(dragContentView, i);
                return false;
            }
            return view == dragContentView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Only the upper limit applies here, so the content can move below expandedOffset;
            // that is how slideOffset can pass refreshThreshold.
            if (clampToTop) {
                return Math.max(top, getPaddingTop());
            }
            // Example with paddingTop 0, collapseOffset 0 and expandedOffset 300: a proposed top
            // of 350 becomes 300, and -20 becomes 0.
            return Math.min(expandedOffset, Math.max(top, getPaddingTop() + collapseOffset));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // ViewDragHelper uses a nonzero range to let vertical movement past the touch slop
            // start a drag, and to scale the settle duration.
            return layoutHeight;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            dragOffset = top;
            // onLayout re-places both children from dragOffset, which is what moves the top view
            // along with the content.
            requestLayout(); //调用onLayout事件
            updateSlideOffset(dragOffset);
            updatePanelState();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Any downward velocity, or a position below expandedOffset, settles to expanded.
            // Anything else settles to collapsed, including a zero-velocity release mid-way.
            // Example: yvel -200 at offset 150 with expandedOffset 300 collapses.
            final int top = yvel > 0 || (dragOffset > expandedOffset) ? (expandedOffset + getPaddingTop()) : (getPaddingTop() + collapseOffset);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            postInvalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    };

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(attrs);
    }

    @Override
    public void computeScroll() {
        // Runs each frame while settling and reschedules itself until the helper's settle
        // animation finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    public PanelState getState() {
        return state;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // At least two children are required, and the two id attributes must be set together or
        // not at all.
        if (getChildCount() < 2) {
            throw new RuntimeException("Content view must contains two child views at least.");
        }
        if (topViewId != -1 && dragContentViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are required!");
        }else if (dragContentViewId != -1 && topViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are required!");
        }else if (dragContentViewId == -1 || topViewId == -1) {
            // Both attributes have not been set
            topView = getChildAt(0);
            dragContentView = getChildAt(1);
        }else {
            // Both attributes have been set
            bindViews(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A NullPointerException from the helper is printed and treated as not intercepting.
        try {
            return draggable && dragHelper.shouldInterceptTouchEvent(ev);
        }catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutHeight = getHeight();
        // Captured before updateExpandedOffset may change dragOffset, so this pass places the
        // content view at the old offset.
        int oldTop = dragOffset;

        updateExpandedOffset();
        updateContentHeight();

        // The top view ends at dragOffset and starts its expanded height above it. For example,
        // expandedOffset 300 and dragOffset 100 give a top of -200 when its top padding is 0.
        int topViewOffset = dragOffset - expandedOffset;
        int topViewTop = topView.getPaddingTop();
        topView.layout(left, Math.min(topViewTop, topViewOffset), right, dragOffset);

        dragContentView.layout(left, oldTop, right, oldTop + dragContentView.getHeight());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any foreign state restores the superclass with an empty state and leaves the panel
        // unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.state = PanelState.fromInt(ss.panelState);
        // A saved SLIDING state comes back as expanded, since only COLLAPSED collapses.
        if (this.state == PanelState.COLLAPSED) {
            collapse(false);
        }else {
            expand(false);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.panelState = state.toInt();
        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // While events are being forwarded to the content view the drag helper does not see them;
        // exceptions it throws are printed and swallowed.
        if (!dragging) {
            try {
                dragHelper.processTouchEvent(event);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 滑到顶部时响应事件给内容部分
        if (action == MotionEvent.ACTION_MOVE && slideOffset == 0) {
            // The first forwarded move is rewritten to ACTION_DOWN on the event object itself, so
            // the content view starts its own gesture.
            dragging = true;
            if (!touchStarted) {
                touchStartY = event.getY();
                event.setAction(MotionEvent.ACTION_DOWN);
                touchStarted = true;
            }
            dragContentView.dispatchTouchEvent(event);
        }
        // 向下拖动时重置触摸状态
        if (dragging && touchStartY < event.getY()) {
            // This ends forwarding so the helper can drag the panel open again.
            resetTouchState();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
            // The content view receives the up or cancel even when nothing was forwarded before
            // it.
            dragContentView.dispatchTouchEvent(event);
        }

        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    public final void smoothSlideTo(final int offset) {
        // new Handler() binds to the calling thread's Looper, and posting runs the slide after the
        // current call, such as onLayout, returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dragHelper.smoothSlideViewTo(dragContentView, getPaddingStart(),offset);
                DragTopLayout.this.postInvalidate();
            }
        });
    }


    public final void initDragHelper(AttributeSet attrs) {
        // The panel starts in the EXPANDED state; collapseOffset is still 0 at this point.
        dragHelper = ViewDragHelper.create(this,1.0f, dragCallback);
        setCollapseOffset(collapseOffset);
        setExpandedState(true);
    }

    public final void bindViews(View view) {
        topView = view.findViewById(topViewId);
        dragContentView = view.findViewById(dragContentViewId);

        // A missing id throws at inflation, naming the resource entry.
        if (topView == null) {
            throw new IllegalArgumentException("\"dtlTopView\" with id = \"@id/"+ getResources().getResourceEntryName(topViewId) +"\" has NOT been found. " +
                    "Is a child with that id in this " +this.getClass().getSimpleName()+"?");
        }
        if (dragContentView == null) {
            throw new IllegalArgumentException("\"dtlDragContentView\" with id = \"@id/"+ getResources().getResourceEntryName(dragContentViewId) +"\" has NOT been found. " +
                    "Is a child with that id in this " +this.getClass().getSimpleName()+"?");
        }
    }

    public final void updateSlideOffset(float topOffset) {
        // Fraction of the way from collapsed to expanded: collapseOffset 0, expandedOffset 300 and
        // top 150 give 0.5. If the two offsets are equal, the float division gives infinity or NaN
        // instead of throwing.
        float d = topOffset - collapseOffset;
        int h = expandedOffset - collapseOffset;
        slideOffset = d / h;
        // Any position change while forwarding to the content view ends the forwarding.
        if (dragging) {
            resetTouchState();
        }
        if (panelListener != null) {
            panelListener.onPanelSlide(slideOffset);
            // onRefresh fires once when slideOffset passes 1.5 (top above 450 in the example
            // above), and not again until setRefreshing(false) clears the flag.
            if (slideOffset > refreshThreshold && !refreshing) {
                refreshing = true;
                panelListener.onRefresh();
            }
        }
    }
    public final void updatePanelState() {
        if (dragOffset <= getPaddingTop() + collapseOffset) {
            state = PanelState.COLLAPSED;
        }else if (dragOffset >= topView.getHeight()) {
            state = PanelState.EXPANDED;
        }else {
            state = PanelState.SLIDING;
        }
        // The listener hears the state on every position change, not only when it differs.
        if (panelListener != null) {
            panelListener.onPanelStateChanged(state);
        }
    }

    public final void updateExpandedOffset() {
        int topViewHeight = topView.getHeight();
        // Reacts only when the top view's height changes. An expanded panel animates to the new
        // height, a collapsed one jumps to collapseOffset, and a sliding one keeps its offset.
        if (expandedOffset != topViewHeight) {
            if (state == PanelState.EXPANDED) {
                dragOffset = topViewHeight;
                smoothSlideTo(topViewHeight);
            }else if (state == PanelState.COLLAPSED) {
                dragOffset = collapseOffset;
            }
            expandedOffset = topViewHeight;
        }
    }

    public final void updateContentHeight() {
        // Skipped until the content view has a nonzero height; after that it fills the layout
        // height minus collapseOffset.
        if (dragContentView != null && dragContentView.getHeight() != 0) {
            ViewGroup.LayoutParams layoutParams = dragContentView.getLayoutParams();
            layoutParams.height = getHeight() - collapseOffset;
            dragContentView.setLayoutParams(layoutParams);
        }
    }

    public final void resetTouchState() {
        touchStarted = false;
        dragging = false;
        touchStartY = Float.MAX_VALUE;
    }

    public DragTopLayout setCollapseOffset(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        updateContentHeight();
        return this;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void expand(boolean animation) {
        // Before the content view has a height, only the state and slide value are set;
        // updateExpandedOffset reads that state when the top view's height next differs from
        // expandedOffset.
        if (dragContentView.getHeight() == 0) {
            state = PanelState.EXPANDED;
            if (panelListener != null) {
                panelListener.onPanelSlide(1);
            }
        }else {
            slideTo(animation, expandedOffset);
        }
    }

    public void collapse(boolean animation) {
        if (dragContentView.getHeight() == 0) {
            state =PanelState.COLLAPSED;
            if (panelListener != null) {
                panelListener.onPanelSlide(0);
            }
        }else {
            slideTo(animation, getPaddingTop() + collapseOffset);
        }
    }

    public final void setExpandedState(boolean expand) {
        if (expand) {
            state = PanelState.EXPANDED;
        }else {
            state = PanelState.COLLAPSED;
        }
    }

    public final void slideTo(boolean animation, int offset) {
        // Without animation, onLayout places the content at this dragOffset on the next pass. With
        // animation, the helper moves it and computeScroll keeps the settle going.
        dragOffset = offset;
        if (animation) {
            dragHelper.smoothSlideViewTo(dragContentView, getPaddingStart(), dragOffset);
            postInvalidate();
        }else {
            requestLayout();
        }
    }


    public enum PanelState {
        COLLAPSED,EXPANDED,SLIDING;

        private int asInt;

        static {
            COLLAPSED.setValue(0);
            EXPANDED.setValue(1);
            SLIDING.setValue(2);
        }

        private void setValue(int asInt) {
            this.asInt = asInt;
        }

        public int toInt() {
            return asInt;
        }

        public static PanelState fromInt(int fromInt) {
            switch (fromInt) {
                case 0: return COLLAPSED;
                case 1: return EXPANDED;
                case 2: return SLIDING;
            }
            // Unknown values fall back to EXPANDED.
            return EXPANDED;
        }
    }

    public interface OnPanelSlideListener {
        void onPanelSlide(float slideOffset);
        void onPanelStateChanged(PanelState state);
        void onRefresh();
    }

    public static class SavedState extends BaseSavedState {
        public int panelState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            // Reads in the order writeToParcel writes: the superclass state first, then the panel
            // int.
            super(source);
            panelState = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(panelState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
