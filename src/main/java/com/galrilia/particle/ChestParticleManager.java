/*
 * Eagerly created singleton: startVelsaRa hands a JSON string to Engine.sendProtocol. The four
 * private static callbacks forward error, expire, finish and start strings to one strongly held
 * lifecycle listener when one is set.
 */
package com.galrilia.particle;

import com.galrilia.Engine;
import com.galrilia.EngineAnimLifecycleListener;

public final class ChestParticleManager {

    /**
     * A strong reference, unlike Engine's weak one, so the listener stays reachable until it is
     * replaced; null silences all four callbacks.
     */
    private EngineAnimLifecycleListener mListener;

    private static ChestParticleManager
            sInstance = new ChestParticleManager();

    private ChestParticleManager() {

    }

    static public ChestParticleManager getInstance(){
        return sInstance;
    }

    public void setChestAnimListener(EngineAnimLifecycleListener listener){
        mListener = listener;
    }

    public void startVelsaRa(String jsonStr) {
        Engine.sendProtocol(jsonStr);
    }

    private static void onError(String errInfo) {
        if (sInstance.mListener != null)
            sInstance.mListener.onEngineAnimError(errInfo);
    }

    private static void onExpire(String items){
        if (sInstance.mListener != null)
            sInstance.mListener.onEngineAnimExpire(items);
    }

    private static void onFinished(String err) {
        if (sInstance.mListener != null)
            sInstance.mListener.onEngineAnimFinished(err);
    }

    private static void onStart(String err) {
        if (sInstance.mListener != null)
            sInstance.mListener.onEngineAnimStart(err);
    }
}
