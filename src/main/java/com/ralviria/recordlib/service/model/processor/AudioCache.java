package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;

/**
 * PCM block helpers of the short-video player.
 */
public class AudioCache {

    /** Mixes 16-bit PCM blocks. */
    public static class Mixer {

        /** Adds src, scaled by volume, into dst (clamped), over the bytes both hold. */
        public static void mix(PCMStandardFrame dst, PCMStandardFrame src, float volume) {
            byte[] d = dst.data();
            byte[] s = src.data();
            if (d == null || s == null) {
                return;
            }
            int size = Math.min(dst.dataSize(), src.dataSize());
            for (int i = 0; i + 1 < size; i += 2) {
                int sum = (short) ((d[i] & 0xff) | (d[i + 1] << 8))
                        + (int) ((short) ((s[i] & 0xff) | (s[i + 1] << 8)) * volume);
                sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                d[i] = (byte) sum;
                d[i + 1] = (byte) (sum >> 8);
            }
        }
    }
}
