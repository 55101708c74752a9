/*
 * Builds and holds the application's shared object graph. A Builder collects a DataModule and an
 * ApplicationModule, and build() refuses to continue unless both are present. The constructor's
 * initialize then wires one Provider or MembersInjector per dependency, passing providers assigned
 * earlier into the factories created later. Providers wrapped in DoubleCheck.provider create their
 * object on the first get() and return that same object on every later call; unwrapped ones go
 * back to their factory on each call. The accessor methods call get() on the matching provider,
 * and the inject methods fill dependencies into the application, the receivers and the FCM
 * service.
 */
package com.quarenor.di.application;

import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.react.ReactNativeHost;
import com.squareup.okhttp.OkHttpClient;
import com.quarenor.MassiveApplication;
import com.quarenor.MassiveApplication_MembersInjector;
import com.quarenor.analytics.TrackerService;
import com.quarenor.analytics.TrackerServiceImpl;
import com.quarenor.analytics.TrackerServiceImpl_Factory;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.auth.AuthorizationManager;
import com.quarenor.auth.FacebookManagerLogout;
import com.quarenor.broadcast.ReferrerBroadcastReceiver;
import com.quarenor.broadcast.ReferrerBroadcastReceiver_MembersInjector;
import com.quarenor.broadcast.TwooReceiver;
import com.quarenor.broadcast.TwooReceiver_MembersInjector;
import com.quarenor.cache.StringCache;
import com.quarenor.cache.json.JsonCache;
import com.quarenor.cache.json.JsonCache_Factory;
import com.quarenor.cache.json.StructureJsonMapper_Factory;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.cache.rulemap.RulePersonMapCache;
import com.quarenor.cache.rulemap.RulePersonMapCacheImpl;
import com.quarenor.cache.rulemap.RulePersonMapCacheImpl_Factory;
import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.debug.FileLogger;
import com.quarenor.disk.FileManager;
import com.quarenor.disk.FileManager_Factory;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.gcm.FCMIntentService;
import com.quarenor.gcm.FCMIntentService_MembersInjector;
import com.quarenor.gcm.FcmDataRepository;
import com.quarenor.gcm.FcmDataRepository_Factory;
import com.quarenor.gcm.FcmRepository;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.gcm.cache.FcmCache;
import com.quarenor.gcm.cache.FcmCacheImpl;
import com.quarenor.gcm.cache.FcmCacheImpl_Factory;
import com.quarenor.l18n.TranslationStorage;
import com.quarenor.location.LocationService;
import com.quarenor.logging.LogContext;
import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.navigation.SimpleRouter;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.net.ApiService;
import com.quarenor.net.DownloadFileService;
import com.quarenor.net.HttpService;
import com.quarenor.net.NetConnection;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.net.api.ApiRequestBuilder;
import com.quarenor.net.api.serializer.StructureJsonSerializer_Factory;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.prefs.ModulePreferences;
import com.quarenor.react.ApiUseCase;
import com.quarenor.react.CachingUseCase;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.react.ReactMigrator;
import com.quarenor.react.ReactSerializer_Factory;
import com.quarenor.react.TwooReactPackage;
import com.quarenor.react.TwooReactPackage_Factory;
import com.quarenor.rules.RuleDataRepository;
import com.quarenor.rules.RuleDataRepository_Factory;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RuleServiceImpl;
import com.quarenor.rules.RuleServiceImpl_Factory;
import com.quarenor.rules.RulesRepository;
import com.quarenor.rules.cache.RuleCache;
import com.quarenor.rules.cache.RuleCacheImpl;
import com.quarenor.rules.cache.RuleCacheImpl_Factory;
import com.quarenor.rules.datastore.RulePersonMapCombinedDataStore;
import com.quarenor.rules.datastore.RulePersonMapCombinedDataStore_Factory;
import com.quarenor.rules.serializer.RulesJsonSerializer_Factory;
import com.quarenor.user.SettingsUseCase;
import com.quarenor.user.UserDataProxy;
import com.quarenor.user.UserDataProxy_Factory;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;
import com.quarenor.user.cache.UserCache;
import com.quarenor.user.cache.UserCacheImpl;
import com.quarenor.user.cache.UserCacheImpl_Factory;
import com.quarenor.user.datasource.UserDataStoreFactory;
import com.quarenor.user.datasource.UserDataStoreFactory_Factory;
import com.quarenor.util.DeviceUuidFactory;
import com.quarenor.util.activity.LifecycleHelper_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every field below is assigned exactly once, inside initialize, which only the constructor calls,
 * so the wiring cannot change after build(). Cached instances belong to this component object, so
 * a second component built from the Builder gets its own separate set.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not wrapped in DoubleCheck, so nothing is cached at this level. It is fed the cached tracking
   * service and the shared executors.
   */
  private Provider<AnalyticsUseCase> provideAnalyticsUseCaseProvider;

  private Provider<AppStartupUseCase> provideAppStartupUseCaseProvider;

  private Provider<LocalAppConfig> provideAppConfigProvider;

  private Provider<LocalUserConfig> provideLocalUserConfigProvider;

  /**
   * Cached, and also passed into the ApiGateway factory, so the gateway and
   * provideAccountManager() use the same AuthorizationManager.
   */
  private Provider<AuthorizationManager> provideAccountManagerProvider;

  private Provider<ApiRequestBuilder> provideApiRequestBuilderProvider;

  /**
   * Cached, so every NetConnection produced below receives this one client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Not cached here; each get() goes back to its factory, which is given the shared client and the
   * device UUID provider.
   */
  private Provider<NetConnection> provideNetConnectionProvider;

  private Provider<DeviceUuidFactory> provideDeviceUuidFactoryProvider;

  /**
   * Central cached gateway. The tracker, the user data store factory, the API service and the rule
   * person map data store all draw on it.
   */
  private Provider<ApiGateway> provideApiProvider;

  private Provider<ApiService> provideApiServiceProvider;

  /**
   * Its only consumer in this class is the string cache factory, whose provider is cached.
   */
  private Provider<JsonCache> jsonCacheProvider;

  private Provider<StringCache> provideStringCacheProvider;

  private Provider<TwooReactPackage> twooReactPackageProvider;

  private Provider<CallbackManager> getCallbackManagerProvider;

  private Provider<ReactNativeHost> provideReactNativeHostProvider;

  private MembersInjector<MassiveApplication> massiveApplicationMembersInjector;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<UserDataProxy> userDataProxyProvider;

  private Provider<UserDataStoreFactory> userDataStoreFactoryProvider;

  private Provider<UserCacheImpl> userCacheImplProvider;

  /**
   * Cached storage handle shared by five caches: user, FCM, JSON, rule and rule person map.
   */
  private Provider<RxPaper> provideDatabaseRxPaperProvider;

  /**
   * Cached interface binding over the cached userCacheImplProvider. The migrator, the application
   * injector, the gateway, the user data store factory and the referrer receiver all read it.
   */
  private Provider<UserCache> provideUserCacheProvider;

  private Provider<StructureModelMapper> provideModelMapperProvider;

  private Provider<UserProxy> provideUserRepositoryProvider;

  /**
   * One of three separate ModulePreferences providers; the field decides which module method backs
   * it. This one feeds LocalUserConfig, while the auth provider feeds the migrator and account
   * manager, and the app provider feeds LocalAppConfig.
   */
  private Provider<ModulePreferences> providePreferencesForUserProvider;

  /**
   * Cached, so all use cases built here share one ThreadExecutor and one PostExecutionThread.
   */
  private Provider<ThreadExecutor> provideThreadExecutorProvider;

  private Provider<PostExecutionThread> providePostExecutionThreadProvider;

  private Provider<FcmCache> provideCacheProvider;

  private Provider<FcmRepository> provideRepositoryProvider;

  private Provider<PaymentDetailsUseCase> providePaymentUseCaseProvider;

  private Provider<RulesRepository> provideRuleRepositoryProvider;

  private Provider<RulePersonMapCombinedDataStore> rulePersonMapCombinedDataStoreProvider;

  private Provider<RulePersonMapCache> provideRulePersonMpaCacheProvider;

  private Provider<RuleCache> provideRuleCacheProvider;

  private Provider<RuleService> provideRuleServiceProvider;

  private Provider<UserUseCase> provideGetUserUseCaseProvider;

  private Provider<FcmUseCase> provideGcmUseCaseProvider;

  private Provider<ReactMigrator> provideMigratorProvider;

  private Provider<ModulePreferences> providePreferencesForAuthProvider;

  private Provider<FileLogger> provideFileLoggerProvider;

  private Provider<LocationService> provideLocationServiceProvider;

  private Provider<LogContext> provideLogContextProvider;

  /**
   * Filled with seven providers; the use-case providers among them are not cached at this level.
   */
  private MembersInjector<TwooReceiver> twooReceiverMembersInjector;

  private MembersInjector<FCMIntentService> fCMIntentServiceMembersInjector;

  private Provider<SimpleRouter> provideRouterProvider;

  private Provider<UrlNavigator> provideNavigatorProvider;

  private Provider<SettingsUseCase> provideChangeSettingsUseCaseProvider;

  private Provider<TranslationStorage> provideTranslationsProvider;

  private Provider<ReactContextDecorator> provideReactContextDecoratorProvider;

  private Provider<ErrorBundleFactory> provideErrorBundleFactoryProvider;

  private Provider<ApiUseCase> provideApiUseCaseProvider;

  private Provider<CachingUseCase> provideCacheUseCaseProvider;

  private Provider<HttpService> provideHttpServiceProvider;

  private Provider<FileManager> fileManagerProvider;

  private Provider<DownloadFileService> provideDownloadFileServiceProvider;

  private Provider<FacebookManagerLogout> provideFacebookManagerLogoutProvider;

  private MembersInjector<ReferrerBroadcastReceiver> referrerBroadcastReceiverMembersInjector;

  private Provider<ModulePreferences> providePreferencesForAppProvider;

  private Provider<TrackerServiceImpl> trackerServiceImplProvider;

  private Provider<TrackerService> provideTrackingServiceProvider;

  private Provider<FcmDataRepository> fcmDataRepositoryProvider;

  private Provider<FcmCacheImpl> fcmCacheImplProvider;

  private Provider<RuleDataRepository> ruleDataRepositoryProvider;

  private Provider<RulePersonMapCacheImpl> rulePersonMapCacheImplProvider;

  private Provider<RuleCacheImpl> ruleCacheImplProvider;

  private Provider<RuleServiceImpl> ruleServiceImplProvider;

  /**
   * The assert runs only when the JVM has assertions enabled. Otherwise a null builder fails
   * inside initialize, on its first field access.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only way to obtain a Builder, since its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call reads the provider fields it is given at that moment, so
   * a field must be assigned above its first use. Moving provideApiProvider below
   * trackerServiceImplProvider, for example, would hand null to TrackerServiceImpl_Factory.
   * DoubleCheck.provider itself defers creation to the first get().
   */
  private void initialize(final Builder builder) {

    // Comes first because the user, FCM, JSON, rule and rule person map caches all take this
    // provider.
    this.provideDatabaseRxPaperProvider =
        DoubleCheck.provider(DataModule_ProvideDatabaseRxPaperFactory.create(builder.dataModule));

    // MembersInjectors.noOp() means no fields are injected after construction. The inline
    // StructureJsonMapper_Factory.create() is a separate factory from the one passed at the rule
    // person map cache.
    this.userCacheImplProvider =
        DoubleCheck.provider(
            UserCacheImpl_Factory.create(
                MembersInjectors.noOp(),
                provideDatabaseRxPaperProvider,
                StructureJsonMapper_Factory.create()));

    // Wraps the impl provider in a second cached layer, so callers see one UserCache instance
    // through the module's binding.
    this.provideUserCacheProvider =
        DoubleCheck.provider(
            DataModule_ProvideUserCacheFactory.create(builder.dataModule, userCacheImplProvider));

    this.provideFileLoggerProvider =
        DoubleCheck.provider(DataModule_ProvideFileLoggerFactory.create(builder.dataModule));

    this.providePreferencesForAuthProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePreferencesForAuthFactory.create(builder.applicationModule));

    // Needs the auth preferences and the user cache, so both are assigned above.
    this.provideMigratorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMigratorFactory.create(
                builder.applicationModule,
                providePreferencesForAuthProvider,
                provideUserCacheProvider));

    // The application injector gets an uncached LifecycleHelper factory alongside the cached user
    // cache, file logger and migrator. Each injectMembers call therefore reads from these
    // providers at injection time.
    this.massiveApplicationMembersInjector =
        MassiveApplication_MembersInjector.create(
            LifecycleHelper_Factory.create(),
            provideUserCacheProvider,
            provideFileLoggerProvider,
            provideMigratorProvider);

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(DataModule_ProvideOkHttpClientFactory.create(builder.dataModule));

    // Not cached, so each NetConnection get() may call into a fresh route for the device UUID
    // factory.
    this.provideDeviceUuidFactoryProvider =
        DataModule_ProvideDeviceUuidFactoryFactory.create(builder.dataModule);

    // Requires the client and UUID providers from the two assignments above.
    this.provideNetConnectionProvider =
        DataModule_ProvideNetConnectionFactory.create(
            builder.dataModule, provideOkHttpClientProvider, provideDeviceUuidFactoryProvider);

    // Chain from client to connection to request builder. Only the client is cached along it.
    this.provideApiRequestBuilderProvider =
        DataModule_ProvideApiRequestBuilderFactory.create(   builder.dataModule,
            StructureJsonSerializer_Factory.create(),
            provideNetConnectionProvider);

    // Must precede provideApiProvider, which takes it as an argument.
    this.provideAccountManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAccountManagerFactory.create(
            builder.applicationModule,
            providePreferencesForAuthProvider));

    // Combines request builder, account manager and user cache. Being cached, all four consumers
    // share one gateway.
    this.provideApiProvider =
        DoubleCheck.provider(
            DataModule_ProvideApiFactory.create(
                builder.dataModule,
                provideApiRequestBuilderProvider,
                provideAccountManagerProvider,
                provideUserCacheProvider));

    // The impl provider is uncached, but it is reached here only through the cached interface
    // provider on the next assignment.
    this.trackerServiceImplProvider = TrackerServiceImpl_Factory.create(provideApiProvider);

    this.provideTrackingServiceProvider =
        DoubleCheck.provider(
            DataModule_ProvideTrackingServiceFactory.create(
                builder.dataModule, trackerServiceImplProvider));

    this.provideThreadExecutorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule));

    this.providePostExecutionThreadProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule));

    // Each get() returns whatever the module factory yields, built from the cached tracking
    // service and executors.
    this.provideAnalyticsUseCaseProvider =
        ApplicationModule_ProvideAnalyticsUseCaseFactory.create(
            builder.applicationModule,
            provideTrackingServiceProvider,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider);

    // Worked case: calling provideRouter() twice returns the same router. Calling
    // provideNavigator() twice runs the navigator factory twice, and both runs receive that one
    // cached router.
    this.provideRouterProvider =
        DoubleCheck.provider(ApplicationModule_ProvideRouterFactory.create(builder.applicationModule));

    this.provideNavigatorProvider =
        ApplicationModule_ProvideNavigatorFactory.create(
            builder.applicationModule, provideRouterProvider);

    this.provideModelMapperProvider =
        DoubleCheck.provider(DataModule_ProvideModelMapperFactory.create(builder.dataModule));

    // User chain: the gateway, user cache and mapper feed the data store factory, which feeds the
    // proxy, which feeds the cached UserProxy repository.
    this.userDataStoreFactoryProvider =
        DoubleCheck.provider(
            UserDataStoreFactory_Factory.create(
                provideApiProvider, provideUserCacheProvider, provideModelMapperProvider));

    this.userDataProxyProvider =
        DoubleCheck.provider(
            UserDataProxy_Factory.create(userDataStoreFactoryProvider, provideModelMapperProvider));

    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideUserRepositoryFactory.create(builder.dataModule, userDataProxyProvider));

    // Built on the user repository and the shared executors.
    this.providePaymentUseCaseProvider =
        ApplicationModule_ProvidePaymentUseCaseFactory.create(
            builder.applicationModule,
            provideUserRepositoryProvider,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider);

    this.providePreferencesForUserProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePreferencesForUserFactory.create(builder.applicationModule));

    this.provideLocalUserConfigProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLocalUserConfigFactory.create(
                builder.applicationModule, providePreferencesForUserProvider));

    // FCM chain: the cached cache impl feeds the cached FcmCache binding, then an uncached data
    // repository, then the cached FcmRepository.
    this.fcmCacheImplProvider =
        DoubleCheck.provider(
            FcmCacheImpl_Factory.create(MembersInjectors.noOp(), provideDatabaseRxPaperProvider));

    this.provideCacheProvider =
        DoubleCheck.provider(DataModule_ProvideCacheFactory.create(builder.dataModule, fcmCacheImplProvider));

    this.fcmDataRepositoryProvider = FcmDataRepository_Factory.create(provideCacheProvider);

    this.provideRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideRepositoryFactory.create(builder.dataModule, fcmDataRepositoryProvider));

    this.provideGcmUseCaseProvider =
        ApplicationModule_ProvideGcmUseCaseFactory.create(
            builder.applicationModule,
            provideRepositoryProvider,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider);

    this.provideErrorBundleFactoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideErrorBundleFactoryFactory.create(builder.applicationModule));

    // Cached over the gateway and mapper. The API, caching and settings use cases all take this
    // one ApiService.
    this.provideApiServiceProvider =
        DoubleCheck.provider(
            DataModule_ProvideApiServiceFactory.create(
                builder.dataModule, provideApiProvider, provideModelMapperProvider));

    this.provideApiUseCaseProvider =
        ApplicationModule_ProvideApiUseCaseFactory.create(
            builder.applicationModule,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider,
            provideApiServiceProvider);

    // Uncached JSON cache over the shared RxPaper. It is reached here only through the cached
    // StringCache binding.
    this.jsonCacheProvider =
        JsonCache_Factory.create(MembersInjectors.noOp(), provideDatabaseRxPaperProvider);

    this.provideStringCacheProvider =
        DoubleCheck.provider(DataModule_ProvideStringCacheFactory.create(builder.dataModule, jsonCacheProvider));

    this.provideCacheUseCaseProvider =
        ApplicationModule_ProvideCacheUseCaseFactory.create(
            builder.applicationModule,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider,
            provideApiServiceProvider,
            provideStringCacheProvider);

    // The react package gets its own ReactSerializer factory, separate from the one given to the
    // context decorator below.
    this.twooReactPackageProvider =
        TwooReactPackage_Factory.create(ReactSerializer_Factory.create(),
            provideErrorBundleFactoryProvider,
            provideApiUseCaseProvider,
            provideCacheUseCaseProvider);

    // Cached, so provideFacebookCallbackManager() and the ReactNativeHost factory share one
    // CallbackManager.
    this.getCallbackManagerProvider = DoubleCheck.provider(ApplicationModule_GetCallbackManagerFactory.create(builder.applicationModule));

    // Cached host built from the uncached package provider and the callback manager.
    // provideReactNativeHost() and the context decorator both read it.
    this.provideReactNativeHostProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideReactNativeHostFactory.create(
                builder.applicationModule, twooReactPackageProvider, getCallbackManagerProvider));

    this.provideReactContextDecoratorProvider =
        ApplicationModule_ProvideReactContextDecoratorFactory.create(
            builder.applicationModule,
            provideReactNativeHostProvider,
            ReactSerializer_Factory.create());

    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));

    // Rule chain: the rule cache, the rule person map cache and the combined data store feed
    // RuleDataRepository, which sits behind the cached RulesRepository binding.
    this.ruleCacheImplProvider =
        DoubleCheck.provider(RuleCacheImpl_Factory.create(MembersInjectors.noOp(), provideDatabaseRxPaperProvider));

    this.provideRuleCacheProvider =
        DoubleCheck.provider(DataModule_ProvideRuleCacheFactory.create(builder.dataModule, ruleCacheImplProvider));

    this.rulePersonMapCacheImplProvider = DoubleCheck.provider(RulePersonMapCacheImpl_Factory.create(MembersInjectors.noOp(), provideDatabaseRxPaperProvider, StructureJsonMapper_Factory.create()));

    this.provideRulePersonMpaCacheProvider = DoubleCheck.provider(DataModule_ProvideRulePersonMpaCacheFactory.create(builder.dataModule, rulePersonMapCacheImplProvider));

    // Not cached; it draws from the gateway, the rule person map cache and the model mapper.
    this.rulePersonMapCombinedDataStoreProvider = RulePersonMapCombinedDataStore_Factory.create(provideApiProvider, provideRulePersonMpaCacheProvider, provideModelMapperProvider);

    this.ruleDataRepositoryProvider = DoubleCheck.provider(RuleDataRepository_Factory.create(provideRuleCacheProvider, RulesJsonSerializer_Factory.create(), rulePersonMapCombinedDataStoreProvider, provideModelMapperProvider));

    this.provideRuleRepositoryProvider = DoubleCheck.provider(DataModule_ProvideRuleRepositoryFactory.create(builder.dataModule, ruleDataRepositoryProvider));

    // Download path: the cached HttpService over NetConnection, plus a cached FileManager, feed
    // the cached DownloadFileService.
    this.provideHttpServiceProvider = DoubleCheck.provider(DataModule_ProvideHttpServiceFactory.create(builder.dataModule, provideNetConnectionProvider));

    this.fileManagerProvider = DoubleCheck.provider(FileManager_Factory.create());

    this.provideDownloadFileServiceProvider = DoubleCheck.provider(DataModule_ProvideDownloadFileServiceFactory.create(builder.dataModule, provideHttpServiceProvider, fileManagerProvider));

    // Depends on the context, rule repository, user repository and download service, all of which
    // are assigned above.
    this.ruleServiceImplProvider = RuleServiceImpl_Factory.create(provideApplicationContextProvider, provideRuleRepositoryProvider, provideUserRepositoryProvider, provideDownloadFileServiceProvider);

    this.provideRuleServiceProvider = DoubleCheck.provider(DataModule_ProvideRuleServiceFactory.create(builder.dataModule, ruleServiceImplProvider));

    // Unlike the other use cases, this one also takes the rule service. It must therefore follow
    // provideRuleServiceProvider.
    this.provideGetUserUseCaseProvider = ApplicationModule_ProvideGetUserUseCaseFactory.create(builder.applicationModule, provideUserRepositoryProvider, provideThreadExecutorProvider, providePostExecutionThreadProvider, provideRuleServiceProvider);

    // Every provider passed here is assigned above. The receiver is injected only when
    // inject(TwooReceiver) is called.
    this.twooReceiverMembersInjector =
        TwooReceiver_MembersInjector.create(
            provideAnalyticsUseCaseProvider,
            provideNavigatorProvider,
            providePaymentUseCaseProvider,
            provideLocalUserConfigProvider,
            provideGcmUseCaseProvider,
            provideReactContextDecoratorProvider,
            provideGetUserUseCaseProvider);

    this.fCMIntentServiceMembersInjector =
        FCMIntentService_MembersInjector.create(
            provideLocalUserConfigProvider, provideUserRepositoryProvider);

    // Separate cached preferences for app-level config, distinct from the user and auth
    // preferences.
    this.providePreferencesForAppProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePreferencesForAppFactory.create(builder.applicationModule));

    this.provideAppConfigProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAppConfigFactory.create(
                builder.applicationModule, providePreferencesForAppProvider));

    // Takes the API service, user repository, both executors and both configs, so it must follow
    // all of them.
    this.provideChangeSettingsUseCaseProvider =
        ApplicationModule_ProvideChangeSettingsUseCaseFactory.create(
            builder.applicationModule,
            provideApiServiceProvider,
            provideUserRepositoryProvider,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider,
            provideLocalUserConfigProvider,
            provideAppConfigProvider);

    this.provideTranslationsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideTranslationsFactory.create(builder.applicationModule));

    // Not cached, so each provideFacebookManagerLogout() call goes back to the module factory.
    this.provideFacebookManagerLogoutProvider = ApplicationModule_ProvideFacebookManagerLogoutFactory.create(builder.applicationModule);

    this.provideLocationServiceProvider =
        DoubleCheck.provider(DataModule_ProvideLocationServiceFactory.create(builder.dataModule));

    // Built from both executors and both configs; must follow provideAppConfigProvider.
    this.provideAppStartupUseCaseProvider =
        ApplicationModule_ProvideAppStartupUseCaseFactory.create(
            builder.applicationModule,
            provideThreadExecutorProvider,
            providePostExecutionThreadProvider,
            provideAppConfigProvider,
            provideLocalUserConfigProvider);

    this.provideLogContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLogContextFactory.create(builder.applicationModule));

    // Shares the cached LocalUserConfig and UserCache with the rest of the graph.
    this.referrerBroadcastReceiverMembersInjector =
        ReferrerBroadcastReceiver_MembersInjector.create(
            provideLocalUserConfigProvider, provideUserCacheProvider);

  }

  @Override
  public void inject(MassiveApplication massiveApplication) {
    // Fills the application's injected members from the providers wired in initialize.
    massiveApplicationMembersInjector.injectMembers(massiveApplication);
  }

  @Override
  public void inject(TwooReceiver twooReceiver) {
    // Each call re-reads every provider. Uncached ones, such as the use cases, go back to their
    // factories, while cached ones hand over shared instances.
    twooReceiverMembersInjector.injectMembers(twooReceiver);
  }

  @Override
  public void inject(FCMIntentService fcmIntentService) {
    fCMIntentServiceMembersInjector.injectMembers(fcmIntentService);
  }

  @Override
  public Context context() {
    // Cached, so every caller gets the same Context object.
    return provideApplicationContextProvider.get();
  }

  @Override
  public SimpleRouter provideRouter() {
    return provideRouterProvider.get();
  }

  @Override
  public ReactContextDecorator provideContextDecorator() {
    // Not cached here; each call goes back to the decorator factory, which reads the one cached
    // host.
    return provideReactContextDecoratorProvider.get();
  }

  @Override
  public UrlNavigator provideNavigator() {
    // Not cached; see the router example in initialize.
    return provideNavigatorProvider.get();
  }

  @Override
  public SettingsUseCase provideSettingsUseCase() {
    // Not cached here; each call goes back to the settings use case factory.
    return provideChangeSettingsUseCaseProvider.get();
  }

  @Override
  public ReactNativeHost provideReactNativeHost() {
    // Cached; the same host is returned on every call.
    return provideReactNativeHostProvider.get();
  }

  @Override
  public ErrorBundleFactory provideErrorBundleFactory() {
    return provideErrorBundleFactoryProvider.get();
  }

  @Override
  public TranslationStorage provideTranslations() {
    return provideTranslationsProvider.get();
  }

  @Override
  public LocalAppConfig provideAppConfig() {
    return provideAppConfigProvider.get();
  }

  @Override
  public LocalUserConfig provideUserConfig() {
    return provideLocalUserConfigProvider.get();
  }

  @Override
  public DownloadFileService provideDownloadFileService() {
    // Cached; the same download service is returned on every call.
    return provideDownloadFileServiceProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {
    // Cached and shared with every use case built by this component.
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return providePostExecutionThreadProvider.get();
  }

  /**
   * Returns the cached binding, not the uncached impl provider.
   */
  @Override
  public TrackerService provideTrackingService() {
    return provideTrackingServiceProvider.get();
  }

  @Override
  public RuleService provideRuleService() {
    // Cached, and the same instance is handed to the get-user use case.
    return provideRuleServiceProvider.get();
  }

  @Override
  public AuthorizationManager provideAccountManager() {
    // Same instance the gateway was built with.
    return provideAccountManagerProvider.get();
  }

  @Override
  public HttpService provideHttpService() {
    return provideHttpServiceProvider.get();
  }

  @Override
  public FacebookManagerLogout provideFacebookManagerLogout() {
    // Not cached; see the note on its provider.
    return provideFacebookManagerLogoutProvider.get();
  }

  @Override
  public FileLogger provideFileLogger() {
    return provideFileLoggerProvider.get();
  }

  @Override
  public LocationService provideLocationService() {
    return provideLocationServiceProvider.get();
  }

  @Override
  public CallbackManager provideFacebookCallbackManager() {
    return getCallbackManagerProvider.get();
  }

  @Override
  public ApiService provideApiService() {
    return provideApiServiceProvider.get();
  }

  /**
   * The cached gateway that also backs the API service, tracker and user data store.
   */
  @Override
  public ApiGateway provideApiGateWay() {
    return provideApiProvider.get();
  }

  @Override
  public UserProxy provideUserRepository() {
    // Cached; the payment, get-user and settings use cases and the FCM service share it.
    return provideUserRepositoryProvider.get();
  }

  @Override
  public RulesRepository provideRuleRepository() {
    return provideRuleRepositoryProvider.get();
  }

  @Override
  public AnalyticsUseCase provideAnalyticsUseCase() {
    // Not cached here; each call goes back to the analytics use case factory.
    return provideAnalyticsUseCaseProvider.get();
  }

  @Override
  public FcmUseCase provideGCMUseCase() {
    // Not cached here; each call goes back to the FCM use case factory.
    return provideGcmUseCaseProvider.get();
  }

  @Override
  public AppStartupUseCase provideAppStartupUseCase() {
    return provideAppStartupUseCaseProvider.get();
  }

  @Override
  public LogContext provideLogContext() {
    return provideLogContextProvider.get();
  }

  @Override
  public void inject(ReferrerBroadcastReceiver referrerBroadcastReceiver) {
    // Fills the receiver's members with the cached LocalUserConfig and UserCache.
    referrerBroadcastReceiverMembersInjector.injectMembers(referrerBroadcastReceiver);
  }

  /**
   * Holds the two modules until build(). Both are required, and nothing else can be configured.
   */
  public static final class Builder {
    private DataModule dataModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * DataModule is checked first, so if both modules are missing the IllegalStateException names
     * DataModule. Each build() call makes a new component with its own cached instances.
     */
    public ApplicationComponent build() {
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module is
      // rejected here rather than in build(). A second call replaces the earlier module.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      // Rejects null the same way, and a repeated call overwrites the stored module.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
