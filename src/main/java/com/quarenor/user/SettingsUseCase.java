/*
 * Fetches the user's settings through UserProxy and copies three feature flags from the result
 * into LocalUserConfig. It then passes the same model on, with the UseCase schedulers applied. The
 * flags are written inside map, so they change only when a settings value actually arrives; an
 * error skips the write. apiService and localAppConfig are stored but not read here.
 */
package com.quarenor.user;

import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.proto.SettingsModel;

import rx.Observable;
import rx.functions.Func1;

public class SettingsUseCase extends UseCase {

    private final ApiService apiService;
    private final UserProxy userProxy;
    private final LocalUserConfig localUserConfig;
    private LocalAppConfig localAppConfig;

    public SettingsUseCase(ApiService apiService, UserProxy cloudProxy, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, LocalUserConfig localUserConfig, LocalAppConfig localAppConfig) {
        super(threadExecutor, postExecutionThread);
        this.apiService = apiService;
        userProxy = cloudProxy;
        this.localUserConfig = localUserConfig;
        this.localAppConfig = localAppConfig;
    }

    /**
     * Settings come from userProxy, which in UserDataProxy falls back from the chosen store to the
     * cloud store on a cache miss.
     */
    public Observable<SettingsModel> get() {
        return userProxy.getSettings()
                .map(new Func1<SettingsModel, SettingsModel>() {
                    @Override
                    public SettingsModel call(SettingsModel settingsModel) {
                        // Updating local config is a side effect of the mapping; the model is
                        // returned unchanged, so downstream observers get the same object the
                        // proxy emitted.
                        localUserConfig.setHasInvite(settingsModel.isHasInvite());
                        localUserConfig.setHasExplore(settingsModel.isHasExplore());
                        localUserConfig.setHasExploreV2(settingsModel.isHasExploreV2());
                        return settingsModel;
                    }
                })
                .compose(applySchedulers());
    }
}
