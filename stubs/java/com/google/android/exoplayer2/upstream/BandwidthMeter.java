// Stand-in for ExoPlayer 2's BandwidthMeter (not served by the registry).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    /** The estimated bitrate in bits per second, or C.LENGTH_UNSET when none is known yet. */
    long getBitrateEstimate();
}
