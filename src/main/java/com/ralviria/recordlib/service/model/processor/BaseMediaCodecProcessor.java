/*
 * Drives a MediaCodec picked by name for one stream type, leaving configuration and the type to
 * subclasses. onStart creates, configures and starts the codec and, by default, a worker thread
 * that drains output every 5 ms; onStop ends that thread, then stops and releases the codec.
 * processFrame accepts only frames of streamType() and copies each into a codec input buffer,
 * converting its time from nanoseconds to microseconds. processOutput turns each output buffer
 * into one reused EncodedFrame, converts the time back and forwards it to listeners. When
 * mEnableProcessOutputNewThread is false, output is drained inline after each input instead.
 */
package com.ralviria.recordlib.service.model.processor;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import app.live.config.PriorityThread;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseMediaCodecProcessor extends BaseProcessor {
    /**
     * Start error codes passed to onStartFailed; onStart picks one from how far codec setup got.
     */
    private static final int ERROR_OK = 0;
    private static final int ERROR_CODEC_CREATE = 1;
    private static final int ERROR_CODEC_CONFIG = 2;
    private static final int ERROR_CODEC_START = 3;


    public String mCodecName;
    public MediaCodec mCodec;
    private MediaCodec.BufferInfo mBufferInfo;
    private EncodedFrame mOutputFrame;
    /**
     * Read in onStart, processFrame and processOutput. True drains output on a worker thread
     * polling every 5 ms; false drains one output buffer inline after each input. Set it before
     * start, since the worker thread is only created in onStart.
     */
    public boolean mEnableProcessOutputNewThread=true;


    public BaseMediaCodecProcessor(String codecName) {
        super(5);

        mBufferInfo = new MediaCodec.BufferInfo();
        mOutputFrame = new EncodedFrame();
        mCodecName = codecName;
    }


    /**
     * 设置具体的codec参数
     */
    public abstract boolean configureCodec(MediaCodec codec);

    /**
     * 标记队列的类型
     */
    abstract public Frame.StreamType streamType();


    /**
     * An exception from flush is printed and swallowed, so the caller gets no failure signal;
     * resetMediaCodec behaves the same way.
     */
    public void flushMediaCodec() {
        try {

            mCodec.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void resetMediaCodec() {

        try {

            mCodec.reset();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    public interface OnMediaCodecListener {


        void inputFrameError(Frame frame, BaseMediaCodecProcessor mediaCodecProcessor);
    }

    private OnMediaCodecListener onMediaCodecListener;

    public void setOnMediaCodecListener(OnMediaCodecListener onMediaCodecListener) {
        this.onMediaCodecListener = onMediaCodecListener;
    }

    @Override
    public void onStart() {
        int err = ERROR_OK;
        boolean started = true;
        String message = "";

        // Records progress: 0 before creation, 1 created, 2 configured, 3 started. The outer catch
        // maps 0 to CREATE, 1 to CONFIG, and 2 or 3 to START; e.g. an exception from start() at
        // state 2 gives ERROR_CODEC_START, and the partly made codec is released.
        int state = 0;
        try {
            mCodec = MediaCodec.createByCodecName(mCodecName);
            state = 1;
            if (!configureCodec(mCodec)) {
                started = false;
                err = ERROR_CODEC_CONFIG;
            } else {
                state = 2;

                mCodec.start();
                state = 3;

                // 此处的异常不会使启动失败
                try {
                    // Reset so that a processor restarted after onStop gets a worker loop that
                    // runs again.
                    mFeedCount.set(0);
                    mFeedStop.set(false);

                    if (mEnableProcessOutputNewThread){
                        mWorkerThread = new PriorityThread(mWorkerRunnable, BaseMediaCodecProcessor.class.getSimpleName() + "_processOutput");
                        ((PriorityThread) mWorkerThread).withPriority(0);
                        mWorkerThread.start();
                    }
                } catch (Exception e) {
                    err = ERROR_CODEC_START;
                    mCodec = null;
                    message = e.getMessage();
                }

            }

        } catch (Exception e) {
            started = false;
            err = ((state == 0) ? ERROR_CODEC_CREATE : (state == 1) ? ERROR_CODEC_CONFIG : ERROR_CODEC_START);
            if (mCodec != null) {
                mCodec.release();
            }
            mCodec = null;
            message = e.getMessage();
        }
        if (started) {
            super.onStart();

        } else {
            super.onStartFailed(err, message);
        }
    }

    @Override
    public void onStop() {
        String msg = " mCodec = " + mCodec + " this == " + this;
        msg = " mWorkerThread = " + mWorkerThread + " this == " + this;
        if (mCodec != null) {
            try {
                if (mWorkerThread != null) {
                    // Setting mFeedStop ends the worker loop; the join waits at most one second
                    // for it before the codec is stopped.
                    mFeedStop.set(true);
                    mWorkerThread.join(1000);
                    mWorkerThread = null;
                }

                mCodec.stop();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Release runs even when join or stop throws. mCodec is nulled afterwards, so
                // processOutput returns early from then on.
                mCodec.release();
            }
        }
        mCodec = null;
        // Cleared so the timestamp fallback in processOutput does not carry over from an earlier
        // session.
        mMaxPtsEverSeen = 0L;
        super.onStop();
    }


    private Thread mWorkerThread;
    private AtomicLong mFeedCount = new AtomicLong(0);

    private AtomicBoolean mFeedStop = new AtomicBoolean(false);

    /**
     * Polls output until mFeedStop is set; an exception in one pass is printed and the loop
     * continues.
     */
    private Runnable mWorkerRunnable = new Runnable() {
        @Override
        public void run() {
            while (!mFeedStop.get()) {
                try {
                    processOutput();
                    Thread.sleep(5L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void processFrame(Frame f) {
        if (f == null) {
            return;
        }
        // Frames of another stream type, or frames arriving while not working, are skipped.
        if (isWorking() && f.streamType() == streamType()) {

            processInput(f);
            if (!mEnableProcessOutputNewThread){
                processOutput();
            }

        } else {
            String msg = "filter frame. frame.streamType()=" + f.streamType();
        }

    }

    /**
     * Counts consecutive failures to get an input buffer; it is reset on the next success.
     */
    private int mRetryCount = 0;

    public void processInput(Frame f) {
        ByteBuffer[] codeInputBuffers = mCodec.getInputBuffers();
        // Waits up to 10,000 µs for a free input buffer.
        int bufferIndex = mCodec.dequeueInputBuffer(10000);


        String  msg;
        if (bufferIndex >= 0) {
            mRetryCount = 0;

            // With null data nothing is copied, but the buffer is still queued with the frame's
            // size, time and codec flags.
            if (f.data() != null) {
                ByteBuffer inputBuffer = codeInputBuffers[bufferIndex];

                inputBuffer.clear();
                inputBuffer.put(f.data(), 0, f.dataSize());
            }

            // 时间戳单位为微秒
            mCodec.queueInputBuffer(bufferIndex, 0, f.dataSize(), f.timeStamp() / 1000, f.codecflags());
        } else {
            mRetryCount++;
            msg = "AndroidRuntime " +
                    "111 mRetryCount == " + mRetryCount + " isWorking() = " + isWorking() + " this " + this;


            // With no input buffer the frame is lost: the input QoS counts move one frame and its
            // bytes from KEEP to DROP.
            mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, -1);
            mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, -f.dataSize());
            mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, 1);
            mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE, f.dataSize());

            // When a listener is set, output is drained first to free codec buffers, then the
            // listener is told which frame was lost.
            if (isWorking() && onMediaCodecListener != null) {
                processOutput();
                onMediaCodecListener.inputFrameError(f, this);
            }

        }

    }

    /**
     * Synchronized so the worker thread and the inline callers never drain the codec at the same
     * time.
     */
    public synchronized void processOutput() {

        if (mCodec == null) {
            return;
        }

        String msg;
        int outputBufIndex;
        ByteBuffer[] buffers = mCodec.getOutputBuffers();
        do {//不断吐数据
            // Waits up to 5,000 µs. No buffer yet ends this call. A format change jumps to the
            // loop condition, so in inline mode the call ends there. Any other negative code also
            // ends the call.
            outputBufIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 5000);//等待超时(微秒)
            if (outputBufIndex < 0) {
                if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    msg = ("  not getData Please Later " + this);
                    break;
                }
                if (outputBufIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    msg = (" bufferIndex =  " + outputBufIndex + this);
                    break;
                }
                msg = ("  INFO_OUTPUT_FORMAT_CHANGED " + this);
                continue;
            }
            mOutputFrame.format(mCodec.getOutputFormat());
            mOutputFrame.streamType(streamType());
            mOutputFrame.dataFlag(0);
            ByteBuffer buf = buffers[outputBufIndex];
            buf.position(mBufferInfo.offset);
            buf.limit(mBufferInfo.offset + mBufferInfo.size);

            if (mBufferInfo.size <= 0) {
                msg = ("  mBufferInfo.size =  " + mBufferInfo.size);
            }
            // Only the first matching flag is marked, checked in the order sync frame, end of
            // stream, codec config.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                mOutputFrame.isIDR(true);
            } else if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mOutputFrame.isEOS(true);
            } else if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                mOutputFrame.isCSD(true);
            }
            mOutputFrame.update(buf);
            mCodec.releaseOutputBuffer(outputBufIndex, false);
            // Codec time goes from microseconds back to nanoseconds. A non-positive result is
            // replaced by the largest time seen so far; e.g. after a buffer at 40,000 µs, a buffer
            // at 0 is stamped 40,000,000 ns.
            long ts = mBufferInfo.presentationTimeUs * 1000;
            mMaxPtsEverSeen = Math.max(ts, mMaxPtsEverSeen);
            if (ts <= 0) {
                ts = mMaxPtsEverSeen;
            }
            mOutputFrame.timeStamp(ts);
            notifyFrameListeners(mOutputFrame);

        } while (mEnableProcessOutputNewThread);

    }

    /**
     * Largest output timestamp in nanoseconds since start, used as the fallback for non-positive
     * codec times; reset in onStop.
     */
    private long mMaxPtsEverSeen;


}
