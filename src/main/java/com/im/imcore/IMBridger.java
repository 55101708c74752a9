package com.im.imcore;

import com.im.imlogic.IMMsg;

import java.util.Map;

/**
 * The callbacks by which the IM layer reports to the app: send results, received messages,
 * sign-in events, connection and message statistics, and the log upload filter.
 */
public class IMBridger {

    public interface IMSendMessageListener {
        /** ecode 0 on success; serial is the client message id. */
        void onIMSendMessageCallback(int ecode, String serial, IMMsg msg, Object userData);
    }

    public interface IMReceiveMessageListener {
        /** Returns true to drop a chat-room message before it is decoded. */
        boolean onIMReceiveMessageFilter(int caller, int subtype, int cmd, int mode, String srcid, String did, String qid,
                                         byte[] data, int size, int cunameoffset, int ccontentoffset, int ccontentsize);

        int onIMReceiveMessageHandler(String sessionid, IMMsg msg, int priority, int unlockOfs, int contentOfs, int contentSize);
    }

    public interface IMModuleEventListener {
        void onIMAuthFailed(int errorCode, int resultCode, String userId, boolean tokenExpired);

        void onIMAuthSucceed(String userId, String token, long time);

        void onIMTokenExpired(String userId, String token, String reason);

        void onQueryIMToken();
    }

    public interface IMUploadLogFilterListener {
        Map<String, String> onIMUploadLogFilterDirectory(String uid);

        Map<String, String> onIMUploadLogFilterFile(String uid);
    }

    public interface IMReportListener {
        void onIMReportConnectState(IMReportConnState state);

        void onIMReportMessageState(Map<String, String> monitor);
    }

    /** One connection attempt's statistics. */
    public static class IMReportConnState {
        public long timestamp;
        public int conntype;
        public int connstate;
        public int nettype;
        public int netchangecount;
        public long netchangedelay;
        public int netchangetype;
        public String host;
        public String dnsip;
        public int port;
        public long parse_delay;
        public long connect_delay;
        public long send_delay;
        public long recv_delay;
        public long full_delay;
        public int report_number;
        public String localDns;
        public int wifiStrengths;
        public int mobileStrengths;
    }
}
