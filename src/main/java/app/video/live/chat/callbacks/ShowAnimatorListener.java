package app.video.live.chat.callbacks;

import android.animation.Animator;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaFlashView;

/** Shows the banner as it slides in, keeps it fully shown for 2000 ms, then slides it out. */
public class ShowAnimatorListener implements Animator.AnimatorListener {
    public final PelmeNiaFlashView view;
    public final int flashWidth;

    public ShowAnimatorListener(PelmeNiaFlashView view, int flashWidth) {
        this.view = view;
        this.flashWidth = flashWidth;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.show(true);
        PelmeNiaFlashView.setTextShowing(view, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PelmeNiaFlashView.getMainHandler(view).postDelayed(new Runnable() {
            @Override
            public void run() {
                PelmeNiaFlashView.slideOutOf(view, flashWidth);
            }
        }, 2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
