/*
 * Supplies FcmUseCase instances by delegating to ApplicationModule.provideGcmUseCase. The module
 * and the three providers are only stored at construction, and nothing is resolved until get().
 * Each get() call resolves the repository, thread executor and post-execution thread providers in
 * that order and passes them to the module. Whether the same use case comes back twice therefore
 * depends on the module method and the providers, not on this class. A null result from the module
 * is rejected before it can reach an injection site.
 */
package com.quarenor.di.application;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.gcm.FcmRepository;
import com.quarenor.gcm.FcmUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGcmUseCaseFactory implements Factory<FcmUseCase> {
    private final ApplicationModule module;
    private final Provider<FcmRepository> fcmRepositoryProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public ApplicationModule_ProvideGcmUseCaseFactory(ApplicationModule module,
                                                      Provider<FcmRepository> fcmRepositoryProvider,
                                                      Provider<ThreadExecutor> threadExecutorProvider,
                                                      Provider<PostExecutionThread> postExecutionThreadProvider) {
        // These asserts only run when the JVM has assertions enabled. Otherwise a null argument is
        // stored silently and fails with a NullPointerException at the first get().
        assert module != null;
        this.module = module;
        assert fcmRepositoryProvider != null;
        this.fcmRepositoryProvider = fcmRepositoryProvider;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert postExecutionThreadProvider != null;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    @Override
    public FcmUseCase get() {
        // checkNotNull throws a NullPointerException with this message if provideGcmUseCase
        // returns null, because that method is not marked @Nullable.
        return Preconditions.checkNotNull(
                module.provideGcmUseCase(
                        fcmRepositoryProvider.get(),
                        threadExecutorProvider.get(),
                        postExecutionThreadProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static equivalent of the constructor. It builds a new factory on every call and does not
     * cache one.
     */
    public static Factory<FcmUseCase> create(ApplicationModule module,
                                             Provider<FcmRepository> fcmRepositoryProvider,
                                             Provider<ThreadExecutor> threadExecutorProvider,
                                             Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new ApplicationModule_ProvideGcmUseCaseFactory(module, fcmRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    }
}
