/*
 * Reverses the video track of a file into a new MP4 through a pipeline of four handler threads.
 * The decoder thread walks the compressed samples one sync-frame group at a time, from the last
 * group back to the first, and feeds them to a decoder. The cache thread stores each decoded raw
 * frame in a disk-backed DataCacheManager, which reverses the frame order within each group. The
 * encode thread pulls frames in that reversed order, re-stamps them relative to the last sample
 * time and encodes them. The write thread muxes the result, and only the video track is read and
 * written. Each stage starts the next by a message, and stop() clears the volatile run flags that
 * every loop polls, then joins the threads.
 */
package com.ralviria.recordlib.service.model.processor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.net.callback.BaseUtils;
import app.context.AppState;
import app.live.config.NamedHandlerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 视频逆序
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaReverseProcessor {
    public static final String TAG = "MediaReverseProcessor";

    /**
     * Output codec type; the encoder is always AVC, whatever the input MIME type.
     */
    private static final String MIME = "video/avc";
    private static final String FILE_SUFFIX = ".yuv";
    /**
     * Wait of 10 ms per dequeue call, so each loop can re-check its run flag between tries.
     */
    private static final int CODEC_TIMEOUT_US = 10000;

    /**
     * 输入文件路径
     */
    private String mInPath;

    /**
     * 输出文件路径
     */
    private String mOutPath;

    /**
     * 文件提取器
     */
    private MediaExtractor mExtractor;

    /**
     * 解码器
     */
    private MediaCodec mDecoder;

    /**
     * 编码器
     */
    private MediaCodec mEncoder;

    /**
     * 写入文件
     */
    private MediaMuxer mMuxer;

    /**
     * 数据缓冲管理类
     */
    private DataCacheManager mDataCacheManager;

    /**
     * Each handler is bound to the looper of its matching thread below, so a message posted to it
     * runs that stage on that thread.
     */
    private Handler mDecoderHandler;
    private Handler mCacheHandler;
    private Handler mEncodeHandler;
    private Handler mWriteHandler;

    private HandlerThread mDecoderThread;
    private HandlerThread mCacheThread;
    private HandlerThread mEncodeThread;
    private HandlerThread mWriteThread;

    /**
     * 是否解码
     */
    private volatile boolean isDecode;

    /**
     * Each run flag is set before its thread is created and cleared by stop(); worker loops read
     * them from their own threads, which is why they are volatile.
     */
    private volatile boolean isCache;

    /**
     * 是否编码
     */
    private volatile boolean isEncode;

    private volatile boolean isWrite;

    /**
     * The extractor format configures the decoder and supplies rotation, frame rate and bitrate.
     * The decoder format arrives on an output format change and supplies size and color format.
     * The encode format comes from the encoder output and defines the muxer track.
     */
    private MediaFormat mExtractorFormat;
    private MediaFormat mDecoderFormat;
    private MediaFormat mEncodeFormat;

    /**
     * Wall-clock milliseconds; mEndTime is set only when the writer reaches end of stream.
     */
    public long mStartTime;
    public long mEndTime;

    /**
     * Timestamp in µs of the last sample in the file; decoding starts at its group, and output
     * times are measured back from it.
     */
    private long mEndSimpleTime;

    /**
     * Timestamp of the first sample; a group whose sync time equals it is the last one to feed
     * before end of stream.
     */
    private long mBeginSimpleTime;

    /**
     * Sync times of the previously fed group and the group being fed; -1 until the first group is
     * read.
     */
    private long mLastSimpleTime = -1;
    private long mCurSimpleTime = -1;

    /**
     * Track duration in µs from the format; used only for the bitrate estimate.
     */
    private long mVideoDuration;

    /**
     * 错误码
     */
    public static final int ERROR_MEDIAEXTRACTOR_INIT = 1;
    /**
     * Each code is passed to OnReverseListener.error by the step that failed; ERROR_WRITE_DATA
     * covers storing a decoded frame in the cache file and ERROR_READ_DATA covers reading it back.
     */
    public static final int ERROR_DECODER_INIT = 2;
    public static final int ERROR_ENCODER_INIT = 3;
    public static final int ERROR_MUXER_INIT = 4;
    public static final int ERROR_DATACACHEMANAGER_INIT = 5;
    public static final int ERROR_WRITE_DATA = 6;
    public static final int ERROR_READ_DATA = 7;
    public static final int ERROR_DECODE_PROCESS = 8;
    public static final int ERROR_CACHE_PROCESS = 9;
    public static final int ERROR_ENCODE_PROCESS = 10;
    public static final int ERROR_WRITE_PROCESS = 11;


    /**
     * Each handler acts only on its own code and ignores the others.
     */
    public static final int MSG_DECODER_START = 3;
    public static final int MSG_CACHE_START = 4;
    public static final int MSG_ENCODE_START = 5;
    public static final int MSG_WRITE_START = 6;

    /**
     * Format key read by getRotation and passed to the muxer as the orientation hint.
     */
    public static final String KEY_ROTATION = "rotation-degrees";

    private MediaInfoParser mInfoParser;

    /**
     * 视频的索引
     */
    private int mVideoTrackIndex;


    /**
     * Both callbacks run on whichever worker thread reached the outcome, not on the thread that
     * called start().
     */
    public interface OnReverseListener {
        void onFinish();

        void error(int errorCode, String msg);
    }

    private OnReverseListener onReverseListener;

    /**
     * Only stores the paths; nothing is opened until start().
     */
    public MediaReverseProcessor(String inPath, String outPath) {
        mInPath = inPath;
        mOutPath = outPath;
    }

    /**
     * Throws FileNotExistsException before any thread exists if the input is missing. Only the
     * decoder thread gets a start message here; the other three threads idle until the stage
     * before them posts to their handler.
     */
    public void start() {
        mStartTime = System.currentTimeMillis();
        if (!checkFile(mInPath)) {
            throw new FileNotExistsException(this.mInPath);
        }
        toDecoder();
        toCache();
        toEncode();
        toWrite();
    }

    /**
     * quit() ends each looper only after its current message returns, so the flags are cleared
     * first to make the running loops exit; the joins then wait for all four threads before the
     * muxer and cache file are released. When the writer has finished normally, mMuxer is already
     * null and is skipped.
     */
    public void stop() {
        isDecode = false;
        isCache = false;
        isEncode = false;
        isWrite = false;

        if (mDecoderThread != null) {
            mDecoderThread.quit();
        }

        if (mCacheThread != null) {
            mCacheThread.quit();
        }

        if (mEncodeThread != null) {
            mEncodeThread.quit();
        }

        if (mWriteThread != null) {
            mWriteThread.quit();
        }

        waitForThread(mDecoderThread);
        waitForThread(mCacheThread);
        waitForThread(mEncodeThread);
        waitForThread(mWriteThread);

        if (mMuxer != null) {
            try {
                mMuxer.stop();
                mMuxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mDataCacheManager != null) {
            mDataCacheManager.release();
        }
    }

    /**
     * Skips joining when stop() runs on that same thread, which would otherwise wait forever.
     */
    private void waitForThread(HandlerThread thread) {
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * False for an empty path, a missing path or a directory.
     */
    private boolean checkFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化解码器
     */
    private boolean initDecoder() {
        if (mExtractorFormat == null) {
            return false;
        }

        if (mDecoder != null) {
            return false;
        }

        // A missing color format key makes getInteger throw; that is swallowed, leaving 0.
        String decoderName = null;
        String mime = mExtractorFormat.getString(MediaFormat.KEY_MIME);
        int colorFormat = 0;
        try {
            colorFormat = mExtractorFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        } catch (Exception e) {

        }

        // With no color format to match, the platform default decoder for the MIME type is created
        // only to read its name, then released.
        if (colorFormat == 0) {
            try {
                MediaCodec mediaCodec = MediaCodec.createDecoderByType(mime);
                decoderName = mediaCodec.getCodecInfo().getName();
                mediaCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            decoderName = findCodec(colorFormat, mime, false);
        }

        // The decoder is created here but configured and started later, in the decoder handler.
        try {
            mDecoder = MediaCodec.createByCodecName(decoderName);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Chooses an AVC encoder that accepts a YUV 4:2:0 layout, trying semi-planar before planar.
     * First it checks the platform default encoder, then it scans the codec list through
     * findCodec. Returns false if an encoder was already created or none could be made.
     */
    private boolean initEncoder() {
        if (mEncoder != null) {
            return false;
        }

        String encodeName = null;
        MediaCodecInfo mediaCodecInfo = null;
        try {
            MediaCodec mediaCodec = MediaCodec.createEncoderByType(MIME);
            mediaCodecInfo = mediaCodec.getCodecInfo();
            mediaCodec.release();
        } catch (Exception e) {

        }

        if (mediaCodecInfo != null) {
            MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(MIME);
            // Pass 0 checks semi-planar and pass 1 checks planar; the loop stops as soon as a name
            // is found.
            for (int i = 0; i < 2 && encodeName == null; ++i) {
                boolean checkColorFormat = (i == 0);
                int colorFormat = yuv420ColorFormat(checkColorFormat);
                for (int c : capabilitiesForType.colorFormats) {
                    if (c == colorFormat) {
                        encodeName = mediaCodecInfo.getName();
                        break;
                    }
                }
            }
        }

        // Fallback when the default encoder supports neither layout, or could not be created.
        if (encodeName == null) {
            for (int i = 0; i < 2 && encodeName == null; ++i) {
                boolean hwCodecOnly = (i == 0);
                int colorFormat = yuv420ColorFormat(hwCodecOnly);
                encodeName = findCodec(colorFormat, MIME, true);
            }
        }

        if (encodeName != null) {
            try {
                mEncoder = MediaCodec.createByCodecName(encodeName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mEncoder == null) {
            return false;
        }

        return true;
    }

    /**
     * true gives the semi-planar layout and false gives the planar one.
     */
    private int yuv420ColorFormat(boolean hwCodecOnly) {
        if (hwCodecOnly)
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        else
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    // returns the first encoder or decoder supporting the MIME type and color format,
    // preferring codecs that are not "OMX.google" ones, or null if no match was found
    public String findCodec(int colorFormat, String mime, boolean encode) {
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo;
        MediaCodecInfo goodCodec = null;
        MediaCodecInfo badCodec = null;

        // Stops at the first match whose name does not start with "OMX.google". A matching
        // "OMX.google" codec is kept only as a fallback, and a later one replaces an earlier one.
        for (int i = 0; i < numCodecs && goodCodec == null; i++) {
            codecInfo = MediaCodecList.getCodecInfoAt(i);

            // Keeps only encoders when encode is true and only decoders when it is false.
            if ((encode && !codecInfo.isEncoder()) || (!encode && codecInfo.isEncoder())) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equalsIgnoreCase(mime))
                    found = true;
            }
            if (!found)
                continue;

            MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mime);
            for (int j = 0; j < cap.colorFormats.length && goodCodec == null; j++) {
                if (cap.colorFormats[j] == colorFormat) {
                    if (!isBadCodecChoice(codecInfo.getName())) {
                        goodCodec = codecInfo;
                    } else {
                        badCodec = codecInfo;
                    }
                }
            }
        }

        // The "OMX.google" match is used only when no other codec matched.
        if (goodCodec == null && badCodec != null) {
            goodCodec = badCodec;
        }

        return goodCodec != null ? goodCodec.getName() : null;
    }

    /**
     * Marks codec names beginning with "OMX.google" as the less preferred choice.
     */
    private boolean isBadCodecChoice(String codecName) {
        if (codecName.startsWith("OMX.google")) {
            return true;
        }
        return false;
    }

    /**
     * Opens the input, selects its video track and records the first and last sample times.
     * Returns false when the file has no video or opening fails with IOException.
     */
    private boolean initMediaExtractor() {
        if (mInfoParser == null) {
            mInfoParser = new MediaInfoParser();
        }

        try {
            mInfoParser.initDataSource(BaseUtils.getUriFromFile(mInPath));
            if (mInfoParser.hasVideo()) {
                if (mExtractor == null) {
                    mExtractor = new MediaExtractor();
                }
                mExtractor.setDataSource(mInPath);

                mExtractorFormat = mInfoParser.getVideoFormat();

                // The extractor reads only the video track from here on.
                mExtractor.selectTrack(mInfoParser.getVideoTrackIndex());
                // Read right after selecting the track, this is the first sample's time.
                mBeginSimpleTime = mExtractor.getSampleTime();

                mVideoDuration = mInfoParser.getVideoFormat().getLong(MediaFormat.KEY_DURATION);

                // Jumps to the last sync frame and then advances to the end, keeping the last
                // positive sample time. The end-of-stream value of -1, and a time of 0, never
                // replace it.
                mExtractor.seekTo(mVideoDuration, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                do {
                    long sampleTime = mExtractor.getSampleTime();
                    if (sampleTime > 0) {
                        mEndSimpleTime = sampleTime;
                    }
                } while (mExtractor.advance());

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Must run only after the encoder reports its output format, because the track is added from
     * mEncodeFormat. Track and orientation are set before start() is called in onWrite.
     */
    private boolean initMuxer() {
        if (mMuxer == null) {
            try {
                mMuxer = new MediaMuxer(mOutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                mVideoTrackIndex = mMuxer.addTrack(mEncodeFormat);
                int outputRotation = getRotation(mExtractorFormat);
                mMuxer.setOrientationHint(outputRotation);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Returns 0 when the format is null or has no rotation entry.
     */
    public int getRotation(MediaFormat videoFormat) {
        if (videoFormat != null) {
            try {
                return videoFormat.getInteger(KEY_ROTATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Drains the decoder on the cache thread and copies each raw frame into the cache in
     * descending-group mode. When the cache refuses a frame, it retries every 50 ms until the
     * frame is stored or isCache is cleared. On end of stream it flushes with an end marker, so
     * the encoder learns the input is done.
     */
    private void onCache() {
        ByteBuffer[] outputBuffers = null;
        int outputIndex = -1;
        MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

        while (isCache) {
            outputIndex = mDecoder.dequeueOutputBuffer(mInfo, CODEC_TIMEOUT_US);
            // The flag is checked before the index, so a final buffer carrying it is not cached.
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mDataCacheManager.flush(true);
                break;
            }
            if (outputIndex >= 0) {
                // The output buffer array is fetched again for each frame, since the codec may
                // replace it.
                outputBuffers = mDecoder.getOutputBuffers();
                ByteBuffer byteBuffer = outputBuffers[outputIndex];

                if (mInfo.size > 0) {
                    // Limits the read to the valid region the codec reports inside the buffer.
                    byteBuffer.position(mInfo.offset).limit(mInfo.offset + mInfo.size);
                    int size = mInfo.size;
                    byte[] data = new byte[size];
                    byteBuffer.get(data, 0, size);
                    if (mDataCacheManager != null) {
                        try {
                            // false means the reader has fallen at least twice the minimum frame
                            // count behind; the same frame is offered again after the sleep.
                            while (!mDataCacheManager.putData(data, mInfo.presentationTimeUs, true)) {
                                if (isCache) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (onReverseListener != null) {
                                onReverseListener.error(ERROR_WRITE_DATA, "putData error");
                            }
                            return;
                        }
                    }
                }

                // Returns the buffer to the decoder only after its bytes were copied.
                mDecoder.releaseOutputBuffer(outputIndex, false);
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The first format change is the signal to start encoding, because the encoder
                // takes its size and color format from this format.
                mDecoderFormat = mDecoder.getOutputFormat();
                if (mEncodeHandler != null) {
                    mEncodeHandler.sendEmptyMessage(MSG_ENCODE_START);
                }
            } else {
                // Includes INFO_TRY_AGAIN_LATER and buffer-change results; the loop simply polls
                // again.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Feeds compressed samples group by group in reverse order. Example with sync frames at 0,
     * 1,000,000 and 2,000,000 µs: it feeds the group at 2,000,000 until the extractor runs out,
     * then seeks to 1,999,000, which lands on 1,000,000. It feeds that group until the sync at
     * 2,000,000 reappears, then feeds the group at 0 until 1,000,000. A seek back to 0 then shows
     * that the current group began at mBeginSimpleTime, so end of stream is queued.
     */
    private void onDecode() {
        int inputIndex = -1;
        int inputSize = 0;
        ByteBuffer buffer = null;
        // the first sync frame of the file has been passed, the next input is end of stream
        boolean isInputEOS = false;
        // a new sample has to be read from the extractor
        boolean needReadSample = true;
        boolean isSampleEOS;

        // Starts at the group that holds the last sample.
        mExtractor.seekTo(mEndSimpleTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // Sized to the largest compressed sample the format reports, so a single read always fits.
        buffer = ByteBuffer.allocate(mExtractorFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));

        do {
            isSampleEOS = false;
            // When no input buffer was free, needReadSample stays false, so the sample already in
            // buffer is offered again instead of being read twice.
            if (!isInputEOS && needReadSample) {
                buffer.clear();
                inputSize = mExtractor.readSampleData(buffer, 0);
                if (inputSize >= 0) {
                    int sampleFlags = mExtractor.getSampleFlags();
                    // Only sync frames mark group boundaries; other samples are fed without
                    // checks.
                    if (sampleFlags == MediaExtractor.SAMPLE_FLAG_SYNC) {
                        long sampleTime = mExtractor.getSampleTime();
                        // Meeting the sync time of the group fed just before means this group is
                        // complete; the sample is not fed.
                        if (sampleTime == mLastSimpleTime) {
                            isSampleEOS = true;
                        } else {
                            // The group now finishing began at the file's first sample, so the
                            // next input is end of stream.
                            if (mCurSimpleTime == mBeginSimpleTime) {
                                isInputEOS = true;
                            }
                            mLastSimpleTime = mCurSimpleTime;
                            mCurSimpleTime = sampleTime;
                        }
                    }
                } else {
                    // The extractor ran out of samples, which ends the first group fed, the one at
                    // the end of the file.
                    isSampleEOS = true;
                }

                if (isSampleEOS) {
                    // step back before the current sync frame to read the previous group of frames
                    long seekToTime = mCurSimpleTime - 1000 > 0 ? mCurSimpleTime - 1000 : 0;
                    mExtractor.seekTo(seekToTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    needReadSample = true;
                } else {
                    needReadSample = false;
                }
            }

            // After a group boundary this pass only seeks; the next pass reads the sample at the
            // new position.
            if (!isSampleEOS) {
                inputIndex = mDecoder.dequeueInputBuffer(CODEC_TIMEOUT_US);
                if (inputIndex >= 0) {
                    // End of stream goes out as an empty buffer with only the flag, then feeding
                    // stops.
                    if (isInputEOS) {
                        mDecoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        break;
                    } else {
                        ByteBuffer inputBuffer = mDecoder.getInputBuffers()[inputIndex];
                        inputBuffer.put(buffer);

                        // Samples are fed with their original times; the reversal of times happens
                        // in onEncode.
                        mDecoder.queueInputBuffer(inputIndex, 0, inputSize, mExtractor.getSampleTime(), 0);
                        mExtractor.advance();
                        needReadSample = true;
                    }
                } else {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        } while (isDecode);
    }

    /**
     * Configures the encoder from the decoder output and the source format, then starts the
     * writer. It then moves frames from the cache into encoder input buffers. It waits 50 ms at a
     * time while the cache has nothing ready, and it ends after queuing end of stream or when
     * isEncode is cleared.
     */
    private void onEncode() {
        if (!initEncoder()) {
            if (onReverseListener != null) {
                onReverseListener.error(ERROR_ENCODER_INIT, "编码器初始化失败！");
            }
            return;
        }

        // Frame size comes from the decoded format, so it matches the raw bytes stored in the
        // cache.
        int encodeWidth = mDecoderFormat.getInteger(MediaFormat.KEY_WIDTH);
        int encodeHeight = mDecoderFormat.getInteger(MediaFormat.KEY_HEIGHT);

        // 20 fps is used when the source format has no frame rate.
        int frameRate = 20;
        try {
            frameRate = mExtractorFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int encodeBitrate = 0;
        try {
            encodeBitrate = mExtractorFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Estimates the bitrate from file size over whole seconds. A 12,000,000-byte file lasting
        // 30,500,000 µs gives 96,000,000 / 30 = 3,200,000 bps. Durations under one second skip
        // this to avoid dividing by zero.
        if (encodeBitrate == 0 && mVideoDuration >= 1000000) {
            encodeBitrate = (int) (new File(mInPath).length() * 8 / (mVideoDuration / 1000000));
        }

        // Falls back to 2,000,000 bps when both the format value and the estimate are missing or
        // zero.
        if (encodeBitrate == 0) {
            encodeBitrate = 2000000;
        }

        MediaFormat encodeFormat = MediaFormat.createVideoFormat(MIME, encodeWidth, encodeHeight);
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, encodeBitrate);
        encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Uses the decoder's color format, so cached frames can be copied into the encoder
        // unchanged.
        encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mDecoderFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        // Requests one sync frame per second in the output.
        encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mEncoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();

        // The writer is started only after the encoder has started, because it drains this
        // encoder.
        if (mWriteHandler != null) {
            mWriteHandler.sendEmptyMessage(MSG_WRITE_START);
        }

        ByteBuffer[] inputBuffers;
        while (isEncode) {
            inputBuffers = mEncoder.getInputBuffers();
            int inputIndex = mEncoder.dequeueInputBuffer(CODEC_TIMEOUT_US);
            if (inputIndex >= 0) {

                ByteBuffer buffer = inputBuffers[inputIndex];
                buffer.clear();
                ByteInfo byteInfo = null;
                try {
                    byteInfo = mDataCacheManager.getData();
                    // Returns null early on, while the cache is filling, and while the producer is
                    // between groups.
                    while (byteInfo == null && isEncode) {
                        Thread.sleep(50);
                        byteInfo = mDataCacheManager.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onReverseListener != null) {
                        onReverseListener.error(ERROR_READ_DATA, "getData error");
                    }
                    return;
                }
                if (byteInfo != null && byteInfo.len > 0) {
                    buffer.put(byteInfo.data, 0, byteInfo.len);
                    // Reverses time: with mEndSimpleTime at 2,500,000, a frame at 2,500,000
                    // becomes 0 and a frame at 0 becomes 2,500,000. Larger times are clamped to 0.
                    long time = mEndSimpleTime - byteInfo.simpleTime >= 0 ? mEndSimpleTime - byteInfo.simpleTime : 0;
                    mEncoder.queueInputBuffer(inputIndex, 0, byteInfo.len, time, 0);
                } else if (byteInfo != null && byteInfo.len == DataCacheManager.FLAG_DATA_EOS) {
                    // A length of -1 is the cache's end marker; the encoder gets end of stream and
                    // this loop stops.
                    mEncoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                } else {
                    // Reached when stopping returned no data or when a frame has zero length.
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drains the encoder on the write thread and sends its output to the muxer. The muxer is
     * created and started on the encoder's first format change. At end of stream the muxer is
     * finalized, onFinish fires and mEndTime is recorded.
     */
    private void onWrite() {
        ByteBuffer[] outputBuffers = null;
        int outputIndex = -1;
        MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

        while (isWrite) {
            outputIndex = mEncoder.dequeueOutputBuffer(mInfo, CODEC_TIMEOUT_US);
            // A final buffer that carries the end flag may still hold data, so it is written
            // before the muxer is closed.
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (outputIndex >= 0) {
                    if (mInfo.size > 0) {
                        mMuxer.writeSampleData(mVideoTrackIndex, mEncoder.getOutputBuffers()[outputIndex], mInfo);
                    }
                    mEncoder.releaseOutputBuffer(outputIndex, false);
                }
                mMuxer.stop();
                mMuxer.release();
                // Nulling the muxer lets stop() skip stopping it again.
                mMuxer = null;
                if (onReverseListener != null) {
                    onReverseListener.onFinish();
                }
                mEndTime = System.currentTimeMillis();
                break;
            }

            // writeSampleData is only valid after mMuxer.start(), which runs on the format change
            // that precedes real output.
            if (outputIndex >= 0) {
                outputBuffers = mEncoder.getOutputBuffers();
                ByteBuffer byteBuffer = outputBuffers[outputIndex];

                if (mInfo.size > 0) {
                    mMuxer.writeSampleData(mVideoTrackIndex, byteBuffer, mInfo);
                    byteBuffer.clear();
                }

                mEncoder.releaseOutputBuffer(outputIndex, false);
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder's output format holds codec-specific data that the muxer track
                // needs.
                mEncodeFormat = mEncoder.getOutputFormat();
                boolean isSuccess = initMuxer();
                if (!isSuccess) {
                    if (onReverseListener != null) {
                        onReverseListener.error(ERROR_MUXER_INIT, "MediaMuxer初始化失败！");
                    }
                    return;
                }
                mMuxer.start();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 开启解码任务
     */
    private void toDecoder() {
        // Creates the decoder thread and posts its start message at once. Setup on that thread
        // runs in order: extractor, decoder, cache, then decoder start. Any failure reports its
        // code and ends the stage without starting the later ones.
        isDecode = true;
        mDecoderThread = new NamedHandlerThread("MediaReverseProcessor.DecoderThread");
        mDecoderThread.start();
        mDecoderHandler = new Handler(mDecoderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DECODER_START:

                        // Must come first, because mExtractorFormat, which initDecoder needs, is
                        // set here.
                        boolean isSuccess = initMediaExtractor();
                        if (!isSuccess) {
                            if (onReverseListener != null) {
                                onReverseListener.error(ERROR_MEDIAEXTRACTOR_INIT, "MediaExtractor初始化失败！");
                            }
                            return;
                        }

                        isSuccess = initDecoder();
                        if (!isSuccess) {
                            if (onReverseListener != null) {
                                onReverseListener.error(ERROR_DECODER_INIT, "解码器初始化失败！");
                            }
                            return;
                        }

                        try {
                            // Minimum frame count of 100. The reader waits until 100 frames have
                            // been queued, the producer pauses once 200 are unread, and the write
                            // offset wraps every 300 map entries.
                            mDataCacheManager = new DataCacheManager(100);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (onReverseListener != null) {
                                onReverseListener.error(ERROR_DATACACHEMANAGER_INIT, "DataCacheManager初始化失败！");
                            }
                            return;
                        }

                        // The decoder is configured with the compressed track format and decodes
                        // into buffers, since no surface is given.
                        mDecoder.configure(mExtractorFormat, null, null, 0);
                        mDecoder.start();

                        // Output draining starts on the cache thread before feeding begins here.
                        if (mCacheHandler != null) {
                            mCacheHandler.sendEmptyMessage(MSG_CACHE_START);
                        }
                        try {
                            onDecode();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onReverseListener != null) {
                                onReverseListener.error(ERROR_DECODE_PROCESS, "解码失败！" + e);
                            }
                        } finally {
                            // The extractor is released on the decoder thread once feeding ends,
                            // whether it ended normally or by an exception.
                            if (mExtractor != null) {
                                mExtractor.release();
                                mExtractor = null;
                            }
                        }


                        break;
                }
            }
        };
        mDecoderHandler.sendEmptyMessage(MSG_DECODER_START);
    }

    /**
     * 开启缓存任务
     */
    private void toCache() {
        // Creates the cache thread. It runs onCache when the decoder stage posts to it, then
        // always stops and releases the decoder.
        isCache = true;
        mCacheThread = new NamedHandlerThread("MediaReverseProcessor.CacheThread");
        mCacheThread.start();
        mCacheHandler = new Handler(mCacheThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CACHE_START) {
                    try {
                        onCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onReverseListener != null) {
                            onReverseListener.error(ERROR_CACHE_PROCESS, "解码存储出错了 " + e);
                        }
                    } finally {
                        if (mDecoder != null) {
                            mDecoder.stop();
                            mDecoder.release();
                        }
                    }
                }
            }
        };
    }

    /**
     * 开启编码任务
     */
    private void toEncode() {
        // Creates the encode thread. It runs onEncode when the cache stage sees the decoder's
        // output format; the encoder itself is released by the write thread.
        isEncode = true;
        mEncodeThread = new NamedHandlerThread("MediaReverseProcessor.EncodeThread");
        mEncodeThread.start();
        mEncodeHandler = new Handler(mEncodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ENCODE_START) {
                    try {
                        onEncode();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onReverseListener != null) {
                            onReverseListener.error(ERROR_ENCODE_PROCESS, "编码出错了 " + e);
                        }
                    }

                }
            }
        };
    }

    /**
     * 开启文件写入任务
     */
    private void toWrite() {
        // Creates the write thread. It runs onWrite when the encoder has started, then always
        // stops and releases the encoder.
        isWrite = true;
        mWriteThread = new NamedHandlerThread("MediaReverseProcessor.WriteThread");
        mWriteThread.start();
        mWriteHandler = new Handler(mWriteThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WRITE_START) {
                    try {
                        onWrite();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onReverseListener != null) {
                            onReverseListener.error(ERROR_WRITE_PROCESS, "编码写文件出错了 " + e);
                        }
                    } finally {
                        if (mEncoder != null) {
                            mEncoder.stop();
                            mEncoder.release();
                        }
                    }

                }
            }
        };
    }

    public OnReverseListener getOnReverseListener() {
        return onReverseListener;
    }

    /**
     * Read later from the worker threads, so it should be set before start().
     */
    public void setOnReverseListener(OnReverseListener onReverseListener) {
        this.onReverseListener = onReverseListener;
    }

    /**
     * Thrown synchronously from start() with the missing path in its message.
     */
    public class FileNotExistsException extends RuntimeException {

        public FileNotExistsException(String filePath) {
            super("路径: " + filePath + " 文件不存在！");
        }
    }

    /**
     * 缓存数据管理类
     */
    public static class DataCacheManager {
        /**
         * Queued in place of a timestamp to mark the end of the data; getData reports it as a
         * ByteInfo with this length.
         */
        public static final int FLAG_DATA_EOS = -1;

        /**
         * Two handles on the same file, so writes at the producer's offset and reads at a frame's
         * offset do not move each other's file pointer.
         */
        private RandomAccessFile mWriteFile;
        private RandomAccessFile mReadFile;
        private String mCachePath;
        /**
         * Next write position in the cache file.
         */
        private long offset;
        /**
         * Time of the last accepted frame; in descending mode a smaller time marks the start of a
         * new group.
         */
        private long curSimpleTime = -1;
        /**
         * First time accepted into the current group.
         */
        private long firstSimpleTime = -1;
        /**
         * First time of the previous group; a frame with this time is skipped as already stored.
         */
        private long lastSimpleTime = -1;
        /**
         * Once set, getData no longer waits for the minimum frame count.
         */
        private boolean isFlush;
        /**
         * Next position in mSimpleTimes to hand out; entries are never removed, so this only
         * grows.
         */
        private int mReadIndex;
        /**
         * Maps a frame time to its location in the file. The comparator sorts in descending order,
         * though only direct lookups are used; a repeated time replaces the earlier entry.
         */
        private Map<Long, DataCache> cacheMap;
        /**
         * Read queue in output order; it may end with the -1 end marker.
         */
        private LinkedList<Long> mSimpleTimes;
        /**
         * The group still being received, not yet visible to the reader.
         */
        private LinkedList<Long> mSimpleTimesTemp;
        private int mMinCacheFrameCount;

        public DataCacheManager(int minCacheFrameCount) throws FileNotFoundException {
            this(minCacheFrameCount, null);
        }

        public DataCacheManager(int minCacheFrameCount, String cachePath) throws FileNotFoundException {
            // Defaults to a fixed file in the app cache directory, so only one manager should be
            // active at a time.
            mCachePath = new File(AppState.getApplication().getCacheDir().getPath(), "frame_cache.dat").getPath();
            cacheMap = new TreeMap<>(new Comparator<Long>() {
                @Override
                public int compare(Long left, Long right) {
                    return Long.compare(right, left);
                }
            });
            mSimpleTimes = new LinkedList<>();
            mSimpleTimesTemp = new LinkedList<>();
            mMinCacheFrameCount = minCacheFrameCount;
            if (cachePath != null) {
                mCachePath = cachePath;
            }
            // Any leftover file from an earlier run is deleted, so the cache starts empty.
            File file = new File(mCachePath);
            if (file.exists()) {
                file.delete();
            }
            mWriteFile = new RandomAccessFile(mCachePath, "rw");
            mReadFile = new RandomAccessFile(mCachePath, "r");

        }

        /**
         * Empties the queues and the map, rewinds both file pointers and clears the flush mark;
         * mReadIndex, offset and the time markers keep their values.
         */
        public synchronized void reset() throws IOException {
            cacheMap.clear();
            mSimpleTimes.clear();
            mSimpleTimesTemp.clear();
            mReadFile.seek(0);
            mWriteFile.seek(0);
            isFlush = false;
        }

        /**
         * Called from stop(); closes both handles and deletes the cache file.
         */
        public synchronized void release() {
            cacheMap.clear();
            mSimpleTimesTemp.clear();
            mSimpleTimes.clear();
            if (mReadFile != null) {
                try {
                    mReadFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mWriteFile != null) {
                try {
                    mWriteFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File file = new File(mCachePath);
            if (file.exists()) {
                file.delete();
            }
        }

        public void flush() {
            flush(false);
        }

        /**
         * Publishes the pending group to the reader. With isEnd the end marker follows it, so the
         * encoder sees it after the last frame.
         */
        public synchronized void flush(boolean isEnd) {
            mSimpleTimes.addAll(mSimpleTimesTemp);
            mSimpleTimesTemp.clear();
            if (isEnd) {
                mSimpleTimes.add((long) FLAG_DATA_EOS);
            }
            isFlush = true;
        }

        public boolean putData(byte[] data, long simpleTime) throws IOException {
            return putData(data, simpleTime, false);
        }

        /**
         * Stores a frame's bytes and queues its time for reading, or returns false when the reader
         * is too far behind. In descending mode each group arrives in ascending time and is
         * reversed by inserting at the head. Example: 300, 330, 360 become [360, 330, 300]. When
         * 200 arrives, that list moves to the queue, lastSimpleTime becomes 300 and a new group
         * starts with 200.
         */
        public synchronized boolean putData(byte[] data, long simpleTime, boolean isDesc) throws IOException {
            // Reported as stored, so the caller does not retry a frame that is being skipped.
            if (simpleTime == lastSimpleTime) {
                return true;
            }
            if (isDesc) {
                // Only a new group releases the previous one to the reader, so no group is read
                // before all of it has arrived.
                if (simpleTime < curSimpleTime) {
                    mSimpleTimes.addAll(mSimpleTimesTemp);
                    mSimpleTimesTemp.clear();

                    // The backlog is counted from mReadIndex; with 100 the producer is refused at
                    // 200 unread frames and retries the same frame later.
                    if (mSimpleTimes.size() - mReadIndex >= mMinCacheFrameCount * 2) {
                        return false;
                    }
                }

                // The first frame of a group shifts the markers: the finished group's first time
                // becomes lastSimpleTime.
                if (mSimpleTimesTemp.size() == 0) {
                    lastSimpleTime = firstSimpleTime;
                    firstSimpleTime = simpleTime;
                }
                // Inserting at the head reverses the ascending order within the group.
                mSimpleTimesTemp.add(0, simpleTime);
                curSimpleTime = simpleTime;

            } else {
                if (mSimpleTimes.size() - mReadIndex >= mMinCacheFrameCount * 2) {
                    return false;
                }

                if (mSimpleTimesTemp.size() == 0) {
                    lastSimpleTime = firstSimpleTime;
                    firstSimpleTime = simpleTime;
                }
                mSimpleTimesTemp.add(simpleTime);
                curSimpleTime = simpleTime;
            }
            // The write position returns to the start of the file each time the map holds a
            // multiple of 3 × minimum count entries, so the file stays bounded. With 100 the wrap
            // happens at the 1st, 301st and 601st entry. A range still holding a pending or unread
            // frame is not overwritten; the write then moves to the end of the file.
            if (cacheMap.size() % (mMinCacheFrameCount * 3) == 0) {
                offset = 0;
            }
            // Example of a clash: a 5,000-byte frame at offset 0 overlaps a pending entry at 4,000
            // of size 3,000, because 0 < 7,000 and 4,000 < 5,000. It is then appended at the end
            // of the file instead.
            if (isRangeInUse(offset, data.length)) {
                offset = mWriteFile.length();
            }
            DataCache dataCache = new DataCache(simpleTime, offset, data.length);
            mWriteFile.seek(offset);
            mWriteFile.write(data, 0, data.length);
            offset += data.length;
            cacheMap.put(simpleTime, dataCache);

            return true;
        }

        /**
         * Checks the requested byte range against every frame the reader still needs: unread queue
         * entries plus the pending group. The end marker has no map entry and is skipped.
         */
        private boolean isRangeInUse(long start, int size) {
            LinkedList<Long> inUse = new LinkedList<>(mSimpleTimes.subList(mReadIndex, mSimpleTimes.size()));
            inUse.addAll(mSimpleTimesTemp);
            for (Long time : inUse) {
                DataCache dataCache = cacheMap.get(time);
                if (dataCache != null && start < dataCache.offset + dataCache.size && dataCache.offset < start + size) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the next frame in output order, the end marker, or null when nothing is ready
         * yet.
         */
        public synchronized ByteInfo getData() throws IOException {
            // Before the first 100 times are queued, reads wait unless a flush happened. The queue
            // is never trimmed, so this wait applies only at startup.
            if (mSimpleTimes.size() < mMinCacheFrameCount && !isFlush) {
                return null;
            }
            if (mSimpleTimes.size() > mReadIndex) {
                Long removeSimpleTime = mSimpleTimes.get(mReadIndex++);
                // The end marker comes back with null data and length -1.
                if (removeSimpleTime == -1) {
                    return new ByteInfo(null, -1, 0);
                }
                DataCache dataCache = cacheMap.get(removeSimpleTime);
                if (dataCache != null) {
                    byte[] buf = new byte[dataCache.size];
                    mReadFile.seek(dataCache.offset);
                    // The bytes are read back from the file at the offset recorded when they were
                    // written.
                    mReadFile.read(buf, 0, dataCache.size);

                    return new ByteInfo(buf, buf.length, dataCache.simpleTime);
                }
            }
            return null;
        }

    }

    /**
     * Location of one cached frame: its byte offset and length in the cache file, keyed by its
     * time.
     */
    public static class DataCache {
        public long simpleTime;
        public long offset;
        public int size;
        public boolean isReaded;

        public DataCache(long simpleTime, long offset, int size) {
            this.simpleTime = simpleTime;
            this.offset = offset;
            this.size = size;
        }
    }

    /**
     * One frame handed to the encoder: the raw bytes, their length and the original time; a length
     * of -1 with null data means end of stream.
     */
    public static class ByteInfo {
        public byte[] data;
        public long simpleTime;
        public int len;

        public ByteInfo(byte[] data, int len, long simpleTime) {
            this.data = data;
            this.len = len;
            this.simpleTime = simpleTime;
        }
    }


}
