// Stand-in for ExoPlayer 2's C (not served by the registry): the constants the local video cache
// server reads.
package com.google.android.exoplayer2;

public final class C {
    /** A length or estimate that is not known. */
    public static final long LENGTH_UNSET = -1;
    /** What a read returns at the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
