/*
 * Requests a list of top contributors for an id, asking for page 1 with 10 entries, and forwards
 * the outcome to a Handler as a Message. The result is then handled on that Handler's thread, with
 * what set to the caller's code, arg1 to the result code and obj to the result object.
 */
package app.message;

import android.os.Handler;
import android.os.Message;

import app.user.session.LiveApi;
import app.net.callback.ResultCallback;

public class ResultRelay {

    public static void relayAsyncResult(String paramString, final Handler paramHandler, final int paramInt) {
        LiveApi.getTopContributors(paramString, 1, 10, new ResultCallback() {
            public void onResult(int paramAnonymousInt, Object paramAnonymousObject) {
                Message localMessage = paramHandler.obtainMessage();
                localMessage.what = paramInt;
                localMessage.arg1 = paramAnonymousInt;
                localMessage.obj = paramAnonymousObject;
                paramHandler.sendMessage(localMessage);
            }
        });
    }
}
