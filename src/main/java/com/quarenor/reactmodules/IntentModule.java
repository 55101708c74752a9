package com.quarenor.reactmodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.utils.ReactStorage;

import org.json.JSONObject;

/**
 * The parameters the app was last called with from a push message, as stored JSON.
 */
public class IntentModule extends BaseModule {
    public static final String NAME = "IntentModule";

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Resolves the stored JSON text, or null when nothing (valid) is stored.
     */
    @ReactMethod
    public void getLastRemoteMessage(Promise promise) {
        final JSONObject message = ReactStorage.getLastRemoteMessage(getReactApplicationContext());
        promise.resolve(message == null ? null : message.toString());
    }
}
