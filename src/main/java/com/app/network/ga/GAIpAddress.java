/*
 * Holds the two fixed GA addresses and a mutable public index that starts at 1.
 */
package com.app.network.ga;

public class GAIpAddress {

    public static final String[] gaIpAddresses = {"13.248.151.33", "76.223.18.199"};

    public static int gaIpIndex = 1;
}
