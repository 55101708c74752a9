package d.p.a.a.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Start of a page sliding in: it shows, and the web page's back button slides it out again.
 */
public class PageSlideInStartListener extends AnimatorListenerAdapter {
    public final BonusReceiveTaskDialog dialog;
    public final View view;

    public PageSlideInStartListener(BonusReceiveTaskDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
        dialog.webCanGoBack = true;
    }
}
