/*
 * Lets the JavaScript paywall screen close itself or hand a purchase result back to the native
 * activity hosting it. Native code calls dismissPaywall to ask JavaScript to close; JavaScript
 * calls onPaywallResult, which sets the activity result and finishes the activity.
 */
package com.quarenor.reactmodules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = PaywallModule.NAME)
public class PaywallModule extends BaseModule {
    public static final String NAME = "PaywallModule";

    public PaywallModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Event with no payload, sent to JavaScript.
     */
    public void dismissPaywall() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("PAYWALL_ON_CLOSE_REQUEST", null);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void onPaywallResult(ReadableMap result, Promise promise) {
        // Without a current activity nothing is set or finished, yet the promise still resolves
        // true.
        if (getCurrentActivity() != null) {
            Intent resultData = new Intent();
            // The map's "tokens" and "calvaTraOrderId" are passed on as "totalGold" and "orderId". A
            // failed result still carries these extras.
            resultData.putExtra("totalGold", result.getInt("tokens"));
            resultData.putExtra("orderId", result.getString("calvaTraOrderId"));
            // A true "success" gives RESULT_OK, anything else RESULT_CANCELED.
            getCurrentActivity().setResult(
                    result.getBoolean("success") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultData);
            // Finishes only after setResult, so the launching activity receives the result data.
            getCurrentActivity().finish();
        }
        promise.resolve(true);
    }

}
