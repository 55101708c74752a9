package app.live.letter.view.activity;

import android.app.Dialog;
import android.view.View;

import app.family.data.ConversationItem;
import app.group.ConversationManager;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.ui.ActCustomTitleLayout;

/**
 * The title of the unfollowed senders' screen: back leaves with RESULT_OK, the menu offers
 * "mark read" for every letter of the list.
 */
public class TitleClickListener3 implements ActCustomTitleLayout.OnComponentClicked {

    private final UnFolMsgActivity activity;

    public TitleClickListener3(UnFolMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClicked(View view, byte componentId) {
        if (componentId == ActCustomTitleLayout.ComponentID.BACK) {
            UnFolMsgActivity.callFinishWithResult(activity);
        } else if (componentId == ActCustomTitleLayout.ComponentID.MENU) {
            Dialog dialog = UnFolMsgActivity.setDialog(activity,
                    UnFolMsgActivity.createMenuDialog(activity, new AsyncActionCallback() {
                        @Override
                        public void onResult(int result, Object userData) {
                            for (ConversationItem item : MsgPresenter.getInstance().unFollowMsgs.getItems()) {
                                if (item.getConvId() != null) {
                                    ConversationManager.getInstance().markRead(item.getConvId(), 1);
                                }
                            }
                            MsgPresenter.getInstance().notifyUnFollowRefresh();
                        }
                    }));
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
