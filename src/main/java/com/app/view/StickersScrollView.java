/*
 * Hosts a horizontally scrolling strip of sticker items inside a fixed-height panel. The
 * constructor reads the paddings, heights and background colour, then builds the view tree: a
 * HorizontalScrollView that fills this group and wraps a single StickersLayout. Measuring sizes
 * both children to the item height, and the strip gets an open width so it can grow past the panel
 * and scroll. The public setters and queries pass through to the strip. The entry animation is
 * posted to a handler so it can scroll first, while the exit fade reports back through
 * OnAnimationOutListener.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import java.util.List;

public class StickersScrollView extends ViewGroup {

    public static final String TAG = StickersScrollView.class.getName();

    public Context mContext = null;
    public HorizontalScrollView mScrollView = null;
    public StickersLayout mStickersLayout = null;
    /**
     * Handler for this context; startItemInAnim(float) posts its scroll and animation work onto
     * it.
     */
    public Handler mBaseHandler;

    public int mPaddingHorizontal;
    public int mPaddingVertical;

    public int mScrollViewHeight;
    /**
     * Height in pixels that both children are measured with in onMeasure, and the fallback
     * measured height when the height spec is not exact.
     */
    public int mItemHeight;

    public int mBackgroundColor;

    /**
     * Length of the fade-out in startOutAnim, in milliseconds as AlphaAnimation.setDuration
     * expects.
     */
    public static final long ANIM_OUT_DURATION = 150;

    public StickersScrollView(Context context) {
        this(context, null);
    }

    public StickersScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(mContext);
        // With a null context, no dimensions are read and no children are built, so mScrollView
        // and mStickersLayout stay null; getSelectedId, getStickerScrollX and isDownloadingSticker
        // check for that.
        if (null != mContext) {

            Resources resources = getResources();
            // getDimension returns float pixels and the cast truncates, so 27.5 px becomes 27.
            mPaddingHorizontal = (int) resources.getDimension(R.dimen.padding_10);
            mPaddingVertical = (int) resources.getDimension(R.dimen.padding_14);

            mScrollViewHeight = (int) resources.getDimension(R.dimen.size_88);
            mItemHeight = (int) resources.getDimension(R.dimen.size_60);

            mBackgroundColor = resources.getColor(R.color.bg_stickers_scroll);

            // Must run after the reads above, because initViews applies mBackgroundColor and both
            // paddings.
            initViews(mContext);
        }
    }

    private void initViews(Context context) {

        if (null == context)
            return;

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);

        mScrollView.setBackgroundColor(mBackgroundColor);
        // Vertical padding sits on the scroll view, while the horizontal start padding goes on the
        // strip, so the first item is indented but scrolls away with the content.
        mScrollView.setPaddingRelative(0, mPaddingVertical, 0, mPaddingVertical);
        // alpha
        mScrollView.setAlpha(1);
        addView(mScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStickersLayout = new StickersLayout(context);
        mStickersLayout.setPaddingRelative(mPaddingHorizontal, 0, 0, 0);
        // The strip is the scroll view's only child, which is all a HorizontalScrollView accepts.
        mScrollView.addView(mStickersLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the strip's selected id, or "0" when the strip was never created.
     */
    public String getSelectedId() {
        if (null != mStickersLayout) {
            return mStickersLayout.getSelected();
        }

        return "0";
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Only the scroll view is placed here; the scroll view lays out the strip itself.
        mScrollView.layout(0, 0, width, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Never smaller than the suggested minimum. For example, a spec size of 0 with a minimum
        // of 40 gives 40. Unless the height is exact, the view is as tall as its strip.
        int childWidth = Math.max(getSuggestedMinimumWidth(), widthSize);
        int childHeight = Math.max(getSuggestedMinimumHeight(), mItemHeight);

        // children are measured with the item height, not the view height
        measureChild(mScrollView, MeasureSpec.makeMeasureSpec(childWidth, widthMode), MeasureSpec.makeMeasureSpec(mItemHeight, heightMode));
        // The strip is measured with UNSPECIFIED width so it may come out wider than childWidth,
        // which is what gives the scroll view something to scroll.
        measureChild(mStickersLayout, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mItemHeight, heightMode));

        // Example: width AT_MOST 1080 gives max(minimum, 1080); height AT_MOST 500 with an item
        // height of 60 px gives 60, while an EXACTLY height of 500 keeps 500.
        setMeasuredDimension((MeasureSpec.EXACTLY == widthMode ? widthSize : childWidth), (MeasureSpec.EXACTLY == heightMode ? heightSize : childHeight));

        Log.d(TAG, "childWidth : " + childWidth + ", childHeight : " + mItemHeight);
    }

    public void setGridChildViewVisibility(int visibility) {

        mStickersLayout.setGridChildViewVisibility(visibility);
    }

    public void setOnClickStickersItemListener(StickersLayout.OnClickStickerItemListener l) {

        mStickersLayout.setOnClickItemListener(l);
    }

    public void setSelectedView(String id) {

        mStickersLayout.setSelected(id);
    }

    public void setStickersList(List<StickersItem> stickers) {

        mStickersLayout.setStickersList(stickers);
    }

    public void startItemInAnim() {

        // Replays the items' entry animation from wherever the strip is currently scrolled.
        mStickersLayout.startChildAnim(mScrollView.getScrollX());
    }

    public void startItemInAnim(float dX) {

        // Queued behind work already on the handler. The scroll to dX (truncated to an int)
        // happens before the grid children are shown and animated from that same offset.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {

                mScrollView.scrollTo((int) dX, 0);

                setGridChildViewVisibility(VISIBLE);
                mStickersLayout.startChildAnim(dX);
            }
        });
    }

    public float getStickerScrollX() {
        if (null != mScrollView)
            return mScrollView.getScrollX();

        return 0;
    }

    /**
     * Fades this whole view from opaque to transparent. Fill-after is not set, so the view draws
     * at full opacity again once the animation ends.
     */
    public void startOutAnim(final OnAnimationOutListener listener) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANIM_OUT_DURATION);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // A null listener is allowed; the fade simply ends with no callback.
                if (null != listener)
                    listener.onAnimationOut();
            }
        });

        startAnimation(alphaAnimation);
    }

    /**
     * Returns true at the first StickersItemView child in either status below. Children of other
     * types are skipped, and the result is false when there is no strip.
     */
    public boolean isDownloadingSticker() {
        if (null != mStickersLayout) {
            for (int i = 0; i < mStickersLayout.getChildCount(); ++i) {
                View v = mStickersLayout.getChildAt(i);
                if (null != v) {
                    if (v instanceof StickersItemView) {
                        StickersItemView view = (StickersItemView) v;
                        // status 4 and 3: sticker is downloading or waiting to download
                        if (view.getStatus() == 4 || view.getStatus() == 3) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public interface OnAnimationOutListener {
        public void onAnimationOut();
    }
}
