/*
 * Draws one seat of the push-to-talk row. A seat with a user in an active call shows the user's
 * face, a badge with its 1-based seat number, and either a ripple or a mask depending on showMode
 * and mute state. Any other seat hides the badge and shows a numbered placeholder image.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.cmcm.chatcommon.R;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

public class VcallPushTalkHolder extends BaseRecyclerViewHolder<SevenVcallData> {

    public RoundImageView headIcon;
    public MyRippleView anim_view;
    public TextView tv_red_dot;
    public View maskView;

    /**
     * Set by the adapter before binding; mode 3 enables the ripple for unmuted users.
     */
    public int showMode;

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    @Override
    public void recycle() {
        // Stops the ripple so that a recycled view does not keep animating.
        if(anim_view != null) {
            anim_view.stopRipple();
        }
    }

    public VcallPushTalkHolder(View itemView, Context context) {
        super(itemView, context);
        headIcon = (RoundImageView)itemView.findViewById(R.id.vcall_small_mask_head_icon);
        anim_view = (MyRippleView)itemView.findViewById(R.id.anim_view);
        tv_red_dot = (TextView)itemView.findViewById(R.id.tv_red_dot);
        maskView = itemView.findViewById(R.id.iv_mask);
    }

    @Override
    public void bindItem(final int position) {
        // Seat numbers are 1-based, so adapter position 0 is seat 1.
        int number = getAdapterPosition() + 1;
        VCallUser user = getData().getUser();
        // A seat counts as occupied only when it has both a user and an active call.
        if(user != null && getData().isVcalling()){
            // The ripple appears only in mode 3 for an unmuted user; a muted user, or any other
            // mode, gets the mask instead.
            if (showMode == 3 && !user.isMute()) {
                anim_view.startRipple();
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
                anim_view.stopRipple();
            }
            headIcon.setImageURL(user.getFace(), R.drawable.default_icon);
            tv_red_dot.setVisibility(View.VISIBLE);
            tv_red_dot.setText(String.valueOf(number));
        } else {
            anim_view.stopRipple();
            tv_red_dot.setVisibility(View.GONE);
            // Seats 1 to 8 each have their own placeholder; a higher number sets no image here.
            if (number == 1){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_one);
            } else if(number == 2){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_two);
            } else if(number == 3){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_three);
            } else if(number == 4){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_four);
            } else if(number == 5){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_five);
            } else if(number == 6){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_six);
            } else if(number == 7){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_seven);
            } else if(number == 8){
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_eight);
            }
        }

    }

}
