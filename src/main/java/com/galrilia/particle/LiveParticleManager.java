/*
 * Eagerly created singleton that sends particle JSON to Engine.sendProtocol and relays the
 * engine's lifecycle reports to one listener. Each private static callback forwards its string
 * only when a listener is set, otherwise the report is dropped.
 */
package com.galrilia.particle;

import com.galrilia.Engine;

public final class LiveParticleManager {

    /**
     * Held strongly until replaced; it stays reachable through the static singleton for the life
     * of the process unless cleared with null.
     */
    private ParticleLifecycleListener mListener;

    /**
     * Every callback receives a single string, which is passed through unchanged from the private
     * static methods below.
     */
    public interface ParticleLifecycleListener {
        void onParticleError(String err);
        void onParticleFinished(String err);
        void onParticleStart(String err);
        void onParticleExpire(String err);
    }

    private static LiveParticleManager sInstance
            = new LiveParticleManager();

    private LiveParticleManager() {

    }

    public static LiveParticleManager getInstance() {
        return sInstance;
    }

    /**
     * Same native entry point as ChestParticleManager.startVelsaRa; only the JSON passed in
     * differs.
     */
    public void showParticle(final String jsonStr) {
        Engine.sendProtocol(jsonStr);
    }

    public void setParticleLifecycleListener(
            ParticleLifecycleListener listener) {
        // Replaces any earlier listener; null turns off all four callbacks.
        mListener = listener;
    }

    private static void onError(String errInfo) {
        if (sInstance.mListener != null)
            sInstance.mListener.onParticleError(errInfo);
    }

    private static void onExpire(String items){
        if (sInstance.mListener != null)
            sInstance.mListener.onParticleExpire(items);
    }

    private static void onFinished(String err) {
        if (sInstance.mListener != null)
            sInstance.mListener.onParticleFinished(err);
    }

    private static void onStart(String err) {
        if (sInstance.mListener != null)
            sInstance.mListener.onParticleStart(err);
    }
}
