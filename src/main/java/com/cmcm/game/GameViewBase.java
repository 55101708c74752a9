/*
 * A base for game views that own a popup and a message handler. Message 5 closes the popup and
 * drops other pending 5s, but only while the delegate's fragment reports a live activity. Message
 * 3 calls the overridable onDelayedMessage hook.
 */
package com.cmcm.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.cmcm.user.fra.BaseFra;

public abstract class GameViewBase implements View.OnClickListener {

    public IGameViewDelegate mDelegate;
    public MyHandler mHandler;
    public PopupWindow popupWindow;


    public interface IGameViewDelegate {
        public BaseFra getFragment();
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message paramMessage) {

            switch (paramMessage.what) {

                case 5:
                    callDismiss(GameViewBase.this);
                    break;

                case 3:
                    onDelayedMessage();
                    break;
            }
            
        }
    }

    public static void callDismiss(GameViewBase base) {
        base.dismissPopupAndMessages();
    }

    public boolean isAttached() {

        BaseFra fragment = mDelegate != null ? mDelegate.getFragment() : null;
        // False when there is no delegate, the delegate has no fragment, or the activity is no
        // longer alive.
        return fragment != null ? fragment.isActivityAlive() : false;
    }

    public final void dismissPopupAndMessages() {

        if (!isAttached()) {
            return;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if(mHandler != null) {
            // Clears any other queued 5 messages so the popup is not closed again.
            mHandler.removeMessages(5);
        }
    }

    public void onDelayedMessage() {

    }

}
