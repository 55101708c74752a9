package danmaku.live.chat.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View;

import com.torrovex.lvvideo.chat.DanmakuManager;

/**
 * At the end of a danmaku's run: a row still holding this message is cleared and the next
 * message dispatched; the finished view is always handed back for recycling.
 */
public class DanmakuAnimationListener extends AnimatorListenerAdapter {
    public final DanmakuManager manager;

    public DanmakuAnimationListener(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = (View) ((ObjectAnimator) animation).getTarget();
        if (view == null || !(view.getTag() instanceof DanmakuManager.DanmakuItemTag)) {
            return;
        }
        DanmakuManager.DanmakuItemTag tag = (DanmakuManager.DanmakuItemTag) view.getTag();
        DanmakuManager.DanmakuRow row = tag.mRow;
        if (row == null) {
            return;
        }
        if (tag.mMessage != null && tag.mMessage.equals(row.mCurrentMessage)) {
            synchronized (manager.mDataLock) {
                row.mCurrentMessage = null;
                row.mBusy = false;
            }
            if (manager.mHandler != null) {
                manager.mHandler.sendEmptyMessage(DanmakuManager.MSG_HANDLER_DISPATCH);
            }
        }
        if (row.mView != null && manager.mHandler != null) {
            manager.mHandler.sendMessage(Message.obtain(manager.mHandler, DanmakuManager.MSG_HANDLER_RECYCLE, view));
        }
    }
}
