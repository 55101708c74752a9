package io.linkv.common;

/**
 * Stand-in for the LinkV IM client's ParcelUtils: the same wire form as the RongCloud stand-in,
 * whose static members it shares.
 */
public class ParcelUtils extends io.rong.common.ParcelUtils {
    private ParcelUtils() {
    }
}
