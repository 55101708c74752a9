package live.video.chat.group.view.callback;

import android.text.TextUtils;
import android.view.View;

import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.torrovex.lvvideo.chat.grouplive.view.UnionGiftTopView;

/**
 * The receiver's profile answered: the follow button shows unless the user already follows the
 * receiver (ship 1), on the view's handler. A reply for a receiver that is no longer the view's
 * target is dropped.
 */
public class UnionGiftTopProfileCallback implements AnchorDialogQueryManager.UserInfoCallBack {
    public final UnionGiftTopView view;
    public final String uid;

    public UnionGiftTopProfileCallback(UnionGiftTopView view) {
        this.view = view;
        this.uid = view.userData != null ? view.userData.getUid() : null;
    }

    @Override
    public void success(Object dataList) {
        if (!(dataList instanceof AnchorFriend) || ((AnchorFriend) dataList).accountInfo == null) {
            return;
        }
        final boolean followed = ((AnchorFriend) dataList).ship == 1;
        UnionGiftTopView.accessHandler(view).post(new Runnable() {
            @Override
            public void run() {
                if (view.userData == null || !TextUtils.equals(uid, view.userData.getUid())) {
                    return;
                }
                if (UnionGiftTopView.accessFollowButton(view) != null) {
                    UnionGiftTopView.accessFollowButton(view).setVisibility(followed ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void error() {
    }
}
