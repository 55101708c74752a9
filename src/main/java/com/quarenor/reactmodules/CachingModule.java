package com.quarenor.reactmodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.utils.ReactStorage;

/**
 * Values JS keeps on the device (utils.ReactStorage): the signed-in user's id, also handed to the
 * remote logger.
 */
public class CachingModule extends BaseModule {
    public static final String NAME = "CachingModule";

    public CachingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void saveUserId(String userId, Promise promise) {
        ReactStorage.saveUserId(getReactApplicationContext(), userId);
        promise.resolve(true);
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        promise.resolve(ReactStorage.getUserId(getReactApplicationContext()));
    }
}
