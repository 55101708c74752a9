package vvgift.config;

/*
 * Stand-in for the VV gift player's device check (whether the device decodes the gift's sound and
 * video in hardware). The player's decoder is not available here, so no device is supported.
 */
public final class VVGiftDevice {
    private VVGiftDevice() {
    }

    public static boolean isSupported() {
        return false;
    }
}
