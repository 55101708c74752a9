/*
 * Pulls encoded H.264 output from a MediaCodec on a worker Handler and turns it into FLV video
 * tags queued on a KsyRecordSender. start posts prepare, which starts and configures the codec and
 * sets the shared running flag. encodeFrame then posts drainEncoder, which empties the codec's
 * output queue. drainEncoder first extracts SPS and PPS from the stream and sends a configuration
 * tag built from them before the first IDR frame. Only after that does it forward other frames,
 * with timestamps relative to mFirstFramePts. stop, close and release clear the running flag and
 * post the codec shutdown to the same worker Handler.
 */
package com.ralviria.recordlib.service.recoder;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPYuv420Image;
import com.ralviria.recordlib.service.core.KSYFlvData;
import com.ralviria.recordlib.service.core.KsyMediaSource;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.KsyRecordSender;
import com.ralviria.recordlib.service.core.RecordSyncHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.NaluInjector;
import com.ralviria.recordlib.service.util.OnClientErrorListener;

import app.live.config.NtpClock;

import java.nio.ByteBuffer;

public class CodecVideoSource extends KsyMediaSource {

    private static final int NALU_TYPE_PPS = 8;
    private static final int NALU_TYPE_SPS = 7;
    /**
     * Timeout in microseconds for each dequeueOutputBuffer call, that is 10 ms.
     */
    private static final int TIMEOUT_USEC = 10000;
    private static final byte[] SEI_ROTATION_0 = {0, 0, 3, 8, 0, 10, -128};
    private static final byte[] SEI_ROTATION_90 = {102, 47, 3, 8, 0, 10, -128};
    private static final byte[] SEI_ROTATION_180 = {102, 47, 3, 16, 0, 10, -128};
    private static final byte[] SEI_ROTATION_270 = {102, 47, 3, 24, 0, 10, -128};

    private final String TAG = "CodecVideoSource";

    private MediaCodec mMediaCodec;

    private KsyRecordSender mKsyVideoSender;

    private KsyRecordClientConfig mConfig;


    private int mWidth;
    private int mHeight;
    private Handler mWorkHandler;
    private int mBitRate = -1;
    private int mFrameRate = -1;
    private int mFrameCount = 0;
    private final KsyRecordClient.RecordHandler mHandler;

    /**
     * Milliseconds subtracted from each frame's presentation time; -1 means it is set at the first
     * IDR frame in drainEncoder.
     */
    private long mFirstFramePts = -1L;
    /**
     * Presentation time in ms taken by initSetVideoBegin. When set, it is the base for
     * mFirstFramePts; otherwise the RecordSyncHelper time at the first IDR frame is used.
     */
    private long mVideoBegin = -1L;
    /**
     * Reused copy target for codec output; drainEncoder grows it and never shrinks it.
     */
    private byte[] mFrameBuffer;
    private MediaCodec.BufferInfo mFrameBufferInfo;


    /**
     * SPS and PPS payloads without their start codes, taken from the first outputs; both are
     * needed to build the configuration record.
     */
    private byte[] SPS = null;
    private byte[] PPS = null;

    /**
     * Until this is true, every output except the first IDR frame is dropped; after it, frames are
     * forwarded with timestamps.
     */
    private boolean mIsSpsFrameSended = false;

    private volatile boolean mIsPaused = false;

    private StringBuilder mFrameInfo;

    public void setStartLiveListener(KsyRecordClient.StartLiveListener mStartLiveListener) {
        this.mStartLiveListener = mStartLiveListener;
    }

    private KsyRecordClient.StartLiveListener mStartLiveListener;

    /**
     * A firstFramePts of 0 or more reuses an existing time base and marks the configuration tag as
     * already sent, so none is built again.
     */
    public CodecVideoSource(KsyRecordSender ksyVideoSender,MediaCodec mediaCodec, Handler handler, KsyRecordClientConfig config, KsyRecordClient.RecordHandler recordHandler, long firstFramePts) {

        String ss = "CodecVideoSource start creat " + firstFramePts;

        mMediaCodec = mediaCodec;

        mWorkHandler = handler;

        mHandler = recordHandler;

        mConfig = config;

        mFirstFramePts = firstFramePts;

        mKsyVideoSender = ksyVideoSender;

        if(firstFramePts >= 0) {
            mIsSpsFrameSended = true;
        }
    }

