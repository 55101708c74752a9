package com.galrilia;

import java.lang.ref.WeakReference;

/**
 * Manage frame animation
 */
public class FrameAnimationManager {

    /**
     * Weak, like Engine's listener, so a collected listener simply stops receiving callbacks.
     */
    private WeakReference<FrameAnimListener> mListener;

    public interface FrameAnimListener {
        void onStart(String jsonStr);

        void onError(String jsonStr);

        void onFinish(String jsonStr);
    }

    /**
     * Builds the singleton on the first getInstance call. Class initialisation makes that happen
     * once, even across threads.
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
     * These static callbacks forward to the singleton's listener and are skipped silently when
     * there is none.
     */
    private static void onError(String jsonStr){
        if (InstanceHolder.sInstance.mListener!= null &&
                InstanceHolder.sInstance.mListener.get() != null) {
            InstanceHolder.sInstance.mListener.get().onError(jsonStr);
        }
    }


    private static void onStart(String jsonStr) {
        if (InstanceHolder.sInstance.mListener!= null &&
                InstanceHolder.sInstance.mListener.get() != null) {
            InstanceHolder.sInstance.mListener.get().onStart(jsonStr);
        }
    }

    private static void onFinish(String jsonStr){
        if (InstanceHolder.sInstance.mListener!= null &&
                InstanceHolder.sInstance.mListener.get() != null) {
            InstanceHolder.sInstance.mListener.get().onFinish(jsonStr);
        }
    }
}
