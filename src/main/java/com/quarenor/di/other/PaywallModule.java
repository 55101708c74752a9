/*
 * Supplies the paywall's two use cases to Dagger, each built from dependencies that the enclosing
 * graph must already bind. Both providers are held once per paywall scope.
 */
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
 * Dagger module for the paywall
 *
 */
@Module
public class PaywallModule
{
    /**
     * PaywallScope caches the RulesUseCase, so every injection within one scope instance shares
     * the same object.
     */
    @Provides @PaywallScope
    RulesUseCase provideUseCase(
            ThreadExecutor executor,
            PostExecutionThread postExecutionThread,
            ApiService manager,
            RuleService ruleService,
            UserProxy userProxy,
            LocalUserConfig localConfig)
    {
        // The API service is passed fourth, after the rule service, which differs from the order
        // of this method's parameters.
        return new RulesUseCase(executor,postExecutionThread,ruleService,manager,userProxy,localConfig);
    }

    @Provides @PaywallScope
    PaymentDetailsUseCase providePaymentUseCase(
            UserProxy userProxy,
            ThreadExecutor executor,
            PostExecutionThread postExecutionThread
    )
    {
        return new PaymentDetailsUseCase(userProxy,executor,postExecutionThread);
    }
}
