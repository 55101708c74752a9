/*
 * Singleton that starts the chest-rain animation by passing its JSON straight to
 * CMEngine.sendProtocol. It relays the animation's start, expire, finish and error events to one
 * EngineAnimLifecycleListener. The static callbacks read sInstance directly, so they reach
 * whichever listener was last set on it; with none set, they do nothing.
 */
package com.cmcm.cmlive.engine.particle;

import com.cmcm.cmlive.engine.CMEngine;
import com.cmcm.cmlive.engine.EngineAnimLifecycleListener;

/**
 * 宝箱雨动画 生命周期管理
 */
public final class ChestParticleManager {
    public static ChestParticleManager sInstance = new ChestParticleManager();

    /**
     * 单例模式
     *
     * @return ChestParticleManager
     */
    public static ChestParticleManager getInstance() {
        return sInstance;
    }

    /**
     * Held strongly, unlike the weak listeners in CMEngine, so it stays reachable until it is
     * replaced or set to null.
     */
    public EngineAnimLifecycleListener mListener;

    public static void onStart(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onEngineAnimStart(moduleTag);
        }
    }

    public static void onExpire(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onEngineAnimExpire(moduleTag);
        }
    }

    public static void onFinished(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onEngineAnimFinished(moduleTag);
        }
    }

    public static void onError(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onEngineAnimError(moduleTag);
        }
    }

    public void setChestAnimListener(final EngineAnimLifecycleListener listener) {
        mListener = listener;
    }

    public void startVelsaRa(final String jsonData) {
        CMEngine.sendProtocol(jsonData);
    }
}
