/*
 * Application subclass that sets up process-wide services when the app process starts. onCreate
 * runs its steps in a fixed order: local storage, a broadcast receiver on Android O and later,
 * display names in shared preferences, building the Dagger component and injecting fields, crash
 * reporting and logging, leak detection, activity lifecycle tracking, the Adjust SDK, and a
 * login-details migration. The component built there is shared through getApplicationComponent and
 * getApplicationComponentInjector, and the Adjust attribution callback writes the device id into
 * the injected user cache.
 */
package com.quarenor;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.squareup.leakcanary.LeakCanary;
import com.quarenor.broadcast.TwooReceiver;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.debug.FileLogger;
import com.quarenor.di.ComponentReflectionInjector;
import com.quarenor.di.InjectingApplication;
import com.quarenor.di.Injector;
import com.quarenor.di.application.ApplicationComponent;
import com.quarenor.di.application.ApplicationModule;
import com.quarenor.di.application.DaggerApplicationComponent;
import com.quarenor.di.application.DataModule;
import com.quarenor.exception.UnCaughtExceptionHandler;
import com.quarenor.logging.LogcatTree;
import com.quarenor.react.ReactMigrator;
import com.quarenor.reporting.SentryFactory;
import com.quarenor.user.cache.UserCache;
import com.quarenor.util.activity.ApplicationHelper;
import com.quarenor.util.activity.LifecycleHelper;

import io.sentry.android.AndroidSentryClientFactory;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implementing OnAttributionChangedListener lets onCreate register this instance itself with
 * Adjust.
 */
public class MassiveApplication extends MultiDexApplication implements InjectingApplication,
        OnAttributionChangedListener {

    /**
     * Built in onCreate only when still null, so a component assigned earlier from within the
     * package is kept, not replaced.
     */
    ApplicationComponent applicationComponent;

    /**
     * These four fields stay null until applicationComponent.inject(this) runs in onCreate; no
     * step before that call may use them.
     */
    @Inject
    LifecycleHelper lifecycleHelper;

    @Inject
    UserCache userCache;

    @Inject
    FileLogger logger;

    @Inject
    ReactMigrator migrator;

    /**
     * One receiver for the life of the process, registered in onCreate only on API 26 and later;
     * on older versions it is created but not registered here.
     */
    TwooReceiver mReceiver = new TwooReceiver();

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the component is built, so storage is ready for anything created after it.
        RxPaper.init(this);

        // From API 26, most implicit broadcasts no longer reach receivers declared only in the
        // manifest, so these actions are registered at runtime; older versions register nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getString(R.string.INTENT_FLUSH_ANALYTICS));
            intentFilter.addAction(getString(R.string.INTENT_STOP_BACKGROUNDSERVICE));
            intentFilter.addAction(getString(R.string.INTENT_RECEIVED_PUSHNOTIFICATION));
            intentFilter.addAction(getString(R.string.INTENT_ACTION_START_RULE_FLOW));
            intentFilter.addAction(getString(R.string.INTENT_APP_FOREGROUND));
            intentFilter.addAction(getString(R.string.INTENT_APP_BACKGROUND));
            intentFilter.addAction(getString(R.string.INTENT_BACKGROUND_UPLOAD));
            registerReceiver(mReceiver, intentFilter);
        }

        // apply() writes to disk asynchronously, so the values are readable at once in memory.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("statics",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Names are read from string resources on every start, so a changed resource overwrites
        // the stored value; the VIP name is fixed.
        edit.putString("_siteName", this.getString(R.string.app_translation_name));
        edit.putString("_premiumName", this.getString(R.string.premium_name));
        edit.putString("_boostName", this.getString(R.string.boost_name));
        edit.putString("_vipName", "VIP");
        edit.apply();

        if (applicationComponent == null) {
            applicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .dataModule(new DataModule(this))
                    .build();
        }

        // Fills the four injected fields; it must come after the component is built and before
        // lifecycleHelper, logger, migrator or userCache are used below.
        applicationComponent.inject(this);

        // Replaces the default handler for every thread, with the Sentry client's default async
        // shutdown timeout.
        Thread.setDefaultUncaughtExceptionHandler(
                new UnCaughtExceptionHandler(this, AndroidSentryClientFactory.ASYNC_SHUTDOWN_TIMEOUT_DEFAULT));

        SentryFactory.initClient(this);
        // Planted after injection because the tree takes the injected logger; planted earlier it
        // would get null.
        Timber.plant(new LogcatTree(logger));

        // LeakCanary's analysis runs in a separate process that also creates this Application, so
        // install is skipped there.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }

        // Uses the injected lifecycleHelper, so this call must stay after inject(this).
        ApplicationHelper.registerActivityLifecycleCallbacks(this, lifecycleHelper);

        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        // Registers this instance, so onAttributionChanged writes into userCache, which is already
        // injected by this point.
        config.setOnAttributionChangedListener(this);
        Adjust.onCreate(config);

        // Called on every application start, after injection has supplied the migrator.
        migrator.migrateLoginDetailsToReactCache();

        Timber.w("Application instance created. Initializing app.");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so later code can reference classes
        // outside the main dex.
        MultiDex.install(this);
    }

    @Override
    public Injector getApplicationComponentInjector() {
        // Builds a new reflection-based injector over the current component on each call; before
        // onCreate it would be given a null component.
        return new ComponentReflectionInjector<>(ApplicationComponent.class, applicationComponent);
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
        // Stores the adid from every attribution change, passed on without a null check.
        userCache.setAdjustSdkTrackingId(adjustAttribution.adid);
        Timber.i("Got Adjust ID : " + adjustAttribution.adid);
    }
}
