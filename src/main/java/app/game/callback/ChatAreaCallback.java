package app.game.callback;

import android.view.MotionEvent;
import android.view.View;

import com.app.game.GameFloatViewController;
import com.torrovex.lvvideo.chat.view.ChatMsgRelativeLayout;

/**
 * While the overlay is collapsed its chat strip drags the overlay (the controller's own drag and
 * tap handling); while open, the chat list keeps its touches and scrolls.
 */
public class ChatAreaCallback implements ChatMsgRelativeLayout.TouchCallBack {
    private final GameFloatViewController controller;

    public ChatAreaCallback(GameFloatViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInterceptTouch(View v, MotionEvent event) {
        return GameFloatViewController.isClosed(controller) && controller.onTouch(v, event);
    }
}
