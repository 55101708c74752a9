/*
 * Lazily created singleton that routes frame-animation start, finish and error events, each tagged
 * with a module string, from static entry points to one listener held by weak reference. The
 * static callbacks look up the listener on every call. A listener registered later is reached, and
 * one collected in the meantime is not. With no live listener, the events are dropped.
 */
package com.cmcm.cmlive.engine;

import java.lang.ref.WeakReference;

public class FrameAnimationManager {

    public static FrameAnimationManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public WeakReference<FrameAnimListener> mListener;

    private FrameAnimationManager() {
    }

    public interface FrameAnimListener {
        void onStart(String moduleTag);

        void onFinish(String moduleTag);

        void onError(String moduleTag);
    }

    public void setAnimListener(FrameAnimListener listener) {
        if (listener != null) {
            mListener = new WeakReference<>(listener);
        } else {
            mListener = null;
        }
    }

    public static void onFinish(String moduleTag) {
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onFinish(moduleTag);
        }
    }

    public static void onError(String moduleTag) {
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onError(moduleTag);
        }
    }

    public static void onStart(String moduleTag) {
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onStart(moduleTag);
        }
    }

    private static FrameAnimListener currentListener() {
        WeakReference<FrameAnimListener> ref = getInstance().mListener;
        return ref != null ? ref.get() : null;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes sure that happens only once.
     */
    private static class InstanceHolder {
        public static final FrameAnimationManager sInstance = new FrameAnimationManager();
    }
}
