/*
 * Adds swipe-to-dismiss to the continuous list view. On ACTION_DOWN onTouchEvent finds the touched
 * row, on ACTION_MOVE it tracks horizontal movement, and on ACTION_UP it either slides the row out
 * or animates it back. A slide-out runs slideOutView, then performDismiss collapses the row
 * height. A reference count shared under mAnimationLock holds back the OnSwipeCallback until every
 * running dismiss has finished, then reports all queued rows by descending position. Swiping is
 * switched on with enableSwipeToDismiss after setSwipeCallback, and is paused while the user drags
 * the list to scroll.
 */
package com.quarenor.ui.custom.data.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SwipeGridView extends ContinuesListView {

    /**
     * Enum for the different swipe directions.
     * BOTH will enable swiping from left to right, as well as from right to left.
     * START enables swiping only in right to left direction in LTR languages.
     * END enables swiping only in left to right direction in LTR languages.
     *
     * @see #setSwipeDirection(SwipeDirection)
     */
    public enum SwipeDirection {
        BOTH, START, END;
    }

    // Cached ViewConfiguration and system-wide constant values
    private float mSlop;
    /**
     * Fling speed bounds in pixels per second from ViewConfiguration. ACTION_UP compares them with
     * the tracker's velocity, which is computed over units of 1000 ms.
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Duration in milliseconds for the slide, snap-back and collapse animations, taken from the
     * platform's short animation time.
     */
    private long mAnimationTime;

    // Transient properties
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero
    /**
     * Adapter position of the row touched on ACTION_DOWN; reset to INVALID_POSITION after
     * ACTION_UP.
     */
    private int mDownPosition;
    /**
     * Set by the scroll listener while the list is being dragged. While paused, new swipe starts
     * and movement are ignored.
     */
    private boolean mSwipePaused;
    private float mDownX;
    private boolean mSwiping;
    /**
     * Non-null only between an accepted ACTION_DOWN and the next ACTION_UP. The UP and MOVE
     * branches treat it as the sign that a swipe candidate exists.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The row child under the touch. mSwipeDownView is the view actually translated: either this
     * same child or its subview with the mSwipingLayout id.
     */
    private View mSwipeDownChild;
    private View mSwipeDownView;

    /**
     * Zero-length array used only as a monitor guarding the reference count and the animated-view
     * list.
     */
    private final Object[] mAnimationLock = new Object[0];
    /**
     * Number of slide-outs begun whose height collapse has not yet ended. Reaching zero releases
     * all pending callbacks.
     */
    private int mDismissAnimationRefCount = 0;

    private OnSwipeCallback mSwipeCallback;
    private OnShouldSwipeCallback mShouldSwipeCallback;
    private OnSwipingCallback mSwipingCallback;
    private boolean mSwipeEnabled;
    private SwipeDirection mSwipeDirection = SwipeDirection.BOTH;
    /**
     * Id of a subview to translate instead of the whole row; a value of 0 or below means the whole
     * row is used.
     */
    private int mSwipingLayout;

    /**
     * Callback class used for reporting states and progress while swiping.
     */
    public interface OnSwipingCallback {

        void onStart(SwipeGridView view, View swipeView, int position);

        void onSwiping(SwipeGridView view, View swipeView, int position, float progress);

        void onDismiss(SwipeGridView view, View dismissView, int position);

    }

    /**
     * Callback class used for reporting when a swipe is completed.
     */
    public interface OnSwipeCallback {

        void onSwiped(SwipeGridView view, View swipeView, int position, boolean toRightSide);

    }

    /**
     * Callback class used for deciding whether to swipe or not.
     */
    public interface OnShouldSwipeCallback {

        boolean onShouldSwipe(SwipeGridView view, final int position);

    }

    /**
     * Dismisses waiting for the last collapse to end, ordered by PendingDismissData.compareTo.
     */
    private SortedSet<PendingDismissData> mPendingDismisses = new TreeSet<PendingDismissData>();
    /**
     * Views currently sliding or collapsing. slideOutView ignores a view already in this list, so
     * a second dismiss of the same view during its animation is dropped.
     */
    private List<View> mAnimatedViews = new LinkedList<View>();

    /**
     * Creates the SwipeGridView.
     *
     * @param context  The context.
     * @param attrs    The attributes for this view.
     */
    public SwipeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates the SwipeGridView.
     *
     * @param context  The context.
     * @param attrs    The attributes for this view.
     * @param defStyle The style.
     */
    public SwipeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Skipped in layout-editor mode, where the fields keep their defaults and no scroll listener
     * is set.
     */
    private void init(Context ctx) {
        if (!isInEditMode()) {
            ViewConfiguration vc = ViewConfiguration.get(ctx);
            mSlop = vc.getScaledTouchSlop();
            mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
            mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
            mAnimationTime = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);

            setOnScrollListener(makeScrollListener());
        }
    }

    /**
     * Enables swipe to dismiss for the view. If there is no {@link OnSwipeCallback} set, an {@link IllegalStateException} will be thrown.
     *
     */
    public SwipeGridView enableSwipeToDismiss() {
        // Checked here and in delete because every dismiss path ends by calling mSwipeCallback.
        if (mSwipeCallback == null) {
            throw new IllegalStateException("You must pass an onSwipeCallback to the list before enabling Swipe to Dismiss.");
        }

        mSwipeEnabled = true;
        return this;
    }

    /**
     * Disables swipe to dismiss for the view.
     *
     */
    public SwipeGridView disableSwipeToDismiss() {
        mSwipeEnabled = false;
        return this;
    }

    /**
     * Sets the callback used for reporting swiping progress.
     *
     * @param swipingCallback The callback.
     */
    public SwipeGridView setSwipingCallback(OnSwipingCallback swipingCallback) {
        mSwipingCallback = swipingCallback;
        return this;
    }

    /**
     * Sets the callback used for reporting when swiping completes.
     *
     * @param swipeCallback The callback.
     */
    public SwipeGridView setSwipeCallback(OnSwipeCallback swipeCallback) {
        mSwipeCallback = swipeCallback;
        return this;
    }

    /**
     * Sets the callback used for deciding whether to swipe or not.
     *
     * @param shouldSwipeCallback The callback.
     */
    public SwipeGridView setShouldSwipeCallback(OnShouldSwipeCallback shouldSwipeCallback) {
        mShouldSwipeCallback = shouldSwipeCallback;
        return this;
    }

    /**
     * Sets the direction to swipe in.
     *
     * @param swipeDirection The swipe direction.
     */
    public SwipeGridView setSwipeDirection(final SwipeDirection swipeDirection) {
        mSwipeDirection = swipeDirection;
        return this;
    }

    /**
     * Sets the id of layout that will be swiped.
     * Use only if swiping a layout is required instead of an item in adapter.
     *
     * @param swipingLayoutId The swiping layout id.
     */
    public SwipeGridView setSwipingLayout(final int swipingLayoutId) {
        mSwipingLayout = swipingLayoutId;
        return this;
    }

    /**
     * Deletes an item from the SwipeGridView.
     *
     * @param position The position of the item in adapter.
     */
    public void delete(final int position) {
        if (mSwipeCallback == null) {
            throw new IllegalStateException("You must set an onSwipeCallback, before deleting items.");
        }

        // Positions outside 0 to getCount() - 1 are rejected before any view lookup.
        if (position < 0 || position >= getCount()) {
            throw new IndexOutOfBoundsException(String.format("Tried to delete item %d. #items in list: %d", position, getCount()));
        }

        // Converts the adapter position to a child index. With first visible position 10, position
        // 12 maps to child 2; a position that is off screen yields null.
        View childView = getChildAt(position - getFirstVisiblePosition());
        if (childView == null) {
            // The row is not on screen, so there is nothing to animate.
            mSwipeCallback.onSwiped(this, null, position, true);
            return;
        }
        View swipingView = null;
        // Translates the configured subview when the row has one, otherwise the whole row. The row
        // child is the view that gets collapsed either way.
        if (mSwipingLayout > 0) {
            swipingView = childView.findViewById(mSwipingLayout);
        }
        // Deletes made through code always slide out to the right.
        slideOutView(swipingView == null ? childView : swipingView, childView, position, true);
    }

    private void slideOutView(final View view, final View childView, final int position, final boolean toRightSide) {
        // Registers the animation before starting it, so the decrement in performDismiss always
        // has a matching increment.
        synchronized (mAnimationLock) {
            if (mAnimatedViews.contains(view)) {
                return;
            }

            mDismissAnimationRefCount++;
            mAnimatedViews.add(view);
        }

        // Slides the view a full view width sideways, positive for right. The height collapse
        // starts only when this slide ends.
        ViewPropertyAnimator.animate(view)
                .translationX(toRightSide ? mViewWidth : -mViewWidth)
                .setDuration(mAnimationTime)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        performDismiss(view, childView, position, toRightSide);
                    }

                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent ev1;

        // With swiping off, every event goes straight to the list's own handling.
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }

        // mViewWidth starts at 1, so the first touch loads the real width. After that the width is
        // read again only if the stored value is still below 2.
        if (mViewWidth < 2) {
            mViewWidth = getWidth();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mSwipePaused) {
                    return super.onTouchEvent(ev);
                }

                Rect rect = new Rect();
                int childCount = getChildCount();
                int[] listViewCoordinates = new int[2];
                getLocationOnScreen(listViewCoordinates);
                // Subtracting this view's on-screen origin from the raw coordinates gives
                // coordinates in this view's space, the same space as the children's hit
                // rectangles.
                int x = (int) ev.getRawX() - listViewCoordinates[0];
                int y = (int) ev.getRawY() - listViewCoordinates[1];
                View child;
                View swipingView;

                for (int i = 0; i < childCount; i++) {
                    child = getChildAt(i);
                    if (child != null) {
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            // If the touched row contains the configured subview, that subview is
                            // swiped; otherwise the whole row is.
                            if (mSwipingLayout > 0) {
                                swipingView = child.findViewById(mSwipingLayout);
                                if (swipingView != null) {
                                    mSwipeDownView = swipingView;
                                    mSwipeDownChild = child;
                                    break;
                                }
                            }

                            mSwipeDownChild = child;
                            mSwipeDownView = child;
                            break;
                        }
                    }
                }

                // Only a row that passes the optional onShouldSwipe check gets a start x and a
                // velocity tracker. A refused row is cleared so it is never translated.
                if (mSwipeDownView != null) {
                    final int downPosition = getPositionForView(mSwipeDownView);

                    if (mShouldSwipeCallback != null && !mShouldSwipeCallback.onShouldSwipe(this, downPosition)) {
                        mSwipeDownChild = null;
                        mSwipeDownView = null;
                    } else {
                        mDownX = ev.getRawX();
                        mDownPosition = downPosition;
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(ev);
                    }
                }

                /* Must be here, otherwise onItemClick never fires */
                super.onTouchEvent(ev);
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                // A positive deltaX means movement to the right, measured from ACTION_DOWN or from
                // the last direction reset in ACTION_MOVE.
                float deltaX = ev.getRawX() - mDownX;
                mVelocityTracker.addMovement(ev);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                float velocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;

                // Two ways to dismiss, and both require mSwiping. Take a width of 1000: a drag of
                // 600 passes half the width and dismisses to the right. A drag of 250 also
                // dismisses if the horizontal speed is within the fling range, exceeds the
                // vertical speed and points an allowed way, since 250 reaches the 20 percent
                // minimum of 200.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= velocityX && velocityX <= mMaxFlingVelocity && velocityY < velocityX && mSwiping && isSwipeDirectionValid(mVelocityTracker.getXVelocity()) && Math.abs(deltaX) >= mViewWidth * 0.2f) {
                    dismiss = true;
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }

                if (dismiss) {
                    slideOutView(mSwipeDownView, mSwipeDownChild, mDownPosition, dismissRight);
                } else {
                    // A swipe that fell short snaps back to 0 and reports onDismiss with the row
                    // child. A touch that never passed the slop has moved nothing, so it needs no
                    // reset.
                    if (mSwiping) {
                        ViewPropertyAnimator.animate(mSwipeDownView)
                                .translationX(0)
                                .setDuration(mAnimationTime)
                                .setListener((Animator.AnimatorListener) null);

                        if (mSwipingCallback != null) {
                            mSwipingCallback.onDismiss(this, mSwipeDownChild, mDownPosition);
                        }
                    }
                }

                // Clears all per-gesture state so the next ACTION_DOWN starts fresh.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mSwipeDownView = null;
                mSwipeDownChild = null;
                mDownPosition = INVALID_POSITION;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mSwipePaused) {
                    break;
                }

                mVelocityTracker.addMovement(ev);
                float deltaX = ev.getRawX() - mDownX;

                // A drag in a blocked direction moves the start point to the current x. The row
                // stays put, and counting starts again when the finger turns back.
                if (isSwipeDirectionValid(deltaX)) {
                    ViewParent parent;

                    // Parents are asked not to take over the gesture as soon as the direction is
                    // allowed, even before the slop is passed.
                    if ((parent = getParent()) != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                    // Movement past the touch slop turns the gesture into a swipe; onStart fires
                    // only on the first such event.
                    if (Math.abs(deltaX) > mSlop) {
                        if (!mSwiping && mSwipingCallback != null) {
                            mSwipingCallback.onStart(this, mSwipeDownChild, mDownPosition);
                        }
                        mSwiping = true;
                        requestDisallowInterceptTouchEvent(true);

                        if (mSwipingCallback != null) {
                            // Progress is a percentage of half the width. With width 800 and
                            // deltaX 200 it is 200 / 400 * 100 = 50. It goes above 100 on long
                            // drags and below zero on leftward drags.
                            mSwipingCallback.onSwiping(this, mSwipeDownChild, mDownPosition, (deltaX / (mViewWidth / 2)) * 100);
                        }

                        // A copy of the event, marked as a cancel, goes to the list so its own
                        // press and scroll handling for this gesture stops. The original event is
                        // left unchanged.
                        ev1 = MotionEvent.obtain(ev);
                        ev1.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        super.onTouchEvent(ev1);
                    }
                }
                else {
                    mDownX = ev.getRawX();
                    deltaX = 0f;
                }

                if (mSwiping) {
                    ViewHelper.setTranslationX(mSwipeDownView, deltaX);
                    return true;
                }
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    class PendingDismissData implements Comparable<PendingDismissData> {

        public View view;
        public View childView;
        public int position;
        private boolean dismissToRight;

        PendingDismissData(int position, boolean dismissToRight, View view, View childView) {
            this.position = position;
            this.dismissToRight = dismissToRight;
            this.view = view;
            this.childView = childView;
        }

        /**
         * Puts higher positions first: pending 2 and 5 are reported as 5, then 2, so a callback
         * that removes items by index does not shift positions still queued. Two entries with the
         * same position compare equal, and the TreeSet keeps only the first.
         */
        @Override
        public int compareTo(PendingDismissData other) {
            // Sort by descending position
            return other.position - position;
        }
    }

    private void performDismiss(final View dismissView, final View listItemView, final int dismissPosition, final boolean dismissToRight) {
        // Shrink the list item's height and fire the swipe callback once
        // all pending dismiss animations have completed.

        mSwipeEnabled = false;
        // Swipe input was turned off just above until the final collapse ends. The params object
        // read here is changed in place on each animation update.
        final ViewGroup.LayoutParams listItemParams = listItemView.getLayoutParams();
        final int originalLayoutHeight = listItemParams.height;
        // Animates the height from the row's measured height down to 1, over the same duration as
        // the slide.
        ValueAnimator animator = ValueAnimator.ofInt(listItemView.getHeight(), 1).setDuration(mAnimationTime);

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                boolean allAnimationsCompleted = false;

                // The count and the list change under the lock. Only the end callback that brings
                // the count to zero flushes the queue.
                synchronized (mAnimationLock) {
                    --mDismissAnimationRefCount;
                    mAnimatedViews.remove(dismissView);

                    allAnimationsCompleted = (mDismissAnimationRefCount == 0);
                }

                if (allAnimationsCompleted) {
                    // Restores each queued view's translation and its row's height, then fires
                    // onSwiped per entry. The height used is the one captured by the dismiss that
                    // finished last, and it is applied to every queued row.
                    for (PendingDismissData pendingDismiss : mPendingDismisses) {
                        // Reset view presentation
                        ViewHelper.setTranslationX(pendingDismiss.view, 0f);
                        final ViewGroup.LayoutParams layoutParams = pendingDismiss.childView.getLayoutParams();
                        layoutParams.height = originalLayoutHeight;
                        pendingDismiss.childView.setLayoutParams(layoutParams);

                        if (mSwipeCallback != null) {
                            mSwipeCallback.onSwiped(SwipeGridView.this, pendingDismiss.childView, pendingDismiss.position, pendingDismiss.dismissToRight);
                        }
                    }

                    // The queue is emptied after the loop, and swiping is turned back on for new
                    // gestures.
                    mPendingDismisses.clear();
                    mSwipeEnabled = true;
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                listItemParams.height = (Integer) valueAnimator.getAnimatedValue();
                listItemView.setLayoutParams(listItemParams);
            }
        });

        // Queued before the animation starts, so the entry is present when its own end callback
        // flushes the set.
        mPendingDismisses.add(new PendingDismissData(dismissPosition, dismissToRight, dismissView, listItemView));
        animator.start();
    }

    /**
     * Creates the scroll listener that pauses swiping while the user scrolls.
     *
     * @return The scroll listener of the SwipeGridView.
     **/
    private AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {

            // Only SCROLL_STATE_TOUCH_SCROLL pauses swiping; the idle and fling states set it back
            // to unpaused.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // If view is scrolling we want the user to be able to scroll rather than swipe
                mSwipePaused = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    private boolean isSwipeDirectionValid(float deltaX) {
        // On API 17 and later with a right-to-left layout the sign is flipped, so START and END
        // follow reading direction. In RTL a deltaX of +30 becomes -30 and counts as START.
        int rtlSwipeModifier = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? -1 : 1;
        float swipeModifier = rtlSwipeModifier * deltaX;
        // BOTH accepts any value, zero included; START and END both reject zero.
        switch (mSwipeDirection) {
            case START:
                return swipeModifier < 0;
            case END:
                return swipeModifier > 0;
            default:
                return true;
        }
    }

}
