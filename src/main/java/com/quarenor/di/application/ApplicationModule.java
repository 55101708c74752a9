/*
 * Dagger module that builds application-level objects from the Application passed to its
 * constructor. It creates the React Native host with its native packages, three separately named
 * preference stores, the configs built on them, a router, translations and the two executors. It
 * also wraps several use cases around the shared ThreadExecutor and PostExecutionThread. A
 * provider marked @Singleton yields one instance per component, and each of the others returns a
 * new object on every injection. Providers depend on one another through their parameters, so
 * Dagger orders creation: the React host exists before any ReactContextDecorator, and the "auth"
 * store exists before AuthorizationManager or ReactMigrator.
 */
package com.quarenor.di.application;

import android.app.Application;
import android.content.Context;

import be.laurensverschuere.CubeFlipper.CubeFlipperPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.facebook.CallbackManager;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnative.photoview.PhotoViewPackage;
import com.syan.agora.AgoraPackage;
import com.quarenor.R;
import com.quarenor.analytics.TrackerService;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.auth.AuthorizationManager;
import com.quarenor.auth.AuthorizationManagerImpl;
import com.quarenor.auth.FacebookManagerLogout;
import com.quarenor.auth.FacebookManagerLogoutImpl;
import com.quarenor.cache.StringCache;
import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalAppConfigImpl;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.config.LocalUserConfigImpl;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorBundleFactoryImpl;
import com.quarenor.executor.JobExecutor;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.executor.UIThread;
import com.quarenor.gcm.FcmRepository;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.l18n.TranslationStorage;
import com.quarenor.l18n.TranslationsStorageImpl;
import com.quarenor.logging.LogContext;
import com.quarenor.logging.LogContextImpl;
import com.quarenor.navigation.SimpleRouter;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.net.ApiService;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.prefs.ModulePreferences;
import com.quarenor.prefs.ModulePreferencesImpl;
import com.quarenor.react.ApiUseCase;
import com.quarenor.react.CachingUseCase;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.react.ReactMigrator;
import com.quarenor.react.ReactSerializer;
import com.quarenor.react.TwooReactPackage;
import com.quarenor.rules.RuleService;
import com.quarenor.user.SettingsUseCase;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;
import com.quarenor.user.cache.UserCache;
import com.quarenor.util.CustomBitmapMemoryCacheParamsSupplier;

import dagger.Provides;

import io.sentry.RNSentryPackage;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Named;
import javax.inject.Singleton;

import net.grandcentrix.tray.core.SharedPreferencesImport;

import org.reactnative.camera.RNCameraPackage;

@dagger.Module
public class ApplicationModule {

    /**
     * Used as the Context for most providers and returned directly as the Context binding.
     */
    final Application application;

    public ApplicationModule(Application app) {this.application = app;}

    /**
     * Unscoped, so each injection gets a new decorator, but all of them wrap the instance manager
     * of the single ReactNativeHost.
     */
    @Provides
    ReactContextDecorator provideReactContextDecorator(ReactNativeHost react, ReactSerializer rectSerializer) {
        return new ReactContextDecorator(react.getReactInstanceManager(), rectSerializer);
    }

    /**
     * Unscoped; each navigator shares the singleton router and uses the application as its
     * Context.
     */
    @Provides
    UrlNavigator provideNavigator(SimpleRouter router) {
        return new UrlNavigator(application, router);
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }

