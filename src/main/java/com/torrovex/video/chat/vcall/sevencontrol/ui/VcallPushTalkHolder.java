/*
 * Binds one talk seat. An occupied seat whose data says it is in the call shows the avatar and a
 * red dot with its 1-based number. It also shows either a running ripple, in mode 3 when the user
 * is not muted, or the mask. Any other seat shows the numbered placeholder image for positions 1
 * to 8. onRecycled stops the ripple so a reused view doesn't carry the animation over.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.vcall.host.VCallUser;

import app.live.vcall.relay.SevenVcallData;

public class VcallPushTalkHolder extends BaseRecyclerViewHolder<SevenVcallData> {
    public RoundImageView headIcon;
    public MyRippleView rippleView;
    public TextView redDot;
    public View maskView;
    public int mode;

    public VcallPushTalkHolder(View itemView, Context context) {
        super(itemView, context);
        headIcon = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        rippleView = (MyRippleView) itemView.findViewById(R.id.anim_view);
        redDot = (TextView) itemView.findViewById(R.id.tv_red_dot);
        maskView = itemView.findViewById(R.id.iv_mask);
    }

    @Override
    public void onRecycled() {
        if (rippleView != null) {
            rippleView.reset();
        }
    }

    @Override
    public void onBindPosition(int position) {
        // Seats are numbered from 1, so adapter position 0 shows "1" and uses the first
        // placeholder.
        int index = getAdapterPosition() + 1;
        // getData() is dereferenced here and below with no null check.
        VCallUser user = getData().getUser();
        if (user != null && getData().isInVcall()) {
            // In mode 3 the ripple runs instead of the mask
            if (mode == 3 && !user.isMuted()) {
                rippleView.startRipple();
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
                rippleView.reset();
            }
            // default_icon is passed to loadImage alongside the user's face.
            headIcon.loadImage(user.getFace(), R.drawable.default_icon);
            redDot.setVisibility(View.VISIBLE);
            redDot.setText(String.valueOf(index));
        } else {
            // Empty seat: show the placeholder for its number
            rippleView.reset();
            redDot.setVisibility(View.GONE);
            // Only numbers 1 to 8 set an image; for a higher number headIcon keeps whatever it
            // showed before.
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

    public void setMode(int mode) {
        this.mode = mode;
    }
}
