package live.video.chat.view.arrow;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrovex.lvvideo.chat.view.UpArrowImageView;

/**
 * Sizes the arrow view to its bitmap once, before its first draw (that draw pass is skipped).
 */
public class UpArrowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final UpArrowImageView view;

    public UpArrowPreDrawListener(UpArrowImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = UpArrowImageView.getArrowDrawable(view).getBitmap().getWidth();
        params.height = UpArrowImageView.getArrowDrawable(view).getBitmap().getHeight();
        return false;
    }
}
