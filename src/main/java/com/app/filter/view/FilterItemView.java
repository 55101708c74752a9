/*
 * Draws one grid cell for a FilterItem: preview image, level label, lock or "none" icon, border,
 * and a status icon or download progress bar. setupView binds the item and sets the base look.
 * setStatus stores a status byte on the item, and updateStatusView maps that byte to visibility
 * and alpha settings. In test mode, items whose count exceeds the current account's anchorLevel
 * are drawn locked and dimmed.
 */
package com.app.filter.view;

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

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.sticker.view.StickersDownloadProgressBar;
import com.app.user.account.AccountInfo;
import com.app.view.ServerFrescoImage;

import app.filter.model.FilterItem;

import app.user.session.UserSession;

public class FilterItemView extends FrameLayout {

    public Context context;

    public View background;
    public View border;
    public ServerFrescoImage image;
    public ImageView lockIcon;
    public ImageView noneIcon;
    public TextView levelText;
    public StickersDownloadProgressBar progressBar;
    public ImageView statusIcon;


    /**
     * Null until setupView; while null, setStatus does nothing and getStatus returns 2.
     */
    public FilterItem item = null;

    public FilterItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, so the child fields are set however the view is created; the
     * layout is inflated straight into this FrameLayout.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this);
        border = findViewById(R.id.sticker_bolder);
        background = findViewById(R.id.sticker_background);
        image = (ServerFrescoImage) findViewById(R.id.sticker_img);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
        // Starts hidden; setupView later sets it to VISIBLE or GONE.
        lockIcon.setVisibility(INVISIBLE);
        noneIcon = (ImageView) findViewById(R.id.iv_filter_none);
        levelText = (TextView) findViewById(R.id.tv_level_limit);
        progressBar = (StickersDownloadProgressBar) findViewById(R.id.sticker_progress);
        statusIcon = (ImageView) findViewById(R.id.sticker_status_icon);
    }

    /**
     * Reads item without a null check, so callers must bind an item first, as setStatus ensures.
     * Status values outside 1 to 5 leave every view unchanged.
     */
    public final void updateStatusView() {
        byte status = this.item.getStatus();

        switch (status) {
            // Cases 1 and 5 differ only in the border, which 5 shows and 1 hides; both draw at
            // full opacity.
            case 1:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                border.setVisibility(INVISIBLE);
                background.setAlpha(1.0F);
                image.setAlpha(1.0F);
                break;
            case 5:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                border.setVisibility(VISIBLE);
                background.setAlpha(1.0F);
                image.setAlpha(1.0F);
                break;
            // Cases 3 and 2 show the status icon with different images, and 4 shows the progress
            // bar instead; all three dim the cell to 0.4.
            case 3:
                statusIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                border.setVisibility(INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_failed);
                background.setAlpha(0.4F);
                image.setAlpha(0.4F);
                break;
            case 4:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                border.setVisibility(INVISIBLE);
                background.setAlpha(0.4F);
                image.setAlpha(0.4F);
                break;
            case 2:
                statusIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                border.setVisibility(INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_new);
                background.setAlpha(0.4F);
                image.setAlpha(0.4F);
                break;
        }
        AccountInfo mUserAccountInfo = UserSession.getInstance().getCurrentAccount();

        // Runs after the switch so that, in test mode, a locked item keeps its status icon hidden
        // and stays dimmed whatever its status.
        if (mUserAccountInfo.anchorLevel < item.getCount()) {
            if (CalvaTraCommonFlavor.isTestMode()) {
                statusIcon.setVisibility(GONE);
                background.setAlpha(0.4F);
                image.setAlpha(0.4F);
            }
        }
    }

    public FilterItem getData() {
        return item;
    }

    public byte getStatus() {
        if (item == null) {
            return 2;
        }
        return item.getStatus();
    }

    public void setProgress(float progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setStatus(byte status) {
        if (item != null) {
            item.setStatus(status);
            updateStatusView();
        }
    }

    public void setupView(FilterItem item) {
        this.item = item;
        image.displayImage(item.getName(), 0);
        levelText.setText("BLv." + item.getCount());
        // The border and alphas chosen here last only for position 0. For any other position,
        // setStatus(2) below hides the border and sets both alphas to 0.4.
        if (item.isEnabled()) {
            border.setVisibility(VISIBLE);
        } else {
            border.setVisibility(INVISIBLE);
        }
        AccountInfo mUserAccountInfo = UserSession.getInstance().getCurrentAccount();

        // Example: with anchorLevel 2 and count 4 in test mode, the lock and the "BLv.4" label
        // show and the cell drops to 0.3 alpha.
        if (mUserAccountInfo.anchorLevel < item.getCount() && CalvaTraCommonFlavor.isTestMode()) {
            lockIcon.setVisibility(VISIBLE);
            levelText.setVisibility(VISIBLE);
            background.setAlpha(0.3F);
            image.setAlpha(0.3F);
        } else {
            lockIcon.setVisibility(GONE);
            levelText.setVisibility(GONE);
            background.setAlpha(1.0F);
            image.setAlpha(1.0F);
        }

        // Position 0 shows the none icon, hides the lock and gets no status. Every other item has
        // status 2 written into the FilterItem itself.
        if (item.getPosition() == 0) {
            lockIcon.setVisibility(View.GONE);
            noneIcon.setVisibility(View.VISIBLE);
        } else {
            noneIcon.setVisibility(View.GONE);
            setStatus((byte) 2);
        }

    }
}
