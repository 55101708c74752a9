package com.quarenor.di;

import android.app.Activity;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.system.state.State;
import com.quarenor.ui.activities.SplashActivity;
import com.quarenor.ui.activities.SplashActivity_MembersInjector;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.AbstractActionBarActivity_MembersInjector;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.base.AbstractActivity_MembersInjector;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.base.TwooFragment_MembersInjector;
import com.quarenor.ui.handler.MultiSelectCABHandler;
import com.quarenor.ui.handler.MultiSelectCABHandler_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The activity component: the app component's state and HTTP client, and the activity, injected
 * into the base activities, the splash screen, the fragments and the multi-select handler.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private Provider<Activity> activityProvider;
    private Provider<State> stateProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private MembersInjector<AbstractActivity> abstractActivityMembersInjector;
    private MembersInjector<AbstractActionBarActivity> abstractActionBarActivityMembersInjector;
    private MembersInjector<SplashActivity> splashActivityMembersInjector;
    private MembersInjector<TwooFragment> twooFragmentMembersInjector;
    private MembersInjector<MultiSelectCABHandler> multiSelectCABHandlerMembersInjector;

    private DaggerActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        final ActivityModule activityModule = builder.activityModule;
        final AppComponent appComponent = builder.appComponent;
        this.activityProvider = new Provider<Activity>() {
            @Override
            public Activity get() {
                return Preconditions.checkNotNull(activityModule.activity(), "Cannot return null from a non-@Nullable @Provides method");
            }
        };
        this.stateProvider = new Provider<State>() {
            @Override
            public State get() {
                return Preconditions.checkNotNull(appComponent.state(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.okHttpClientProvider = new Provider<OkHttpClient>() {
            @Override
            public OkHttpClient get() {
                return Preconditions.checkNotNull(appComponent.provideOkHttpClient(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.abstractActivityMembersInjector =
                AbstractActivity_MembersInjector.create(MembersInjectors.<androidx.fragment.app.FragmentActivity>noOp(), stateProvider);
        this.abstractActionBarActivityMembersInjector =
                AbstractActionBarActivity_MembersInjector.create(MembersInjectors.<androidx.appcompat.app.AppCompatActivity>noOp(), stateProvider);
        this.splashActivityMembersInjector =
                SplashActivity_MembersInjector.create(abstractActivityMembersInjector, okHttpClientProvider);
        this.twooFragmentMembersInjector =
                TwooFragment_MembersInjector.create(MembersInjectors.<androidx.fragment.app.Fragment>noOp(), stateProvider);
        this.multiSelectCABHandlerMembersInjector = MultiSelectCABHandler_MembersInjector.create(stateProvider);
    }

    @Override
    public Activity activity() {
        return activityProvider.get();
    }

    @Override
    public void inject(AbstractActivity activity) {
        abstractActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AbstractActionBarActivity activity) {
        abstractActionBarActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SplashActivity activity) {
        splashActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(TwooFragment fragment) {
        twooFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MultiSelectCABHandler multiSelectCABHandler) {
        multiSelectCABHandlerMembersInjector.injectMembers(multiSelectCABHandler);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerActivityComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule, "activityModule");
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent, "appComponent");
            return this;
        }
    }
}
