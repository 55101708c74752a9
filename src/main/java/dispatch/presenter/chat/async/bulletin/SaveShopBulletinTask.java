package dispatch.presenter.chat.async.bulletin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonConflict;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.bulletin.BulletinMsg;
import com.torrovex.video.chat.bulletin.BulletinPresenter;
import com.torrovex.video.chat.bulletin.BulletinShopInfo;

/**
 * Sends the shop entry as the room's bulletin from the IO pool (no bulletin, content type 2). The
 * text bulletin is cleared and the shop stored before the server answers; a null shop or an empty
 * video id throws on the debug server and is dropped otherwise.
 */
public class SaveShopBulletinTask implements Runnable {
    public final BulletinPresenter presenter;
    public final BulletinShopInfo info;
    public final String videoId;

    public SaveShopBulletinTask(BulletinPresenter presenter, BulletinShopInfo info, String videoId) {
        this.presenter = presenter;
        this.info = info;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        if (info == null) {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                throw new NullPointerException("shopInfo null");
            }
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                throw new IllegalArgumentException("video id null");
            }
            return;
        }
        presenter.clearCurrentBulletin();
        presenter.saveLocalShopBulletin(info);
        BulletinMsg.Announce msg = new BulletinMsg.Announce(videoId, null, 2, new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object userData) {
                if (result == RESULT_OK) {
                    presenter.notifyShopSuccess(info);
                } else if (result == RESULT_FAILED) {
                    presenter.failureCallback(BulletinInfo.BulletinOps.ADD);
                }
            }
        });
        HttpManager.getInstance().send(msg);
    }
}
