/*
 * Exposes config and settings from UserProxy to callers. getSettings adds the UseCase schedulers
 * via applySchedulers, while getConfig returns the proxy's Observable as is. The RuleService
 * constructor argument is not stored.
 */
package com.quarenor.user;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.proto.SettingsModel;
import com.quarenor.rules.RuleService;

import rx.Observable;

public class UserUseCase extends UseCase {
    private final UserProxy userProxy;

    public UserUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserProxy userProxy, RuleService ruleService) {
        super(threadExecutor, postExecutionThread);
        this.userProxy = userProxy;
    }

    public Observable<Config> getConfig() {
        return userProxy.getConfig();
    }

    public Observable<SettingsModel> getSettings() {
        return userProxy.getSettings()
                .compose(applySchedulers());
    }
}
