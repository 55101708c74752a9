package com.threatmetrix.TrustDefender;

import java.util.UUID;

/**
 * Stand-in for ThreatMetrix's profiling entry. Its fingerprint server can't be had: init checks
 * the configuration as the SDK does, and each profile gets a session id and then ends, on a
 * background thread, with TMX_ConnectionError (no server reached).
 */
public class TMXProfiling {
    private static final TMXProfiling instance = new TMXProfiling();
    private TMXConfig config;

    public static TMXProfiling getInstance() {
        return instance;
    }

    public void init(TMXConfig config) {
        if (config == null || config.context == null || config.orgId == null || config.orgId.isEmpty()) {
            throw new IllegalArgumentException("TMXConfig needs a context and an org id");
        }
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, final TMXEndNotifier notifier) {
        if (config == null) throw new IllegalStateException("TMXProfiling not initialised");
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (notifier != null) {
                    notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXStatusCode.TMX_ConnectionError));
                }
            }
        }).start();
        return new TMXProfilingHandle(sessionId);
    }
}
