/*
 * Compact row for one room seat that shows only the avatar, mute badge and speaking ripple. An
 * empty uid draws the apply icon for an open seat. Both branches reset visibility, alpha and
 * ripples because holders are reused.
 */
package com.cmcm.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cm.common.adapter.BaseRecyclerViewHolder;
import com.cmcm.chatview.R;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.LowMemImageView;

public class GroupVcallAudioSmallHolder extends BaseRecyclerViewHolder<GroupAudioUser> {
    public RoundImageView headIcon;
    public MyRippleView anim_view;
    public LowMemImageView muteIcon;

    public GroupVcallAudioSmallHolder(View itemView, Context context) {
        super(itemView, context);
        headIcon = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        anim_view = (MyRippleView) itemView.findViewById(R.id.anim_view);
        muteIcon = (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    @Override
    public void bindItem(int position) {
        headIcon.setVisibility(View.VISIBLE);
        anim_view.setVisibility(View.VISIBLE);

        // Open seat: apply icon at full opacity, with no badge and no ripple.
        if (TextUtils.isEmpty(mData.getUid())) {
            headIcon.displayImage(R.drawable.group_audio_apply);
            muteIcon.setVisibility(View.GONE);
            headIcon.setAlpha(1.0f);
            anim_view.hideRipples();
        } else {
            headIcon.displayImage(mData.getFace(), R.drawable.default_icon);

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
            } else {
                muteIcon.setVisibility(View.GONE);
                headIcon.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void recycle() {
        if (anim_view != null)
            anim_view.hideRipples();
    }
}
