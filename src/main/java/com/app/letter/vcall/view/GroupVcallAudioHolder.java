/*
 * Binds one GroupAudioUser to a row of the group audio call list. An empty user id marks a free
 * seat, which shows the apply image and its 1-based seat number. A filled seat shows the face,
 * nickname, an optional role label, a speaking ripple and mute dimming. Every visual property is
 * set on both paths, so a recycled row carries nothing over from its previous user.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import app.letter.vcall.GroupAudioUser;

public class GroupVcallAudioHolder extends BaseRecyclerViewHolder<GroupAudioUser> {
    public RoundImageView avatar;
    public MyRippleView rippleView;
    public TextView nameText;
    public TextView roleText;
    public LowMemImageView muteIcon;

    public GroupVcallAudioHolder(View itemView, Context context) {
        super(itemView, context);
        avatar = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        rippleView = (MyRippleView) itemView.findViewById(R.id.anim_view);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        roleText = (TextView) itemView.findViewById(R.id.tv_role_name);
        muteIcon = (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    /**
     * Stops the ripple so a recycled row does not keep animating for the user it showed before.
     */
    @Override public void onRecycled() {
        if (rippleView != null) {
            rippleView.reset();
        }
    }

    @Override public void onBindPosition(int position) {
        avatar.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.VISIBLE);
        // Free seat: position 0 shows "1", position 3 shows "4".
        if (TextUtils.isEmpty(data.getUserId())) {
            nameText.setText("" + (position + 1));
            avatar.displayImage(R.drawable.group_audio_apply);
            roleText.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            // Alpha is reset here because the row may last have shown a muted user at 0.6.
            avatar.setAlpha(1.0f);
            roleText.setAlpha(1.0f);
            rippleView.reset();
        } else {
            // Role 0 is labelled host and any other value below 2 is labelled manager. Roles 2 and
            // above get no label.
            if (data.getRole() < 2) {
                int roleRes = data.getRole() == 0 ? R.string.group_beam_role_host : R.string.group_beam_role_manager;
                roleText.setText(roleRes);
                roleText.setVisibility(View.VISIBLE);
            } else {
                roleText.setVisibility(View.GONE);
            }
            avatar.displayImage(data.getFace(), R.drawable.default_icon);
            nameText.setText(data.getNickname());
            // The ripple runs only while the user is speaking and not muted, so a muted speaker
            // shows none.
            if (data.isSpeaking() && !data.isMuted()) {
                rippleView.startRipple();
            } else {
                rippleView.reset();
            }
            // Muted users show the mute icon, and their avatar and role label are dimmed to 0.6.
            if (data.isMuted()) {
                muteIcon.setVisibility(View.VISIBLE);
                avatar.setAlpha(0.6f);
                roleText.setAlpha(0.6f);
            } else {
                muteIcon.setVisibility(View.GONE);
                avatar.setAlpha(1.0f);
                roleText.setAlpha(1.0f);
            }
        }
    }
}
