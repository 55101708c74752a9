/*
 * Singleton for general particle effects that follows the chest-rain manager's pattern.
 * showParticle sends the JSON through CMEngine.sendProtocol. The static onStart, onExpire,
 * onFinished and onError callbacks forward to the ParticleLifecycleListener set on sInstance.
 */
package com.cmcm.cmlive.engine.particle;

import com.cmcm.cmlive.engine.CMEngine;

/**
 * 渲染引擎粒子动画 生命周期管理
 */
public final class LiveParticleManager {
    public static LiveParticleManager sInstance = new LiveParticleManager();

    /**
     * 单例模式
     *
     * @return LiveParticleManager
     */
    public static LiveParticleManager getInstance() {
        return sInstance;
    }

    /**
     * Strong reference that keeps the listener reachable until setParticleLifecycleListener
     * replaces it; a null listener makes every callback a no-op.
     */
    public ParticleLifecycleListener mListener;

    public static void onStart(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onParticleStart(moduleTag);
        }
    }

    public static void onExpire(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onParticleExpire(moduleTag);
        }
    }

    public static void onFinished(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onParticleFinished(moduleTag);
        }
    }

    public static void onError(String moduleTag) {
        if (sInstance.mListener != null) {
            sInstance.mListener.onParticleError(moduleTag);
        }
    }

    public void setParticleLifecycleListener(final ParticleLifecycleListener listener) {
        mListener = listener;
    }

    public void showParticle(final String jsonData) {
        CMEngine.sendProtocol(jsonData);
    }

    /**
     * Each method receives the module tag of the effect whose state changed.
     */
    public interface ParticleLifecycleListener {
        void onParticleStart(String moduleTag);

        void onParticleExpire(String moduleTag);

        void onParticleFinished(String moduleTag);

        void onParticleError(String moduleTag);
    }
}
