package com.app.live.http.batch;

import android.text.TextUtils;

import com.app.common.http.HttpMsg;
import com.app.live.utils.http.BatchHttpMessage;
import com.app.user.account.SessionManager.BaseSessionHttpMsg2;
import com.app.util.CipherUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * The batch request's listener: hands each sub-answer ("a" + message id under data.content) to its
 * message's own listener; a failed sub-answer sends that message again on its own (batchable while
 * it has batch retries left); an unreadable answer or a network failure sends all of them back.
 */
public class BatchHttpListener extends HttpMsg.ListenerAdapter {
    private final BatchHttpMessage msg;

    public BatchHttpListener(BatchHttpMessage msg) {
        this.msg = msg;
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, String text, int retried) {
        msg.setResultObject(text);
        if (BatchHttpMessage.isEncrypted(msg)) {
            Exception error = null;
            String plain = null;
            try {
                JSONObject json = new JSONObject(text);
                String t = json.optString("t");
                if (status >= 200 && status < 300 && !TextUtils.isEmpty(t) && t.length() >= 5) {
                    String sal = t.substring(t.length() - 5);
                    byte[] bf = CipherUtil.decrypt(json.optString("ct"), "AES", "AES/CBC/NoPadding",
                            "KEY_PREFIX_" + sal, "IV_PREFIX__" + sal);
                    GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bf));
                    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int num;
                    try {
                        while ((num = in.read(bytes)) != -1) {
                            outBytes.write(bytes, 0, num);
                        }
                    } finally {
                        in.close();
                    }
                    plain = new String(outBytes.toByteArray(), "UTF-8");
                }
            } catch (Exception e) {
                error = e;
            }
            if (plain == null) {
                BatchHttpMessage.notifyBatchIndexBack(msg, false, 0);
                BatchHttpMessage.reportResult(msg, false, error != null ? error
                        : new Exception("unknown decrypt exception, response code : " + status), "");
                return;
            }
            text = plain;
        }
        try {
            JSONObject json = new JSONObject(text);
            if (json.optInt("status", 200) == 404) {
                BatchHttpMessage.notifyBatchResponse(msg, status, headers, length, "{\"status\":\"404\"}");
                return;
            }
            JSONObject data = json.optJSONObject("data");
            JSONObject content = data != null ? data.optJSONObject("content") : null;
            if (content != null) {
                if (msg.msgList != null) {
                    for (BaseSessionHttpMsg2 sub : msg.msgList) {
                        if (sub == null) {
                            continue;
                        }
                        JSONObject one = content.optJSONObject(msg.ridPrefix + sub.getId());
                        JSONObject body = one != null && one.optInt("error_code") == 0 ? one.optJSONObject("data") : null;
                        if (body != null && body.optInt("status") != 400 && body.optInt("status") != 4000001) {
                            String str = body.toString();
                            if (sub.getListener() != null && !sub.isCanceled()) {
                                sub.getListener().onResponse(status, headers, str.length(), str, 1);
                            }
                        } else {
                            boolean retry = body == null;
                            if (retry) {
                                sub.setBatchRetry(sub.getBatchRetry() - 1);
                            }
                            BatchHttpMessage.logBatchMessage(msg, "onResponse", "err = " + one);
                            if (!sub.isCanceled()) {
                                BatchHttpMessage.notifyMessageBack(msg, sub, retry && sub.getBatchRetry() >= 0);
                            }
                        }
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BatchHttpMessage.notifySessionFailed(msg, text);
        BatchHttpMessage.notifyBatchResponse(msg, status, headers, length, "json err:" + text);
    }

    @Override
    public void onError(Exception e) {
        BatchHttpMessage.notifyBatchIndexBack(msg, false, 1);
    }

    @Override
    public void onSocketTimeOut(Exception e) {
        BatchHttpMessage.notifyBatchIndexBack(msg, false, 2);
    }

    @Override
    public void onStartError(Exception e) {
        BatchHttpMessage.notifyBatchIndexBack(msg, false, 3);
    }

    @Override
    public void onCancelled() {
        if (msg.msgList != null) {
            for (BaseSessionHttpMsg2 sub : msg.msgList) {
                if (sub != null && sub.getListener() != null) {
                    sub.getListener().onCancelled();
                }
            }
        }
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

    @Override
    public void connectFailed() {
    }
}
