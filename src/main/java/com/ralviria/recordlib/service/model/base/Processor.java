package com.ralviria.recordlib.service.model.base;

/**
 * A stage of the media pipeline: takes frames in (as a Frame.Listener) and hands its output to
 * the frame listeners added to it.
 */
public interface Processor extends Frame.Listener {

    /** Starts handing frames on. */
    void start();

    /** Stops taking frames in; what is queued still goes out. */
    void stopBefore();

    /** Stops handing frames on. */
    void stop();

    void addFrameListener(Frame.Listener listener);

    void removeFrameListener(Frame.Listener listener);

    void removeAllListeners();
}
