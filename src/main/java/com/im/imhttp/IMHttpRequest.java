package com.im.imhttp;

import java.util.Map;

/**
 * One http request of the IM layer: url, method, form parameters, and for downloads the file to
 * write. mMonitor holds its timing for the debug reports.
 */
public class IMHttpRequest {
    public String mUrl;
    public String mMethod;
    public Map<String, String> mParams;
    public Map<String, String> mHeaders;
    public String mFilePath;
    public CMHttpMonitorData mMonitor = new CMHttpMonitorData();

    /** Proxy settings seen when the request ran. */
    public static class CMProxySetting {
        public int mVPNState;
        public String mHttpHost;
        public int mHttpPort;
        public String mHttpsHost;
        public int mHttpsPort;
    }

    /** Timing and result of one request, times in ms. */
    public static class CMHttpMonitorData {
        public String url;
        public String method;
        public String params;
        public String ip;
        public int ecode;
        public int rcode;
        public String emsg;
        public String rmsg;
        public long contentLength;
        public long receiveLength;
        public long dataCRC32;
        public long initTime;
        public long parseTime;
        public long parseDur;
        public long connectTime;
        public long connectDur;
        public long requestTime;
        public long requestDur;
        public long responseTime;
        public long responseDur;
        public long dataTime;
        public long dataDur;
        public long doneTime;
        public long allDur;
        public CMProxySetting mProxySetting = new CMProxySetting();

        public String getFullUrlNoParams() {
            if (url == null) return null;
            int q = url.indexOf('?');
            return q < 0 ? url : url.substring(0, q);
        }
    }
}
