/*
 * Drives the broadcast-start countdown on the fragment's photo button. Each animation repeat
 * lowers the fragment's countdownValue and swaps the digit image. When the animation ends, the
 * button is hidden, a successful start is tracked and DelayedCountdownRunnable is scheduled; that
 * runnable reads shouldStop.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.view.View;

import com.app.livesdk.R;
import com.app.util.UaHelper;

import app.context.AppState;

public class UpliveCountdownAnimatorListener implements Animator.AnimatorListener {
    public final ChatFraUplive uplive;
    public final boolean shouldStop;

    public UpliveCountdownAnimatorListener(ChatFraUplive chatFraUplive, boolean shouldStop) {
        this.uplive = chatFraUplive;
        this.shouldStop = shouldStop;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The countdown button is hidden once the animation has finished.
        ChatFraUplive.getPhotoButton(this.uplive).setVisibility(View.GONE);
        // After 5000 ms the game engine is stopped, but only if this listener was built with
        // shouldStop true.
        ChatFraUplive.getUiHandler(this.uplive).postDelayed(new DelayedCountdownRunnable(this), 5000);
        UaHelper.getInstance(AppState.getApplication().getApplicationContext()).increaseTodayCountAndTrack("broadcast_started_success", "broadcast_started_success", null, 1);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        ChatFraUplive chatFraUplive = this.uplive;
        // Decrements before choosing the image, so a value of 4 becomes 3 and shows icon 3; values
        // outside 1 to 3 leave the image unchanged.
        chatFraUplive.countdownValue = chatFraUplive.countdownValue - 1;
        switch (this.uplive.countdownValue) {
            case 1:
                ChatFraUplive.getPhotoButton(this.uplive).setImageResource(R.drawable.icon_uplive_count_1);
                return;
            case 2:
                ChatFraUplive.getPhotoButton(this.uplive).setImageResource(R.drawable.icon_uplive_count_2);
                return;
            case 3:
                ChatFraUplive.getPhotoButton(this.uplive).setImageResource(R.drawable.icon_uplive_count_3);
                return;
            default:
                return;
        }
    }
}
