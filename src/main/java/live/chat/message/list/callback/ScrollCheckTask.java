package live.chat.message.list.callback;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

/** Jumps the chat list back to its last message and turns auto-scroll on again. */
public class ScrollCheckTask implements Runnable {
    private final ChatMessageListController controller;

    public ScrollCheckTask(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (ChatMessageListController.recyclerViewOf(controller) == null || ChatMessageListController.adapterOf(controller) == null) {
            return;
        }
        ChatMessageListController.recyclerViewOf(controller).scrollToPosition(ChatMessageListController.adapterOf(controller).getItemCount() - 1);
        ChatMessageListController.setAutoScroll(controller, true);
    }
}
