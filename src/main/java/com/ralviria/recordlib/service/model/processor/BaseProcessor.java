package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A processor that forwards what it receives to its listeners. The capacity given to the
 * constructor is the most listeners it holds; further ones are not added.
 * Subclasses do their work in onStart/onStop/processFrame: onStart ends with super.onStart() once
 * the stage runs (or super.onStartFailed(error, message)), onStop with super.onStop().
 */
public class BaseProcessor implements Processor {
    protected final int mMaxListeners;
    protected final CopyOnWriteArrayList<Frame.Listener> mFrameListeners = new CopyOnWriteArrayList<>();
    protected final Processor.QosManager mQosMgr = new Processor.QosManager();
    protected Processor.InfoListener mInfoListener;
    protected Frame.Dropping mFrameDropping;

    public BaseProcessor() {
        this(Integer.MAX_VALUE);
    }

    public BaseProcessor(int maxListeners) {
        mMaxListeners = maxListeners;
    }

    /** Whether frames are handed on: between start() and stopBefore()/stop(). */
    protected volatile boolean mRunning;
    /** Set between suspend() and proceed(): the stage holds its frames. */
    protected volatile boolean mSuspending;

    public void setInfoListener(Processor.InfoListener listener) {
        mInfoListener = listener;
    }

    public void setFrameDropping(Frame.Dropping dropping) {
        mFrameDropping = dropping;
    }

    @Override
    public void start() {
        if (!mRunning) {
            onStart();
        }
    }

    /** Marks the stage running and tells the info listener it is ready. */
    public void onStart() {
        mRunning = true;
        if (mInfoListener != null) {
            mInfoListener.onProcessorReady();
        }
    }

    public void onStartFailed(int error, String message) {
        mRunning = false;
        if (mInfoListener != null) {
            mInfoListener.onProcessorError(error, message);
        }
    }

    @Override
    public void stopBefore() {
        mRunning = false;
    }

    @Override
    public void stop() {
        onStop();
    }

    /** Marks the stage stopped and tells the info listener it is gone. */
    public void onStop() {
        mRunning = false;
        mSuspending = false;
        if (mInfoListener != null) {
            mInfoListener.onProcessorDestroyed();
        }
    }

    public boolean isWorking() {
        return mRunning;
    }

    public boolean isSuspending() {
        return mSuspending;
    }

    public void suspend() {
        mSuspending = true;
        onSuspend();
    }

    /** Called when the stage is suspended; stages that hold resources then override it. */
    public void onSuspend() {
    }

    public void proceed() {
        mSuspending = false;
    }

    /**
     * Counts the frame in the QoS stats as taken in (or dropped when the stage doesn't run); a
     * stage that can't pass it on later moves it from kept to dropped.
     */
    @Override
    public void onNewFrame(Frame frame) {
        if (frame == null) {
            return;
        }
        Processor.QosStats.Action action = mRunning ? Processor.QosStats.Action.KEEP : Processor.QosStats.Action.DROP;
        mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, action, Processor.QosStats.Unit.FRAME, 1);
        mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.INPUT, action, Processor.QosStats.Unit.BYTE, frame.dataSize());
        if (mRunning) {
            processFrame(frame);
        }
    }

    /** Hands the frame on; stages that transform frames override this. */
    public void processFrame(Frame frame) {
        notifyFrameListeners(frame);
    }

    protected void notifyFrameListeners(Frame frame) {
        mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1);
        mQosMgr.add(frame.streamType(), Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, frame.dataSize());
        for (Frame.Listener listener : mFrameListeners) {
            listener.onNewFrame(frame);
        }
    }

    @Override
    public void addFrameListener(Frame.Listener listener) {
        if (listener != null && !mFrameListeners.contains(listener) && mFrameListeners.size() < mMaxListeners) {
            mFrameListeners.add(listener);
        }
    }

    @Override
    public void removeFrameListener(Frame.Listener listener) {
        mFrameListeners.remove(listener);
    }

    @Override
    public void removeAllListeners() {
        mFrameListeners.clear();
    }
}
