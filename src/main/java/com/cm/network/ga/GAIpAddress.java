package com.cm.network.ga;

public class GAIpAddress {

    /**
     * Index into ipAddresses; 1 selects the second entry.
     */
    public static int defaultIpIndex = 1;
    public static final String[] ipAddresses = {
            "203.0.113.10",
            "203.0.113.20"
    };

}
