package app.video.live.chat.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaFlashView;

/** Runs once, after the layout pass that measured the new text: slides the banner in. */
public class FlashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PelmeNiaFlashView view;

    public FlashLayoutListener(PelmeNiaFlashView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        View flashLayout = PelmeNiaFlashView.getFlashLayout(view);
        flashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        PelmeNiaFlashView.slideInOf(view, flashLayout.getMeasuredWidth());
    }
}
