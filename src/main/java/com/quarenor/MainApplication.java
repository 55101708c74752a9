package com.quarenor;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.TokenCallback;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.quarenor.calvatra.CalvaTraLiveInterfaceImpl;
import com.quarenor.logging.UncaughtExceptionHandler;
import com.quarenor.logging.Virgil;
import com.quarenor.reactmodules.CalvaTraModule;

import app.live.gender.LiveModuleImpl;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: hosts React Native (with the app's own package), sets up remote logging
 * and crash capture and the live SDK (its callbacks reach JS through CalvaTraModule); as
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
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new TwooReactPackage());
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

        LinkliveSDK.getInstance().setLinkliveInterface(new CalvaTraLiveInterfaceImpl(this));
        LinkliveSDK.getInstance().setLinkVPrivateInterface(new LiveModuleImpl());
        LinkliveSDK.getInstance().initSDK(this, getString(R.string.calvatra_app_id),
                getString(R.string.calvatra_app_key), new TokenCallback() {
                    @Override
                    public void onTokenExpire(String errMsg, int code, String data) {
                        CalvaTraModule module = calvaTraModule();
                        if (module != null) {
                            module.onLoginFailed(errMsg, code, data);
                        }
                    }

                    @Override
                    public void onUserBlocked() {
                        CalvaTraModule module = calvaTraModule();
                        if (module != null) {
                            module.onUserBlocked();
                        }
                    }
                });
        LinkliveSDK.getInstance().setChatUnReadNumListener(new LinkliveSDK.UnReadListener() {
            @Override
            public void updateNum(int unReadNum) {
                CalvaTraModule module = calvaTraModule();
                if (module != null) {
                    module.updateUnreadMessages(unReadNum);
                }
            }
        });
    }

    /** The React bridge's CalvaTraModule; null until React's context exists. */
    private CalvaTraModule calvaTraModule() {
        ReactContext context = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
        return context != null ? context.getNativeModule(CalvaTraModule.class) : null;
    }
}
