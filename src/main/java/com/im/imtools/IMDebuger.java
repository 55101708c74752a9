package com.im.imtools;

import com.im.imhttp.IMHttpRequest;

/**
 * The IM layer's debug reports: each debug command carries a context saying where its result is
 * reported, and the report listener gets the dns, http and ping results.
 */
public class IMDebuger {

    public static class IMDebugContext {
        public int mCmdID;
        public boolean mIsReportNfoc;
        public boolean mIsReportShence;
        public String mReportUrl;
        public String mReportUID;
        public String mReportGID;
    }

    public interface IMDebugReportListener {
        void onIMReportDnsResult(boolean unused, IMDebugContext context, String type, String domain, String ips, String[] servers, long duration);

        void onIMReportHttpRequest(boolean unused, IMDebugContext context, IMHttpRequest.CMHttpMonitorData monitor);

        void onIMReportPingResult(boolean unused, IMDebugContext context, IMPingTest.CMPingContext monitor);
    }

    public static IMDebugReportListener mReportListener;
}
