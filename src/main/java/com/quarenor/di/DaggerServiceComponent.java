/*
 * Implements ServiceComponent for one Service: it injects RealtimeService with the State taken
 * from a parent AppComponent and returns the Service held by its ServiceModule. The State provider
 * does not cache; every get asks the parent component, so any single-instance behavior comes from
 * that parent. Both the parent component and the module must be set on the Builder before build.
 */
package com.quarenor.di;

import android.app.Service;

import com.quarenor.system.loppy.service.RealtimeService;
import com.quarenor.system.loppy.service.RealtimeService_MembersInjector;
import com.quarenor.system.state.State;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
    private MembersInjector<RealtimeService> realtimeServiceMembersInjector;
    private Provider<Service> serviceProvider;
    private Provider<State> stateProvider;

    private DaggerServiceComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Rejects a null State with NullPointerException because the component method is not
        // declared nullable; with DaggerAppComponent as parent, the value comes from its cached
        // provider.
        this.stateProvider = new Factory<State>() {
            @Override
            public State get() {
                State state = builder.appComponent.state();
                if (state == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return state;
            }
        };
        this.realtimeServiceMembersInjector = RealtimeService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), stateProvider);
        // The Service itself is cached after the first service() call.
        this.serviceProvider =
                DoubleCheck.provider(ServiceModule_ServiceFactory.create(builder.serviceModule));
    }

    @Override
    public void inject(RealtimeService realtimeService) {
        realtimeServiceMembersInjector.injectMembers(realtimeService);
    }

    @Override
    public Service service() {
        return serviceProvider.get();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ServiceModule serviceModule;

        private Builder() {
        }

        /**
         * The module is checked first, so when both are missing the message names serviceModule.
         */
        public ServiceComponent build() {
            if (serviceModule == null) {
                throw new IllegalStateException("serviceModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerServiceComponent(this);
        }

        public Builder serviceModule(ServiceModule serviceModule) {
            if (serviceModule == null) {
                throw new NullPointerException("serviceModule");
            }
            this.serviceModule = serviceModule;
            return this;
        }

        /**
         * Any AppComponent works; stateProvider calls its state() lazily, on each injection, not
         * at build time.
         */
        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
