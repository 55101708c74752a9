package com.ralviria.recordlib.service.report;

/**
 * One TCP reachability test for NetTestManager: the address and port to connect to, the connect
 * timeout in ms, whether the test is to run at all, the times around the connect, and the callback
 * that hears whether it connected.
 */
public class PingConfig {

    public interface GoogleTestCb {
        void onResult(boolean state);
    }

    public String mRemoteAddress;
    public int mPort;
    public int mTimeout;
    public boolean mNeedPing;
    public GoogleTestCb mCb;
    public long startTs;
    public long endTs;

    public PingConfig(String remoteAddress, int port, int timeout, boolean needPing) {
        mRemoteAddress = remoteAddress;
        mPort = port;
        mTimeout = timeout;
        mNeedPing = needPing;
    }

    public boolean isNeedPing() {
        return mNeedPing;
    }

    public void setTestCb(GoogleTestCb cb) {
        mCb = cb;
    }
}
