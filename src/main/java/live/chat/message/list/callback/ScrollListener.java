package live.chat.message.list.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

/**
 * Auto-scroll follows whether the list rests near its bottom; once the row marked as the first
 * new message is visible, the new-message tip goes away.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final ChatMessageListController controller;

    public ScrollListener(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        ChatMessageListController.setAutoScroll(controller, ChatMessageListController.isAtBottomOf(controller));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= ChatMessageListController.newMsgIndexOf(controller)) {
            ChatMessageListController.setNewMsgIndex(controller, -1);
            ChatMessageListController.runUpdateNewMsgTip(controller, false);
        }
    }
}
