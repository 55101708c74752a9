/*
 * Full-size row for one room seat. An empty uid draws an open seat with the apply icon and a
 * one-based number; otherwise the row shows the avatar, nickname, role label, mute badge and a
 * speaking ripple. Every branch resets visibility, alpha and ripples because holders are reused
 * for different seats.
 */
package com.cmcm.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cm.common.adapter.BaseRecyclerViewHolder;
import com.cmcm.chatview.R;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.LowMemImageView;

public class GroupVcallAudioHolder extends BaseRecyclerViewHolder<GroupAudioUser> {
    public RoundImageView headIcon;
    public MyRippleView anim_view;
    public TextView nameText;
    public TextView roleText;
    public LowMemImageView muteIcon;

    public GroupVcallAudioHolder(View itemView, Context context) {
        super(itemView, context);
        headIcon = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        anim_view = (MyRippleView) itemView.findViewById(R.id.anim_view);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        roleText = (TextView) itemView.findViewById(R.id.tv_role_name);
        muteIcon = (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    @Override
    public void bindItem(int position) {
        headIcon.setVisibility(View.VISIBLE);
        anim_view.setVisibility(View.VISIBLE);

        // Open seat label is one-based: position 0 shows "1".
        if (TextUtils.isEmpty(mData.getUid())) {
            nameText.setText(position +1 +"");

            headIcon.displayImage(R.drawable.group_audio_apply);
            roleText.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            headIcon.setAlpha(1.0f);
            roleText.setAlpha(1.0f);
            anim_view.hideRipples();
        } else {
            // 根据 角色状态显示
            if (mData.getRole()<2){
                roleText.setText(mData.getRole() == 0? R.string.group_beam_role_host : R.string.group_beam_role_manager);
                roleText.setVisibility(View.VISIBLE);
            }else{
                roleText.setVisibility(View.GONE);
            }

            headIcon.displayImage(mData.getFace(), R.drawable.default_icon);
            nameText.setText(mData.getNickname());

            // 无效状态的队员不开启动画
            if (mData.isValid() && !mData.isMuted()) {
                anim_view.startRipples();
            } else {
                anim_view.hideRipples();
            }

            // 禁麦
            if (mData.isMuted()) {
                muteIcon.setVisibility(View.VISIBLE);
                headIcon.setAlpha(0.6f);
                roleText.setAlpha(0.6f);
            } else {
                muteIcon.setVisibility(View.GONE);
                headIcon.setAlpha(1.0f);
                roleText.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void recycle() {
        if (anim_view != null)
            anim_view.hideRipples();
    }
}
