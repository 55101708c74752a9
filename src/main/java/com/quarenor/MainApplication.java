package com.quarenor;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.quarenor.logging.UncaughtExceptionHandler;
import com.quarenor.logging.Virgil;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: hosts React Native and sets up remote logging and crash capture; as
 * host D's TwooApp it also sets up D's graph, state, translations and trackers, which D's native
 * screens and services reach through getApplication().
 */
public class MainApplication extends TwooApp implements ReactApplication {

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return this.reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(
                new UncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        Virgil.boot(this);
    }
}
