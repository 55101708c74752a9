package app.live.chat.view.support;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrovex.lvvideo.chat.view.DownArrowImageView;

/**
 * Sizes the arrow view to its bitmap once, before its first draw (that draw pass is skipped).
 */
public class ArrowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final DownArrowImageView view;

    public ArrowPreDrawListener(DownArrowImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.arrowDrawable.getBitmap().getWidth();
        params.height = view.arrowDrawable.getBitmap().getHeight();
        return false;
    }
}
