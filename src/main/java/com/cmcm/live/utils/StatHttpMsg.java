/*
 * Base HTTP message that times each transfer phase and reports it. The constructor installs
 * innerListener on HttpMsg, and setListener keeps the caller's listener in a field while
 * reinstalling innerListener. Every callback therefore first stamps or updates the tick fields and
 * then forwards to the caller's listener if one is set. reportResult turns those ticks into
 * durations for the common reporting call, and the retry callbacks send a retry report when
 * retryEnabled is set.
 */
package com.cmcm.live.utils;

import android.text.TextUtils;

import com.cm.common.http.HttpMsg;
import com.cm.common.runtime.ApplicationDelegate;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class StatHttpMsg extends HttpMsg {

    public HttpMsgListener listener;

    public boolean reportEnabled = false;
    public boolean retryEnabled = false;
    public long mStartTick;
    public long mContentLength;
    public int mStep;
    public long connectTick;
    public long sendStartTick;
    public long sendTick;
    public long sendEndTick;
    public long firstByteTick;
    public long lastByteTick;
    public long endTick;

    /**
     * Collapses all receive ticks onto a fresh start time, so the durations derived from them read
     * 0 until new callbacks stamp them; sendStartTick, sendEndTick and mStep are left as they are.
     */
    public final void reset() {
        mStartTick = System.currentTimeMillis();
        connectTick = mStartTick;
        sendTick = mStartTick;
        firstByteTick = mStartTick;
        lastByteTick = mStartTick;
        endTick = mStartTick;
        mContentLength = 0;
    }

    public StatHttpMsg(boolean enableReport) {
        this("", enableReport, false);
    }

    public StatHttpMsg(boolean enableReport, boolean enableRetry) {
        this("", enableReport, enableRetry);
    }

    public StatHttpMsg(String tag, boolean enableReport, boolean enableRetry) {
        super(tag);
        this.reportEnabled = enableReport;
        this.retryEnabled = enableRetry;
        // innerListener is already assigned here because instance field initializers run before
        // the constructor body.
        super.setListener(innerListener);
    }

    public void setReportEnabled(boolean enableReport) {
        this.reportEnabled = enableReport;
    }

    @Override
    public void setListener(HttpMsgListener listener) {
        this.listener = listener;
        // Reinstalling innerListener keeps the timing hooks in place; the caller's listener only
        // receives forwarded calls.
        super.setListener(innerListener);
    }

    public HttpMsgListener innerListener = new HttpMsgListener() {

        @Override
        public void onReceiveStart(HttpMsg msg) {
            firstByteTick = System.currentTimeMillis();
            if (listener != null)
                listener.onReceiveStart(msg);
        }

        @Override
        public void onReceiveProgress(HttpMsg msg, long cur, long total) {
            mContentLength = total;
            if (listener != null)
                listener.onReceiveProgress(msg, cur, total);
        }

        @Override
        public void onReceiveCompleted(HttpMsg msg, boolean success, String content,
                                       Exception exception) {
            lastByteTick = System.currentTimeMillis();
            endTick = lastByteTick;
            if (listener != null)
                listener.onReceiveCompleted(msg, success, content, exception);
            // reset runs after the forward, so reportResult has to be called from the caller's
            // onReceiveCompleted to see this request's timings; after it returns, the tick
            // differences are 0.
            reset();
        }

        @Override
        public void onSendStart(HttpMsg msg) {
            // Resetting first makes mStartTick the start of this send, from which reportResult
            // measures the whole request.
            reset();
            sendTick = System.currentTimeMillis();
            if (listener != null)
                listener.onSendStart(msg);
        }

        @Override
        public void onSendProgress(HttpMsg msg, long cur, long total) {
            if (listener != null)
                listener.onSendProgress(msg, cur, total);
        }

        @Override
        public void onSendCompleted(HttpMsg msg, boolean success,
                                    Exception exception) {
            sendEndTick = System.currentTimeMillis();
            if (listener != null)
                listener.onSendCompleted(msg, success, exception);
            // A failed send resets the ticks right away; a successful one keeps them for the
            // receive phase.
            if (!success)
                reset();
        }

        @Override
        public void onSendThrottled(HttpMsg msg, long bytesRead, long maxRate) {
            if (listener != null)
                listener.onSendThrottled(msg, bytesRead, maxRate);
        }

        @Override
        public void onSendStart2(HttpMsg msg, long length) {
            sendStartTick = System.currentTimeMillis();
            if (listener != null)
                listener.onSendStart2(msg, length);
        }

        @Override
        public void onSendFailRetry(HttpMsg msg, String ip) {
            if (retryEnabled) {
                reportRetry(true, 0, ip);
            }

            if (listener != null) {
                listener.onSendFailRetry(msg, ip);
            }
        }

        @Override
        public void onReceiveFailRetry(HttpMsg msg, String ip,
                                       Exception exception) {
            if (retryEnabled) {
                reportRetry(true, 0, ip);
            }

            if (listener != null) {
                listener.onReceiveFailRetry(msg, ip, exception);
            }
        }

        @Override
        public void onSendFailRetry2(HttpMsg msg, Exception exception) {
            if (retryEnabled) {
                // String.valueOf gives "null" for a null exception, so error_text is never null on
                // this path.
                reportRetry(true, 0, String.valueOf(exception));
            }

            if (listener != null) {
                listener.onSendFailRetry2(msg, exception);
            }
        }

        @Override
        public void onReceiveFailRetry2(HttpMsg msg, Exception exception) {
            if (retryEnabled) {
                reportRetry(true, 0, String.valueOf(exception));
            }

            if (listener != null) {
                listener.onReceiveFailRetry2(msg, exception);
            }
        }
    };

    /**
     * Every retry callback passes isWrap true and error code 0, so the report's success field
     * reads "true" and error_code reads "0"; the text is the server ip or the exception's string.
     */
    public final void reportRetry(boolean isWrap, int errorCode, String errorText) {
        HashMap<String, String> items = new HashMap<String, String>();
        items.put("success", isWrap + "");
        items.put("error_code", errorCode + "");
        items.put("error_text", errorText);
        ApplicationDelegate.getCommonInfo().sendRequest("kewl_http_retry_report", items, false, true, false);
    }

    public void reportResult(boolean success, Exception e, String content) {
        if (!reportEnabled)
            return;

        long gdelay = 0;
        // gdelay comes from the response JSON's "gdelay" field; it stays 0 on failure, on empty
        // content, on a missing field or on unparsable JSON.
        if (success && !TextUtils.isEmpty(content)) {
            try {
                JSONObject jo = new JSONObject(content);
                gdelay = jo.optInt("gdelay");
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // Durations are tick differences: with mStartTick 1000, sendTick 1010 and endTick 1300,
        // the total is 300 ms and the time after sending began is 290 ms.
        ApplicationDelegate.getCommonInfo().reportException(
                getUrl(),
                success,
                mStartTick,
                endTick,
                endTick - sendTick,
                mContentLength,
                endTick - mStartTick,
                connectTick - mStartTick,
                e,
                getId(),
                getTraceId(),
                TextUtils.isEmpty(getServerAddress()) ? "" : getServerAddress(),
                TextUtils.isEmpty(getProtocol()) ? "" : getProtocol(),
                mStep,
                sendEndTick - sendStartTick,
                lastByteTick - firstByteTick,
                gdelay);

    }

    /**
     * Inner, non-static class, so it can only be created through an instance of a StatHttpMsg
     * subclass.
     */
    public class DecryptException extends RuntimeException {

        public DecryptException(String msg) {
            super(msg);
        }
    }

}
