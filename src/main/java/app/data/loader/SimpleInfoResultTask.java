/*
 * Reports a fans list reply to the listener with type tag 2. It accepts the reply only when the
 * code is 1 and the data is a FansListResult; every other case yields a fresh empty
 * FansListResult.
 */
package app.data.loader;

import fans.tag.GetMyFansRequest;

public class SimpleInfoResultTask implements Runnable {
    public final SimpleInfoCallback callback;
    public final int code;
    public final Object data;

    public SimpleInfoResultTask(SimpleInfoCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.code == 1 && this.data != null && (this.data instanceof GetMyFansRequest.FansListResult)) {
            GetMyFansRequest.FansListResult fansListResult = (GetMyFansRequest.FansListResult) this.data;
            // After the instanceof test fansListResult cannot be null, so only a missing listener
            // skips the call.
            if (!(this.callback.resultCallback == null || fansListResult == null)) {
                this.callback.resultCallback.onResult(this.callback.refresh, fansListResult, 2, false);
            }
        } else if (this.callback.resultCallback != null) {
            // Unlike the other result tasks here, a success with null data still reaches the
            // listener, as an empty result.
            this.callback.resultCallback.onResult(this.callback.refresh, new GetMyFansRequest.FansListResult(), 2, false);
        }
    }
}
