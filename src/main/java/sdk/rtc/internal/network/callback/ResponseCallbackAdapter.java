package sdk.rtc.internal.network.callback;

import com.lanvitor.rtc.internal.network.LVHttpMsg;
import com.lanvitor.rtc.internal.network.LVNetHelper;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/** Hands an http answer (text) or its error to a LVNetHelper.ResponseCallback as JSON. */
public class ResponseCallbackAdapter implements LVHttpMsg.HttpMsgListener {
    private final LVNetHelper.ResponseCallback callback;

    public ResponseCallbackAdapter(LVNetHelper.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeSend() {
    }

    @Override
    public void afterConnect() {
    }

    @Override
    public void beforeReadContent() {
    }

    @Override
    public void afterSend() {
    }

    @Override
    public void onError(Exception e) {
        LVNetHelper.deliverResponse(callback, null, e);
    }

    @Override
    public void onSocketTimeOut(SocketTimeoutException e) {
        LVNetHelper.deliverResponse(callback, null, e);
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, InputStream in) {
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, String content) {
        LVNetHelper.deliverResponse(callback, content, null);
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, byte[] data) {
        LVNetHelper.deliverResponse(callback, new String(data), null);
    }
}
