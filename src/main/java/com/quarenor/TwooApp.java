/*
 * Application entry point that, when the process starts, builds the dependency-injection component
 * and injects its own fields. It then sets up logging, two translation stores, analytics, activity
 * lifecycle tracking and several third-party SDKs. Order matters: injection comes before logging
 * and lifecycle registration, because both use injected fields. getAppContext and component expose
 * the instance and the component set up here to the rest of the app.
 */
package com.quarenor;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.comscore.analytics.comScore;
import com.inmobi.commons.InMobi;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.quarenor.di.AppComponent;
import com.quarenor.system.activity.ApplicationHelper;
import com.quarenor.system.activity.LifecycleManager;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.ProductionTree;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.TranslationStore;

import javax.inject.Inject;

public class TwooApp extends Application {
    /**
     * Assigned first in onCreate, so getAppContext works for code called during the rest of setup;
     * before onCreate runs it returns null.
     */
    private static TwooApp instance;

    @Inject State state;
    @Inject LifecycleManager lifecycleManager;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        component = AppComponent.Initializer.init(this);
        // Fills state and lifecycleManager; any code below that uses them must stay after this
        // call.
        component.inject(this);

        //logging (after the injection: the crash listener reports the injected state)
        ProductionTree.setup(this);
        Timber.plant(new ProductionTree(new HockeyCrashListener(state)));

        //translations
        TranslationStore.override("_siteName", getString(R.string.app_name), "_premiumName", getString(R.string.premium_name));
        TranslationStore.setLanguage(this);
        TranslationStore.cacheLocals(this, R.string.class);
        // A's screens read their own store (its Sentence)
        com.calveren.core.system.translations.TranslationStore.override("_siteName", getString(R.string.app_name), "_premiumName", getString(R.string.unlimited_name));
        com.calveren.core.system.translations.TranslationStore.setLanguage(this);
        com.calveren.core.system.translations.TranslationStore.cacheLocals(this, R.string.class);

        //tracker
        Tracker.getTracker().build(this);

        // Passes the injected lifecycleManager, so this call must follow the inject call.
        ApplicationHelper.registerActivityLifecycleCallbacks(this, lifecycleManager);

        //facebook
        final Permission[] permissions = new Permission[]{
                Permission.USER_BIRTHDAY,
                Permission.USER_RELATIONSHIPS,
                Permission.USER_RELATIONSHIP_DETAILS,
                Permission.USER_LOCATION,
                Permission.EMAIL,
                Permission.USER_PHOTOS
        };

        // Login will request the permissions listed above, under the app id read from resources.
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getString(R.string.facebook_twoo_app_id))
                .setNamespace("")
                .setPermissions(permissions)
                .setGraphVersion("")
                .build();

        SimpleFacebook.setConfiguration(configuration);

        //Comscore
        comScore.setAppContext(this.getApplicationContext());
        comScore.setCustomerC2("");
        comScore.setPublisherSecret("");

        //InMobi
        InMobi.initialize(this, "");

        //adjust
        String environment = "production";
        AdjustConfig config = new AdjustConfig(this,
                "",
                environment);

        Adjust.onCreate(config);

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                // Each time session tracking succeeds, the ID is written to the APP preference
                // under pref_adjust_adid, overwriting any earlier value.
                Preference preference = new Preference(TwooApp.this, Preference.APP);
                preference.put("pref_adjust_adid", sessionSuccessResponseData.adid);
                Timber.i("Got Adjust ID : " + sessionSuccessResponseData.adid);
            }
        });
    }

    public static Context getAppContext() {
        return instance;
    }

    public AppComponent component() {
        return component;
    }
}
