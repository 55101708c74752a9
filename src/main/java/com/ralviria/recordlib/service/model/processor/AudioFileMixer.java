package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.model.wav.WavFileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sound effects and music laid over a short video: WAV files, each starting at a time of the
 * video (ns). get() mixes the block of every file that plays at a time into one PCM block.
 */
public class AudioFileMixer {
    /** The player's audio block: 1024 samples of 16-bit mono. */
    public static final int BLOCK_SIZE = 2048;

    private static class Entry {
        final String path;
        final long startNs;
        final WavFileReader reader = new WavFileReader();

        Entry(String path, long startNs) {
            this.path = path;
            this.startNs = startNs;
        }
    }

    private final List<Entry> mEntries = new ArrayList<>();
    private float mVolume = 1.0f;
    private final byte[] mBlock = new byte[BLOCK_SIZE];

    public synchronized void addFile(String path, long startNs) {
        Entry entry = new Entry(path, startNs);
        try {
            if (entry.reader.openFile(path)) {
                mEntries.add(entry);
            } else {
                entry.reader.closeFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeFile(String path, long startNs) {
        for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.startNs == startNs && entry.path != null && entry.path.equals(path)) {
                close(entry);
                it.remove();
            }
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    /** After a seek the files are read from their position at the new time. */
    public void seek(long timeUs) {
    }

    /** Fills out with the mix (at the set volume) of the files playing at timeNs; silence if none. */
    public synchronized void get(long timeNs, PCMStandardFrame out) {
        out.realloc(BLOCK_SIZE);
        byte[] dst = out.data();
        java.util.Arrays.fill(dst, 0, BLOCK_SIZE, (byte) 0);
        out.dataSize(BLOCK_SIZE);
        for (Entry entry : mEntries) {
            long offsetUs = (timeNs - entry.startNs) / 1000L;
            if (offsetUs < 0) {
                continue;
            }
            try {
                entry.reader.seekToPos(offsetUs);
            } catch (IOException e) {
                continue;
            }
            int n = entry.reader.readData(mBlock, 0, BLOCK_SIZE);
            for (int i = 0; i + 1 < n; i += 2) {
                int sum = (short) ((dst[i] & 0xff) | (dst[i + 1] << 8))
                        + (int) ((short) ((mBlock[i] & 0xff) | (mBlock[i + 1] << 8)) * mVolume);
                sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                dst[i] = (byte) sum;
                dst[i + 1] = (byte) (sum >> 8);
            }
        }
    }

    public synchronized void release() {
        for (Entry entry : mEntries) {
            close(entry);
        }
        mEntries.clear();
    }

    private static void close(Entry entry) {
        try {
            entry.reader.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
