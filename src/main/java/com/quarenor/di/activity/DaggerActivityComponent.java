/*
 * Builds the activity-level object graph from an ApplicationComponent and an ActivityModule, then
 * hands out objects and fills activity fields. Objects owned by the application are reached
 * through small Factory wrappers that call the ApplicationComponent on every get() and reject
 * null. Objects built from ActivityModule are cached with DoubleCheck, so each exists once per
 * component. The plus methods create child components for the paywall, webview, user and
 * autocompleter screens. These are inner classes, so they read this component's provider fields
 * and reuse its members injectors, adding their own cached use cases built from their module.
 */
package com.quarenor.di.activity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.CallbackManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.di.application.ApplicationComponent;
import com.quarenor.di.other.AutoCompleterComponent;
import com.quarenor.di.other.AutoCompleterModule;
import com.quarenor.di.other.AutoCompleterModule_ProvideJobsFactory;
import com.quarenor.di.other.AutoCompleterModule_ProvideLocationUseCaseFactory;
import com.quarenor.di.other.AutoCompleterModule_ProvideLocationsFactory;
import com.quarenor.di.other.PaywallComponent;
import com.quarenor.di.other.PaywallModule;
import com.quarenor.di.other.PaywallModule_ProvidePaymentUseCaseFactory;
import com.quarenor.di.other.PaywallModule_ProvideUseCaseFactory;
import com.quarenor.di.other.WebviewComponent;
import com.quarenor.di.other.WebviewModule;
import com.quarenor.di.other.WebviewModule_ProvidePaymentUseCaseFactory;
import com.quarenor.di.other.WebviewModule_ProvideUseCaseFactory;
import com.quarenor.di.user.UserComponent;
import com.quarenor.di.user.UserModule;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;
import com.quarenor.exception.ErrorMessageFactory_Factory;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.jobautocompleter.JobAutoCompleterActivity;
import com.quarenor.jobautocompleter.JobAutoCompleterActivity_MembersInjector;
import com.quarenor.jobautocompleter.JobAutoCompleterPresenter;
import com.quarenor.jobautocompleter.JobAutoCompleterPresenter_Factory;
import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.GetLocationSuggestionsUseCase;
import com.quarenor.location.LocationService;
import com.quarenor.locationautocompleter.LocationAutoCompleterActivity;
import com.quarenor.locationautocompleter.LocationAutoCompleterActivity_MembersInjector;
import com.quarenor.locationautocompleter.LocationAutoCompleterPresenter;
import com.quarenor.locationautocompleter.LocationAutoCompleterPresenter_Factory;
import com.quarenor.main.MainActivity;
import com.quarenor.main.MainActivity_MembersInjector;
import com.quarenor.main.MainPresenter;
import com.quarenor.main.MainPresenter_Factory;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.net.ApiService;
import com.quarenor.net.JavaScriptApi;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.paywall.PaywallActivity;
import com.quarenor.paywall.PaywallActivity_MembersInjector;
import com.quarenor.paywall.PaywallPresenter;
import com.quarenor.paywall.PaywallPresenter_Factory;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.user.GetJobSuggestionsUseCase;
import com.quarenor.user.SettingsUseCase;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;
import com.quarenor.util.toolbar.ToolbarHelper_Factory;
import com.quarenor.webview.WebviewActivity;
import com.quarenor.webview.WebviewActivity_MembersInjector;
import com.quarenor.webview.WebviewPresenter;
import com.quarenor.webview.WebviewPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances exist only through builder(); the private constructor wires every provider in one
 * pass, and no field is reassigned afterwards, so each public method only reads state set up
 * there.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Cached with DoubleCheck in initialize, so every WebviewActivity injected by this component, or
   * by a webview child made from it, shares one BillingProcessor.
   */
  private Provider<BillingProcessor> providesBillingProcessorProvider;

  private Provider<ReactNativeHost> provideReactNativeHostProvider;

  private Provider<CallbackManager> provideFacebookCallbackManagerProvider;

  /**
   * Not cached: each get() asks the ApplicationComponent again, so whether the same
   * ErrorBundleFactory comes back depends on that component's own scoping.
   */
  private Provider<ErrorBundleFactory> provideErrorBundleFactoryProvider;

  private Provider<UrlNavigator> provideNavigatorProvider;

  /**
   * Cached, and built from provideErrorBundleFactoryProvider, so the ErrorMessageFactory is
   * created on first use and then shared by every activity this component injects.
   */
  private Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private Provider<JavaScriptApi> provideJavaScriptApiProvider;

  private MembersInjector<WebviewActivity> webviewActivityMembersInjector;

  private Provider<ReactInstanceManager> provideReactInstanceManagerProvider;

  private Provider<AppStartupUseCase> provideAppStartupUseCaseProvider;

  private Provider<FcmUseCase> provideGCMUseCaseProvider;

  private Provider<AnalyticsUseCase> provideAnalyticsUseCaseProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<PaywallActivity> paywallActivityMembersInjector;

  /**
   * Read both here and by the webview and paywall children, which pass it to their payment and
   * rules use case factories.
   */
  private Provider<UserProxy> provideUserRepositoryProvider;

  /**
   * The thread executor and post-execution thread providers are passed to every use case factory
   * in this component and its children.
   */
  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<PostExecutionThread> postExecutionThreadProvider;

  private Provider<RuleService> provideRuleServiceProvider;

  private Provider<UserUseCase> provideGetMyselfUseCaseProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<LocalUserConfig> provideUserConfigProvider;

  private Provider<SettingsUseCase> provideSettingsUseCaseProvider;

  private Provider<LocationService> provideLocationServiceProvider;

  private MembersInjector<JobAutoCompleterActivity> jobAutoCompleterActivityMembersInjector;

  private MembersInjector<LocationAutoCompleterActivity>
      locationAutoCompleterActivityMembersInjector;

  /**
   * Assigned in initialize before mainActivityMembersInjector, which is the only consumer in this
   * component.
   */
  private Provider<ReactContextDecorator> provideContextDecoratorProvider;

  /**
   * The assert only runs when the JVM has assertions enabled; build() is the real guard, since it
   * is the sole caller and passes itself.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty Builder; both activityModule and applicationComponent must be set before
   * build() succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each injector or factory takes provider fields as arguments when it is
   * created, so any field it reads must already be assigned above it, or a null would be captured.
   */
  private void initialize(final Builder builder) {
    // Each wrapper like this copies builder.applicationComponent into its own final field when it
    // is created, so it keeps working after the Builder is discarded.
    this.provideErrorBundleFactoryProvider =
        new Factory<ErrorBundleFactory>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ErrorBundleFactory get() {
            // Preconditions.checkNotNull throws a NullPointerException with this message if the
            // ApplicationComponent returns null, so the failure happens where the object is
            // requested, not later where it is used.
            return Preconditions.checkNotNull(
                applicationComponent.provideErrorBundleFactory(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Depends on provideErrorBundleFactoryProvider, which is why that wrapper is created first.
    this.errorMessageFactoryProvider =
        DoubleCheck.provider(ErrorMessageFactory_Factory.create(provideErrorBundleFactoryProvider));
    // ActivityModule factories are wrapped in DoubleCheck, which calls the module method at most
    // once and returns that same instance on every later get(), even across threads.
    this.provideJavaScriptApiProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideJavaScriptApiFactory.create(builder.activityModule));
    this.providesBillingProcessorProvider =
        DoubleCheck.provider(
            ActivityModule_ProvidesBillingProcessorFactory.create(builder.activityModule));

    // WebviewActivity receives the error factories, a toolbar helper, the JavaScript API and the
    // billing processor; the last two are the cached instances above.
    this.webviewActivityMembersInjector =
        WebviewActivity_MembersInjector.create(
            errorMessageFactoryProvider,
            provideErrorBundleFactoryProvider,
            ToolbarHelper_Factory.create(),
            provideJavaScriptApiProvider,
            providesBillingProcessorProvider);
    // Like the other wrappers, the navigator comes from the ApplicationComponent on each request,
    // so this component adds no caching of its own.
    this.provideNavigatorProvider =
        new Factory<UrlNavigator>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public UrlNavigator get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideNavigator(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideReactNativeHostProvider =
        new Factory<ReactNativeHost>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ReactNativeHost get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideReactNativeHost(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The ReactNativeHost is fetched only on the first get(), because the DoubleCheck wrapper
    // calls the module method once and reuses its result for the life of this component.
    this.provideReactInstanceManagerProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideReactInstanceManagerFactory.create(
                builder.activityModule, provideReactNativeHostProvider));
    this.provideFacebookCallbackManagerProvider =
        new Factory<CallbackManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public CallbackManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideFacebookCallbackManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideContextDecoratorProvider =
        new Factory<ReactContextDecorator>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ReactContextDecorator get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideContextDecorator(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // MainActivity takes six providers. Each must be assigned before this point, which is why the
    // navigator, React, callback manager and context decorator providers are set up just above.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            errorMessageFactoryProvider,
            provideErrorBundleFactoryProvider,
            provideNavigatorProvider,
            provideReactInstanceManagerProvider,
            provideFacebookCallbackManagerProvider,
            provideContextDecoratorProvider);
    // PaywallActivity only takes the two error providers; its presenter and use cases come from
    // PaywallComponentImpl instead.
    this.paywallActivityMembersInjector =
        PaywallActivity_MembersInjector.create(
            errorMessageFactoryProvider, provideErrorBundleFactoryProvider);
    this.provideAppStartupUseCaseProvider =
        new Factory<AppStartupUseCase>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public AppStartupUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideAppStartupUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideAnalyticsUseCaseProvider =
        new Factory<AnalyticsUseCase>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public AnalyticsUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideAnalyticsUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideGCMUseCaseProvider =
        new Factory<FcmUseCase>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public FcmUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideGCMUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Not wrapped in DoubleCheck, so every mainPresenter() call builds a new MainPresenter. For
    // example, two calls give two presenters that may share the application-level use cases. The
    // no-op members injector means no field injection runs on the presenter after construction.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(),
            provideAppStartupUseCaseProvider,
            provideAnalyticsUseCaseProvider,
            provideGCMUseCaseProvider);
    this.provideUserRepositoryProvider =
        new Factory<UserProxy>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public UserProxy get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideUserRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.threadExecutorProvider =
        new Factory<ThreadExecutor>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ThreadExecutor get() {
            return Preconditions.checkNotNull(
                applicationComponent.threadExecutor(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.postExecutionThreadProvider =
        new Factory<PostExecutionThread>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PostExecutionThread get() {
            return Preconditions.checkNotNull(
                applicationComponent.postExecutionThread(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideRuleServiceProvider =
        new Factory<RuleService>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public RuleService get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideRuleService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Built from the user repository, both thread providers and the rule service, all
    // application-level; DoubleCheck makes provideGetMyselfUsercase() return one UserUseCase per
    // component.
    this.provideGetMyselfUseCaseProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideGetMyselfUseCaseFactory.create(
                builder.activityModule,
                provideUserRepositoryProvider,
                threadExecutorProvider,
                postExecutionThreadProvider,
                provideRuleServiceProvider));
    // The two autocompleter injectors are stored here so that both this component and
    // AutoCompleterComponentImpl can inject the same activity types with the same providers.
    this.jobAutoCompleterActivityMembersInjector =
        JobAutoCompleterActivity_MembersInjector.create(
            errorMessageFactoryProvider,
            provideErrorBundleFactoryProvider,
            ToolbarHelper_Factory.create());
    this.locationAutoCompleterActivityMembersInjector =
        LocationAutoCompleterActivity_MembersInjector.create(
            errorMessageFactoryProvider,
            provideErrorBundleFactoryProvider,
            ToolbarHelper_Factory.create());
    // The API service, user config, settings and location service providers are not used by this
    // outer component's own methods; the child components read them when they are built.
    this.provideApiServiceProvider =
        new Factory<ApiService>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ApiService get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideApiService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideUserConfigProvider =
        new Factory<LocalUserConfig>() {

          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public LocalUserConfig get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideUserConfig(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideSettingsUseCaseProvider =
        new Factory<SettingsUseCase>() {

          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SettingsUseCase get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideSettingsUseCase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideLocationServiceProvider =
        new Factory<LocationService>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public LocationService get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideLocationService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  /**
   * Fills the activity's fields, resolving each provider at this moment, so cached values are
   * created on first injection if not earlier.
   */
  @Override
  public void inject(WebviewActivity activity) {
    webviewActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Returns the same cached JavaScriptApi that WebviewActivity instances receive.
   */
  @Override
  public JavaScriptApi provideJavaScriptApi() {
    return provideJavaScriptApiProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PaywallActivity paywallActivity) {
    paywallActivityMembersInjector.injectMembers(paywallActivity);
  }

  /**
   * Returns a fresh presenter per call; see mainPresenterProvider.
   */
  @Override
  public MainPresenter mainPresenter() {
    return mainPresenterProvider.get();
  }

  /**
   * Shares the single cached ReactInstanceManager that MainActivity instances receive.
   */
  @Override
  public ReactInstanceManager provideReactInstanceManager() {
    return provideReactInstanceManagerProvider.get();
  }

  @Override
  public UserUseCase provideGetMyselfUsercase() {
    return provideGetMyselfUseCaseProvider.get();
  }

  @Override
  public void inject(JobAutoCompleterActivity activity) {
    jobAutoCompleterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LocationAutoCompleterActivity activity) {
    locationAutoCompleterActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Every call makes a new child, so DoubleCheck providers inside it are cached per child. Calling
   * this twice yields two separate RulesUseCase instances.
   */
  @Override
  public PaywallComponent plus(PaywallModule paywallModule) {
    return new PaywallComponentImpl(paywallModule);
  }

  @Override
  public WebviewComponent plus(WebviewModule webviewModule) {
    return new WebviewComponentImpl(webviewModule);
  }

  /**
   * Creates a child that only keeps the module; it exposes no providers of its own.
   */
  @Override
  public UserComponent plus(UserModule userModule) {
    return new UserComponentImpl(userModule);
  }

  @Override
  public AutoCompleterComponent plus(AutoCompleterModule autoCompleterModule) {
    return new AutoCompleterComponentImpl(autoCompleterModule);
  }

  /**
   * Keeps the module after a null check; no providers are wired from it.
   */
  private final class UserComponentImpl implements UserComponent {
    private final UserModule userModule;

    private UserComponentImpl(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
    }
  }

  /**
   * Scoped to one autocompleter flow. Its job and location use cases are cached per instance,
   * while the presenters are rebuilt on every request.
   */
  private final class AutoCompleterComponentImpl implements AutoCompleterComponent {
    private final AutoCompleterModule autoCompleterModule;

    private Provider<GetJobSuggestionsUseCase> provideJobsProvider;

    private Provider<JobAutoCompleterPresenter> jobAutoCompleterPresenterProvider;

    private Provider<GetLocationSuggestionsUseCase> provideLocationsProvider;

    private Provider<GetCurrentLocationUseCase> provideLocationUseCaseProvider;

    private Provider<LocationAutoCompleterPresenter> locationAutoCompleterPresenterProvider;

    /**
     * The module must be stored before initialize(), because every factory created there reads
     * autoCompleterModule.
     */
    private AutoCompleterComponentImpl(AutoCompleterModule autoCompleterModule) {
      this.autoCompleterModule = Preconditions.checkNotNull(autoCompleterModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.provideJobsProvider =
          DoubleCheck.provider(
              AutoCompleterModule_ProvideJobsFactory.create(
                  autoCompleterModule,
                  threadExecutorProvider,
                  postExecutionThreadProvider,
                  provideApiServiceProvider));
      // Must come after provideJobsProvider is assigned, since the presenter factory takes that
      // provider as an argument.
      this.jobAutoCompleterPresenterProvider =
          JobAutoCompleterPresenter_Factory.create(
              MembersInjectors.<JobAutoCompleterPresenter>noOp(), provideJobsProvider);
      this.provideLocationsProvider =
          DoubleCheck.provider(
              AutoCompleterModule_ProvideLocationsFactory.create(
                  autoCompleterModule,
                  threadExecutorProvider,
                  postExecutionThreadProvider,
                  provideApiServiceProvider));
      // Needs both the location service and the API service, unlike the suggestion use cases,
      // which need only the API service.
      this.provideLocationUseCaseProvider =
          DoubleCheck.provider(
              AutoCompleterModule_ProvideLocationUseCaseFactory.create(
                  autoCompleterModule,
                  provideLocationServiceProvider,
                  provideApiServiceProvider,
                  threadExecutorProvider,
                  postExecutionThreadProvider));
      // The presenter gets the cached suggestion and current-location use cases, so two presenters
      // from the same child share them.
      this.locationAutoCompleterPresenterProvider =
          LocationAutoCompleterPresenter_Factory.create(
              MembersInjectors.<LocationAutoCompleterPresenter>noOp(),
              provideLocationsProvider,
              provideLocationUseCaseProvider);
    }

    @Override
    public JobAutoCompleterPresenter jobpresenter() {
      return jobAutoCompleterPresenterProvider.get();
    }

    /**
     * Delegates to the outer component's injector, so injecting here gives the same result as the
     * outer inject method.
     */
    @Override
    public void inject(JobAutoCompleterActivity activity) {
      jobAutoCompleterActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public GetJobSuggestionsUseCase provideJobs() {
      return provideJobsProvider.get();
    }

    @Override
    public LocationAutoCompleterPresenter locationpresenter() {
      return locationAutoCompleterPresenterProvider.get();
    }

    @Override
    public void inject(LocationAutoCompleterActivity activity) {
      locationAutoCompleterActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public GetLocationSuggestionsUseCase provideLocations() {
      return provideLocationsProvider.get();
    }

    @Override
    public GetCurrentLocationUseCase provideLocationUseCase() {
      return provideLocationUseCaseProvider.get();
    }
  }

  /**
   * Adds payment and rules use cases for the webview screen; both are cached per child instance,
   * and the presenter is not cached.
   */
  private final class WebviewComponentImpl implements WebviewComponent {
    private final WebviewModule webviewModule;

    private Provider<RulesUseCase> provideUseCaseProvider;

    private Provider<PaymentDetailsUseCase> providePaymentUseCaseProvider;

    private Provider<WebviewPresenter> webviewPresenterProvider;

    private WebviewComponentImpl(WebviewModule webviewModule) {
      this.webviewModule = Preconditions.checkNotNull(webviewModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Assigned first because webviewPresenterProvider, created next, takes it as an argument.
      this.providePaymentUseCaseProvider =
          DoubleCheck.provider(
              WebviewModule_ProvidePaymentUseCaseFactory.create(
                  webviewModule,
                  provideUserRepositoryProvider,
                  threadExecutorProvider,
                  postExecutionThreadProvider));
      // Only the payment use case reaches the presenter; the rules use case below is exposed
      // solely through provideDiscoverUseCase().
      this.webviewPresenterProvider =
          WebviewPresenter_Factory.create(
              MembersInjectors.<WebviewPresenter>noOp(), providePaymentUseCaseProvider);
      // Pulls six providers from the outer component, all application-level, so its thread and
      // data sources match those of the rest of the app.
      this.provideUseCaseProvider =
          DoubleCheck.provider(
              WebviewModule_ProvideUseCaseFactory.create(
                  webviewModule,
                  threadExecutorProvider,
                  postExecutionThreadProvider,
                  provideApiServiceProvider,
                  provideRuleServiceProvider,
                  provideUserRepositoryProvider,
                  provideUserConfigProvider));
    }

    @Override
    public WebviewPresenter presenter() {
      return webviewPresenterProvider.get();
    }

    @Override
    public void inject(WebviewActivity activity) {
      webviewActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Returns the cached RulesUseCase built from webviewModule.
     */
    @Override
    public RulesUseCase provideDiscoverUseCase() {
      return provideUseCaseProvider.get();
    }

    @Override
    public PaymentDetailsUseCase providePaymentUseCase() {
      return providePaymentUseCaseProvider.get();
    }
  }

  /**
   * Wires the paywall screen; unlike the webview child, its presenter takes both the rules and
   * payment use cases plus user config and settings.
   */
  private final class PaywallComponentImpl implements PaywallComponent {
    private final PaywallModule paywallModule;

    private Provider<RulesUseCase> provideUseCaseProvider;

    private Provider<PaymentDetailsUseCase> providePaymentUseCaseProvider;

    private Provider<PaywallPresenter> paywallPresenterProvider;

    private PaywallComponentImpl(PaywallModule paywallModule) {
      this.paywallModule = Preconditions.checkNotNull(paywallModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Both cached use cases are built before the presenter factory below, which takes them as
      // arguments.
      this.provideUseCaseProvider =
          DoubleCheck.provider(
              PaywallModule_ProvideUseCaseFactory.create(
                  paywallModule,
                  threadExecutorProvider,
                  postExecutionThreadProvider,
                  provideApiServiceProvider,
                  provideRuleServiceProvider,
                  provideUserRepositoryProvider,
                  provideUserConfigProvider));
      this.providePaymentUseCaseProvider =
          DoubleCheck.provider(
              PaywallModule_ProvidePaymentUseCaseFactory.create(
                  paywallModule,
                  provideUserRepositoryProvider,
                  threadExecutorProvider,
                  postExecutionThreadProvider));
      // Not cached: each presenter() call builds a new PaywallPresenter, and all presenters from
      // one child share its two cached use cases.
      this.paywallPresenterProvider =
          PaywallPresenter_Factory.create(
              MembersInjectors.<PaywallPresenter>noOp(),
              provideUseCaseProvider,
              provideUserConfigProvider,
              provideSettingsUseCaseProvider,
              providePaymentUseCaseProvider);
    }

    @Override
    public PaywallPresenter presenter() {
      return paywallPresenterProvider.get();
    }

    @Override
    public void inject(PaywallActivity activity) {
      paywallActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Returns the same RulesUseCase instance that this child's presenters receive.
     */
    @Override
    public RulesUseCase provideRulesUseCase() {
      return provideUseCaseProvider.get();
    }

    @Override
    public PaymentDetailsUseCase providePaymentUseCase() {
      return providePaymentUseCaseProvider.get();
    }
  }

  /**
   * Collects the two required inputs; the setters reject null immediately, and build() checks that
   * neither was skipped.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private ActivityModule activityModule;

    private Builder() {}

    /**
     * Checks activityModule first, so if both inputs are missing the exception names
     * ActivityModule.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      // Without the ApplicationComponent, every Factory wrapper in initialize would hold null, so
      // the builder fails here instead.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Throws NullPointerException on a null module; a later call replaces the earlier value.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null rule as activityModule; returns this so calls can be chained before build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
