package com.threatmetrix.TrustDefender;

import android.content.Context;

import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for ThreatMetrix's SDK configuration (its profiling server can't be had).
 */
public class TMXConfig {
    String orgId;
    String fpServer;
    Context context;
    TMXProfilingConnections connections;
    long disabledOptions;
    long profileTimeoutMs;

    public TMXConfig setOrgId(String orgId) { this.orgId = orgId; return this; }
    public TMXConfig setFPServer(String server) { this.fpServer = server; return this; }
    public TMXConfig setContext(Context context) { this.context = context; return this; }
    public TMXConfig setProfilingConnections(TMXProfilingConnections c) { this.connections = c; return this; }
    public TMXConfig disableOption(long option) { this.disabledOptions |= option; return this; }
    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) { this.profileTimeoutMs = unit.toMillis(timeout); return this; }
}
