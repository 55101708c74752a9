/*
 * Renders one filter tile: icon, selection border, a lock and level badge when the account's level
 * is below the filter's limit, and a no-filter icon for type 0. init inflates the layout into this
 * FrameLayout and looks up the child views once. setupView then binds a FilterItem and applies its
 * visual rules in a fixed order, where later checks override earlier ones.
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
import com.app.user.account.AccountManager;
import com.app.util.configManager.LVConfigManager;

public class FilterItemView extends FrameLayout {
    public ServerFrescoImage mIconImg;
    public View mBgBorderView;
    public View mBgView;
    public TextView mLevel;
    public ImageView maskLock,mFilterNone;
    public FilterItem mData = null;
    public Context mContext;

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

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.filter_item_view, this);

        mBgBorderView = findViewById(R.id.sticker_bolder);
        mBgView = findViewById(R.id.sticker_background);
        mIconImg = (ServerFrescoImage) findViewById(R.id.sticker_img);
        maskLock  = (ImageView) findViewById(R.id.iv_lock);
        // Kept hidden until setupView decides whether the tile is locked.
        maskLock.setVisibility(INVISIBLE);
        mFilterNone  = (ImageView) findViewById(R.id.iv_filter_none);
        mLevel = (TextView) findViewById(R.id.tv_level_limit);
    }

    public FilterItem getData() {
        return mData;
    }

    public void setupView(FilterItem item) {
        mData = item;

        mIconImg.displayImageByTag(item.getFilterRes());
        // The badge text is set on every bind, even when the badge ends up hidden.
        mLevel.setText("BLv."+item.getFilterLevelLimit());
        if (item.isSelected()) {
            mBgBorderView.setVisibility(VISIBLE);
        } else {
            mBgBorderView.setVisibility(INVISIBLE);
        }
        // Example: anchor level 3 with a limit of 5 shows the lock and "BLv.5" and dims background
        // and icon to 30% alpha.
        if (AccountManager.getInst().getAccountInfo().anchorLevel < item.getFilterLevelLimit()){
            maskLock.setVisibility(VISIBLE);
            mLevel.setVisibility(VISIBLE);
            mBgView.setAlpha(0.3f);
            mIconImg.setAlpha(0.3f);
        } else {
            maskLock.setVisibility(GONE);
            mLevel.setVisibility(GONE);
            mBgView.setAlpha(1f);
            mIconImg.setAlpha(1f);
        }
        // Checked after the level rule so the shop config overrides it and shows every tile
        // unlocked.
        if (LVConfigManager.configEnable.is_shop){
            maskLock.setVisibility(GONE);
            mLevel.setVisibility(GONE);
            mBgView.setAlpha(1f);
            mIconImg.setAlpha(1f);
        }
        // Last step: type 0 hides the lock whatever the earlier checks set, and it is the only
        // case that shows mFilterNone.
        if (item.getFilterType() == 0){
            maskLock.setVisibility(GONE);
            mFilterNone.setVisibility(VISIBLE);
        }else {
            mFilterNone.setVisibility(GONE);
        }

    }

}
