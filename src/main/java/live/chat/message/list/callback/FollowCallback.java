package live.chat.message.list.callback;

import com.app.livesdk.R;
import com.app.user.dialog.FollowCommonManager;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.activity.IMStateMachine;

import de.greenrobot.event.EventBus;

/**
 * The host's "follow me" row was tapped (already shown followed and unclickable): a success tells
 * the room (FollowRequestEvent with the host's id and name); a failure gives the row back its
 * follow button and click, on the controller's handler.
 */
public class FollowCallback implements FollowCommonManager.FollowCommonCallBack {
    private final ChatMessageListController controller;
    private final ChatMessageListController.ChatMessageViewHolder holder;
    private final ActressAskFollowerMsgContent message;

    public FollowCallback(ChatMessageListController controller, ChatMessageListController.ChatMessageViewHolder holder,
                          ActressAskFollowerMsgContent message) {
        this.controller = controller;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onFollowCallBack(Object objParam, boolean followstatus) {
        EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(followstatus, message.getHostId(), message.getName()));
    }

    @Override
    public void onErrorCallback(Object objParam, boolean followstatus) {
        ChatMessageListController.baseHandlerOf(controller).post(new Runnable() {
            @Override
            public void run() {
                message.clickable = true;
                holder.mRootView.setClickable(true);
                holder.followButton.setImageResource(R.drawable.follow_new);
            }
        });
    }
}