    /**
     * Returns the index of the first occurrence of pattern in data[from, length), or -1.
     */
    private static int find(byte[] data, int length, byte[] pattern, int from) {
        if (data == null || pattern == null || length == 0 || pattern.length == 0) {
            return -1;
        }
        byte expected = pattern[0];
        int matchStart = -1;
        int matched = 0;
        for (; from < length; from++) {
            if (expected == data[from]) {
                if (matched == 0) {
                    matchStart = from;
                } else if (matched == pattern.length - 1) {
                    return matchStart;
                }
                matched++;
                expected = pattern[matched];
            } else {
                expected = pattern[0];
                matchStart = -1;
                matched = 0;
            }
        }
        // If the data ends during a partial match, the start of that partial match is returned.
        return matchStart;
    }

    /**
     * Like find, but also accepts a match whose last byte carries the given NAL unit type.
     */
    private static int findWithType(byte[] data, int length, byte[] pattern, int from, int nalType) {
        if (data == null || pattern == null || length == 0 || pattern.length == 0) {
            return -1;
        }
        byte expected = pattern[0];
        int matchStart = -1;
        int matched = 0;
        for (; from < length; from++) {
            if (expected == data[from]) {
                if (matched == 0) {
                    matchStart = from;
                } else if (matched == pattern.length - 1) {
                    return matchStart;
                }
                matched++;
                expected = pattern[matched];
            } else {
                // A match also counts when all pattern bytes except the last match and the next
                // byte's low five bits equal nalType; for example, a header byte 0x27 gives 0x27 &
                // 0x1F = 7 and is accepted for an SPS search.
                if (matched == pattern.length - 1) {
                    if ((data[from] & 0x1F) == nalType) {
                        return matchStart;
                    }
                    expected = pattern[0];
                } else {
                    expected = pattern[0];
                }
                matchStart = -1;
                matched = 0;
            }
        }
        return matchStart;
    }

    private String getHexString(byte b) {
        try {
            String hex = Integer.toHexString(b & 0xFF);
            return hex.length() < 2 ? "0" + hex : hex;
        } catch (Exception e) {
            return "  ";
        }
    }

    /**
     * Wraps the NTP time as "{et:<time>}" for the keyframe SEI, or returns null while the clock
     * gives no positive time.
     */
    private String getKeyframeInfo() {
        long time = NtpClock.getTime();
        if (time > 0) {
            return "{et:" + time + "}";
        }
        return null;
    }

    /**
     * Reads an Annex B buffer with 4-byte start codes. Each unit runs from just after its start
     * code to the next start code, or to length. A unit that is found overwrites SPS or PPS; a
     * missing one leaves the field unchanged.
     */
    private void getSPS_PPS(byte[] data, int length, int from) {
        byte[] spsStart = new byte[]{0, 0, 0, 1, 103};
        byte[] ppsStart = new byte[]{0, 0, 0, 1, 104};
        byte[] startCode = new byte[]{0, 0, 0, 1};

        int spsStartingIndex = findWithType(data, length, spsStart, from, 7);
        String ss = "spsStartingIndex: " + spsStartingIndex;
        if (spsStartingIndex >= 0) {
            // Skips the 4-byte start code so the copy begins at the NAL header byte; the end
            // search starts one byte later.
            spsStartingIndex += 4;
            int next = find(data, length, startCode, spsStartingIndex + 1);
            int spsLength;
            if (next >= 0) {
                spsLength = next - spsStartingIndex;
            } else {
                spsLength = length - spsStartingIndex;
            }
            if (spsLength > 0) {
                SPS = new byte[spsLength];
                System.arraycopy(data, spsStartingIndex, SPS, 0, spsLength);
            }
        }

        int ppsStartingIndex = findWithType(data, length, ppsStart, from, 8);
        ss = "ppsStartingIndex: " + ppsStartingIndex;
        if (ppsStartingIndex >= 0) {
            ppsStartingIndex += 4;
            int next = find(data, length, startCode, ppsStartingIndex + 1);
            int ppsLength;
            if (next >= 0) {
                ppsLength = next - ppsStartingIndex;
            } else {
                ppsLength = length - ppsStartingIndex;
            }
            if (ppsLength > 0) {
                PPS = new byte[ppsLength];
                System.arraycopy(data, ppsStartingIndex, PPS, 0, ppsLength);
            }
        }
    }

