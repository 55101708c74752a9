/*
 * Draws one sticker cell built in code from five stacked children: selection border, background,
 * icon, download progress bar and a corner status badge. Sizes come from dimension resources in
 * the constructor, and onMeasure and onLayout use them to centre the first four children inside
 * the border's box. A byte status kept on the view picks which children show and how opaque they
 * are. setupView binds a StickersItem and loads its icon; setStatus and setDownloadProgress change
 * the look later.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.livesdk.R;

@SuppressWarnings("unused")
public class StickersItemView extends ViewGroup {
    public static final String TAG = StickersItemView.class.getName();


    public Context mContext = null;

    public float mItemSize;

    public View mBgBorderView = null;

    public View mBgView = null;

    public LowMemImageView mIconImg = null;

    public ImageView mStatusImg = null;

    public StickersDownloadProgressBar mProgressBarView = null;

    /**
     * Width and height of the selection border, which also sets the box the centred children sit
     * in.
     */
    public float mBackgroundSize;

    /**
     * Shared by the background view and the icon, so the background sits exactly behind the icon.
     */
    public float mIconSize;

    /**
     * Side of the square status badge.
     */
    public float mStatusSize;

    public float mProgressBarWidth;

    public float mProgressBarHeight;

    public StickersItem mData = null;

    /**
     * Status is held here on the view, not in mData; updateView reads only this field.
     */
    public byte mStatus = StickersStatus.NORMAL;

    // construct

    public StickersItemView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("all")
    public StickersItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public StickersItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // The sizes and children are set only in this branch; the measure, layout and status
        // methods use the children directly.
        if (null != mContext) {
            Resources res = getResources();
            mBackgroundSize = res.getDimension(R.dimen.size_60);
            mItemSize = res.getDimension(R.dimen.size_56);
            mIconSize = res.getDimension(R.dimen.size_50);
            mStatusSize = res.getDimension(R.dimen.size_15);
            mProgressBarWidth = res.getDimension(R.dimen.size_40);
            mProgressBarHeight = res.getDimension(R.dimen.size_3);

            initViews(mContext);
        }
    }

    // override

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // mBgBorderView
        final int bgBorderWidth = mBgBorderView.getMeasuredWidth();
        final int bgBorderHeight = mBgBorderView.getMeasuredHeight();
        // The border sits at the origin, and each centred child is offset by half the size
        // difference. For example, a 60px border and a 50px icon give an offset of (60 - 50) / 2 =
        // 5 on each side.
        mBgBorderView.layout(0, 0, bgBorderWidth, bgBorderHeight);

        // mBgView
        final int backgroundWidth = mBgView.getMeasuredWidth();
        final int backgroundHeight = mBgView.getMeasuredHeight();
        final int bgViewL = (bgBorderWidth - backgroundWidth) / 2;
        final int bgViewT = (bgBorderHeight - backgroundHeight) / 2;
        mBgView.layout(bgViewL, bgViewT, bgViewL + backgroundWidth, bgViewT + backgroundHeight);

        // mIconImg
        final int iconWidth = mIconImg.getMeasuredWidth();
        final int iconHeight = mIconImg.getMeasuredHeight();
        final int iconImgL = (bgBorderWidth - iconWidth) / 2;
        final int iconImgT = (bgBorderHeight - iconHeight) / 2;
        mIconImg.layout(iconImgL, iconImgT, iconImgL + iconWidth, iconImgT + iconHeight);

        // mProgressBarView
        if (View.GONE != mProgressBarView.getVisibility()) {
            final int progressBarWidth = mProgressBarView.getMeasuredWidth();
            final int progressBarHeight = mProgressBarView.getMeasuredHeight();
            final int progressBarL = (bgBorderWidth - progressBarWidth) / 2;
            final int progressBarT = (bgBorderHeight - progressBarHeight) / 2;
            mProgressBarView.layout(progressBarL, progressBarT, progressBarL + progressBarWidth, progressBarT + progressBarHeight);
        }

        // mStatusImg
        if (View.GONE != mStatusImg.getVisibility()) {
            final int statusWidth = mStatusImg.getMeasuredWidth();
            final int statusHeight = mStatusImg.getMeasuredHeight();
            // The badge is pinned to the bottom-right corner of this view's own measured bounds,
            // not the border's.
            mStatusImg.layout(width - statusWidth, height - statusHeight, width, height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // get self view size (square, taken from the height)
        int width = Math.max(getSuggestedMinimumHeight(), hSize);
        // Both sides come from the height spec, so the cell is square unless a width mode of
        // EXACTLY overrides the width at the end.
        int height = Math.max(getSuggestedMinimumHeight(), hSize);

        // get child view size
        int childWidth = (int) mBackgroundSize;
        int childHeight = (int) mBackgroundSize;
        // measureChild treats these specs as parent constraints and combines them with each
        // child's layout params. Widths are always EXACTLY, while heights reuse this view's height
        // mode.
        measureChild(mBgBorderView, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, hMode));
        childWidth = (int) mIconSize;
        childHeight = (int) mIconSize;
        measureChild(mBgView, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, hMode));
        measureChild(mIconImg, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, hMode));
        childWidth = (int) mProgressBarWidth;
        childHeight = (int) mProgressBarHeight;
        // Only the progress bar gets EXACTLY on both sides; these sizes match the layout params
        // given to it in initViews.
        measureChild(mProgressBarView, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        childWidth = (int) mStatusSize;
        childHeight = (int) mStatusSize;
        // After the badge is measured, the final size uses the square size unless a spec is
        // EXACTLY, in which case that spec's size wins.
        measureChild(mStatusImg, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, hMode));

        // set view size
        setMeasuredDimension(MeasureSpec.EXACTLY != wMode ? width : wSize, MeasureSpec.EXACTLY != hMode ? height : hSize);
    }

    /**
     * The add order sets the drawing order: border at the back, then background, icon, progress
     * bar and badge on top. The border starts INVISIBLE rather than GONE, so it still gets laid
     * out and defines the box.
     */
    private void initViews(Context context){
        mBgBorderView = new View(context);
        mBgBorderView.setBackgroundResource(R.drawable.bg_sticker_item_selected);
        mBgBorderView.setVisibility(View.INVISIBLE);
        addView(mBgBorderView);

        mBgView = new View(context);
        mBgView.setBackgroundResource(R.drawable.bg_sticker_item_normal);
        addView(mBgView);

        mIconImg = new LowMemImageView(context);
        addView(mIconImg);

        mProgressBarView = new StickersDownloadProgressBar(context);
        ViewGroup.LayoutParams progressBarLp = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.size_40),
                (int) getResources().getDimension(R.dimen.size_3));
        addView(mProgressBarView,progressBarLp);

        mStatusImg = new ImageView(context);
        addView(mStatusImg);

        // Applies NORMAL so the visibilities and alphas start in a known state.
        setStatus(StickersStatus.NORMAL);
    }

    // status

    public class StickersStatus {
        /**
         * Status codes stored as bytes; any other value reaches the switch's default branch and
         * leaves the children unchanged.
         */
        public static final byte NORMAL = 1;
        public static final byte UNLOAD = 2;
        public static final byte DOWNLOAD_FAIL = 3;
        public static final byte DOWNLOADING = 4;
        public static final byte SELECTED = 5;
    }

    /**
     * update view show
     */
    private void updateView() {
        // Each case sets the badge, progress bar and border visibilities and both alphas, so the
        // result does not depend on the previous status. Only SELECTED shows the border, and only
        // DOWNLOADING shows the bar.
        switch (mStatus) {
            case StickersItemView.StickersStatus.UNLOAD:
                mStatusImg.setVisibility(View.VISIBLE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                // UNLOAD and DOWNLOAD_FAIL differ only in the badge image.
                mStatusImg.setImageResource(R.mipmap.ic_sticker_download);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersItemView.StickersStatus.DOWNLOADING:
                mStatusImg.setVisibility(View.GONE);
                mProgressBarView.setVisibility(View.VISIBLE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                // While downloading, the background and icon are dimmed to 40% opacity behind the
                // progress bar.
                mBgView.setAlpha(0.4f);
                mIconImg.setAlpha(0.4f);
                break;

            case StickersItemView.StickersStatus.DOWNLOAD_FAIL:
                mStatusImg.setVisibility(View.VISIBLE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                mStatusImg.setImageResource(R.mipmap.ic_sticker_download_failed);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersItemView.StickersStatus.NORMAL:
                mStatusImg.setVisibility(View.GONE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersItemView.StickersStatus.SELECTED:
                mStatusImg.setVisibility(View.GONE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.VISIBLE);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            default:
                break;
        }
    }

    // getter

    public StickersItem getData() {
        return mData;
    }

    public byte getStatus() {
        return mStatus;
    }

    // setter

    public void setDownloadProgress(float progress) {
        // Changes only the bar's progress; the bar is visible only while the status is
        // DOWNLOADING.
        mProgressBarView.setProgress(progress);
    }

    /**
     * Stores the code and refreshes at once; the same code again simply reapplies the same look.
     */
    public void setStatus(byte status) {
        mStatus = status;
        updateView();
    }

    /**
     * A null item is ignored and the previous data stays bound. The status is not changed here, so
     * callers set it separately.
     */
    public void setupView(StickersItem item) {
        if(null == item){
            return;
        }

        mData = item;
        // The close-icon entry shows a fixed drawable; every other item loads from its bitmap
        // path, with R.drawable.sticker_icon passed alongside.
        if (StickersItem.ID_CLOSE_ICON.equals(item.id)) {
            mIconImg.displayImage(R.mipmap.ic_sticker_none);
        } else {
            mIconImg.displayImage(mData.getBitmapPath(), R.drawable.sticker_icon);
        }

    }

}
