/*
 * Supplies UserUseCase instances by calling ApplicationModule.provideGetUserUseCase with four
 * dependencies taken from their providers. Construction only stores the module and providers. Each
 * get() asks the user proxy, thread executor, post-execution thread and rule service providers in
 * that order, every time it is called. A null return from the module becomes an exception instead
 * of being injected.
 */
package com.quarenor.di.application;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.rules.RuleService;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGetUserUseCaseFactory implements Factory<UserUseCase> {
    private final ApplicationModule module;
    private final Provider<UserProxy> userProxyProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;
    private final Provider<RuleService> ruleServiceProvider;

    public ApplicationModule_ProvideGetUserUseCaseFactory(ApplicationModule module, Provider<UserProxy> userProxyProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider, Provider<RuleService> ruleServiceProvider) {
        // The null checks depend on the JVM running with assertions enabled. Without them, a null
        // module or provider surfaces as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert userProxyProvider != null;
        this.userProxyProvider = userProxyProvider;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert postExecutionThreadProvider != null;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        assert ruleServiceProvider != null;
        this.ruleServiceProvider = ruleServiceProvider;
    }

    @Override
    public UserUseCase get() {
        // A fresh argument list is resolved on each call. Whether the same UserUseCase is returned
        // twice is up to the module method and any scoping placed around this factory.
        return Preconditions.checkNotNull(
                module.provideGetUserUseCase(
                        userProxyProvider.get(),
                        threadExecutorProvider.get(),
                        postExecutionThreadProvider.get(),
                        ruleServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the same five arguments in the same order as the constructor and returns a new factory
     * each time.
     */
    public static Factory<UserUseCase> create(ApplicationModule module, Provider<UserProxy> userProxyProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider, Provider<RuleService> ruleServiceProvider) {
        return new ApplicationModule_ProvideGetUserUseCaseFactory(module, userProxyProvider, threadExecutorProvider, postExecutionThreadProvider, ruleServiceProvider);
    }
}
