/*
 * View holder for one call seat avatar. When the seat's data has a user and is marked as calling,
 * it loads the user's face, shows a 1-based seat number badge, and either runs the ripple or shows
 * the mask, depending on talkStatus and the user's mute flag. Otherwise it hides the badge and
 * ripple and shows a numbered placeholder drawable for seats 1 to 8. The adapter sets talkStatus
 * on each bind, and recycle stops the ripple.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cm.common.adapter.BaseRecyclerViewHolder;
import com.cmcm.chatcommon.R;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

public class VcallPushTalkHolder extends BaseRecyclerViewHolder<SevenVcallData> {

    public MyRippleView anim_view;            // 波纹动画控件
    public RoundImageView headIcon;
    public TextView tv_red_dot;
    public View maskView;
    /**
     * Compared with 3 in bindItem to choose between the ripple and the mask.
     */
    public int talkStatus;

    public VcallPushTalkHolder(View itemView, Context context) {
        super(itemView, context);
        headIcon = itemView.findViewById(R.id.vcall_small_mask_head_icon);
        anim_view = itemView.findViewById(R.id.anim_view);
        tv_red_dot = itemView.findViewById(R.id.tv_red_dot);
        maskView = itemView.findViewById(R.id.iv_mask);
    }

    @Override
    public void bindItem(int position) {
        // The seat number is the adapter position plus one, e.g. position 0 shows "1";
        // RecyclerView.NO_POSITION (-1) would give 0.
        int index = getAdapterPosition() + 1;
        VCallUser vCallUser = getData().getVCallUser();
        // A user alone is not enough; the data must also report isVcalling, otherwise the
        // placeholder branch runs.
        if (vCallUser != null && getData().isVcalling()) {
            // The ripple runs only when talkStatus is 3 and the user is not muted; in every other
            // case the mask is shown and the ripple is hidden.
            if (talkStatus == 3 && !vCallUser.isMuted()) {
                anim_view.startRipples();
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
                anim_view.hideRipples();
            }
            headIcon.loadImage(vCallUser.getFace(), R.drawable.default_icon);
            tv_red_dot.setVisibility(View.VISIBLE);
            tv_red_dot.setText(String.valueOf(index));
        } else {
            anim_view.hideRipples();
            tv_red_dot.setVisibility(View.GONE);
            // An index outside 1 to 8 sets no image, so the avatar keeps whatever drawable it
            // already had.
            if (index == 1) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_one);
            } else if (index == 2) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_two);
            } else if (index == 3) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_three);
            } else if (index == 4) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_four);
            } else if (index == 5) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_five);
            } else if (index == 6) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_six);
            } else if (index == 7) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_seven);
            } else if (index == 8) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_eight);
            }
        }
    }

    public void setTalkStatus(int status) {
        talkStatus = status;
    }

    @Override
    public void recycle() {
        // Stops the ripple when the holder is recycled, so the animation does not continue on a
        // reused view.
        if (anim_view != null) {
            anim_view.hideRipples();
        }
    }
}
