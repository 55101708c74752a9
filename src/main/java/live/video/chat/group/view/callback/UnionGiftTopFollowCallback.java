package live.video.chat.group.view.callback;

import android.view.View;

import com.app.user.dialog.FollowCommonManager;
import com.torrovex.lvvideo.chat.grouplive.view.UnionGiftTopView;

/**
 * The follow asked from the gift panel's receiver row answered: the follow button goes away (on
 * failure too, as the video room's row does), on the view's handler.
 */
public class UnionGiftTopFollowCallback implements FollowCommonManager.FollowCommonCallBack {
    public final UnionGiftTopView view;

    public UnionGiftTopFollowCallback(UnionGiftTopView view) {
        this.view = view;
    }

    @Override
    public void onFollowCallBack(Object objParam, boolean followstatus) {
        hideFollow();
    }

    @Override
    public void onErrorCallback(Object objParam, boolean followstatus) {
        hideFollow();
    }

    public void hideFollow() {
        UnionGiftTopView.accessHandler(view).post(new Runnable() {
            @Override
            public void run() {
                if (UnionGiftTopView.accessFollowButton(view) != null) {
                    UnionGiftTopView.accessFollowButton(view).setVisibility(View.GONE);
                }
            }
        });
    }
}
