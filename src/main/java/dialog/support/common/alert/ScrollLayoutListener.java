package dialog.support.common.alert;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.live.security.util.MyAlertController;

/**
 * Watches the message scroll container after layout: the scroll bar shows only while the message
 * is taller than its container.
 */
public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MyAlertController controller;

    public ScrollLayoutListener(MyAlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        ScrollView scrollView = controller.scrollView;
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return;
        }
        View child = scrollView.getChildAt(0);
        scrollView.setVerticalScrollBarEnabled(child.getHeight() > scrollView.getHeight());
    }
}
