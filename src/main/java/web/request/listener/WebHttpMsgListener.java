package web.request.listener;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpMsg;
import com.app.livesdk.WebHttpMsgBase;

import java.util.HashMap;

/**
 * Listener of a web page's request: the page gets the raw answer text, RESULT_OK for a 2xx
 * status and RESULT_FAILED otherwise; errors and time-outs fail with the error text, a cancel
 * reports RESULT_CANCELED.
 */
public class WebHttpMsgListener extends HttpMsg.ListenerAdapter {
    private final WebHttpMsgBase msg;

    public WebHttpMsgListener(WebHttpMsgBase msg) {
        this.msg = msg;
    }

    private void finish(int result, Object data) {
        WebHttpMsgBase.deliverResult(msg, data);
        AsyncActionCallback cb = WebHttpMsgBase.getCallback(msg);
        if (cb != null) {
            cb.onResult(result, WebHttpMsgBase.getResultObject(msg));
        }
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, String text, int retried) {
        finish(status >= 200 && status < 300 ? AsyncActionCallback.RESULT_OK : AsyncActionCallback.RESULT_FAILED, text);
    }

    @Override
    public void onError(Exception e) {
        finish(AsyncActionCallback.RESULT_FAILED, e != null ? e.toString() : "");
    }

    @Override
    public void onSocketTimeOut(Exception e) {
        finish(AsyncActionCallback.RESULT_FAILED, e != null ? e.toString() : "");
    }

    @Override
    public void onCancelled() {
        finish(AsyncActionCallback.RESULT_CANCELED, null);
    }

    @Override
    public void connectFailed() {
    }

    @Override
    public void dnsStart() {
    }

    @Override
    public void dnsEnd() {
    }

    @Override
    public void secureConnectStart() {
    }

    @Override
    public void secureConnectEnd() {
    }
}
