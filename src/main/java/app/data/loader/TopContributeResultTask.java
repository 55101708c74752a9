/*
 * Reports top contributors to the listener with type tag 1, putting a fresh empty Result in place
 * of the reply when the code is not 1.
 */
package app.data.loader;

import com.torrovex.video.chat.request.param.RequestTopContributeList;

public class TopContributeResultTask implements Runnable {
    public final TopContributeCallback callback;
    public final int code;
    public final Object data;

    public TopContributeResultTask(TopContributeCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        int resultCode = this.code;
        if (resultCode != 1) {
            if (this.callback.resultCallback != null) {
                RequestTopContributeList.Result result = new RequestTopContributeList.Result();
                this.callback.resultCallback.onResult(this.callback.refresh, result, 1, false);
            }
        } else if (this.callback.resultCallback != null) {
            this.callback.resultCallback.onResult(this.callback.refresh, this.callback.loader.parseResult(this.callback.refresh, resultCode, this.data), 1, false);
        }
    }
}
