/*
 * Draws one sticker cell by hand as a ViewGroup with five children built in code: a selection
 * border, a background, the sticker icon, a download progress bar and a corner status icon. The
 * constructor reads sizes from dimension resources and creates the children. onMeasure sizes each
 * child from those values, and onLayout centres the inner views within the border's box. setStatus
 * stores one of the StickersStatus bytes, and updateView switches visibility and alpha to match.
 * setupView binds a StickersItem and loads its icon.
 */
package com.cmcm.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;

public class StickersItemView extends ViewGroup {
    /**
     * These values, 1 to 5, match StickersItemView2.StickersStatus one for one, which is why the
     * adapter can mix the two classes.
     */
    public class StickersStatus {
        public final static byte DOWNLOAD_NONE = 1;
        public final static byte DOWNLOAD_NONE_NEW = 2;
        public final static byte DOWNLOAD_FAILED = 3;
        public final static byte DOWNLOAD_DOING = 4;
        public final static byte DOWNLOAD_NONE_SELECTED = 5;
    }


    public Context mContext = null;

    /**
     * Pixel sizes read from dimension resources in the constructor; they stay 0 when no context is
     * given.
     */
    public float borderSize = 0.0f;
    public float mItemSize = 0.0f;
    public float imageSize = 0.0f;
    public float statusIconSize = 0.0f;
    public float progressWidth = 0.0f;
    public float progressHeight = 0.0f;

    public View selectedBorder = null;
    public View backgroundView = null;
    public LowMemImageView iconImage = null;
    public ImageView statusIcon = null;
    public StickersDownloadProgressBar progressBar = null;

    public StickersItem mData = null;

    /**
     * Unlike StickersItemView2, the status is held on the view, not on the bound item.
     */
    public byte mStatus = StickersStatus.DOWNLOAD_NONE;


    public StickersItem getData() {
        return mData;
    }

    public byte getStatus() {
        return mStatus;
    }

    public StickersItemView(Context context) {
        this(context, null);
    }

    public StickersItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children exist only when a non-null context is passed; measuring and layout reach them
     * directly.
     */
    public StickersItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (mContext != null) {
            Resources res = getResources();
            borderSize = res.getDimension(R.dimen.size_60);
            mItemSize = res.getDimension(R.dimen.size_56);
            imageSize = res.getDimension(R.dimen.size_50);
            statusIconSize = res.getDimension(R.dimen.size_15);
            progressWidth = res.getDimension(R.dimen.size_40);
            progressHeight = res.getDimension(R.dimen.size_3);

            initChildViews(mContext);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // viewWidth and viewHeight are used only for the status icon. All other children are
        // centred in the selection border's measured box, not in the view.
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int w, h, left, top;

        View view = null;
        int width = 0;
        int height = 0;

        // first layout selectedBorder and backgroundView
        view = selectedBorder;
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);

        view = backgroundView;
        w = view.getMeasuredWidth();
        h = view.getMeasuredHeight();

        // Example: a border measured at 60 px and a background at 50 px gives left = top = (60 -
        // 50) / 2 = 5.
        left = (width - w) / 2;
        top = (height - h) / 2;
        view.layout(left, top, left + w, top + h);

        // then layout iconImage
        view = iconImage;

        w = view.getMeasuredWidth();
        h = view.getMeasuredHeight();

        left = (width - w) / 2;
        top = (height - h) / 2;
        view.layout(left, top, left + w, top + h);

        // Process center progress bar
        view = progressBar;
        if (view.getVisibility() != View.GONE) {
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();

            // With a 60 px border and a 40 by 3 px bar, integer division puts it at left 10 and
            // top 28.
            left = (width - w) / 2;
            top = (height - h) / 2;
            view.layout(left, top, left + w, top + h);
        }

