package com.ralviria.recordlib.service.report;

/**
 * The reachability test a failed request queues: the request's error (null when there is none)
 * kept beside the test, which reports whether a well-known host answers.
 */
public class GoolgePingConfig extends PingConfig {

    public Throwable mError;

    public GoolgePingConfig(Throwable error, String remoteAddress, int port, int timeout, boolean needPing) {
        super(remoteAddress, port, timeout, needPing);
        mError = error;
    }
}
