package dispatch.presenter.chat.async.bulletin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.bulletin.BulletinMsg;
import com.torrovex.video.chat.bulletin.BulletinPresenter;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.live.config.ToastUtils;

/**
 * Sends a bulletin from the IO pool. A missing or invalid bulletin, an empty video id, one equal to
 * the bulletin already in flight, or one with bad words is dropped (the first three say so in a
 * toast only on the debug server). The request has content type 2 when createBulletin is set,
 * else 1; the stored shop entry is cleared first, as bulletin and shop exclude each other. On
 * success the bulletin becomes the current one (shown when needPush is set) before the view hears
 * of it.
 */
public class SaveBulletinTask implements Runnable {
    public final BulletinPresenter presenter;
    public final BulletinInfo info;
    public final String videoId;
    public final boolean createBulletin;
    public final boolean needPush;

    public SaveBulletinTask(BulletinPresenter presenter, BulletinInfo info, String videoId,
                            boolean createBulletin, boolean needPush) {
        this.presenter = presenter;
        this.info = info;
        this.videoId = videoId;
        this.createBulletin = createBulletin;
        this.needPush = needPush;
    }

    public final void debugToast(final String text) {
        if (CommonConflict.DEBUG_SERVER_ENV) {
            presenter.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastFromText(ApplicationDelegate.getApplication(), text, 1);
                }
            });
        } else {
            LogHelper.d(" bulletinfo ", text);
        }
    }

    @Override
    public void run() {
        if (info == null) {
            debugToast("bulletinInfo null");
            return;
        }
        if (!info.isValid()) {
            debugToast("illegal bulletin parameters");
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            debugToast("video id null");
            return;
        }
        if (presenter.isSameAsPending(info)) {
            return;
        }
        if (WordChecker.getInstance().check(info.content)) {
            presenter.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastFromRes(ApplicationDelegate.getApplication(), R.string.contain_bad_words, 0);
                }
            });
            return;
        }
        presenter.saveLocalShopBulletin(null);
        presenter.pendingBulletin = info;
        BulletinMsg.Announce msg = new BulletinMsg.Announce(videoId, info, createBulletin ? 2 : 1,
                new AsyncActionCallback() {
                    @Override
                    public void onResult(int result, Object userData) {
                        if (result == RESULT_OK) {
                            presenter.setCurrentBulletin(info, needPush);
                            presenter.successCallback(BulletinInfo.BulletinOps.ADD);
                        } else if (result == RESULT_FAILED) {
                            presenter.failureCallback(BulletinInfo.BulletinOps.ADD);
                        }
                    }
                });
        HttpManager.getInstance().send(msg);
    }
}
