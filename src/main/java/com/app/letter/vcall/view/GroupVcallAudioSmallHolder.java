/*
 * Compact form of the group audio row: it binds only the avatar, speaking ripple and mute icon,
 * with no name or role. An empty user id shows the apply image for a free seat.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import app.letter.vcall.GroupAudioUser;

public class GroupVcallAudioSmallHolder extends BaseRecyclerViewHolder<GroupAudioUser> {
    public RoundImageView avatar;
    public MyRippleView rippleView;
    public LowMemImageView muteIcon;

    public GroupVcallAudioSmallHolder(View itemView, Context context) {
        super(itemView, context);
        avatar = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        rippleView = (MyRippleView) itemView.findViewById(R.id.anim_view);
        muteIcon = (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    /**
     * Stops the ripple when the row is recycled so it does not keep running for the previous user.
     */
    @Override public void onRecycled() {
        if (rippleView != null) {
            rippleView.reset();
        }
    }

    @Override public void onBindPosition(int position) {
        avatar.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.VISIBLE);
        // Free seat: the ripple, mute icon and dimming are all cleared, because the row may be
        // reused from a muted or speaking user.
        if (TextUtils.isEmpty(data.getUserId())) {
            avatar.displayImage(R.drawable.group_audio_apply);
            muteIcon.setVisibility(View.GONE);
            avatar.setAlpha(1.0f);
            rippleView.reset();
        } else {
            avatar.displayImage(data.getFace(), R.drawable.default_icon);
            // The ripple runs only for a user who is speaking and not muted.
            if (data.isSpeaking() && !data.isMuted()) {
                rippleView.startRipple();
            } else {
                rippleView.reset();
            }
            // A muted user shows the mute icon and an avatar dimmed to 0.6. Unmuted users get full
            // opacity.
            if (data.isMuted()) {
                muteIcon.setVisibility(View.VISIBLE);
                avatar.setAlpha(0.6f);
            } else {
                muteIcon.setVisibility(View.GONE);
                avatar.setAlpha(1.0f);
            }
        }
    }
}
