package com.app.appmultilibrary.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the app library's SoundTouch wrapper (a native time-stretch and pitch-shift
 * library that can't load here). Speed changes resample the 16-bit PCM (nearest sample, so the
 * pitch moves with the speed); the pitch and speech settings are kept but leave the samples as
 * they are, and processFile copies the file.
 */
public class APPSoundTouch {
    private static final APPSoundTouch INSTANCE = new APPSoundTouch();

    private boolean mEnabled;
    private float mSpeed = 1.0f;
    private float mPitchSemiTones;
    private boolean mSpeech;

    public static void init() {
    }

    public static APPSoundTouch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setSpeed(float speed) {
        mSpeed = speed > 0f ? speed : 1.0f;
    }

    public void setPitchSemiTones(float semiTones) {
        mPitchSemiTones = semiTones;
    }

    public void setSpeech(boolean speech) {
        mSpeech = speech;
    }

    /** Takes size bytes of 16-bit PCM and returns them at the set speed; finish flushes (nothing is held). */
    public byte[] process(byte[] data, int size, boolean finish) {
        if (data == null || size <= 0) {
            return new byte[0];
        }
        if (!mEnabled || mSpeed == 1.0f) {
            byte[] out = new byte[size];
            System.arraycopy(data, 0, out, 0, size);
            return out;
        }
        int samples = size / 2;
        int outSamples = (int) (samples / mSpeed);
        byte[] out = new byte[outSamples * 2];
        for (int i = 0; i < outSamples; i++) {
            int src = Math.min(samples - 1, (int) (i * mSpeed));
            out[2 * i] = data[2 * src];
            out[2 * i + 1] = data[2 * src + 1];
        }
        return out;
    }

    /** Writes the processed file; a file that can't be read or written leaves no output. */
    public void processFile(String inPath, String outPath) {
        try {
            copy(inPath, outPath);
        } catch (IOException e) {
            new java.io.File(outPath).delete();
        }
    }

    private static void copy(String inPath, String outPath) throws IOException {
        InputStream in = new FileInputStream(inPath);
        try {
            OutputStream out = new FileOutputStream(outPath);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
