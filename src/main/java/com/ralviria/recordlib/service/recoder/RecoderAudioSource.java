/*
 * Captures microphone audio as AAC and turns it into FLV audio tags for the record sender.
 * MediaRecorder writes an ADTS stream into a pipe, and a worker thread reads the pipe back, parses
 * each ADTS header and strips it. Each frame is wrapped in an FLV tag whose timestamp is a start
 * time from RecordSyncHelper plus the frame index times the frame length. start() sets mRunning
 * and launches AudioCaptureTask, which calls prepare() and then loops until release() clears
 * mRunning. release() then waits up to 500 ms on mHelperLock while the task releases the recorder
 * and closes the pipe.
 */
package com.ralviria.recordlib.service.recoder;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemClock;

import com.ralviria.recordlib.service.core.KSYFlvData;
import com.ralviria.recordlib.service.core.KsyMediaSource;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.KsyRecordSender;
import com.ralviria.recordlib.service.core.RecordSyncHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.live.config.PriorityThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecoderAudioSource extends KsyMediaSource implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private final int mChannelCount = 1;
    private final int mSamplesPerFrame = 1024;
    private MediaRecorder mMediaRecorder;
    private KsyRecordClientConfig mConfig;
    private Context mContext;
    private Thread mWorkThread;
    private KsyRecordClient.RecordHandler mRecordHandler;
    /**
     * Monitor that release() waits on and the capture task notifies once the recorder and the pipe
     * are closed.
     */
    private final Object mHelperLock = new Object();

    /**
     * The recorder writes into end [1] and the capture task reads end [0]; the task closes both
     * ends.
     */
    private ParcelFileDescriptor[] mPiple;

    /**
     * Holds the ADTS header while it is parsed, then the raw frame payload from offset 0; it is
     * replaced by a larger array when a frame does not fit.
     */
    private byte[] mFrameBuffer;
    private int mFrameAvailableLength;
    private MediaFormat mAACFormat;
    /**
     * 16-bit AudioSpecificConfig, rebuilt from every ADTS header and sent as the AAC sequence
     * header.
     */
    private int mAudioSpecificConfig;
    private KsyRecordSender ksyRecordSender;

    public RecoderAudioSource(KsyRecordSender ksyRecordSender, KsyRecordClientConfig config, KsyRecordClient.RecordHandler recordHandler, Context context) {
        mConfig = config;
        mRecordHandler = recordHandler;
        mContext = context;
        mMediaRecorder = new MediaRecorder();
        this.ksyRecordSender = ksyRecordSender;
    }

    public interface OnAudioEncodedDataOutputListener {
        void onAudioEncodedDataOutput(MediaFormat format, ByteBuffer byteBuffer);
    }

    private OnAudioEncodedDataOutputListener mAudioDataListener = null;

    public void setAudioEncodedDataListener(OnAudioEncodedDataOutputListener listener) {
        mAudioDataListener = listener;
    }

    public class AudioCaptureTask implements Runnable {
        @Override
        public void run() {
            // Local copy, so the recorder can still be reset and released here after release() has
            // set the field to null.
            MediaRecorder recorder = mMediaRecorder;
            if (recorder == null)
                return;

            // If prepare fails it calls release(), which clears mRunning, so the loop below does
            // not run.
            prepare();

            ParcelFileDescriptor[] pipe = mPiple;
            FileInputStream inputStream = new FileInputStream(pipe[0].getFileDescriptor());

            // Base timestamp in ms, read once; every PTS in this session is an offset from it.
            long dStartPTS = RecordSyncHelper.getInstance().getPresentationTimeMS();

            // Duration of one frame of mSamplesPerFrame samples, in milliseconds: at 44100 Hz,
            // 1024 samples give about 23.22.
            float fuTimeUsePerFrame = (1000 * (float) mSamplesPerFrame) / mConfig.getAudioSampleRate();

            int nPts = 0;
            int nFrameIndex = 0;
            long uStartTimePts = 0;
            // True until the first tag is built; that tag carries the sequence header in place of
            // the first frame's audio.
            boolean isSentExtraData = true;

            while (mRunning.get()) {
                try {
                    // fillAudioBuffer returns false only after mRunning turned false, so continue
                    // ends the loop at the next check.
                    if (!fillAudioBuffer(inputStream)) continue;

                    // With a start of 1000 ms and 23.22 ms per frame, frame 10 gets 1000 + 232.2,
                    // truncated to 1232.
                    nPts = (int) (dStartPTS + nFrameIndex * fuTimeUsePerFrame);

                    if (nFrameIndex == 0) {
                        uStartTimePts = SystemClock.elapsedRealtime();
                        KewlLiveLogger.log("Audio begin pts=" + nPts);
                    }

                    // Every 1000 frames (about 23 s at 44100 Hz) logs how far the computed PTS is
                    // from elapsed real time since the first frame; a positive err means the PTS
                    // runs ahead.
                    if (nFrameIndex % 1000 == 0) {
                        long nowPts = SystemClock.elapsedRealtime() - uStartTimePts + dStartPTS;
                        long pts = nPts;
                        long err = nPts - nowPts;
                        KewlLiveLogger.log("Audio pts check. pts=" + pts + ", err=" + err);
                    }

                    ++nFrameIndex;

                    // wrap shares mFrameBuffer without copying, and the next frame overwrites it,
                    // so the listener must use the data before it returns.
                    if (mAudioDataListener != null && mAACFormat != null)
                        mAudioDataListener.onAudioEncodedDataOutput(mAACFormat, ByteBuffer.wrap(mFrameBuffer, 0, mFrameAvailableLength));

                    // Make a FLV frame.
                    makeFlvFrame(mFrameBuffer, 0, mFrameAvailableLength, isSentExtraData, nPts);
                    isSentExtraData = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs on this thread after the loop, so the recorder is stopped before the pipe it
            // writes to is closed.
            recorder.reset();
            recorder.release();

            try {
                inputStream.close();
            } catch (IOException e) {
            }
            try {
                pipe[0].close();
                pipe[1].close();
            } catch (IOException e) {
            }

            // Wakes release(), which holds mHelperLock until its wait starts, so this notify can
            // only come after that wait has begun.
            synchronized (mHelperLock) {
                mHelperLock.notify();
            }
        }
    }

    /**
     * Reads one ADTS frame from the pipe; returns true with the payload in mFrameBuffer[0,
     * mFrameAvailableLength), or false if stopped partway.
     */
    private boolean fillAudioBuffer(FileInputStream inputStream) throws IOException {
        // Search for the ADTS sync word.
        while (true) {
            if (!mRunning.get()) {
                return false;
            }

            fill(inputStream, mFrameBuffer, 0, 2);

            // The ADTS sync word is twelve 1 bits: all of byte 0 and the high nibble of byte 1.
            if ((mFrameBuffer[0] & 0xFF) == 0xFF && (mFrameBuffer[1] & 0xF0) == 0xF0) break;
        }

        if (!mRunning.get()) {
            return false;
        }

        // protection_absent 1 means no CRC and a 7-byte header; 0 means a 2-byte CRC follows,
        // giving 9.
        int protection_absent = mFrameBuffer[1] & 1;

        int nReadedSize = (protection_absent == 1) ? 7 : 9;

        fill(inputStream, mFrameBuffer, 2, nReadedSize - 2);

        if (!mRunning.get()) {
            return false;
        }

        int dRealAacPacketSize = 0;
        // ADTS frame length (13 bits).
        dRealAacPacketSize |= ((int) mFrameBuffer[3] & 0x03) << 11;
        dRealAacPacketSize |= ((int) mFrameBuffer[4]) << 3;
        dRealAacPacketSize |= ((int) mFrameBuffer[5] & 0xE0) >> 5;

        // For byte 2 = 0x50 the ADTS profile is 1, giving object type 2 (AAC LC); the sampling
        // index is (0x50 & 0x3C) >> 2 = 4.
        int aac_profile = ((mFrameBuffer[2] & ~0x3F) >> 6) + 1;
        int sample_index = ((mFrameBuffer[2] & 0x3C) >> 2);
        int channel_config = ((mFrameBuffer[2] & 0x1) << 6) | ((mFrameBuffer[3] & ~0x3F) >> 6);

        // Moves the fields to their AudioSpecificConfig positions: 5 bits object type, 4 bits
        // frequency index, 4 bits channel config, 3 zero bits.
        channel_config = (channel_config & 0xF) << 3;
        sample_index = (sample_index & 0xF) << 7;

        // AudioSpecificConfig
        int nAACData = ((aac_profile & 0x1F) << 11) | sample_index | channel_config;
        mAudioSpecificConfig = nAACData;

        // Built only from the first header; later headers do not change it until release() clears
        // it.
        if (mAACFormat == null) {
            try {
                mAACFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mConfig.getAudioSampleRate(), mChannelCount);
                mAACFormat.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.getAudioBitRate());
                mAACFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aac_profile);

                // csd-0 holds the two config bytes big-endian; rewind puts the position back to 0
                // so readers see both bytes.
                ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort((short) nAACData);
                ((Buffer) buffer).rewind();
                mAACFormat.setByteBuffer("csd-0", buffer);
            } catch (Exception exception) {

            }
        }

        // Payload length is frame length minus header, so 369 - 7 = 362.
        mFrameAvailableLength = dRealAacPacketSize - nReadedSize;
        // Grows by 25% beyond the needed size; old contents are not kept, since the payload is
        // read next from offset 0.
        if (mFrameAvailableLength > mFrameBuffer.length) {
            mFrameBuffer = null;
            mFrameBuffer = new byte[(int) ((float) mFrameAvailableLength * 1.25f)];
        }

        fill(inputStream, mFrameBuffer, 0, mFrameAvailableLength);

        // fill returns early with partial data once stopped, so this final check rejects a
        // cut-short frame.
        return mRunning.get();
    }

    /**
     * Builds one FLV audio tag: an 11-byte tag header, a 2-byte AAC audio header, the data, then
     * the 4-byte previous-tag size.
     */
    private void makeFlvFrame(byte[] buffer, int offset, int length, boolean isExtraData, int pts) {
        if (isExtraData) {
            // AAC sequence header (AudioSpecificConfig).
            buffer = new byte[]{(byte) (mAudioSpecificConfig >> 8), (byte) mAudioSpecificConfig};
            offset = 0;
            length = 2;
        }

        // Tag data size is the payload plus the sound-format byte and the AAC packet type byte;
        // 362 becomes 364, so totalSize is 379.
        int remaining = length + 2;

        // FLV tag header (11 bytes) + previous tag size (4 bytes).
        int FLV_TAG_LENGTH = 11 + 4;

        int totalSize = remaining + FLV_TAG_LENGTH;
        byte[] dataBuffer = new byte[totalSize];

        // FLV tag type 8 is audio.
        dataBuffer[0] = 8;

        KsyMediaSource.int24ToByteArray(remaining, dataBuffer, 1);
        // FLV keeps the low 24 bits of the timestamp in bytes 4-6 and the upper 8 bits in byte 7.
        KsyMediaSource.int24ToByteArray(pts, dataBuffer, 4);
        dataBuffer[7] = (byte) (pts >> 24);

        // Stream ID, always zero in FLV.
        KsyMediaSource.int24ToByteArray(0, dataBuffer, 8);

        // Sound format 10 (AAC) in the high nibble, plus the 44 kHz, 16-bit and stereo flags.
        dataBuffer[11] = (byte) 0xAF;
        // AACPacketType: 0 for the sequence header, 1 for raw frame data.
        dataBuffer[12] = isExtraData ? (byte) 0 : (byte) 1;
        System.arraycopy(buffer, offset, dataBuffer, 13, length);

        // Previous-tag size is the 11-byte header plus the data, so 379 - 4 = 375.
        KsyMediaSource.int32ToByteArray(totalSize - 4, dataBuffer, totalSize - 4);

        KSYFlvData ksyFlvData = new KSYFlvData();
        ksyFlvData.byteBuffer = dataBuffer;
        ksyFlvData.size = totalSize;
        ksyFlvData.dts = pts;
        ksyFlvData.type = 12;
        ksyRecordSender.addToQueue(ksyFlvData, 8, isExtraData);
    }

    /**
     * Blocks on the pipe until length bytes have arrived or mRunning turns false; a short count
     * only means the source stopped, and end of stream becomes an IOException.
     */
    public int fill(FileInputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        int sum = 0;
        while (sum < length && mRunning.get()) {
            int n = inputStream.read(buffer, offset + sum, length - sum);
            if (n < 0) {
                throw new IOException("End of stream");
            } else {
                sum += n;
            }
        }
        return sum;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        String strError = "onError Message what = " + what + ",extra =" + extra;
        if (mOnClientErrorListener != null) {
            KewlLiveLogger.log("MediaRecorder: error (what=" + what + ", extra=" + extra + ")");

            // Reports error code 14 when the media server died and 15 for any other recorder
            // error, only if a client listener is set.
            int ksvType = (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED ? 14 : 15);
            mOnClientErrorListener.onClientError(1, ksvType);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        String strError = "onInfo Message what = " + what + ",extra =" + extra;
    }

    @Override
    public void prepare() {
        KewlLiveLogger.log("Audio recorder prepare begin.");

        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnInfoListener(this);
        // MediaRecorder needs the audio source before the output format and the encoder settings
        // after it; prepare() follows setOutputFile.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mMediaRecorder.setAudioChannels(mChannelCount);
        mMediaRecorder.setAudioSamplingRate(mConfig.getAudioSampleRate());
        mMediaRecorder.setAudioEncodingBitRate(mConfig.getAudioBitRate());
        mMediaRecorder.setAudioEncoder(mConfig.getAudioEncoder());

        mFrameAvailableLength = 0;
        // Despite its name this is frames per second, such as 44100 / 1024 ≈ 43.07.
        float audioFrameTime = (mConfig.getAudioSampleRate() / (float) mSamplesPerFrame);
        float audioBytePerFrame = (mConfig.getAudioBitRate() / 8.0f) / audioFrameTime;
        // At 64000 bit/s a frame averages 8000 / 43.07 ≈ 185.8 bytes, so the first buffer is 185 *
        // 2 = 370.
        mFrameBuffer = new byte[(int) audioBytePerFrame * 2];

        try {
            mPiple = ParcelFileDescriptor.createPipe();
            mMediaRecorder.setOutputFile(mPiple[1].getFileDescriptor());

            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Clears mRunning so the capture loop is skipped, then reports error 11.
            release();

            if (mOnClientErrorListener != null)
                mOnClientErrorListener.onClientError(1, 11);
        }

        KewlLiveLogger.log("Audio recorder prepare end.");
    }

    @Override
    public void release() {
        synchronized (mHelperLock) {
            // Only the first caller after a start does the teardown; wait() gives up the lock so
            // the capture task can enter and notify.
            if (mRunning.compareAndSet(true, false)) {
                long start = System.currentTimeMillis();
                try {
                    // Give the capture thread time to release the recorder.
                    mHelperLock.wait(500);
                } catch (InterruptedException e) {
                }
                String strWait = "release() wait:" + (System.currentTimeMillis() - start) + " ms";
                if (mMediaRecorder != null) {
                    mMediaRecorder.setOnErrorListener(null);
                    mMediaRecorder.setOnInfoListener(null);
                    mMediaRecorder = null;
                }

                mAudioDataListener = null;
                mAACFormat = null;
            }
        }
    }

    @Override
    public void start() {
        // compareAndSet stops a second capture thread from starting while one is running.
        if (mRunning.compareAndSet(false, true)) {
            mWorkThread = new PriorityThread(new AudioCaptureTask(), "RecoderAudioSource_start");
            ((PriorityThread) mWorkThread).withPriority(Process.THREAD_PRIORITY_DEFAULT);
            mWorkThread.start();
        }
    }

    @Override
    public void stop() {
        if (mRunning.get())
            release();
    }
}
