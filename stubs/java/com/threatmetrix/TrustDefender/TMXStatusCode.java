package com.threatmetrix.TrustDefender;

/**
 * Stand-in for ThreatMetrix's profiling status codes.
 */
public enum TMXStatusCode {
    TMX_OK("Okay"),
    TMX_NotYet("Not yet"),
    TMX_ConnectionError("Connection error"),
    TMX_NetworkTimeoutError("Network timeout"),
    TMX_InvalidOrgID("Invalid org id"),
    TMX_Internal_Error("Internal error");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
