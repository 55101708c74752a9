/*
 * Builds a RankListRequest for one page and sends it through the shared HttpManager. The request's
 * result code then picks the callback: 1 calls onSuccess with the parsed content and the caller's
 * what tag, and any other code calls onFailure.
 */
package audience.ranking.loader;

import app.net.callback.ResultCallback;
import audience.ranking.callback.RankCallback;
import audience.ranking.request.RankListRequest;
import audience.ranking.response.RankListResult;

import com.app.common.http.HttpManager;

public class RankListLoader {

    public void load(String videoId, String rankType, int what, int page,
                     final RankCallback<RankListResult> callback) {
        RankListRequest request = new RankListRequest(videoId, rankType, page, new ResultCallback() {
            @Override
            public void onResult(int result, Object content) {
                if (result == 1) {
                    callback.onSuccess(what, (RankListResult) content);
                } else {
                    callback.onFailure();
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
