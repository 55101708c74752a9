/*
 * Sets TwooApp's injected fields. The injector for the Application supertype runs first, then
 * state and lifecycleManager are taken from their providers; create is a static factory that
 * builds the same object as the constructor.
 */
package com.quarenor;

import android.app.Application;

import com.quarenor.system.activity.LifecycleManager;
import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwooApp_MembersInjector implements MembersInjector<TwooApp> {
    private final MembersInjector<Application> supertypeInjector;
    private final Provider<State> stateProvider;
    private final Provider<LifecycleManager> lifecycleManagerProvider;

    public TwooApp_MembersInjector(
            MembersInjector<Application> supertypeInjector,
            Provider<State> stateProvider,
            Provider<LifecycleManager> lifecycleManagerProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null argument
        // is stored and fails later, on first use.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert stateProvider != null;
        this.stateProvider = stateProvider;
        assert lifecycleManagerProvider != null;
        this.lifecycleManagerProvider = lifecycleManagerProvider;
    }

    @Override
    public void injectMembers(TwooApp instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Supertype members are injected first, so superclass fields are set before this class's
        // own fields.
        supertypeInjector.injectMembers(instance);
        // get is called on every injection, so whether instances are shared depends on how each
        // provider is bound.
        instance.state = stateProvider.get();
        instance.lifecycleManager = lifecycleManagerProvider.get();
    }

    public static MembersInjector<TwooApp> create(
            MembersInjector<Application> supertypeInjector,
            Provider<State> stateProvider,
            Provider<LifecycleManager> lifecycleManagerProvider) {
        return new TwooApp_MembersInjector(
                supertypeInjector, stateProvider, lifecycleManagerProvider);
    }
}
