/*
 * Lazily created singleton that relays frame-animation start, error and finish events, each
 * carrying a JSON string, to one weakly held listener. The private static callbacks look up the
 * singleton's listener through currentListener and drop the event when there is none.
 */
package com.galrilia;

import java.lang.ref.WeakReference;

/**
 * Manage frame animation
 */
public class FrameAnimationManager {

    private WeakReference<FrameAnimListener> mListener;

    public interface FrameAnimListener {
        void onStart(String jsonStr);

        void onError(String jsonStr);

        void onFinish(String jsonStr);
    }

    /**
     * The holder idiom: sInstance is built when InstanceHolder is first initialized, and JVM class
     * initialization makes that happen exactly once.
     */
    public static class InstanceHolder{
        private static final FrameAnimationManager
                sInstance = new FrameAnimationManager();

        private InstanceHolder(){

        }
    }

    static public FrameAnimationManager getInstance(){
        return InstanceHolder.sInstance;
    }

    private FrameAnimationManager(){

    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setAnimListener(FrameAnimListener listener)
    {
        if (listener != null)
            mListener = new WeakReference<>(listener);
        else
        {
            mListener = null;
        }
    }

    /**
     * Static, so the callbacks need no instance. Returns null when no listener was set or the
     * weakly held one has been collected.
     */
    private static FrameAnimListener currentListener() {
        WeakReference<FrameAnimListener> ref = InstanceHolder.sInstance.mListener;
        return ref != null ? ref.get() : null;
    }

    private static void onError(String jsonStr){
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onError(jsonStr);
        }
    }


    private static void onStart(String jsonStr) {
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onStart(jsonStr);
        }
    }

    private static void onFinish(String jsonStr){
        FrameAnimListener listener = currentListener();
        if (listener != null) {
            listener.onFinish(jsonStr);
        }
    }
}
