/*
 * Resets stored download URLs once per app version: run compares the given version with what
 * LocalAppConfig has recorded and, on the first run of an unrecorded version, records it and then
 * clears the URLs in both the app and the user config.
 */
package com.quarenor.app;

import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;

import timber.log.Timber;

public class AppStartupUseCase extends UseCase {

    private LocalAppConfig localAppConfig;
    private LocalUserConfig localUserConfig;

    public AppStartupUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, LocalAppConfig localAppConfig, LocalUserConfig localUserConfig) {
        super(threadExecutor, postExecutionThread);

        this.localAppConfig = localAppConfig;
        this.localUserConfig = localUserConfig;
    }

    public void run(int appVersion) {
        // The version is recorded before the resets, so if a reset throws, later starts with the
        // same version will not retry it.
        if (!localAppConfig.hasAlreadyRunThisVersion(appVersion)) {
            localAppConfig.setRunThisVersionForFirstTime(appVersion);
            Timber.w("This is a new version, resetting translation files.");
            localAppConfig.resetDownloadUrls();
            localUserConfig.resetDownloadUrls();
        }
    }

}
