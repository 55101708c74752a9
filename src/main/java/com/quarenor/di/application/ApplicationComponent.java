/*
 * Dagger component that builds the app-wide object graph from ApplicationModule and DataModule.
 * The inject methods fill the @Inject members of objects that Android creates itself. The other
 * methods hand out bindings to callers such as dependent components. A binding marked @Singleton
 * in the modules is created once per component instance and shared by every later request, while
 * an unscoped one is built anew on each call.
 */
package com.quarenor.di.application;

import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.react.ReactNativeHost;
import com.quarenor.MassiveApplication;
import com.quarenor.analytics.TrackerService;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.auth.AuthorizationManager;
import com.quarenor.auth.FacebookManagerLogout;
import com.quarenor.broadcast.ReferrerBroadcastReceiver;
import com.quarenor.broadcast.TwooReceiver;
import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.debug.FileLogger;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.gcm.FCMIntentService;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.l18n.TranslationStorage;
import com.quarenor.location.LocationService;
import com.quarenor.logging.LogContext;
import com.quarenor.navigation.SimpleRouter;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.net.ApiService;
import com.quarenor.net.DownloadFileService;
import com.quarenor.net.HttpService;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RulesRepository;
import com.quarenor.user.SettingsUseCase;
import com.quarenor.user.UserProxy;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, DataModule.class})
public interface ApplicationComponent {
    // Members injection for objects the framework constructs: the caller passes its own instance,
    // and its injected fields stay null until this runs.
    void inject(MassiveApplication application);
    void inject(ReferrerBroadcastReceiver referrerReceiver);
    void inject(TwooReceiver twooReceiver);
    void inject(FCMIntentService intentService);


    Context context();
    PostExecutionThread postExecutionThread();
    ThreadExecutor threadExecutor();

    // Any type here that ApplicationModule does not provide, such as UserProxy or ApiGateway, must
    // be bound by DataModule or by an @Inject constructor, or the component fails to compile.
    UserProxy provideUserRepository();
    AuthorizationManager provideAccountManager();
    LocalAppConfig provideAppConfig();
    LocalUserConfig provideUserConfig();

    ApiGateway provideApiGateWay();
    ApiService provideApiService();
    HttpService provideHttpService();

    ErrorBundleFactory provideErrorBundleFactory();

    CallbackManager provideFacebookCallbackManager();
    FacebookManagerLogout provideFacebookManagerLogout();



    UrlNavigator provideNavigator();
    ReactNativeHost provideReactNativeHost();
    ReactContextDecorator provideContextDecorator();
    TranslationStorage provideTranslations();

    SimpleRouter provideRouter();

    LocationService provideLocationService();

    TrackerService provideTrackingService();

    RulesRepository provideRuleRepository();
    RuleService provideRuleService();

    LogContext provideLogContext();
    FileLogger provideFileLogger();

    DownloadFileService provideDownloadFileService();

    // These use cases come from unscoped providers, so each call returns a new instance built
    // around the shared singleton executors.
    AnalyticsUseCase provideAnalyticsUseCase();
    SettingsUseCase provideSettingsUseCase();
    FcmUseCase provideGCMUseCase();

    AppStartupUseCase provideAppStartupUseCase();

}
