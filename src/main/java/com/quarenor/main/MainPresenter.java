/*
 * Presenter for the main screen's startup: it runs the startup use case, calls removeByType for a
 * non-blank push notification type, and then asks an attached view to mount the app.
 */
package com.quarenor.main;

import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.base.rx.BaseMvpRxPresenter;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.util.StringUtil;

import javax.inject.Inject;

public class MainPresenter extends BaseMvpRxPresenter<MainView> {
    private AppStartupUseCase useCase;

    private AnalyticsUseCase analyticsUseCase;

    private FcmUseCase fcmUseCase;

    @Inject
    public MainPresenter(AppStartupUseCase useCase,
            AnalyticsUseCase analyticsUseCase, FcmUseCase fcmUseCase) {
        this.useCase = useCase;
        this.analyticsUseCase = analyticsUseCase;
        this.fcmUseCase = fcmUseCase;
    }

    protected void startUpApp(String pushNotificationType) {
        useCase.run(209381);
        if (!StringUtil.isBlank(pushNotificationType)) {
            // The subscription is passed to add so the base presenter holds it; no handlers are
            // given.
            add(fcmUseCase.removeByType(pushNotificationType).subscribe());
        }
        // Without an attached view the use case still runs, but the React app is not started.
        if (isViewAttached()) {
            getView().startUpApp();
        }
    }
}
