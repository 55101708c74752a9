package app.video.live.chat.callbacks;

import android.animation.Animator;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaFlashView;

/**
 * When the banner has slid out, it is hidden, the next queued text is shown and the dismiss
 * listener is told.
 * The showing flag is cleared first, or the queued text would only be queued again.
 */
public class HideAnimatorListener implements Animator.AnimatorListener {
    public final PelmeNiaFlashView view;

    public HideAnimatorListener(PelmeNiaFlashView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PelmeNiaFlashView.setTextShowing(view, false);
        view.show(false);
        PelmeNiaFlashView.showPendingTextOf(view);
        PelmeNiaFlashView.OnFlashDismissListener listener = PelmeNiaFlashView.getDismissListener(view);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
