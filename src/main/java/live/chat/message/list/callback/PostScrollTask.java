package live.chat.message.list.callback;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

/**
 * Posted after the new-message tip scrolls the list: scrollToPosition lands on a later layout
 * pass, so auto-scroll is measured again from here.
 */
public class PostScrollTask implements Runnable {
    private final ChatMessageListController controller;

    public PostScrollTask(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ChatMessageListController.setAutoScroll(controller, ChatMessageListController.isAtBottomOf(controller));
    }
}
