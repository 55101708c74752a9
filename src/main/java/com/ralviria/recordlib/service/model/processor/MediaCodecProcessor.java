/*
 * Base for processors that push frames through a MediaCodec picked by codec name; subclasses
 * supply configuration, stream type and output handling. onStart creates, configures and starts
 * the codec, then starts a consumer thread that calls processOutput every 5 ms. processFrame runs
 * on the caller's thread and fills input buffers. The two sides share mCodec, and flushMediaCodec
 * coordinates with the input path through mFlushLock and the mFlush flag. onStop ends the consumer
 * thread before stopping and releasing the codec.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import app.live.config.PriorityThread;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MediaCodecProcessor extends BaseProcessor {
    /**
     * Codes passed to onStartFailed; each is one more than the one before, 0 to 3.
     */
    private static final int ERROR_OK = 0;
    private static final int ERROR_CODEC_CREATE = ERROR_OK + 1;
    private static final int ERROR_CODEC_CONFIG = ERROR_CODEC_CREATE + 1;
    private static final int ERROR_CODEC_START = ERROR_CODEC_CONFIG + 1;

    public MediaCodecProcessor(String codecName) {
        super(5);
        mCodecName = codecName;
    }

    public abstract boolean configureCodec(MediaCodec codec);

    public abstract Frame.StreamType streamType();

    /**
     * By default decoded buffers are released without being rendered; subclasses return true to
     * render a buffer to the codec's surface.
     */
    public boolean renderOutputOnRelease(final java.nio.ByteBuffer buffer, final MediaCodec.BufferInfo bufferInfo) {
        return false;
    }

    /**
     * Called for each output buffer once an output format is known; the buffer is released right
     * after it returns.
     */
    public abstract void produceOutputFrames(final java.nio.ByteBuffer buffer, final MediaCodec.BufferInfo bufferInfo);

    public void onOutputFormatChanged(final MediaFormat format) {
        mOutputFormat = format;
    }

    /**
     * mConsumerStop ends the consumer loop. mFlush is set under mFlushLock right after a flush and
     * tells a running processInput to drop its frame, since buffer indices taken before the flush
     * no longer apply.
     */
    private AtomicBoolean mConsumerStop = new AtomicBoolean(false);
    private Thread mConsumerThread;
    private AtomicBoolean mFlush = new AtomicBoolean(false);
    private final Object mFlushLock = new Object();


    /**
     * Flushes under mFlushLock so no input dequeue or queue runs at the same moment; on an
     * exception the flag stays unset.
     */
    public void flushMediaCodec() {
        synchronized (mFlushLock) {
            try {
                mCodec.flush();

                mFlush.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // state holds the last step that finished, and the catch maps it to the step that failed.
        // For example, creation succeeds (state 1) and configureCodec returns false and throws, so
        // errorCode is ERROR_CODEC_CONFIG (2). A failure in start leaves state at 2 and gives
        // ERROR_CODEC_START (3), as does a failure starting the thread.
        int state = ERROR_OK;
        int errorCode = ERROR_OK;
        boolean started = false;
        String errorName = "";
        try {
            mCodec = MediaCodec.createByCodecName(mCodecName);
            state = ERROR_CODEC_CREATE;

            //////////////////////////////////////////////////////////////////////////
            if (configureCodec(mCodec)) {
                state = ERROR_CODEC_CONFIG;
                mCodec.start();
                state = ERROR_CODEC_START;

                // Reset before the thread starts so a processor stopped earlier can run its loop
                // again.
                mConsumerStop.set(false);
                mConsumerThread = new PriorityThread(mConsumerRunnable, "MediaCodecProcessor_processOutput");
                ((PriorityThread) mConsumerThread).withPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                mConsumerThread.start();
                started = true;
            } else {
                throw new IllegalStateException("configureCodec returned false");
            }
        } catch (Exception e) {
            // The half-built codec is released and cleared so onStop skips it.
            if (mCodec != null) {
                try {
                    mCodec.release();
                } catch (Exception ignored) {
                }
            }
            mCodec = null;

            errorName = e.getMessage();
            if (state == ERROR_OK) {
                errorCode = ERROR_CODEC_CREATE;
            } else if (state == ERROR_CODEC_CREATE) {
                errorCode = ERROR_CODEC_CONFIG;
            } else {
                errorCode = ERROR_CODEC_START;
            }
        }

        if (started) {
            super.onStart();
        } else {
            super.onStartFailed(errorCode, errorName);
        }
    }

    @Override
    public void onStop() {
        if (mCodec != null) {
            try {

                // The consumer is told to stop and joined for at most 1 s before the codec is
                // stopped, so it is normally no longer dequeuing when teardown begins.
                if (mConsumerThread != null) {
                    mConsumerStop.set(true);
                    if (mConsumerThread != null) {
                        mConsumerThread.join(1000);
                        mConsumerThread = null;
                    }
                }

                mCodec.stop();
                mCodec.release();

            } catch (Exception e) {
            }

        }
        mCodec = null;
        super.onStop();

    }

    /////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void processFrame(Frame frame) {
        // Only frames of this processor's stream type or the shared EOS frame are fed, and only
        // while working.
        if (frame != null && isWorking()
                && (frame.streamType() == streamType() || frame.equals(Frame.EOS))) {
            processInput(frame);
        }
    }


    public void processInput(Frame frame) {
        ByteBuffer inputBuffers[];

        int dataDir = -1;
        synchronized (mFlushLock) {
            inputBuffers = mCodec.getInputBuffers();
        }
        // Retries a 10 ms dequeue until a buffer is free or work stops. Each attempt first checks
        // mFlush, and a pending flush clears the flag and ends the call without queuing the frame.
        while (dataDir < 0 && isWorking()) {
            synchronized (mFlushLock) {
                if (mFlush.compareAndSet(true, false)) {
                    return;

                }
                dataDir = mCodec.dequeueInputBuffer(10 * 1000);
            }

        }
        if (dataDir >= 0) {
            String LOGdata = "  processInput   frame.presentationTimeUs: " + frame.timeStamp() / 1000 + "    frame.size: " + frame.dataSize();

            synchronized (mFlushLock) {
                if (mFlush.compareAndSet(true, false)) {
                    return;
                }
                // A frame with null data gets no bytes copied but is still queued.
                if (frame.data() != null) {
                    ByteBuffer buffer = inputBuffers[dataDir];
                    buffer.clear();
                    buffer.put(frame.data(), 0, frame.dataSize());
                }
            }
            int flags;
            // The EOS frame gets only end-of-stream. An EncodedFrame maps CSD to codec-config and
            // adds sync-frame for IDR and end-of-stream for EOS; an IDR frame that is also EOS
            // gets SYNC_FRAME | END_OF_STREAM.
            if (frame.equals(Frame.EOS)) {
                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            } else if (frame instanceof EncodedFrame) {
                EncodedFrame enframe = (EncodedFrame) frame;
                flags = (enframe.isCSD() ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0);
                if (enframe.isIDR()) {
                    flags |= MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                }
                if (enframe.isEOS()) {
                    flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
            } else {
                flags = 0;
            }
            synchronized (mFlushLock) {
                if (mFlush.compareAndSet(true, false)) {
                    return;
                }
                // Frame time is divided by 1000 to give MediaCodec its microseconds; 33,000,000
                // becomes 33,000.
                mCodec.queueInputBuffer(dataDir, 0, frame.dataSize(), frame.timeStamp() / 1000, flags);
            }
        } else {
            // drop encoded frame
            mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, -1);
            // Moves the frame from the input KEEP counts to DROP; a 1,200-byte frame gives KEEP −1
            // frame and −1200 bytes, and DROP +1 and +1200.
            mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, 0 - frame.dataSize());

            mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, 1);
            mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE, frame.dataSize());
        }
    }

    /**
     * One BufferInfo is reused across processOutput calls.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public void processOutput() {
        // consume codec output
        MediaCodec codec = mCodec;
        if (codec == null) {
            return;
        }

        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        while (true) {
            // Waits up to 5 ms. A format change lets the loop go on; any other negative
            // value ends this call, and the consumer thread calls again after 5 ms.
            int dataDir = mCodec.dequeueOutputBuffer(mBufferInfo, 5 * 1000);
            if (dataDir < 0) {
                if (dataDir == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(mCodec.getOutputFormat());
                    continue;
                }
                return;
            }
            String LOGdata = "  processOutput  mBufferInfo.presentationTimeUs: " + mBufferInfo.presentationTimeUs + "    mBufferInfo.size: " + mBufferInfo.size + "   mBufferInfo.offset:" + mBufferInfo.offset;

            ByteBuffer buffer = outputBuffers[dataDir];

            // Output is handed on only after a format-change event has set mOutputFormat.
            if (mOutputFormat != null) {

                produceOutputFrames(buffer, mBufferInfo);
                mCodec.releaseOutputBuffer(dataDir, renderOutputOnRelease(buffer, mBufferInfo));

            }
        }
    }

    ////////////////////////////////////run///////////////////////////////////////
    private Runnable mConsumerRunnable = new Runnable() {
        public void run() {

            // Cleared on each consumer start so output waits for the new codec's format event.
            mOutputFormat = null;
            while (!mConsumerStop.get()) {
                try {
                    processOutput();
                    // Exceptions from processOutput are printed, and the loop keeps going until
                    // mConsumerStop is set.
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public MediaCodec mCodec;
    public MediaFormat mOutputFormat;
    public String mCodecName;
}
