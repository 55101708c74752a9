package com.threatmetrix.TrustDefender;

/**
 * Stand-in for ThreatMetrix's callback at the end of a profiling.
 */
public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
