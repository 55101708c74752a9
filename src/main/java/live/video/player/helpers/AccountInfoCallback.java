package live.video.player.helpers;

import android.text.TextUtils;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;

/**
 * The anchor's account answer, as the newest player takes it: the follow tag ("1" for a friend
 * ship of 1, else "2") and the account are kept, message 1 tells the page's handler, the chat
 * layer gets the anchor's version, the start-watch report counts the reply (a failed lookup
 * counts too) and a waiting beam layout is applied.
 */
public class AccountInfoCallback implements AnchorDialogQueryManager.UserInfoCallBack {
    public final CMVideoPlayerFragment fragment;

    public AccountInfoCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object data) {
        AnchorFriend info = (AnchorFriend) data;
        fragment.isFollowed = info.ship == 1 ? "1" : "2";
        fragment.mAuthorInfo = info.accountInfo;
        fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(1));
        if (fragment.mAuthorInfo != null && !TextUtils.isEmpty(fragment.mAuthorInfo.shortId)
                && fragment.chatFragment != null) {
            fragment.chatFragment.setUpliveVersion(fragment.mAuthorInfo.version);
        }
        fragment.reportStartWatchView();
        fragment.notifyVcallUiInitialized();
    }

    @Override
    public void error() {
        fragment.reportStartWatchView();
    }
}
