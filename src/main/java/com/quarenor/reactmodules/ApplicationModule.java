package com.quarenor.reactmodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.utils.ReactStorage;

/**
 * App state for JS: whether the last launch crashed (set by logging.UncaughtExceptionHandler).
 */
public class ApplicationModule extends BaseModule {
    public static final String NAME = "ApplicationModule";

    public ApplicationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Resolves whether the previous launch crashed, and clears the flag so it is told once.
     */
    @ReactMethod
    public void getCrashedLastLaunch(Promise promise) {
        final boolean crashed = ReactStorage.getCrashedLastLaunch(getReactApplicationContext());
        ReactStorage.clearCrashedLastLaunch(getReactApplicationContext());
        promise.resolve(crashed);
    }
}
