package com.ralviria.recordlib.service.model.processor;

import android.content.Context;

import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Splices the short video's audio: genWavByVidDuration fits a WAV track to the video's length,
 * cutting it or repeating it from the start.
 */
public class AVSplicer {
    private static final String TAG = AVSplicer.class.getName();

    private final Context mContext;
    private final int mMode;
    private final MediaRecHelper mMediaRecHelper;

    public AVSplicer(Context context, int mode, MediaRecHelper mediaRecHelper) {
        mContext = context;
        mMode = mode;
        mMediaRecHelper = mediaRecHelper;
    }

    /** Writes outPath: the samples of srcWavPath, cut or looped to durationUs; false when it fails. */
    public boolean genWavByVidDuration(long durationUs, String srcWavPath, String outPath) {
        WavFileReader reader = new WavFileReader();
        RandomAccessFile out = null;
        try {
            if (!reader.openFile(srcWavPath)) {
                return false;
            }
            WavFileHeader h = reader.getWavFileHeader();
            long source = h.mSubChunk2Size;
            int align = Math.max(1, h.mBlockAlign);
            long target = durationUs * h.mByteRate / 1000000L / align * align;
            if (source <= 0 || target <= 0) {
                return false;
            }
            out = new RandomAccessFile(outPath, "rw");
            out.setLength(0);
            out.write(header(h, target));
            byte[] buffer = new byte[64 * 1024];
            long written = 0;
            while (written < target) {
                reader.seek(h.mHeaderSize);
                long left = Math.min(source, target - written);
                while (left > 0) {
                    int n = reader.readData(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n <= 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    left -= n;
                }
                if (left > 0) {
                    // the file holds fewer samples than its header says
                    break;
                }
            }
            if (written != target) {
                out.seek(0);
                out.write(header(h, written));
            }
            return true;
        } catch (IOException e) {
            LogHelper.d(TAG, "genWavByVidDuration failed: " + e.getMessage());
            return false;
        } finally {
            try {
                reader.closeFile();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] header(WavFileHeader h, long dataSize) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) h.mAudioFormat).putShort((short) h.mNumChannel);
        b.putInt(h.mSampleRate).putInt(h.mByteRate).putShort((short) h.mBlockAlign).putShort((short) h.mBitsPerSample);
        b.put("data".getBytes()).putInt((int) dataSize);
        return b.array();
    }
}
