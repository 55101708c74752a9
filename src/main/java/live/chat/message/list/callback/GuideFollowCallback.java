package live.chat.message.list.callback;

import com.app.user.dialog.FollowCommonManager;
import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.msgcontent.GuideFollowMsgContent;

import de.greenrobot.event.EventBus;

/**
 * The guide row's follow button answered: either way the guide counts as followed (its button
 * hides on the list's redraw, posted to the controller's handler); a success also tells the room
 * (FollowRequestEvent with the guide user's id and name).
 */
public class GuideFollowCallback implements FollowCommonManager.FollowCommonCallBack {
    private final ChatMessageListController controller;
    private final GuideFollowMsgContent guide;

    public GuideFollowCallback(ChatMessageListController controller, GuideFollowMsgContent guide) {
        this.controller = controller;
        this.guide = guide;
    }

    @Override
    public void onFollowCallBack(Object objParam, boolean followstatus) {
        refresh();
        EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(followstatus, guide.getUid(), guide.getName()));
    }

    @Override
    public void onErrorCallback(Object objParam, boolean followstatus) {
        refresh();
    }

    private void refresh() {
        guide.setFollowed();
        ChatMessageListController.baseHandlerOf(controller).post(new Runnable() {
            @Override
            public void run() {
                controller.notifyDataChanged();
            }
        });
    }
}