        // Process bottom right status icon
        view = statusIcon;
        if (view.getVisibility() != View.GONE) {
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            // Anchors the icon to the bottom-right corner of the whole view, so it can sit outside
            // the border box when the view is larger.
            left = viewWidth - w;
            top = viewHeight - h;
            view.layout(left, top, viewWidth, viewHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthCode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightCode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // One value serves both axes, so a non-exact dimension takes the larger of the suggested
        // minimum height and the height from the spec.
        int minSize = Math.max(getSuggestedMinimumHeight(), measuredHeight);

        View view = null;

        view = selectedBorder;

        // measureChild treats these specs as the parent's limits and combines them with each
        // child's LayoutParams. Widths carry EXACTLY, while heights reuse this view's height mode.
        measureChild(view, MeasureSpec.makeMeasureSpec((int) (borderSize), MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec((int) (borderSize), heightCode));

        view = backgroundView;
        measureChild(view, MeasureSpec.makeMeasureSpec((int) (imageSize), MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec((int) (imageSize), heightCode));

        view = iconImage;
        measureChild(view, MeasureSpec.makeMeasureSpec((int) (imageSize), MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec((int) (imageSize), heightCode));
        // process center progress bar
        view = progressBar;
        // Both axes are EXACTLY here, and the bar's own LayoutParams, set in initChildViews, give
        // it the same size_40 by size_3.
        measureChild(view, MeasureSpec.makeMeasureSpec((int) (progressWidth), MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec((int) (progressHeight), MeasureSpec.EXACTLY));
        view = statusIcon;
        measureChild(view, MeasureSpec.makeMeasureSpec((int) (statusIconSize), MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec((int) (statusIconSize), heightCode));


        // Example: AT_MOST 200 for width and AT_MOST 150 for height give a 150 by 150 px view when
        // the suggested minimum is smaller; EXACTLY 180 for width with UNSPECIFIED 0 for height
        // gives 180 by the minimum height.
        if (widthCode != MeasureSpec.EXACTLY) {
            measuredWidth = minSize;
        }
        if (heightCode != MeasureSpec.EXACTLY) {
            measuredHeight = minSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    public void setDownloadProgress(float progress) {
        progressBar.setProgress(progress);
    }

    /**
     * The stored byte must be one of StickersStatus; updateView has no default branch, so any
     * other value leaves the children as they were.
     */
    public void setStatus(byte status) {
        this.mStatus = status;

        updateView();
    }

    /**
     * A null item is ignored and the previous binding stays. The ID_CLOSE_ICON entry shows a fixed
     * resource; any other item passes its bitmap path together with the sticker_icon drawable.
     */
    public void setupView(StickersItem data) {
        if (data == null) {
            return;
        }
        mData = data;
        if (StickersItem.ID_CLOSE_ICON.equals(data.id)) {
            iconImage.displayImage(R.mipmap.ic_sticker_none);
        } else {
            String path = data.getBitmapPath();
            iconImage.displayImage(path, R.drawable.sticker_icon);
        }
    }

    /**
     * Exactly one status case runs. Download states hide the selection border;
     * DOWNLOAD_NONE_SELECTED shows it.
     */
    public final void updateView() {
        switch (mStatus) {
            case StickersStatus.DOWNLOAD_NONE:
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                selectedBorder.setVisibility(View.INVISIBLE);
                backgroundView.setAlpha(1.0f);
                iconImage.setAlpha(1.0f);
                break;
            case StickersStatus.DOWNLOAD_NONE_NEW:
                statusIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                selectedBorder.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download);
                backgroundView.setAlpha(1.0f);
                iconImage.setAlpha(1.0f);
                break;
            case StickersStatus.DOWNLOAD_FAILED:
                statusIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                selectedBorder.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_failed);
                backgroundView.setAlpha(1.0f);
                iconImage.setAlpha(1.0f);
                break;
            case StickersStatus.DOWNLOAD_DOING:
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                selectedBorder.setVisibility(View.INVISIBLE);
                // Dims the background and icon to 40% while the progress bar is shown; every other
                // status restores full opacity.
                backgroundView.setAlpha(0.4f);
                iconImage.setAlpha(0.4f);
                break;
            case StickersStatus.DOWNLOAD_NONE_SELECTED:
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                selectedBorder.setVisibility(View.VISIBLE);
                backgroundView.setAlpha(1.0f);
                iconImage.setAlpha(1.0f);
                break;
        }
    }


    /**
     * The order of addView sets the drawing order: the border at the back, then the background,
     * the icon and the progress bar, with the status icon on top.
     */
    public final void initChildViews(Context context) {
        selectedBorder = new View(context);
        selectedBorder.setBackgroundResource(R.drawable.bg_sticker_item_selected);
        selectedBorder.setVisibility(View.INVISIBLE);
        addView(selectedBorder);

        backgroundView = new View(context);
        backgroundView.setBackgroundResource(R.drawable.bg_sticker_item_normal);
        addView(backgroundView);

        iconImage = new LowMemImageView(context);
        addView(iconImage);

        progressBar = new StickersDownloadProgressBar(context);
        // Gives the bar explicit pixel LayoutParams; the other children get the default params
        // from addView.
        addView(progressBar, new ViewGroup.LayoutParams((int) (context.getResources()
                .getDimension(R.dimen.size_40)), (int) (context.getResources()
                .getDimension(R.dimen.size_3))));

        statusIcon = new ImageView(context);
        addView(statusIcon);

        // Runs updateView once so that the new children start in the DOWNLOAD_NONE look.
        setStatus(StickersStatus.DOWNLOAD_NONE);
    }


}
