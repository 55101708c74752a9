package com.threatmetrix.TrustDefender;

import java.util.List;

/**
 * Stand-in for ThreatMetrix's options of one profiling: the custom attributes sent with it.
 */
public class TMXProfilingOptions {
    List<String> customAttributes;

    public TMXProfilingOptions setCustomAttributes(List<String> attributes) {
        this.customAttributes = attributes;
        return this;
    }
}
