package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A processor that forwards what it receives to its listeners. The capacity given to the
 * constructor is the most listeners it holds; further ones are not added.
 */
public class BaseProcessor implements Processor {
    protected final int mMaxListeners;
    protected final CopyOnWriteArrayList<Frame.Listener> mFrameListeners = new CopyOnWriteArrayList<>();

    public BaseProcessor() {
        this(Integer.MAX_VALUE);
    }

    public BaseProcessor(int maxListeners) {
        mMaxListeners = maxListeners;
    }

    /** Whether frames are handed on: between start() and stopBefore()/stop(). */
    protected volatile boolean mRunning;

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public void stopBefore() {
        mRunning = false;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public void onNewFrame(Frame frame) {
        if (mRunning) {
            notifyFrameListeners(frame);
        }
    }

    protected void notifyFrameListeners(Frame frame) {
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
