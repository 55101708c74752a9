/*
 * Requests top contributors for the key with arguments 1 and 10, and it is the only loader here
 * that forwards the caller's tag. The reply is routed through a TopContributeCallback, and
 * parseResult casts the data to Result, so null data stays null.
 */
package app.data.loader;

import android.os.Handler;

import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;
import app.user.session.LiveApi;

import com.torrovex.video.chat.request.param.RequestTopContributeList;

public class TopContributeLoader implements DataRequester<RequestTopContributeList.Result> {
    public String key;

    public TopContributeLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<RequestTopContributeList.Result> resultCallback) {
        LiveApi.getTopContributorsWithTag(this.key, 1, 10, tag, new TopContributeCallback(this, handler, resultCallback, refresh));
    }

    public RequestTopContributeList.Result parseResult(boolean refresh, int code, Object data) {
        return (RequestTopContributeList.Result) data;
    }
}
