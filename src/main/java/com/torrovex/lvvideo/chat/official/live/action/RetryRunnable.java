package com.torrovex.lvvideo.chat.official.live.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.official.live.view.OfficialChannelAdapter;

/**
 * A slot without host yet (loading placeholder): once laid out, the flash sweeps across the
 * loading row nine times (800 ms each) and is then hidden, as the video room's channel list does.
 */
public class RetryRunnable implements Runnable {
    private final OfficialChannelAdapter.ChannelItemViewHolder holder;

    public RetryRunnable(OfficialChannelAdapter.ChannelItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final View flash = holder.flash;
        int width = holder.loadingLayout.getWidth();
        flash.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(flash, View.TRANSLATION_X, -width / 3, width);
        oa.setDuration(800);
        oa.setRepeatCount(8);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flash.setVisibility(View.GONE);
            }
        });
        oa.start();
    }
}
