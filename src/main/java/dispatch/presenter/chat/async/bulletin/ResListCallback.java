package dispatch.presenter.chat.async.bulletin;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.video.chat.bulletin.BulletinContract;
import com.torrovex.video.chat.bulletin.BulletinMsg;
import com.torrovex.video.chat.bulletin.BulletinPresenter;

/**
 * Answers the bulletin list request on the presenter's handler, and only while the view is there:
 * result 1 replaces the list and the shop entry and re-attaches the texts saved for each bulletin,
 * result 2 reports a failed load.
 */
public class ResListCallback implements AsyncActionCallback {
    public final BulletinPresenter presenter;

    public ResListCallback(BulletinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        presenter.mHandler.post(new Runnable() {
            @Override
            public void run() {
                BulletinContract.View view = presenter.viewRef != null ? presenter.viewRef.get() : null;
                if (view == null) {
                    return;
                }
                if (result == RESULT_OK && userData instanceof BulletinMsg.ResList.Result) {
                    BulletinMsg.ResList.Result res = (BulletinMsg.ResList.Result) userData;
                    presenter.bulletinList = res.bulletins;
                    presenter.shopInfo = res.shopInfo;
                    presenter.applyLocalContents();
                    view.bulletinLoadComplete(true, presenter.bulletinList);
                } else if (result == RESULT_FAILED) {
                    view.bulletinLoadComplete(false, null);
                }
            }
        });
    }
}
