package com.galrilia;

/**
 * Lifecycle of an animation the particle engine plays (ChestParticleManager hands each engine
 * callback to it): started, finished, expired, failed, each with the engine's message.
 */
public interface EngineAnimLifecycleListener {
    void onEngineAnimStart(String message);

    void onEngineAnimFinished(String message);

    void onEngineAnimExpire(String message);

    void onEngineAnimError(String message);
}
