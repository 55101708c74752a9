package live.chat.message.list.callback;

import android.view.View;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

/** Shows the chat list's root view; scheduleScrollCheck posts it three seconds late. */
public class DelayedCheckTask implements Runnable {
    private final ChatMessageListController controller;

    public DelayedCheckTask(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ChatMessageListController.rootViewOf(controller).setVisibility(View.VISIBLE);
    }
}
