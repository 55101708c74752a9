/*
 * Grid cell that inflates filter_item_view once in init; setupView then draws one FilterItem. It
 * loads the image by URL, shows the level label and a selection border, and locks and dims the
 * cell when the current account's anchor level is below the item's level. Type 0 shows a "none"
 * icon instead of the lock. getData returns the item last passed to setupView.
 */
package com.cmcm.filter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.ServerFrescoImage;

public class FilterItemView extends FrameLayout {
    public Context mContext;
    public View stickerBolder;
    public View stickerBackground;
    public ServerFrescoImage stickerImg;
    public ImageView lockIcon;
    public ImageView noneIcon;
    public FilterItem mData = null;
    public TextView mLevel;


    public FilterItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this);
        stickerBolder = findViewById(R.id.sticker_bolder);
        stickerBackground = findViewById(R.id.sticker_background);
        stickerImg = findViewById(R.id.sticker_img);
        lockIcon = findViewById(R.id.iv_lock);
        // Hidden until setupView decides whether the item is locked.
        lockIcon.setVisibility(INVISIBLE);
        noneIcon = findViewById(R.id.iv_filter_none);
        mLevel = findViewById(R.id.tv_level_limit);
    }

    public void setupView(FilterItem filterItem) {
        mData = filterItem;
        stickerImg.displayImageByTag(filterItem.getImageUrl());
        // Label is "BLv." followed by the item level, shown only while the item is locked.
        mLevel.setText("BLv." + filterItem.getLevel());
        // 是否被选中
        if (filterItem.isSelected()) {
            stickerBolder.setVisibility(VISIBLE);
        } else {
            stickerBolder.setVisibility(INVISIBLE);
        }
        // Assumes a current account exists.
        int userLevel = AccountManager.getInstance().getCurrentAccount().anchor_level;
        int filterLevel = filterItem.getLevel();
        // A user at level 5 with a level 10 filter sees the lock, the label and 0.3 alpha. Equal
        // levels count as unlocked.
        if (userLevel < filterLevel) {
            lockIcon.setVisibility(VISIBLE);
            mLevel.setVisibility(VISIBLE);
            stickerBackground.setAlpha(0.3f);
            stickerImg.setAlpha(0.3f);
        } else {
            lockIcon.setVisibility(GONE);
            mLevel.setVisibility(GONE);
            stickerBackground.setAlpha(1f);
            stickerImg.setAlpha(1f);
        }
        // Type 0 hides only the lock; the dimming and level label from a locked check above stay
        // as set.
        if (filterItem.getType() == 0) { // 类型为0表示没有滤镜效果，不显示锁的图标
            lockIcon.setVisibility(GONE);
            noneIcon.setVisibility(VISIBLE);
        }else {
            noneIcon.setVisibility(GONE);
        }
    }

    public FilterItem getData() {
        return mData;
    }
}
