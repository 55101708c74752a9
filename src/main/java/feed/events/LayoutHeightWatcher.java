/*
 * Watches the activity's content view on each global layout pass and reports height changes
 * against the first nonzero height measured. The constructor finds the view and registers itself
 * as a layout listener. Each later pass that sees a new height tells the listener whether the
 * height differs from that baseline and by how much.
 */
package feed.events;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <内容区域高度变化监听（键盘弹出高度）>
 */
public class LayoutHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * First nonzero height seen; every later height is measured against it.
     */
    public int initialHeight;
    public int lastHeight;
    public HeightChangeListener listener;
    public View contentView;

    public LayoutHeightWatcher(Activity activity) {
        if (activity == null) {
            return;
        }
        contentView = findContentView(activity);
        if (contentView != null) {
            register();
        }
    }

    public final void register() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public final View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void setListener(HeightChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        boolean heightChanged = false;
        int visibleHeight = contentView.getHeight();
        if (visibleHeight == 0) {
            return;
        }
        int heightDiff;
        // Zero means nothing has been measured yet, so the first pass only records the baseline
        // and reports nothing.
        if (lastHeight == 0) {
            lastHeight = visibleHeight;
            initialHeight = visibleHeight;
        } else if (lastHeight != visibleHeight) {
            lastHeight = visibleHeight;
            heightChanged = true;
        }
        if (heightChanged) {
            boolean isKeyBoardShow = initialHeight != visibleHeight;
            if (isKeyBoardShow) {
                // Positive when the view shrank: a baseline of 1800 and a current height of 1100
                // give 700, while a taller view gives a negative value.
                heightDiff = initialHeight - visibleHeight;
            } else {
                heightDiff = 0;
            }
            if (listener != null) {
                listener.onHeightChanged(isKeyBoardShow, heightDiff);
            }
        }
    }

    public interface HeightChangeListener {
        void onHeightChanged(boolean isKeyBoardShow, int heightDiff);
    }

}