    /**
     * Builds the one React Native host for the component. The Fresco image pipeline is configured
     * first, so MainReactPackage uses the custom bitmap memory cache limits. The CallbackManager
     * passed in is the same singleton the component exposes, so the Facebook SDK package and the
     * native side receive one instance.
     */
    @Provides
    @Singleton
    ReactNativeHost provideReactNativeHost(TwooReactPackage twooReactPackage, final CallbackManager callbackManager) {
        ImagePipelineConfig frescoConfig = ImagePipelineConfig.newBuilder(application)
                .setBitmapMemoryCacheParamsSupplier(new CustomBitmapMemoryCacheParamsSupplier(application))
                .build();

        final MainPackageConfig appConfig = new MainPackageConfig.Builder()
                .setFrescoConfig(frescoConfig)
                .build();

        ReactNativeHost reactNativeHost =  new ReactNativeHost(application) {
            // With developer support off, React Native loads JavaScript from the bundled asset
            // named below instead of a development server.
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Nullable
            @Override
            public String getBundleAssetName() {
                return "main.android.jsbundle";
            }

            // Each call builds new package objects except twooReactPackage, which is the single
            // injected instance. Arrays.asList gives a fixed-size list, so callers cannot add or
            // remove packages.
            @Override
            public List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(appConfig),
                        new ReactVideoPackage(),
                        new RNCameraPackage(),
                        new RNDeviceInfo(),
                        new FBSDKPackage(callbackManager),
                        new CubeFlipperPackage(),
                        new LinearGradientPackage(),
                        new PhotoViewPackage(),
                        new AgoraPackage(),
                        new KCKeepAwakePackage(),
                        new ImagePickerPackage(),
                        new RNSentryPackage(),
                        twooReactPackage
                );
            }
        };

        // Context creation starts on a background thread as soon as the host is first provided,
        // not when a React view first needs it.
        reactNativeHost.getReactInstanceManager().createReactContextInBackground();

        return reactNativeHost;
    }

    /**
     * The router receives its Context before it is returned, so no injection point gets one
     * without it.
     */
    @Provides
    @Singleton
    SimpleRouter provideRouter() {
        SimpleRouter router = new SimpleRouter();
        router.setContext(application);
        return router;
    }

    @Provides
    @Singleton
    ErrorBundleFactory provideErrorBundleFactory() {
        return new ErrorBundleFactoryImpl();
    }

    /**
     * AuthorizationManager and ReactMigrator both receive the same singleton "auth" store
     * instance.
     */
    @Provides
    @Singleton
    AuthorizationManager provideAccountManager(@Named("auth") ModulePreferences mp) {
        return new AuthorizationManagerImpl(mp);
    }

    @Provides
    @Singleton
    ReactMigrator provideMigrator(@Named("auth") ModulePreferences mp, UserCache userCache) {
        return new ReactMigrator(mp, userCache);
    }

    @Provides
    @Named("app")
    @Singleton
    ModulePreferences providePreferencesForApp() {
        return new ModulePreferencesImpl(application, "app_v2", 1) {
            @Override
            protected void onCreate(int oldVersion) {
                super.onCreate(oldVersion);
            }
        };
    }

    @Provides
    @Named("user")
    @Singleton
    ModulePreferences providePreferencesForUser() {
        return new ModulePreferencesImpl(application, "user", 1) {
            @Override
            protected void onCreate(int oldVersion) {
                super.onCreate(oldVersion);
            }
        };
    }

    @Provides
    @Named("auth")
    @Singleton
    ModulePreferences providePreferencesForAuth() {
        // Six legacy login values are imported from the old "app" SharedPreferences file. This is
        // done inside onCreate, which receives the previous version, so the import is tied to the
        // store's creation rather than to each provide call.
        return new ModulePreferencesImpl(application, "auth", 1) {
            @Override
            protected void onCreate(int oldVersion) {
                super.onCreate(oldVersion);

                // import the login values from the old "app" shared preferences
                SharedPreferencesImport usernameImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.LOGIN_USERNAME",
                        "login-username"
                );

                SharedPreferencesImport passwordImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.LOGIN_HASH",
                        "login-password"
                );

                SharedPreferencesImport tokenImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.AUTH_TOKEN",
                        "api-token"
                );

                SharedPreferencesImport lkImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.LOGIN_KEY",
                        "login-lk"
                );

                SharedPreferencesImport rkImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.RANDOM_KEY",
                        "login-rk"
                );

                SharedPreferencesImport facebookTokenImport = new SharedPreferencesImport(
                        getContext(),
                        "app",
                        "com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN",
                        "login-facebooktoken"
                );

                // Each import maps one legacy key to a key in this store. For example,
                // com.quarenor.preferences.AUTH_TOKEN becomes "api-token" and LOGIN_HASH becomes
                // "login-password".
                migrate(
                        usernameImport,
                        passwordImport,
                        tokenImport,
                        lkImport,
                        lkImport,
                        rkImport,
                        facebookTokenImport
                );
            }
        };
    }

    /**
     * Backed by the "app" store; LocalUserConfig below uses the separate "user" store, so the two
     * configs keep their values in different stores.
     */
    @Provides
    @Singleton
    LocalAppConfig provideAppConfig(@Named("app") ModulePreferences modulePreferences) {
        return new LocalAppConfigImpl(modulePreferences);
    }

    @Provides
    @Singleton
    LocalUserConfig provideLocalUserConfig(@Named("user") ModulePreferences modulePreferences) {
        return new LocalUserConfigImpl(modulePreferences);
    }

    /**
     * Lookups resolve against the R.string resource class. Four static entries are added under
     * underscore-prefixed keys. Three are read from string resources for the application's current
     * configuration. "_vipName" is a fixed literal that does not change with the locale.
     */
    @Provides
    @Singleton
    TranslationStorage provideTranslations() {
        TranslationsStorageImpl translations = new TranslationsStorageImpl(application, R.string.class);
        translations.addStatic("_siteName", application.getString(R.string.app_translation_name));
        translations.addStatic("_premiumName", application.getString(R.string.premium_name));
        translations.addStatic("_boostName", application.getString(R.string.boost_name));

        translations.addStatic("_vipName", "VIP");
        return translations;
    }

    /**
     * One executor and one UI-thread poster are shared by every use case below, because these two
     * are singletons and the use cases are not.
     */
    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor() {
        return new JobExecutor();
    }

    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread() {
        return new UIThread();
    }

    /**
     * Unscoped, so each caller gets its own logout helper.
     */
    @Provides
    FacebookManagerLogout provideFacebookManagerLogout(){
        return new FacebookManagerLogoutImpl();
    }

    @Provides
    @Singleton
    CallbackManager getCallbackManager(){
        return CallbackManager.Factory.create();
    }

    @Provides
    AnalyticsUseCase provideAnalyticsUseCase(TrackerService trackerService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread){
        return new AnalyticsUseCase(trackerService, threadExecutor, postExecutionThread);
    }

    @Provides
    PaymentDetailsUseCase providePaymentUseCase(UserProxy userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread){
        return new PaymentDetailsUseCase(userRepository, threadExecutor, postExecutionThread);
    }

    /**
     * The UserUseCase constructor takes the executors before the repository, so the arguments are
     * reordered here relative to this method's parameters.
     */
    @Provides
    UserUseCase provideGetUserUseCase(UserProxy userRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, RuleService ruleService){
        return new UserUseCase(threadExecutor, postExecutionThread, userRepository, ruleService);
    }

    @Provides
    SettingsUseCase provideChangeSettingsUseCase(ApiService apiService, UserProxy userProxy, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, LocalUserConfig localUserConfig, LocalAppConfig localAppConfig){
        return new SettingsUseCase(apiService, userProxy, threadExecutor, postExecutionThread, localUserConfig, localAppConfig);
    }

    @Provides
    FcmUseCase provideGcmUseCase(FcmRepository fcmRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread){
        return new FcmUseCase(fcmRepository, threadExecutor, postExecutionThread);
    }

    @Provides
    ApiUseCase provideApiUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, ApiService apiService){
        return new ApiUseCase(apiService, threadExecutor, postExecutionThread);
    }

    @Provides
    CachingUseCase provideCacheUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, ApiService apiService, StringCache cache){
        return new CachingUseCase(threadExecutor, postExecutionThread, cache);
    }

    /**
     * Singleton, so every injection point shares one LogContext.
     */
    @Provides
    @Singleton
    LogContext provideLogContext(){
        return new LogContextImpl();
    }

    /**
     * Built fresh per injection. It takes both configs, so creating it also requires both the
     * "app" and "user" stores.
     */
    @Provides
    AppStartupUseCase provideAppStartupUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, LocalAppConfig localAppConfig, LocalUserConfig localUserConfig){
        return new AppStartupUseCase(threadExecutor, postExecutionThread, localAppConfig, localUserConfig);
    }
}
