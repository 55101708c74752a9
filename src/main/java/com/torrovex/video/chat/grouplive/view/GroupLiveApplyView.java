/*
 * Apply button that shows a single round avatar. initView inflates the layout into this view and
 * routes clicks on apply_root to the registered ClickCallBack. setAvatar, resetAvatar and
 * bindApplyUsers each choose between a given image and the default drawable. Every path keeps the
 * avatar visible and sets no verified badge.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.ArrayList;

public class GroupLiveApplyView extends BeamApplyBaseView {

    public RoundImageView avatarView;
    /**
     * This drawable is passed to loadImage with an empty path whenever no image or applicant is
     * available. Non-empty paths are loaded with default_icon instead.
     */
    public int defaultAvatarRes = R.drawable.bg_select_vcall_table;

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GroupLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.apply_root) {
            // If no callback is registered, a click does nothing.
            if (clickCallBack != null) {
                clickCallBack.onClick();
            }
        }
    }

    @Override
    public void resetAvatar() {
        avatarView.setVisibility(VISIBLE);
        avatarView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
        avatarView.loadImage("", defaultAvatarRes);
    }

    @Override
    public void setAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            avatarView.setVisibility(VISIBLE);
            avatarView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
            avatarView.loadImage("", defaultAvatarRes);
        } else {
            avatarView.setVisibility(VISIBLE);
            avatarView.loadImage(path, R.drawable.default_icon);
            avatarView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
        }
    }

    @Override
    public void bindApplyUsers(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> topUsers, int badge, String title, int badgeType) {
        // Only the first user's logo is shown; for example, with two applicants the first one's
        // image appears. badge, title and badgeType are not used by this view. A null or empty
        // list shows the default drawable.
        if (topUsers != null && topUsers.size() != 0) {
            avatarView.setVisibility(VISIBLE);
            avatarView.loadImage(topUsers.get(0).logo, R.drawable.default_icon);
            avatarView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
        } else {
            avatarView.setVisibility(VISIBLE);
            avatarView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
            avatarView.loadImage("", defaultAvatarRes);
        }
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_group_apply, this);
        rootView = findViewById(R.id.apply_root);
        // Makes the root's background transparent, replacing any background the layout sets.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        avatarView = (RoundImageView) findViewById(R.id.apply_ico_bg);
        rootView.setOnClickListener(this);
        avatarView.setVisibility(VISIBLE);
        // The default drawable is shown until setAvatar or bindApplyUsers supplies an image.
        avatarView.loadImage("", defaultAvatarRes);
    }

    public void setApplyComplete(boolean isComplete) {

    }

    public void setMatchmakerAudience(boolean isAudience) {
    }

    @Override
    public void setIsBoZhu(boolean isBoZhu) {
        super.setIsBoZhu(isBoZhu);
    }
}
