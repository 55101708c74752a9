package live.chat.message.list.callback;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

/**
 * A drag on the chat list stops auto-scroll and (re)starts the 5 s wait before the list jumps
 * back to its end. The touch is left to the list, so it still scrolls.
 */
public class TouchListener implements View.OnTouchListener {
    private final ChatMessageListController controller;

    public TouchListener(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Runnable task = ChatMessageListController.scrollRunnableOf(controller);
            ChatMessageListController.baseHandlerOf(controller).removeCallbacks(task);
            ChatMessageListController.baseHandlerOf(controller).postDelayed(task, 5000L);
            ChatMessageListController.setAutoScroll(controller, false);
        }
        return false;
    }
}