    /**
     * Wraps a NAL unit (or the AVC config record when isConfig is set) into an FLV video tag
     * and queues it on the sender.
     */
    private void makeFlvFrame(byte[] data, int offset, int size, boolean isConfig, long pts) {
        // Drops payloads of at least five times the bit rate in bytes, payloads of 4 bytes or
        // fewer, and ranges past the array; at 800000 the cap is 4000000 bytes.
        if (size >= mBitRate * 5 || size <= 4 || offset + size > data.length) {
            return;
        }
        if (pts < 0) {
            String ss = "Negative pts found! pts = " + pts;
        }
        int nalType = data[offset] & 0x1F;
        byte[] sei = null;
        int seiSize = 0;
        if (isConfig) {
            pts = 0;
        } else if (nalType == 5) {
            String keyframeInfo = getKeyframeInfo();
            if (!TextUtils.isEmpty(keyframeInfo)) {
                sei = NaluInjector.seiKeyframeInfo(keyframeInfo);
                if (sei != null) {
                    seiSize = sei.length;
                }
            }
        }

        // The tag body is 5 header bytes followed either by the raw config record or by a 4-byte
        // length per NAL unit (SEI and frame). A 1000-byte frame without SEI gives 1009 body
        // bytes, and 1024 in total with the 11-byte header and 4-byte trailer.
        int dataSize = seiSize + 5 + size;
        if (seiSize != 0) {
            dataSize += 4;
        }
        if (!isConfig) {
            dataSize += 4;
        }
        int tagSize = dataSize + 11 + 4;
        byte[] tag = new byte[tagSize];
        tag[0] = 9;
        KsyMediaSource.int24ToByteArray(dataSize, tag, 1);
        // The low 24 bits of the timestamp go at byte 4 and bits 24 to 31 at byte 7, the FLV
        // extended-timestamp layout; bytes 8 to 10 hold stream id 0.
        int dts = (int) pts;
        KsyMediaSource.int24ToByteArray(dts, tag, 4);
        tag[7] = (byte) (pts >> 24);
        KsyMediaSource.int24ToByteArray(0, tag, 8);
        // Config tags and IDR frames share one frame-type byte and other frames get another. Byte
        // 12 is 0 for the config record and 1 for NAL data, and bytes 13 to 15 stay 0.
        tag[11] = (!isConfig && nalType != 5) ? (byte) 0x27 : (byte) 0x17;
        tag[12] = isConfig ? (byte) 0 : (byte) 1;

        if (!isConfig) {
            if (seiSize != 0) {
                KsyMediaSource.int32ToByteArray(seiSize, tag, 16);
                if (sei != null) {
                    System.arraycopy(sei, 0, tag, 20, sei.length);
                }
            }
            // The frame's length prefix follows the SEI block when there is one: offset 16 without
            // SEI, 20 plus seiSize with it.
            int naluOff = (seiSize != 0 ? seiSize + 4 : 0) + 16;
            KsyMediaSource.int32ToByteArray(size, tag, naluOff);
            System.arraycopy(data, offset, tag, naluOff + 4, size);
        } else {
            // Records the time from the client's start to the configuration tag.
            KsyRecordClient.mStartWaitTime = System.currentTimeMillis() - KsyRecordClient.mStartTime;
            System.arraycopy(data, offset, tag, 16, size);
        }
        // The last four bytes hold the tag's size minus those four bytes, which is FLV's
        // previous-tag-size field.
        KsyMediaSource.int32ToByteArray(tagSize - 4, tag, tagSize - 4);

        KSYFlvData flvData = new KSYFlvData();
        flvData.byteBuffer = tag;
        flvData.size = tagSize;
        flvData.dts = dts;
        flvData.type = 11;
        flvData.frameType = isConfig ? 5 : nalType;
        mKsyVideoSender.addToQueue(flvData, 6, isConfig);
    }

    /**
     * Formats the first length bytes as two-digit hex, each followed by a space, for logging.
     */
    public StringBuilder bytesToHexString(byte[] data, int length) {
        StringBuilder builder = new StringBuilder("");
        if (data == null || length <= 0) {
            return builder;
        }
        for (int i = 0; i < length; i++) {
            try {
                builder.append(getHexString(data[i]) + " ");
            } catch (Exception e) {
                return builder;
            }
        }
        return builder;
    }

    /**
     * Only the first call after clearVideoBegin takes effect.
     */
    public void initSetVideoBegin() {

        if (mVideoBegin == -1) {
            mVideoBegin = RecordSyncHelper.getInstance().getPresentationTimeMS();
            KewlLiveLogger.log("videoBegin pts=" + mVideoBegin);
        }
    }

