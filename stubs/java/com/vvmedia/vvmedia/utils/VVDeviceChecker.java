package com.vvmedia.vvmedia.utils;

/*
 * Stand-in for the VV gift player's device check (whether the device decodes gift videos in
 * hardware). The player's decoder is not available here, so no device is supported.
 */
public final class VVDeviceChecker {
    private VVDeviceChecker() {
    }

    public static boolean isVVMediaSupportedHWDecoder() {
        return false;
    }
}
