package com.quarenor.rules;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.payment.PaywallData;
import com.quarenor.proto.GenericPaywallRequestModel;
import com.quarenor.user.UserProxy;

import rx.Observable;

/**
 * The host API's rules for the user: the paywall a request opens, and the cached rules.
 */
public class RulesUseCase extends UseCase {
    private final RuleService ruleService;
    private final ApiService apiService;
    private final UserProxy userProxy;
    private final LocalUserConfig localUserConfig;

    public RulesUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            RuleService ruleService, ApiService apiService, UserProxy userProxy,
            LocalUserConfig localUserConfig) {
        super(threadExecutor, postExecutionThread);
        this.ruleService = ruleService;
        this.apiService = apiService;
        this.userProxy = userProxy;
        this.localUserConfig = localUserConfig;
    }

    public Observable<PaywallData> getPaywallDataFor(GenericPaywallRequestModel request) {
        return apiService.getPaywallUrl(request.getItemId(), request.getCost(), request.getItemTypeId(),
                request.getProductId(), request.getSpotId())
                .compose(this.<PaywallData>applySchedulers());
    }

    public void evictUserRules() {
        ruleService.evictUserRules();
    }
}