    @Override
    public void start() {
        // Posts prepare to the worker thread only while not running.
        if (!mRunning.get()) {
            APPYuv420Image.release();
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepare();
                }
            });
        }
    }

    @Override
    public void prepare() {
        mHandler.sendEmptyMessage(3);
        mWidth = mConfig.getVideoWidth();
        mHeight = mConfig.getVideoHeight();
        mBitRate = mConfig.getVideoBitRate();
        mFrameRate = mConfig.getVideoFrameRate();
        mFrameBufferInfo = new MediaCodec.BufferInfo();
        // Starting buffer holds 1.25 times the bit rate in bytes, e.g. 800000 gives 1000000;
        // drainEncoder grows it when a frame is bigger.
        mFrameBuffer = new byte[(int)(mBitRate * 1.25f)];

        // The codec is started before configMediaCodec is called. The running flag is set only
        // when both succeed, so after a failure encodeFrame posts nothing and the error is
        // reported through the listener.
        try {
            mMediaCodec.start();
            mConfig.configMediaCodec(mMediaCodec);
            mRunning.compareAndSet(false, true);
        } catch (Exception e) {
            OnClientErrorListener listener = mOnClientErrorListener;
            if (listener != null) {
                listener.onClientError(2, 11);
            }
        }
        String ss = "w = " + mWidth + " h = " + mHeight + " mBitRate = " + mBitRate + " mFrameRate = " + mFrameRate;
        KewlLiveLogger.log("codec prepare end");
    }

    @Override
    public void stop() {
        // compareAndSet means repeated stop calls post the shutdown only once.
        if (mRunning.compareAndSet(true, false)) {

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMediaCodec != null) {
                        try {
                            mMediaCodec.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mMediaCodec = null;
                }
            });
        }
    }

    @Override
    public void release() {
        KewlLiveLogger.log("codec release");
        close();
    }

    public void close() {
        KewlLiveLogger.log("codec close");
        stop();
        // Also clears the clock sync state shared through KsyMediaSource.
        KsyMediaSource.mClockSync.clear();
    }

    public void encodeFrame(){
        // The drain runs on the worker thread, and only while running.
        if(mRunning.get()){
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    drainEncoder();
                }
            });
        }
    }

    private int mNullCount = 0;
    private long mLastNullLog = 0L;
    /**
     * Loops until dequeue returns a negative index (no output within 10 ms, or a status code) or
     * the running flag clears. Each output is copied into mFrameBuffer and released back to the
     * codec before it is parsed.
     */
    public void drainEncoder() {

        while (mRunning.get()) {
            int index = mMediaCodec.dequeueOutputBuffer(mFrameBufferInfo, TIMEOUT_USEC);

            if (index < 0) {
                break;
            }

            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                KewlLiveLogger.log("INFO_TRY_AGAIN_LATER " + index);
                continue;
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                KewlLiveLogger.log("INFO_OUTPUT_BUFFERS_CHANGED " + index);
                continue;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                KewlLiveLogger.log("INFO_OUTPUT_FORMAT_CHANGED " + index + ' ' + mMediaCodec.getOutputFormat());
                continue;
            } else if (index < 0) {
                String ss = "unexpected result from encoder.dequeueOutputBuffer: " + index;
                continue;
            }

            ByteBuffer outputBuffer = null;
            // KITKAT_WATCH and older use the output buffer array, and later releases use the
            // per-index getter.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                outputBuffer = mMediaCodec.getOutputBuffers()[index];
            } else {
                outputBuffer = mMediaCodec.getOutputBuffer(index);
            }

            if (outputBuffer != null) {
                // Grows to 1.25 times the output size, so a 40000-byte output gives a 50000-byte
                // buffer.
                if (mFrameBuffer == null || mFrameBufferInfo.size > mFrameBuffer.length) {
                    mFrameBuffer = null;
                    mFrameBuffer = new byte[(int) (mFrameBufferInfo.size * 1.25f)];
                }
                outputBuffer.get(mFrameBuffer, 0, mFrameBufferInfo.size);
            }

            mMediaCodec.releaseOutputBuffer(index, false);

            // Outputs of 4 bytes or fewer are counted and skipped; the count is logged once it
            // exceeds 150, then reset.
            if (mFrameBuffer == null || mFrameBufferInfo.size <= 4) {
                if (mNullCount > 150) {
                    KewlLiveLogger.log("null count timeSpace " + (System.currentTimeMillis() - mLastNullLog) + mNullCount);
                    mNullCount = 0;
                    mLastNullLog = System.currentTimeMillis();
                }
                mNullCount++;
                continue;
            }

            // Keeps scanning outputs until both SPS and PPS are found, and logs each scanned
            // output as hex.
            if (SPS == null || SPS.length == 0 || PPS == null || PPS.length == 0) {
                getSPS_PPS(mFrameBuffer, mFrameBufferInfo.size, 0);
                mFrameInfo = bytesToHexString(mFrameBuffer, mFrameBufferInfo.size);
                KewlLiveLogger.log("CodecVideoSource first frame " + mFrameInfo.toString());
            }

            try {
                // For the second to fifth processed outputs, appends the NAL header byte; the
                // fifth calls onStartLive with the collected hex.
                if(mFrameCount > 0 && mFrameCount < 5) {
                    mFrameInfo = mFrameInfo.append(getHexString(mFrameBuffer[4]) + " ");
                }
                if(mFrameCount == 4 && mStartLiveListener != null) {
                    mStartLiveListener.onStartLive(mFrameInfo.toString());
                }
                if(mFrameCount < 10) {
                    mFrameCount++;
                }
            }catch (Exception e){}

            // Every output is taken to start with a 4-byte start code, so byte 4 is the NAL header
            // and the payload excludes the first 4 bytes.
            final int outputSize = mFrameBufferInfo.size - 4;
            int nalType = mFrameBuffer[4] & 0x1F;

            // At the first IDR frame, the configuration tag goes out with pts 0, followed by that
            // IDR frame with pts 5.
            if (!mIsSpsFrameSended && nalType == 5) {
                // AVC decoder configuration record: header, SPS, PPS
                byte[] header = new byte[]{0x01, 0x42, (byte)0xc0, 0x28, (byte)0xFF, (byte)0xe1};
                // 6 header bytes, 2 for the SPS length, the SPS, 1 for the PPS count, 2 for the
                // PPS length, then the PPS; an SPS of 10 bytes and a PPS of 4 give 25.
                byte[] sendFrame = new byte[6 + 2 + SPS.length+ 1 + 2 + PPS.length];
                int sendOff = 0;
                System.arraycopy(header, 0, sendFrame, sendOff, header.length);
                sendOff += header.length;
                KsyMediaSource.int16ToByteArray(SPS.length, sendFrame, sendOff);
                sendOff += 2;
                System.arraycopy(SPS, 0, sendFrame, sendOff, SPS.length);
                sendOff += SPS.length;
                sendFrame[sendOff++] = 0x01;
                KsyMediaSource.int16ToByteArray(PPS.length, sendFrame, sendOff);
                sendOff += 2;
                System.arraycopy(PPS, 0, sendFrame, sendOff, PPS.length);
                sendOff += PPS.length;

                makeFlvFrame(sendFrame, 0, sendOff, true, 0);

                makeFlvFrame(mFrameBuffer, 4, outputSize, false, 5);

                // The time base becomes the first IDR time in ms minus the video begin; 5000000 us
                // with mVideoBegin 4200 gives 5000 - 4200 = 800.
                if(mFirstFramePts == -1){
                    mFirstFramePts = mFrameBufferInfo.presentationTimeUs/1000;
                    if(mVideoBegin != -1) {
                        mFirstFramePts = mFirstFramePts - mVideoBegin;
                    } else {
                        mFirstFramePts = mFirstFramePts - RecordSyncHelper.getInstance().getPresentationTimeMS();
                    }
                }
                mIsSpsFrameSended = true;
                continue;
            }

            if (mIsSpsFrameSended) {
                // SPS and PPS outputs are not forwarded after the config tag. Other frames get
                // their presentation time in ms minus mFirstFramePts, so in the example above,
                // 6000000 us becomes 5200.
                if(nalType != 7 && nalType != 8) {
                    makeFlvFrame(mFrameBuffer, 4, outputSize, false, mFrameBufferInfo.presentationTimeUs / 1000 - mFirstFramePts);
                }
            }
        }
    }

    public void clearVideoBegin() {
        mVideoBegin = -1;
    }

    public void pause() {
        if(!mRunning.get()) {
            return;
        }
        mIsPaused = true;
    }
    public void resume() {
        if(!mIsPaused) {
            return;
        }
        mIsPaused = false;
    }
    /**
     * Returns -1 before the first IDR frame unless a value was given to the constructor.
     */
    public long getFirstFrameTime() {
        return mFirstFramePts;
    }
}
