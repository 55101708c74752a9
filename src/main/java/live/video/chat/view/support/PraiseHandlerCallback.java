package live.video.chat.view.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.live.activity.BaseActivity;
import com.torrovex.lvvideo.chat.view.PraiseView;

/**
 * The LinkV room's hold-to-like loop (message 7), after the video room's praise handler: while the
 * view is active, the heart pressed and the activity reports a touch, each tick adds a like (the
 * first tick, within 60 ms of the press, is the press's own) and comes back 200 ms later.
 */
public class PraiseHandlerCallback extends Handler {
    private final PraiseView view;

    public PraiseHandlerCallback(PraiseView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Context ctx = PraiseView.getCtx(view);
        if (msg.what != 7 || ctx == null) {
            return;
        }
        boolean touching = !(ctx instanceof BaseActivity) || ((BaseActivity) ctx).isTouching();
        if (PraiseView.isActive(view) && PraiseView.isHeartPressed(view) && touching) {
            if (System.currentTimeMillis() - PraiseView.getPressedTime(view) > 60) {
                view.onHeartClicked();
            }
            sendEmptyMessageDelayed(7, 200);
        }
    }
}
