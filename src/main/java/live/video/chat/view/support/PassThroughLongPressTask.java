package live.video.chat.view.support;

import android.view.MotionEvent;

import com.torrovex.lvvideo.chat.view.PassThroughFrameLayout;

/**
 * The long press inside a pass-through area: marks it, then sends the children a cancel of the
 * gesture still held, so the touch passes through.
 */
public class PassThroughLongPressTask implements Runnable {
    private final PassThroughFrameLayout layout;

    public PassThroughLongPressTask(PassThroughFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        PassThroughFrameLayout.setLongPress(layout, true);
        MotionEvent last = PassThroughFrameLayout.getLastEvent(layout);
        if (last != null && !PassThroughFrameLayout.isTouchReleased(layout)) {
            MotionEvent cancel = MotionEvent.obtain(last);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            PassThroughFrameLayout.superDispatchTouchEvent(layout, cancel);
        }
    }
}
