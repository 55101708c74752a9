package danmaku.live.chat.support;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.DanmakuManager;

/**
 * Frees a danmaku's row once the view has moved past its tag's progress (its own width plus the
 * spacing), so the next message can start behind it. Only the view whose message the row still
 * holds may free the row, and only on the first frame past the threshold.
 */
public class DanmakuAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final DanmakuManager manager;

    public DanmakuAnimationUpdater(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = (View) ((ObjectAnimator) animation).getTarget();
        if (view == null || !(view.getTag() instanceof DanmakuManager.DanmakuItemTag)) {
            return;
        }
        DanmakuManager.DanmakuItemTag tag = (DanmakuManager.DanmakuItemTag) view.getTag();
        DanmakuManager.DanmakuRow row = tag.mRow;
        if (row == null || tag.mMessage == null || !tag.mMessage.equals(row.mCurrentMessage)) {
            return;
        }
        if (row.mBusy && animation.getAnimatedFraction() >= tag.mProgress) {
            synchronized (manager.mDataLock) {
                row.mBusy = false;
            }
            if (manager.mHandler != null) {
                manager.mHandler.sendEmptyMessage(DanmakuManager.MSG_HANDLER_DISPATCH);
            }
        }
    }
}
