/*
 * Starts the app's process-wide services when the process is created, and saves or restores part
 * of their state as the app moves between background and foreground. onCreate sets them up in a
 * fixed order: OkHttp for URL connections, then the state machine, logging, preferences, the
 * connectivity and event managers, device details, translations, the tracker, and an image loader
 * sized from the screen and the heap. onAppInBackground saves the two managers, flushes tracking,
 * stops two services and records a shutdown point, while onAppInForeground reloads the managers
 * and checks expiration.
 */
package com.quarenor.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.quarenor.system.logging.ProductionTree;
import com.quarenor.system.logging.Timber;
import com.calveren.core.system.storage.preference.AppPreference;
import com.calveren.core.system.translations.TranslationStore;
import com.quarenor.util.UIUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.constant.ImageDisplayingOptions;
import com.quarenor.system.activity.ActivityManager;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.analytics.TwooTracker;
import com.quarenor.system.api.service.CommService_;
import com.quarenor.system.connectivity.Connectivity;
import com.quarenor.system.event.EventManager;
import com.quarenor.system.loppy.service.RealtimeService;
import com.quarenor.system.state.Device;
import com.quarenor.system.state.State;

import java.io.File;
import java.net.URL;

import org.androidannotations.annotations.EApplication;

@EApplication
public class TwooApp extends Application {
    public static final String HOCKEY_ID = "YOUR_HOCKEY_APP_ID";

    public static final String MARKET_URI = "market://details?id=com.quarenor";

    private static TwooApp instance;

    private Connectivity connectivity;
    private EventManager eventManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because every static accessor below reads through it; called before
        // onCreate runs, they would dereference null.
        instance = this;

        // Use the OkHttp connector for URL connections
        URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));

        // Initialize statemachine
        StateMachine.onCreate(this, null);
        // Must run before the logging setup, because the crash listener is built from the State
        // that StateMachine.get returns.
        StateMachine.initialize(new State(), true);

        // Initialize Timber logging
        ProductionTree.setup(this);
        Timber.plant(new ProductionTree(new HockeyCrashListener(StateMachine.get(State.class))));

        // Prepare the preferences system
        AppPreference.initialize(this);

        connectivity = new Connectivity();
        // Each manager loads its saved state right after it is created; onAppInBackground saves
        // these same objects and onAppInForeground reloads them.
        connectivity.load();
        eventManager = new EventManager();
        eventManager.load();

        // Set up device details
        Device.INSTANCE.build(this);

        // Set some translations
        TranslationStore.override("_siteName", getString(R.string.app_name),
                "_premiumName", getString(R.string.unlimited_name));

        // Set TranslationStore language
        TranslationStore.setLanguage(this);
        TranslationStore.cacheLocals(this, R.string.class);

        // Init tracker
        Tracker.getTracker().build(this);

        Point dimensions = UIUtil.getDimensions(this);
        // The longer screen side limits decoded image size in both caches, so one bound covers
        // either orientation; a 1080x1920 screen gives 1920.
        int maxDimension = Math.max(dimensions.x, dimensions.y);

        File cacheDir =
                StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Twoo/Cache");

        // init imageloader config
        ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // A fifth of the heap limit: with a 256 MB maximum, 268435456 * 0.2 truncates to 53687091
        // bytes.
        int memCacheSize = (int) (Runtime.getRuntime().maxMemory() * 0.2f);
        // The integer division runs before the result widens to float, so only whole megabytes are
        // logged: 53687091 / 1024 / 1024 gives 51.0.
        float mbsize = memCacheSize / 1024 / 1024;
        float mbtotalsize = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        Timber.d("Creating a memcache of " + mbsize + "Mb, of of a max of " + mbtotalsize + "Mb.");

        UnlimitedDiskCache discCache = new UnlimitedDiskCache(cacheDir);
        discCache.setCompressFormat(Bitmap.CompressFormat.PNG);
        discCache.setCompressQuality(75);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(ImageDisplayingOptions.DEFAULT.getOptions())
                .discCacheExtraOptions(maxDimension, maxDimension, null)
                .discCache(discCache)
                .memoryCache(new UsingFreqLimitedMemoryCache(memCacheSize))
                .memoryCacheExtraOptions(maxDimension, maxDimension);

        ImageLoaderConfiguration config = builder.build();
        // The singleton loader throws if it is used before init receives this configuration.
        imageLoader.init(config);
        imageLoader.handleSlowNetwork(true);
        ActivityManager.INSTANCE.bind(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level clears only the in-memory image cache; files in the disc cache stay.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Both managers are saved and tracking is flushed before the two services stop, and the State
     * shutdown point is set last.
     */
    public void onAppInBackground() {
        connectivity().save();
        eventmanager().save();
        TwooTracker.INSTANCE.flush();
        stopService(new Intent(this, CommService_.class));
        stopService(new Intent(this, RealtimeService.class));
        StateMachine.get(State.class).setShutdownPoint();
    }

    public void onAppInForeground() {
        connectivity().load();
        eventmanager().load();
        StateMachine.get(State.class).checkExpiration();
    }

    public static Connectivity connectivity() {
        return instance.connectivity;
    }

    public static EventManager eventmanager() {
        return instance.eventManager;
    }

    public static Context getAppContext() {
        return instance;
    }
}
