/*
 * Base for game views that handle clicks and own an optional popup and a handler. The handler
 * sends message 3 to the overridable onDelayedRefresh hook and message 5 to dismissPopup. Liveness
 * is read through the delegate's fragment, so mDelegate must be set before dismissPopup can do
 * anything.
 */
package com.app.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.app.user.fra.BaseFra;

public abstract class GameViewBase implements View.OnClickListener {
    public IGameViewDelegate mDelegate;
    public PopupWindow popupWindow;
    public MyHandler mHandler;

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    onDelayedRefresh();
                    break;
                }
                case 5: {
                    dismissPopup();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Returns early without touching the popup or the queued message 5 when the host activity is
     * gone.
     */
    public final void dismissPopup() {
        if (!isActivityAlive()) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeMessages(5);
        }
    }

    public void onDelayedRefresh() {
    }

    public interface IGameViewDelegate {
        BaseFra getFragment();
    }

    public boolean isActivityAlive() {
        BaseFra fragment = mDelegate != null ? mDelegate.getFragment() : null;
        return fragment != null ? fragment.isActivityAlive() : false;
    }
}
