/*
 * Wraps an Android MediaCodec that a subclass configures, feeding it input frames and passing its
 * output buffers on as frames. onStart creates the codec by name, lets the subclass configure it,
 * starts it and, by default, starts a worker thread that drains output every 5 ms until onStop
 * raises a stop flag. processFrame copies each matching input frame into a codec input buffer,
 * retrying while none is free and moving the frame between KEEP and DROP QoS counters.
 * processOutput wraps each output buffer in one reused EncodedFrame with flags and a nanosecond
 * timestamp and hands it to the frame listeners. mLock keeps dequeueInputBuffer and flush from
 * running at the same time.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.os.Process;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import app.live.config.PriorityThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseShortVideoCodecProcessor extends BaseProcessor {
    /**
     * These codes double as stage markers: onStart advances the stage before each step, so a
     * failure reports the step that threw.
     */
    private static final int ERROR_OK              = 0;
    private static final int ERROR_CODEC_CREATE    = 1;
    private static final int ERROR_CODEC_CONFIG    = 2;
    private static final int ERROR_CODEC_START     = 3;
    public String mCodecName;
    public MediaCodec mCodec;

    public OnMediaCodecListener onMediaCodecListener;

    /**
     * Both objects are reused for every output buffer, so listeners receive the same EncodedFrame
     * instance each time, refilled by the next buffer.
     */
    private MediaCodec.BufferInfo   mBufferInfo   = new MediaCodec.BufferInfo();
    private EncodedFrame            mOutputFrame  = new EncodedFrame();
    private Thread                  mWorkerThread;
    /**
     * Highest output timestamp so far, in nanoseconds; reset to 0 in onStop and used as the
     * timestamp when a buffer's own is not positive.
     */
    private long                    mMaxPtsEverSeen;
    /**
     * When true the worker thread drains output in a loop; when false processFrame and
     * processInput drain it inline.
     */
    public  boolean                 mEnableProcessOutputNewThread = true;

    /**
     * Held around dequeueInputBuffer and flush so that a flush never runs during an input dequeue.
     */
    public final Object             mLock = new Object();
    public MediaPlayerController    mPlayerController = null;
    /**
     * Set once an empty frame whose flags equal END_OF_STREAM is queued; nothing here resets it.
     */
    public boolean                  mHaveFeedEOS = false;
    /**
     * Counts every queued input buffer, whatever the stream type.
     */
    public int                      mVideoFrameInCount = 0;
    private AtomicLong              mFeedCount = new AtomicLong(0);
    private AtomicBoolean           mFeedStop  = new AtomicBoolean(false);

    /**
     * 队列满重试的次数
     */
    private int mRetryCount = 0;

    /**
     * Any exception, including the one raised when there is no codec, is printed and swallowed.
     */
    public void flushMediaCodec(){
        synchronized (mLock){
            try{
                mCodec.flush();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnMediaCodecListener{
        void inputFrameError(Frame f, BaseShortVideoCodecProcessor mProcessor);
    }

    /**
     * The name is used by createByCodecName in onStart; the controller's stop and pre-seek flags
     * end input retries.
     */
    public BaseShortVideoCodecProcessor(String codecName, MediaPlayerController playerController) {
        super(5);
        mCodecName        = codecName;
        mPlayerController = playerController;
    }

    @Override
    public void onStart() {
        int error   = ERROR_OK;
        // For example, if configureCodec throws, stage is ERROR_CODEC_CONFIG and onStartFailed
        // receives 2.
        int stage   = ERROR_CODEC_CREATE;
        // set once the codec has been started; later failures do not fail the start
        boolean started = false;
        String msg  = "";
        try {
            mCodec = MediaCodec.createByCodecName(mCodecName);
            stage = ERROR_CODEC_CONFIG;
            // A false return skips start without an exception, so started stays false and
            // onStartFailed gets ERROR_OK and an empty message.
            if (configureCodec(mCodec)) {
                stage = ERROR_CODEC_START;
                mCodec.start();
                started = true;
                // Cleared before the worker starts; a stop flag left set by an earlier onStop
                // would end the new loop at once.
                mFeedCount.set(0);
                mFeedStop.set(false);
                if(mEnableProcessOutputNewThread){
                    mWorkerThread = new PriorityThread(mWorkerRunnable, BaseShortVideoCodecProcessor.class.getSimpleName() + "_processOutput");
                    ((PriorityThread) mWorkerThread).withPriority(Process.THREAD_PRIORITY_DEFAULT);
                    mWorkerThread.start();
                }
            }
        } catch (Exception e) {
            error = stage;
            // The half-built codec is released and the field nulled, so processOutput and onStop
            // see no codec.
            if (mCodec != null) {
                try {
                    mCodec.release();
                } catch (Exception ignored) {
                }
            }
            mCodec = null;
            msg = e.getMessage();
        }
        if(started) {
            super.onStart();
        } else {
            super.onStartFailed(error, msg);
        }
    }

    public abstract boolean configureCodec(MediaCodec codec);

    @Override
    public void onStop() {
        String tmp = " mCodec = " + mCodec + " this == " + this ;
        tmp = " mWorkerThread = " + mWorkerThread + " this == " + this;
        if(mCodec != null) {
            try {
                // The flag is raised and the worker joined for up to one second before stop and
                // release, so its polling ends first; if the join times out the codec is stopped
                // anyway.
                if(mWorkerThread != null) {
                    mFeedStop.set(true);
                    mWorkerThread.join(1 * 1000);
                    mWorkerThread = null;
                }
                mCodec.stop();
                mCodec.release();
            } catch (Exception e) {
            }
        }
        // Cleared even when stop or release threw, because those exceptions are swallowed above.
        mCodec             = null;
        mMaxPtsEverSeen    = 0;
        super.onStop();
    }

    /**
     * A thrown exception is printed and the loop goes on, so only mFeedStop ends the thread.
     */
    private Runnable mWorkerRunnable = new Runnable(){
        @Override
        public void run(){
            while(!mFeedStop.get()){
                try {
                    processOutput();
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void processFrame(Frame frame) {
        // Null frames, frames arriving while not working and frames of another stream type are
        // dropped without any count.
        if (null != frame && isWorking() && (frame.streamType() == streamType())) {
            processInput(frame);
            if(!mEnableProcessOutputNewThread){
                processOutput();
            }
        }
    }

    /**
     * Overridable hook; processInput calls it after each attempt and ignores the result.
     */
    public boolean checkIfPause(boolean checkTime){
        return false;
    }

    public abstract Frame.StreamType streamType();

    public void processInput(Frame f) {
        int bufferIndex;
        boolean dropCounted = false;
        // Retries only while no buffer was obtained, the frame has a non-negative timestamp and
        // data or is an empty EOS frame, and the controller is not pre-seeking; other frames get
        // one attempt.
        do{
            ByteBuffer[] inBuffers = mCodec.getInputBuffers();
            if(this instanceof MediaCodecAACDecoder){
                String dum2 = "processInput " + "DecodeAudio  begin wait  before dequeueInputBuffer frame.codecflags " + f.codecflags();
            } else if(this instanceof MediaCodecShortVideoSurfaceAVCEncoder) {
                String dum3 = "processInput " + "EncodeVideo  begin wait  before dequeueInputBuffer frame.codecflags " + f.codecflags();
            }
            String dum  = "mDecoderLock " + "processInput pre... " + Thread.currentThread().getId();
            String dum1 = "mDecoderLock " + "processInput run... " + Thread.currentThread().getId();
            synchronized (mLock){
                // Timeout is in microseconds: 10000 µs is 10 ms.
                bufferIndex = mCodec.dequeueInputBuffer(10000); //10ms
            }
            String dum5 = "mDecoderLock " + "processInput end... " + Thread.currentThread().getId();
            String dum2 = "processInput " + "bufferIndex  = " + bufferIndex + " pts == " + f.timeStamp() + " dataSize = " + f.dataSize() + " " + f.codecflags() + " this = " + this;
            if (bufferIndex >= 0) {
                mRetryCount = 0;
                // A frame that earlier failed is moved back from DROP to KEEP, e.g. a 1200-byte
                // frame restores KEEP by 1 frame and 1200 bytes.
                if(dropCounted){
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1);
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE,  f.dataSize());
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, -1);
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE,  -f.dataSize());
                }
                // With null data nothing is copied, but dataSize bytes are still queued from
                // whatever the buffer holds.
                if(f.data() != null){
                    ByteBuffer b = inBuffers[bufferIndex];
                    b.clear();
                    b.put(f.data(),0, f.dataSize());
                }
                if(f.codecflags() == MediaCodec.BUFFER_FLAG_END_OF_STREAM && f.dataSize() == 0){
                    mHaveFeedEOS = true;
                }
                mVideoFrameInCount++;
                // Frame timestamps are nanoseconds and the codec takes microseconds: 33_366_000 ns
                // becomes 33_366 µs; processOutput multiplies by 1000 again.
                mCodec.queueInputBuffer(bufferIndex, 0, f.dataSize(), f.timeStamp() / 1000, f.codecflags());
                if(this instanceof MediaCodecSurfaceAVCDecoder){
                    String dum10 = "processInput " + "mVideoFrameInCount  = " + mVideoFrameInCount;
                }
            } else {
                // no input buffer free: count the frame as dropped
                mRetryCount ++;
                String dum12 = "processInput " + "AndroidRuntime 111 mRetryCount == " + mRetryCount + " isWorking() = " + isWorking() + " this " + this;
                // The first failed attempt moves the frame and its bytes from the KEEP counters to
                // the DROP counters; queueing it later moves them back.
                if(!dropCounted){
                    dropCounted = true;
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, -1);
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE,  -f.dataSize());
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, 1);
                    mQosMgr.add(f.streamType(), Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE,  f.dataSize());
                }
                try{
                    // Waits 5 ms before the next dequeue; an interrupt is printed and the retry
                    // goes on.
                    Thread.sleep(5);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                // In inline mode output is drained while waiting, letting the codec free input
                // buffers.
                if(!mEnableProcessOutputNewThread){
                    processOutput();
                }
            }

            // Checked after every attempt, including a successful one, so an outer stop ends the
            // retries at once.
            if(mPlayerController.mOuterTriggerStop){
                return;
            }
            checkIfPause(true);
        }while(bufferIndex < 0 && ((f.timeStamp() >= 0 && f.dataSize() > 0) || (f.codecflags() == MediaCodec.BUFFER_FLAG_END_OF_STREAM && f.dataSize() == 0)) && !mPlayerController.isPreSeekVideoToOnly);
    }

    public void processOutput(){
        // Reads the field once, so an onStop that nulls mCodec mid-call does not change the codec
        // used here.
        MediaCodec codec = mCodec;
        if(codec == null){
            return;
        }

        ByteBuffer[] outBuffers;
        int bufferIndex;

        // Fetched once per call; INFO_OUTPUT_BUFFERS_CHANGED falls to the default case and
        // returns, so the next call fetches the new array.
        outBuffers = codec.getOutputBuffers();
        // With the worker thread this keeps draining until no output is ready; inline it does one
        // dequeue per call.
        do {
            if(this instanceof MediaCodecAACDecoder){
                bufferIndex  = codec.dequeueOutputBuffer(mBufferInfo, 5000);
                String dum11 = "DecodeAudio  after   dequeueOutputBuffer bufferIndex " + bufferIndex;
            } else {
                bufferIndex  = codec.dequeueOutputBuffer(mBufferInfo, 5000);
            }
            if (bufferIndex < 0) {
                switch (bufferIndex){
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        String dum1 = "  not getData Please Later " + this;
                        // Nothing arrived within 5 ms; in thread mode the worker sleeps 5 ms and
                        // calls again.
                        return;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        String dum2 = "  INFO_OUTPUT_FORMAT_CHANGED " + this;
                        // A format change yields no frame; the next buffer picks up the new format
                        // through getOutputFormat.
                        break;
                    default: {
                        String dum3 = " bufferIndex =  " + bufferIndex + this;
                        return;
                    }
                }
            } else {
                mOutputFrame.format(codec.getOutputFormat());
                mOutputFrame.streamType(streamType());
                mOutputFrame.dataFlag(0);
                ByteBuffer outBuffer = outBuffers[bufferIndex];
                // Limits the buffer to the valid bytes the codec reported.
                outBuffer.position(mBufferInfo.offset);
                outBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                if(mBufferInfo.size <= 0){
                    String dum8 = "  mBufferInfo.size =  " + mBufferInfo.size;
                }
                if(this instanceof MediaCodecAACDecoder){
                    String dum11 = "DecodeAudio  after   mBufferInfo.flags " + mBufferInfo.flags;
                }
                int bufferFlag = mBufferInfo.flags;
                // Only the first matching flag is applied, checked in the order key frame, EOS,
                // codec config.
                if ((bufferFlag & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    mOutputFrame.isIDR(true);
                } else if ((bufferFlag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mOutputFrame.isEOS(true);
                } else if ((bufferFlag & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mOutputFrame.isCSD(true);
                }
                int flags = mBufferInfo.flags;
                // EOS delivered in an empty buffer
                if(mBufferInfo.size == 0 && (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM){
                    // Reduces the flags to END_OF_STREAM alone and marks the frame as EOS.
                    mBufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    mOutputFrame.isEOS(true);
                }
                // The frame is updated before releaseOutputBuffer, because after release the
                // buffer belongs to the codec again.
                mOutputFrame.update(outBuffer);
                codec.releaseOutputBuffer(bufferIndex, false);
                // Microseconds to nanoseconds: 33_366 µs becomes 33_366_000 ns.
                long pts = mBufferInfo.presentationTimeUs * 1000;//纳秒
                if(pts < mMaxPtsEverSeen) {
                    String dum10 = "processOutput pts error : " + "pts = " + pts + "  mMaxPtsEverSeen = " + mMaxPtsEverSeen + "thread : " + Thread.currentThread().hashCode();
                }
                mMaxPtsEverSeen = Math.max(pts, mMaxPtsEverSeen);

                String dum9 = "EncodeVideo " + " processOutput pts = " + pts + "  mMaxPtsEverSeen = " + mMaxPtsEverSeen + " bufferIndex = " + bufferIndex + " this = " + this + "thread : " + Thread.currentThread().hashCode();
                String dum13 = "EncodeVideo " + " processOutput " + mOutputFrame.dataFlag()+ " this = " + this + "thread : " + Thread.currentThread().hashCode();

                // A zero or negative timestamp takes the highest seen so far: an EOS buffer with
                // pts 0 after frames up to 5_000_000_000 ns is stamped 5_000_000_000.
                mOutputFrame.timeStamp(pts > 0 ? pts : mMaxPtsEverSeen);
                notifyFrameListeners(mOutputFrame);
            }
        }while(mEnableProcessOutputNewThread);
    }

    /**
     * Replaces any previously set listener.
     */
    public void setOnMediaCodecListener(OnMediaCodecListener mediaCodecListener){
        onMediaCodecListener = mediaCodecListener;
    }
}
