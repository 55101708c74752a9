package dispatch.presenter.chat.async.bulletin;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.bulletin.BulletinPresenter;

/**
 * Answers the bulletin delete request: result 1 clears the current bulletin, result 2 reports the
 * delete as failed. Other results are ignored.
 */
public class DeleteCallback implements AsyncActionCallback {
    public final BulletinPresenter presenter;

    public DeleteCallback(BulletinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK) {
            presenter.clearCurrentBulletin();
        } else if (result == RESULT_FAILED) {
            presenter.failureCallback(BulletinInfo.BulletinOps.DEL);
        }
    }
}
