/*
 * Animation listener that shows the group as soon as the watched animation starts, and when it
 * ends passes the group and target to MatchmakerGroupView.fadeInView, which fades the target in
 * over 100 ms.
 */
package com.torrovex.video.chat.vcall.matchmaker.ui;

import android.view.View;
import android.view.animation.Animation;

public class FadeInAnimationListener implements Animation.AnimationListener {
    public View target;
    public MatchmakerGroupView group;

    FadeInAnimationListener(MatchmakerGroupView group, View target) {
        this.group = group;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        group.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MatchmakerGroupView.fadeInView(group, target);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
