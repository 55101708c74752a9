/*
 * Wraps an HTTP message so that each request's phase timings and outcome can be sent to the app's
 * stats actions. setListener stores the caller's listener in _org and installs statListener in its
 * place, so the base class talks only to statListener. statListener stamps wall-clock ticks as the
 * DNS, connect, TLS and read phases fire, records the furthest phase in mStep, and forwards the
 * request-level callbacks to _org. When a request ends with a string or byte body, an error or a
 * timeout, report turns the ticks into durations, and a separate retry event follows if a retry
 * was announced.
 */
package com.app.live.utils;

import android.text.TextUtils;

import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;

import app.context.AppState;
import app.user.session.RoomControl;
import app.user.session.SessionManager;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class StatHttpMsg extends HttpMsg {

    /**
     * Runtime exception that carries only a message; because it is an inner (non-static) class,
     * creating one needs an enclosing StatHttpMsg instance.
     */
    public class DecryptException extends RuntimeException {

        public DecryptException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Caller's listener. It must be set through setListener before the request runs, because most
     * statListener callbacks call it without a null check.
     */
    private Listener _org;

    private long mStartTick;

    private long mTLSStartTick;

    private long mTLSEndTick;

    private long mConnectedTick;

    private long mReadContentTick;

    private long mEndTick;

    private long mContentLength;

    private boolean mbNeedReport = false;

    private boolean mbNeedSensorsReport = false;

    public boolean mEncrypt = false;

    private long mDnsStartTick;

    private long mDnsEndTick;

    /**
     * Furthest phase reached, as set by the callbacks: 1 at DNS start, 2 at request start, 3 at
     * TLS start, 4 before reading content. It is sent with each report.
     */
    private int mStep;

    /**
     * Single listener that the base class always sees. It records timing, then delegates to _org,
     * so the caller's listener keeps working unchanged.
     */
    private Listener statListener = new Listener() {

        // set once a retry has been announced, so the final outcome is reported as a retry result
        public boolean retried = false;

        @Override
        public void afterConnect() {
            mConnectedTick = System.currentTimeMillis();
            _org.afterConnect();
        }

        @Override
        public void afterSend() {
            _org.afterSend();
        }

        @Override
        public void beforeReadContent() {
            mReadContentTick = System.currentTimeMillis();
            mStep = 4;
            _org.beforeReadContent();
        }

        @Override
        public void onCancelled() {
            _org.onCancelled();
        }

        @Override
        public void onError(Exception exception) {
            // mEndTick is set when the error arrives, so durations run up to the failure.
            mEndTick = System.currentTimeMillis();
            // Flag 1 tags this report as an error; the timeout path uses 2.
            report(false, exception, "", 1);
            if (retried) {
                // Retry error code: 1021 by default, the server's own code for
                // RespErrCodeException, and 2014 for UnknownHostException.
                int errCode = 1021;
                String errMsg = "";
                if (exception != null) {
                    errMsg = exception.toString();
                    if (exception instanceof RespErrCodeException) {
                        errCode = ((RespErrCodeException) exception).getErrCode();
                    } else if (exception instanceof UnknownHostException) {
                        errCode = 2014;
                    }
                }

                reportRetry(false, errCode, errMsg);
            }
            _org.onError(exception);
            // On failure the session's room control gets setMuted(url, false); every success path
            // passes true.
            RoomControl control = SessionManager.getInstance().getListener();
            if (control != null) {
                control.setMuted(getUrl(), false);
            }

        }

        @Override
        public void onResponse(int status, HashMap<String, String> headers, int bodyLen,
                               String body, int flag) {
            mEndTick = System.currentTimeMillis();
            mContentLength = bodyLen;
            // The text body is passed along so report can read its gdelay field.
            report(true, null, body, flag);
            _org.onResponse(status, headers, bodyLen, body, flag);
            if (retried) {
                reportRetry(true, 0, "");
            }
            RoomControl control = SessionManager.getInstance().getListener();
            if (control != null) {
                control.setMuted(getUrl(), true);
            }
        }

        @Override
        public void onResponse(int status, HashMap<String, String> headers, int bodyLen,
                               InputStream is, int flag) {
            _org.onResponse(status, headers, bodyLen, is, flag);
            if (retried) {
                reportRetry(true, 0, "");
            }
            RoomControl control = SessionManager.getInstance().getListener();
            if (control != null) {
                control.setMuted(getUrl(), true);
            }

        }


        @Override
        public void onResponse(int status, HashMap<String, String> headers, int bodyLen,
                               byte[] is, int flag) {
            mEndTick = System.currentTimeMillis();
            mContentLength = bodyLen;
            // A byte body gives report an empty string, so gdelay stays 0 for this path.
            report(true, null, "", flag);
            _org.onResponse(status, headers, bodyLen, is, flag);
            if (retried) {
                reportRetry(true, 0, "");
            }
            RoomControl control = SessionManager.getInstance().getListener();
            if (control != null) {
                control.setMuted(getUrl(), true);
            }
        }

        @Override
        public void onRetry(int curTimes, int totalTimes) {
            _org.onRetry(curTimes, totalTimes);
            // Only a positive total marks the request as retried; after that, the final outcome
            // also produces a retry event.
            if (totalTimes > 0) {
                retried = true;
            }
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            mEndTick = System.currentTimeMillis();
            // A null timeout exception is replaced by a generic one, so report always receives an
            // exception on this path.
            report(false, e != null ? e : new Exception("timeout"), "", 2);
            if (retried) {
                reportRetry(false, 124, "timeout");
            }
            _org.onSocketTimeOut(e);
            RoomControl control = SessionManager.getInstance().getListener();
            if (control != null) {
                control.setMuted(getUrl(), false);
            }
        }

        @Override
        public void onStartError(Exception e) {
            _org.onStartError(e);
        }

        @Override
        public void requestStart() {
            // reset moves every tick to now before mStep is set to 2, so durations of phases that
            // never fire come out as 0.
            reset();
            mStep = 2;
            _org.requestStart();
        }

        @Override
        public void connectFailed() {
        }

        @Override
        public void dnsEnd() {
            mDnsEndTick = System.currentTimeMillis();
        }

        @Override
        public void dnsStart() {
            mDnsStartTick = System.currentTimeMillis();
            mStep = 1;
        }

        @Override
        public void secureConnectEnd() {
            mTLSEndTick = System.currentTimeMillis();
        }

        @Override
        public void secureConnectStart() {
            mStep = 3;
            mTLSStartTick = System.currentTimeMillis();
        }
    };

    /**
     * Sends one retry event whose values are all strings; a success after retrying sends "true",
     * "0" and an empty text.
     */
    private void reportRetry(boolean success, int errCode, String errMsg) {
        HashMap<String, String> data = new HashMap<>();
        data.put("success", "" + success);
        data.put("error_code", "" + errCode);
        data.put("error_text", errMsg);
        AppState.getActions().reportData("kewl_http_retry_report", data, false,
                true, false);
    }

    /**
     * Phase ticks all start equal to the start time. If a request fails before connecting, for
     * example, mConnectedTick - mStartTick is 0 rather than a negative number.
     */
    private void reset() {
        mStartTick = System.currentTimeMillis();
        mTLSStartTick = mStartTick;
        mTLSEndTick = mStartTick;
        mConnectedTick = mStartTick;
        mReadContentTick = mStartTick;
        mEndTick = mStartTick;
        mContentLength = 0;
    }

    public StatHttpMsg(boolean p) {
        this("", p, false);
    }

    public StatHttpMsg(boolean p, boolean encrypt) {
        this("", p, encrypt);
    }

    public StatHttpMsg(String url) {
        super(url);
    }

    /**
     * statListener is installed here even though _org is still null; the real listener comes later
     * through setListener.
     */
    public StatHttpMsg(String url, boolean p, boolean encrypt) {
        super(url);
        mbNeedReport = p;
        mEncrypt = encrypt;
        super.setListener(statListener);
    }

    /**
     * Derives the durations from the ticks. With start 1000, connected 1150, read 1300 and end
     * 1450, it reports total 450, connect 150 and read 150. The DNS and TLS spans come from their
     * own tick pairs. gdelay is read from a JSON body only on success and stays 0 when the body is
     * empty or not valid JSON.
     */
    public void report(boolean success, Exception exception, String body, int flag) {
        long gdelay = 0;
        if (mbNeedReport) {
            if (success) {
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        gdelay = jsonObject.optInt("gdelay");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppState
                    .getActions()
                    .reportHttp(

                            getUrl(),
                            success,
                            mStartTick, mEndTick,
                            mEndTick - mReadContentTick,
                            mContentLength,
                            mEndTick - mStartTick,
                            mConnectedTick - mStartTick,
                            exception,
                            getId(),
                            getRealRetryExecuteCount(),
                            TextUtils.isEmpty(getIpFrom()) ? "" : getIpFrom(),
                            TextUtils.isEmpty(getProtocol()) ? "" : getProtocol(),
                            mStep,
                            mDnsEndTick - mDnsStartTick,
                            mTLSEndTick - mTLSStartTick,
                            gdelay, flag);
        }
        // mbNeedReport alone is enough to send this second report too; mbNeedSensorsReport turns
        // on only this one.
        if (mbNeedSensorsReport || mbNeedReport) {
            if (success) {
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        gdelay = jsonObject.optInt("gdelay");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppState
                    .getActions()
                    .reportSensorstHttp(

                            getUrl(),
                            success,
                            mStartTick, mEndTick,
                            mEndTick - mReadContentTick,
                            mContentLength,
                            mEndTick - mStartTick,
                            mConnectedTick - mStartTick,
                            exception,
                            getId(),
                            getRealRetryExecuteCount(),
                            TextUtils.isEmpty(getIpFrom()) ? "" : getIpFrom(),
                            TextUtils.isEmpty(getProtocol()) ? "" : getProtocol(),
                            mStep,
                            mDnsEndTick - mDnsStartTick,
                            mTLSEndTick - mTLSStartTick,
                            gdelay, flag);
        }
    }


    /**
     * Keeps the caller's listener and re-installs statListener. Overriding this method means
     * callers cannot bypass the timing wrapper.
     */
    @Override
    public void setListener(Listener listener) {
        _org = listener;
        super.setListener(statListener);
    }

    public void setNeedEncrypt(boolean v) {
        mEncrypt = v;
    }

    public void setReport(boolean report) {
        mbNeedReport = report;
    }

    public void setSenorsReport(boolean senorsReport) {
        this.mbNeedSensorsReport = senorsReport;
    }
}
