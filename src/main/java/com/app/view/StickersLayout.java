/*
 * Arranges sticker item views in one horizontal row and rebuilds them from a list of StickersItem.
 * Each child is measured as a square the height of this view and placed at a fixed stride from the
 * left padding by its child index. The layout reports at least the screen width. Selection is
 * tracked only through the children's SELECTED status, looked up by item id. Clicks on a child go
 * to one listener, and startChildAnim slides in the children visible at a scroll offset one after
 * another.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.app.common.download.DownloadUtil;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;

import java.util.List;

@SuppressWarnings("unused")
public class StickersLayout extends ViewGroup {
    public static final String TAG = StickersLayout.class.getName();


    public Context mContext = null;

    public OnClickStickerItemListener mOnClickItemListener = null;

    /**
     * Gap in pixels between neighbouring children, used in measure, layout and the animation
     * stride.
     */
    public int mItemSpacing;

    public int mPaddingHorizontal;

    /**
     * Read once at construction; it sets the minimum width, the visible range in startChildAnim
     * and the slide distance.
     */
    public int mScreenWidth;

    public interface OnClickStickerItemListener {
        void onClickItem(View v);
    }

    /**
     * Slide duration in milliseconds.
     */
    public static final long ANIM_DURATION = 200;

    /**
     * Fraction of ANIM_DURATION between two children's starts: 0.2 × 200 = 40 ms.
     */
    public static final float CHILD_ANIM_DELAY = 0.2f;


    public StickersLayout(Context context) {
        this(context, null);
    }

    @SuppressWarnings("all")
    public StickersLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public StickersLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        if (null != mContext) {
            Resources res = getResources();
            mItemSpacing = (int) res.getDimension(R.dimen.spacing_8);
            mPaddingHorizontal = (int) res.getDimension(R.dimen.padding_10);

            mScreenWidth = DimenUtils.getWindowWidth();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the listener on detach makes the click handlers skip the callback; it must be
        // set again after reattaching.
        mOnClickItemListener = null;

        super.onDetachedFromWindow();
    }

    /**
     * override: onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int idx = 0; idx < getChildCount(); ++idx) {
            View child = getChildAt(idx);
            if (View.GONE == child.getVisibility()) {
                continue;
            }

            int cW = child.getMeasuredWidth();
            int cH = child.getMeasuredHeight();
            // Position follows the child index, including skipped GONE children, so a hidden child
            // keeps its slot. For example, with padding 10, width 56 and spacing 8, index 2 starts
            // at 10 + 64 × 2 = 138.
            int cL = mPaddingHorizontal + (cW + mItemSpacing) * idx;
            int cR = cL + cW;
            // Every child is top-aligned.
            int cT = 0;
            int cB = cT + cH;
            child.layout(cL, cT, cR, cB);
        }
    }

    /**
     * override: onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // get self view size
        int width = Math.max(getSuggestedMinimumWidth(), wSize);
        int height = Math.max(getSuggestedMinimumHeight(), hSize);

        // get child view size
        int childWidth = height;
        // Each child is offered a square whose side is this view's height.
        int childHeight = height;

        // measure each child view
        float totalWidth = 0;
        for (int idx = 0; idx < getChildCount(); ++idx) {
            View child = getChildAt(idx);
            if (View.GONE == child.getVisibility()) {
                continue;
            }

            // The square size is combined with this view's own modes; the MATCH_PARENT params from
            // setStickersList make the child take the full offered size.
            measureChild(child, MeasureSpec.makeMeasureSpec(childWidth, wMode), MeasureSpec.makeMeasureSpec(childHeight, hMode));
            // Sums the offered width plus spacing, not the child's measured width.
            totalWidth += (childWidth + mItemSpacing);
        }
        // The width is at least the screen width. For example, 10 children of height 60 with
        // spacing 8 give 680, which rises to a screen width of 1080; left padding is then added
        // unless the width mode is EXACTLY.
        width = (int) Math.max(Math.max(width, totalWidth), mScreenWidth);

        // set view size
        setMeasuredDimension(MeasureSpec.EXACTLY != wMode ? width + mPaddingHorizontal : wSize, MeasureSpec.EXACTLY != hMode ? height : hSize);
    }

    /**
     * Applies one visibility to every child; GONE children are then skipped by measure, layout and
     * the animation.
     */
    public void setGridChildViewVisibility(int visibility) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            child.setVisibility(visibility);
        }
    }

    // setter

    public void setOnClickItemListener(OnClickStickerItemListener l) {
        mOnClickItemListener = l;
    }

    /**
     * setSelected
     */
    public void setSelected(String id) {
        // Any child whose id matches becomes SELECTED whatever its current status, and if several
        // share the id, all of them do. Non-matching children are reset to NORMAL only if they
        // were SELECTED, so UNLOAD or DOWNLOADING children keep their status.
        for (int cIdx = 0; cIdx < getChildCount(); ++cIdx) {
            View childView = getChildAt(cIdx);
            if (null == childView || !(childView instanceof StickersItemView)) {
                continue;
            }

            StickersItemView stickerView = (StickersItemView) childView;
            if (stickerView.getData().id.equals(id)) {
                stickerView.setStatus(StickersItemView.StickersStatus.SELECTED);
            } else if (StickersItemView.StickersStatus.SELECTED == stickerView.getStatus()) {
                stickerView.setStatus(StickersItemView.StickersStatus.NORMAL);
            }
        }
    }

    /**
     * Returns the first SELECTED child's id. With no selection it returns the close-icon id, the
     * same value as when the close icon itself is selected.
     */
    public String getSelected() {
        for (int cIdx = 0; cIdx < getChildCount(); ++cIdx) {
            View childView = getChildAt(cIdx);
            if (null == childView || !(childView instanceof StickersItemView)) {
                continue;
            }

            StickersItemView stickerView = (StickersItemView) childView;
            StickersItem data = stickerView.getData();
            if (StickersItemView.StickersStatus.SELECTED == stickerView.getStatus()) {
                return data.id;
            }
        }
        return StickersItem.ID_CLOSE_ICON;
    }

    public void setStickersList(List<StickersItem> list) {
        // Old children are removed first, so a null or empty list leaves the row empty.
        removeAllViews();

        if (null == list || list.isEmpty()) {
            return;
        }

        for (StickersItem item : list) {
            final StickersItemView itemView = new StickersItemView(mContext);
            FrameLayout.LayoutParams selfLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(selfLp);
            itemView.setupView(item);
            // The handler passes the captured item view, not the clicked view argument, and checks
            // the listener at click time.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnClickItemListener) {
                        mOnClickItemListener.onClickItem(itemView);
                    }
                }
            });

            // stickers whose source is not downloaded yet show the download icon
            if (DownloadUtil.getInstance().isFileExisted(item.url, "stickerSrc", item.id, false)
                    || StickersItem.ID_CLOSE_ICON.equals(item.id)) {
                // The close-icon entry is always NORMAL; other items are NORMAL only if the
                // download utility reports their file present for the URL, the "stickerSrc" group
                // and the id.
                itemView.setStatus(StickersItemView.StickersStatus.NORMAL);
            } else {
                itemView.setStatus(StickersItemView.StickersStatus.UNLOAD);
            }

            // Children are added in list order, and that order is the index used by onLayout and
            // startChildAnim.
            addView(itemView);
        }
    }

    /**
     * Slides in the children visible at the given scroll offset, one after another.
     */
    public void startChildAnim(float dX) {
        int childCount = getChildCount();
        if(childCount <= 0) {
            return;
        }

        View itemView = getChildAt(0);
        // The stride is taken from the first child only, so all children are treated as equally
        // wide.
        float itemFullWidth = itemView.getMeasuredWidth() + mItemSpacing;

        // pre & next view index
        int idxPre = (int) Math.floor(dX / itemFullWidth);
        // Visible range for the offset. For example, with a stride of 64, a dX of 130 and a screen
        // width of 1080: idxPre = floor(2.03) = 2 and idxNext = ceil(1210 / 64) = 19, capped at
        // the child count.
        idxPre = idxPre < 0 ? 0 : idxPre;
        int idxNext = (int) Math.ceil((dX + mScreenWidth) / itemFullWidth);
        idxNext = Math.min(childCount, idxNext);

        // set anim
        for (int idx = idxPre; idx < idxNext; ++idx) {
            View child = getChildAt(idx);
            if(View.GONE == child.getVisibility()) {
                continue;
            }

            // Each child starts mScreenWidth pixels to the right of its laid-out position and
            // slides back to it; the vertical offset stays zero.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    mScreenWidth,
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0
            );
            anim.setDuration(ANIM_DURATION);
            // The delay grows with the position in the visible range. For example, the third
            // visible child starts after 2 × 40 = 80 ms.
            float offset = (idx - idxPre) * (CHILD_ANIM_DELAY * ANIM_DURATION);
            anim.setStartOffset((long) offset);
            child.startAnimation(anim);
        }
    }

}
