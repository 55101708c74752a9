/*
 * Implements AppComponent by wiring providers and member injectors once in initialize, from the
 * two modules held by its Builder. Most providers are wrapped in DoubleCheck, so each object is
 * created on its first get and the same instance is returned afterwards; the public getters and
 * inject methods only delegate to these fields. State is shared: the TwooApp,
 * PaymentStatusReceiver and Requestor injectors and the LifecycleManager factory all receive the
 * same cached State provider. Build it through builder(), setting both modules, then call getters
 * or inject.
 */
package com.quarenor.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.TwooApp;
import com.quarenor.TwooApp_MembersInjector;
import com.quarenor.system.activity.LifecycleManager;
import com.quarenor.system.activity.LifecycleManager_Factory;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.Requestor_MembersInjector;
import com.quarenor.system.billing.PaymentStatusReceiver;
import com.quarenor.system.billing.PaymentStatusReceiver_MembersInjector;
import com.quarenor.system.state.State;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private MembersInjector<PaymentStatusReceiver> paymentStatusReceiverMembersInjector;

    private MembersInjector<Requestor> requestorMembersInjector;
    private Provider<Application> applicationProvider;
    private Provider<LocalBroadcastManager> provideLocalBroadcastManagerProvider;
    private Provider<NotificationManager> provideNotifManagerProvider;
    private Provider<ConnectivityManager> provideConnManagerProvider;
    private Provider<TelephonyManager> provideTelephoneManagerProvider;
    private Provider<SharedPreferences> providePreferenceManagerProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<State> stateProvider;
    private Provider<LifecycleManager> lifecycleManagerProvider;
    private MembersInjector<TwooApp> twooAppMembersInjector;

    /**
     * Only reachable through Builder.build, which has already checked that both modules are set.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each factory or injector is handed its provider objects when created, so
     * stateProvider must exist before the four that use it, and applicationProvider before the
     * HTTP client provider.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck keeps the first result of AppModule's state factory, so every consumer and
        // every state() call share one State for this component.
        this.stateProvider = DoubleCheck.provider(AppModule_StateFactory.create(builder.appModule));
        // Not wrapped in DoubleCheck, so this provider adds no caching of its own; it depends on
        // the cached State provider.
        this.lifecycleManagerProvider = LifecycleManager_Factory.create(stateProvider);
        // The noOp injector covers Application's own members, which need nothing, before TwooApp's
        // fields receive State and LifecycleManager.
        this.twooAppMembersInjector =
                TwooApp_MembersInjector.create(MembersInjectors.<android.app.Application>noOp(), stateProvider, lifecycleManagerProvider);
        this.paymentStatusReceiverMembersInjector =
                PaymentStatusReceiver_MembersInjector.create(MembersInjectors.<android.content.BroadcastReceiver>noOp(), stateProvider);
        this.applicationProvider =
                DoubleCheck.provider(AppModule_ApplicationFactory.create(builder.appModule));
        // The OkHttpClient, with its disk cache, is built once on first use, from the cached
        // Application rather than from a field of the module.
        this.provideOkHttpClientProvider =
                DoubleCheck.provider(SystemServicesModule_ProvideOkHttpClientFactory.create(builder.systemServicesModule, applicationProvider));
        this.requestorMembersInjector =
                Requestor_MembersInjector.create(stateProvider, provideOkHttpClientProvider);
        // These five system-service providers depend only on the module, so their order here is
        // free; each is cached after its first get.
        this.provideLocalBroadcastManagerProvider = DoubleCheck.provider(SystemServicesModule_ProvideLocalBroadcastManagerFactory.create(builder.systemServicesModule));
        this.provideNotifManagerProvider = DoubleCheck.provider(SystemServicesModule_ProvideNotifManagerFactory.create(builder.systemServicesModule));
        this.provideConnManagerProvider = DoubleCheck.provider(SystemServicesModule_ProvideConnManagerFactory.create(builder.systemServicesModule));
        this.provideTelephoneManagerProvider = DoubleCheck.provider(SystemServicesModule_ProvideTelephoneManagerFactory.create(builder.systemServicesModule));
        this.providePreferenceManagerProvider = DoubleCheck.provider(SystemServicesModule_ProvidePreferenceManagerFactory.create(builder.systemServicesModule));

    }

    @Override
    public void inject(TwooApp twooApp) {
        // Fills the TwooApp's injected fields; repeated inject calls reuse the same cached State.
        twooAppMembersInjector.injectMembers(twooApp);
    }

    @Override
    public void inject(PaymentStatusReceiver broadcastReceiver) {
        paymentStatusReceiverMembersInjector.injectMembers(broadcastReceiver);
    }

    @Override
    public void inject(Requestor requestor) {
        requestorMembersInjector.injectMembers(requestor);
    }

    @Override
    public Application application() {
        return applicationProvider.get();
    }


    @Override
    public LocalBroadcastManager provideLocalBroadcastManager() {
        return provideLocalBroadcastManagerProvider.get();
    }

    @Override
    public NotificationManager provideNotifManager() {
        return provideNotifManagerProvider.get();
    }

    @Override
    public ConnectivityManager provideConnManager() {
        return provideConnManagerProvider.get();
    }

    @Override
    public TelephonyManager provideTelephoneManager() {
        return provideTelephoneManagerProvider.get();
    }

    @Override
    public SharedPreferences providePreferenceManager() {
        return providePreferenceManagerProvider.get();
    }

    @Override
    public State state() {
        return stateProvider.get();
    }

    @Override
    public OkHttpClient provideOkHttpClient() {
        return provideOkHttpClientProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;
        private SystemServicesModule systemServicesModule;

        private Builder() {
        }

        /**
         * Both modules are required; a missing one is reported as IllegalStateException here
         * rather than failing later inside initialize.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            if (systemServicesModule == null) {
                throw new IllegalStateException("systemServicesModule must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Null is rejected at once with NullPointerException; calling again replaces the earlier
         * module.
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public Builder systemServicesModule(SystemServicesModule systemServicesModule) {
            if (systemServicesModule == null) {
                throw new NullPointerException("systemServicesModule");
            }
            this.systemServicesModule = systemServicesModule;
            return this;
        }
    }
}
