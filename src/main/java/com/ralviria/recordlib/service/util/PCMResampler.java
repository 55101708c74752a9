package com.ralviria.recordlib.service.util;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;

/**
 * Turns decoded PCM of the track's format (any rate, channel count, 8/16-bit or float samples)
 * into the recorder's standard PCM (44.1 kHz, mono, 16 bit): channels are averaged, the rate is
 * converted by linear interpolation. Each fed frame gives one output frame with its time stamp.
 */
public class PCMResampler {

    public interface OutputCallback {
        void onNewFrameProduced(PCMStandardFrame frame);
    }

    private final int mInRate;
    private final int mInChannels;
    private final OutputCallback mCallback;
    /** The input position (in input samples) of the next output sample, carried across frames. */
    private double mPosition;
    private float mLastSample;
    private final PCMStandardFrame mOutput = new PCMStandardFrame();

    private PCMResampler(int inRate, int inChannels, OutputCallback callback) {
        mInRate = inRate > 0 ? inRate : WavFileHeader.DEFAULT_SAMPLE_RATE;
        mInChannels = inChannels > 0 ? inChannels : 1;
        mCallback = callback;
    }

    public static PCMResampler createInstance(MediaFormat format, OutputCallback callback) {
        return new PCMResampler(MediaFormatHelper.getInteger(format, MediaFormat.KEY_SAMPLE_RATE),
                MediaFormatHelper.getInteger(format, MediaFormat.KEY_CHANNEL_COUNT), callback);
    }

    public void feed(PCMFrame frame) {
        if (frame == null || frame.data() == null || frame.dataSize() <= 0) {
            return;
        }
        float[] mono = toMono(frame);
        double step = (double) mInRate / WavFileHeader.DEFAULT_SAMPLE_RATE;
        int count = (int) Math.max(0, Math.ceil((mono.length - mPosition) / step));
        byte[] out = new byte[count * 2];
        int n = 0;
        double pos = mPosition;
        while (pos < mono.length) {
            int i = (int) pos;
            float prev = i == 0 ? mLastSample : mono[i - 1];
            float frac = (float) (pos - i);
            float value = prev + (mono[i] - prev) * frac;
            int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value * 32767f)));
            if (2 * n + 1 < out.length) {
                out[2 * n] = (byte) s;
                out[2 * n + 1] = (byte) (s >> 8);
                n++;
            }
            pos += step;
        }
        mPosition = pos - mono.length;
        mLastSample = mono[mono.length - 1];
        if (n > 0 && mCallback != null) {
            mOutput.update(out, 0, n * 2);
            mOutput.timeStamp(frame.timeStamp());
            mCallback.onNewFrameProduced(mOutput);
        }
    }

    /** Nothing is held back between frames; resets the interpolation for a new stream. */
    public void flush() {
        mPosition = 0;
        mLastSample = 0f;
    }

    private float[] toMono(PCMFrame frame) {
        byte[] data = frame.data();
        int encoding = frame.encoding();
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        int samples = frame.dataSize() / (bytes * mInChannels);
        float[] mono = new float[samples];
        for (int i = 0; i < samples; i++) {
            float sum = 0f;
            for (int c = 0; c < mInChannels; c++) {
                int at = (i * mInChannels + c) * bytes;
                if (bytes == 1) {
                    sum += ((data[at] & 0xff) - 128) / 128f;
                } else if (bytes == 2) {
                    sum += (short) ((data[at] & 0xff) | (data[at + 1] << 8)) / 32768f;
                } else {
                    sum += Float.intBitsToFloat((data[at] & 0xff) | (data[at + 1] & 0xff) << 8
                            | (data[at + 2] & 0xff) << 16 | data[at + 3] << 24);
                }
            }
            mono[i] = sum / mInChannels;
        }
        return mono;
    }
}
