package app.live.ui.contribution;

import com.app.common.common.AsyncActionCallback;
import com.app.live.contributation.TopFansUtils;
import com.torrovex.lvvideo.chat.request.param.RequestTopContributeList;

/**
 * TopFansUtils.query's answer: unless the row has loaded already, the contributors (none when the
 * request failed) go to the row's handler, which binds them on the main thread.
 */
public class TopFansQueryCallback implements AsyncActionCallback {
    private final TopFansUtils utils;

    public TopFansQueryCallback(TopFansUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (TopFansUtils.isLoaded(utils)) {
            return;
        }
        Object users = result == RESULT_OK && userData instanceof RequestTopContributeList.Result
                ? ((RequestTopContributeList.Result) userData).data : null;
        TopFansUtils.getHandler(utils).obtainMessage(0, users).sendToTarget();
    }
}
