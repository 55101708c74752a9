/*
 * Shows one sticker grid cell built from the sticker_item_view layout: an icon, an optional
 * dimensions marker, a status icon, a progress bar, a selection border and a lock with a level
 * label. The cell keeps its download status on the bound StickersItem rather than on itself. After
 * setupView binds a recycled cell to a new item, getStatus and updateView therefore reflect that
 * item. StickersGridAdapter drives setupView, setStatus and the level badge methods on every
 * getView.
 */
package com.cmcm.sticker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;

public class StickersItemView2 extends FrameLayout {
    /**
     * Same byte values as StickersItemView.StickersStatus; StickersItem also uses this class's
     * DOWNLOAD_NONE as its default.
     */
    public class StickersStatus {
        public final static byte DOWNLOAD_NONE = 1;
        public final static byte DOWNLOAD_NONE_NEW = 2;
        public final static byte DOWNLOAD_FAILED = 3;
        public final static byte DOWNLOAD_DOING = 4;
        public final static byte DOWNLOAD_NONE_SELECTED = 5;
    }

    public Context mContext = null;

    public LowMemImageView iconImage;
    public LowMemImageView dimensionsImage;
    public ImageView statusIcon;
    public StickersDownloadProgressBar progressBar;
    public View backgroundView;
    public View selectedBorder;
    public ImageView lockIcon;
    public TextView timeText;

    /**
     * A fresh item, so setStatus in init has somewhere to write before any real item is bound.
     */
    public StickersItem mData = new StickersItem();


    public StickersItem getData() {
        return mData;
    }

    public Object getImgTag() {
        if (iconImage != null) {
            return iconImage.getTag();
        }
        return null;
    }

    /**
     * Returns the bound item's status; with no item bound it reports DOWNLOAD_NONE_NEW.
     */
    public byte getStatus() {
        if (mData == null) {
            return StickersStatus.DOWNLOAD_NONE_NEW;
        }
        return mData.getStatus();
    }

    /**
     * The level text goes into timeText; INVISIBLE in hideLevelBadge keeps both views' space in
     * the layout.
     */
    public void showLevelBadge(String levelName) {
        lockIcon.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        timeText.setText(levelName);

    }

    public void hideLevelBadge() {
        lockIcon.setVisibility(INVISIBLE);
        timeText.setVisibility(INVISIBLE);
    }

    public StickersItemView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates into this FrameLayout, then looks up every child view. All the lookups must finish
     * before setStatus, because updateView touches the icon, progress bar, border and background.
     */
    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.sticker_item_view, this);
        selectedBorder = findViewById(R.id.sticker_bolder);
        backgroundView = findViewById(R.id.sticker_background);
        iconImage = findViewById(R.id.sticker_img);
        statusIcon = findViewById(R.id.sticker_status_icon);
        progressBar = findViewById(R.id.sticker_progress);
        lockIcon = findViewById(R.id.maskgame_lock);
        timeText = findViewById(R.id.maskgame_time);
        dimensionsImage = findViewById(R.id.dimensions_img);
        lockIcon.setVisibility(INVISIBLE);
        timeText.setVisibility(INVISIBLE);


        setStatus(StickersStatus.DOWNLOAD_NONE);
    }

    public void setDownloadProgress(float progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Writes the status into the bound item first, then redraws; with no item bound, nothing
     * happens.
     */
    public void setStatus(byte status) {
        if (mData != null) {
            mData.setStatus(status);
            updateView();
        }
    }

    /**
     * Replaces the bound item, so the status shown afterwards is whatever that item already holds.
     * The ID_CLOSE_ICON entry gets a fixed resource and no tag. Other items load their bitmap path
     * and store it as the icon's tag, which getImgTag returns.
     */
    public void setupView(StickersItem data) {
        if (data == null) {
            return;
        }
        mData = data;
        if (StickersItem.ID_CLOSE_ICON.equals(data.id)) {
            iconImage.setImageResource(R.mipmap.ic_sticker_none);
        } else {
            String path = data.getBitmapPath();
            iconImage.displayImage(path, R.drawable.sticker_icon);
            iconImage.setTag(data.getBitmapPath());
            if (dimensionsImage != null) {
                // The dimensions marker is shown only for items whose type equals "3002", ignoring
                // case, and is GONE otherwise.
                if (data.type.equalsIgnoreCase("3002")) {
                    dimensionsImage.setVisibility(View.VISIBLE);
                } else {
                    dimensionsImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the status from the bound item rather than from a field. The DOWNLOAD_NONE_NEW case
     * here uses ic_sticker_download_new, where StickersItemView uses ic_sticker_download.
     */
    public final void updateView() {
        byte status = mData.getStatus();
        switch (status) {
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
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_new);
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

}
