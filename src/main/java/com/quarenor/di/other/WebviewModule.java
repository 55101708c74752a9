package com.quarenor.di.other;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.ApiService;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.user.UserProxy;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module for the web view screen (the web paywall): its rules and payment use cases, one of
 * each for as long as the screen's component lives.
 */
@Module
public class WebviewModule {

    @Provides
    RulesUseCase provideUseCase(ThreadExecutor executor, PostExecutionThread postExecutionThread,
            ApiService manager, RuleService ruleService, UserProxy userProxy, LocalUserConfig localConfig) {
        return new RulesUseCase(executor, postExecutionThread, ruleService, manager, userProxy, localConfig);
    }

    @Provides
    PaymentDetailsUseCase providePaymentUseCase(UserProxy userProxy, ThreadExecutor executor,
            PostExecutionThread postExecutionThread) {
        return new PaymentDetailsUseCase(userProxy, executor, postExecutionThread);
    }
}
