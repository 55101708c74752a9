/*
 * Shows one sticker cell inflated from a layout, adding a lock icon, a timer or reason text and a
 * marker shown for one sticker type. Unlike StickersItemView, the status code is stored in the
 * bound StickersItem through mData, and updateView reads it from there. The mask methods each set
 * both mask views, so the last one called decides what shows.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class StickersItemView2 extends FrameLayout {

    public Context mContext;

    public View mBgBorderView = null;

    public View mBgView = null;

    public LowMemImageView mIconImg = null;

    public ImageView mStatusImg = null;

    public StickersDownloadProgressBar mProgressBarView = null;

    /**
     * Starts as an empty item so that init's setStatus call has somewhere to store the status
     * before setupView runs.
     */
    public StickersItem mData = new StickersItem();

    public ImageView maskLock;

    public TextView maskTime;

    public LowMemImageView m3DView;

    public StickersItemView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public StickersItemView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickersItemView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here; the layout must contain all the looked-up ids, because maskLock
     * and maskTime are used without null checks.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.sticker_item_view, this);
        mBgBorderView = this.findViewById(R.id.sticker_bolder);
        mBgView = this.findViewById(R.id.sticker_background);
        mIconImg = this.findViewById(R.id.sticker_img);
        mStatusImg = this.findViewById(R.id.sticker_status_icon);
        mProgressBarView = this.findViewById(R.id.sticker_progress);
        maskLock = this.findViewById(R.id.maskgame_lock);
        maskTime = this.findViewById(R.id.maskgame_time);
        m3DView = this.findViewById(R.id.dimensions_img);
        // The masks start INVISIBLE, so they keep their space in the layout while hidden.
        maskLock.setVisibility(INVISIBLE);
        maskTime.setVisibility(INVISIBLE);

        setStatus(StickersStatus.NORMAL);
    }

    public void closeAnchorLevelLock() {
        maskLock.setVisibility(INVISIBLE);
        maskTime.setVisibility(INVISIBLE);
    }

    /**
     * Shows both the lock and the given text.
     */
    public void showAnchorLevelLock(String reason) {
        maskLock.setVisibility(VISIBLE);
        maskTime.setVisibility(VISIBLE);
        maskTime.setText(reason);
    }

    /**
     * Shows only the lock and hides the text, leaving the old text in the TextView.
     */
    public void showMaskLock() {
        maskLock.setVisibility(VISIBLE);
        maskTime.setVisibility(INVISIBLE);
    }

    /**
     * Shows only the text, set to the given time string.
     */
    public void showMaskTime(String time) {
        maskLock.setVisibility(INVISIBLE);
        maskTime.setVisibility(VISIBLE);
        maskTime.setText(time);
    }

    // status
    public class StickersStatus {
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
        // Reads the status from the bound item, so binding a new item changes which case applies
        // the next time this runs.
        switch (mData.getStatus()) {
            case StickersStatus.UNLOAD:
                mStatusImg.setVisibility(View.VISIBLE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                // The UNLOAD badge image differs from the one StickersItemView uses.
                mStatusImg.setImageResource(R.mipmap.ic_sticker_download_new);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersStatus.DOWNLOADING:
                mStatusImg.setVisibility(View.GONE);
                mProgressBarView.setVisibility(View.VISIBLE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                mBgView.setAlpha(0.4f);
                mIconImg.setAlpha(0.4f);
                break;

            case StickersStatus.DOWNLOAD_FAIL:
                mStatusImg.setVisibility(View.VISIBLE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                mStatusImg.setImageResource(R.mipmap.ic_sticker_download_failed);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersStatus.NORMAL:
                mStatusImg.setVisibility(View.GONE);
                mProgressBarView.setVisibility(View.GONE);
                mBgBorderView.setVisibility(View.INVISIBLE);
                mBgView.setAlpha(1f);
                mIconImg.setAlpha(1f);
                break;

            case StickersStatus.SELECTED:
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

    /**
     * Returns the tag setupView stores, which is the bitmap path. The close-icon branch does not
     * set a tag, so it keeps whatever was stored before.
     */
    public Object getImgTag() {
        if (null != mIconImg) {
            return mIconImg.getTag();
        }

        return null;
    }

    public byte getStatus() {
        // Reports UNLOAD if mData has been set to null.
        return null == mData ? StickersStatus.UNLOAD : mData.getStatus();
    }

    // setter

    public void setDownloadProgress(float progress) {
        mProgressBarView.setProgress(progress);
    }

    public void setStatus(byte status) {
        // The status is written into the item, so the item carries it along if it is bound to
        // another view.
        if (null != mData) {
            mData.setStatus(status);

            updateView();
        }
    }

    public void setupView(StickersItem item) {
        if (null == item) {
            return;
        }

        // The view is not refreshed here, so the new item's status shows only after the next
        // setStatus call.
        mData = item;
        if (StickersItem.ID_CLOSE_ICON.equals(item.id)) {
            mIconImg.setImageResource(R.mipmap.ic_sticker_none);
        } else {
            mIconImg.displayImage(mData.getBitmapPath(), R.drawable.sticker_icon);
            mIconImg.setTag(mData.getBitmapPath());
            if (m3DView != null) {
                // A type equal to "3002", ignoring case, shows the marker and any other type hides
                // it; the close-icon branch leaves the marker as it was.
                if (mData.type.equalsIgnoreCase("3002")) {
                    m3DView.setVisibility(VISIBLE);
                } else {
                    m3DView.setVisibility(GONE);
                }
            }
        }

    }

}
