/*
 * Opens the paywall screen for a serialized paywall request and turns that activity's outcome into
 * a promise result: true for OK, false for cancelled, and a rejection with the screen's error
 * message otherwise. getCountryCode always rejects.
 */
package com.quarenor.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.paywall.PaywallActivity;
import com.quarenor.proto.GenericPaywallRequestModel;
import com.quarenor.proto.PaywallModuleInterface;

/**
 * Provides react native paywall access to android module
 */
public class PaywallModule extends BaseModule implements PaywallModuleInterface {

  private static final int OPEN_PAYWALL = 0x1;

  public PaywallModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext, serializer, errorBundleFactory);
  }

  @Override
  public String getName() {
    return "PaywallModule";
  }

  @Override
  @ReactMethod
  public void showPaywall(final String requestData, final Promise promise) {

    if (getCanUseCurrentActivity()) {

      // The listener is registered before the activity starts so it is in place when the result is
      // delivered; it removes itself on the first result it sees and does not compare requestCode
      // with OPEN_PAYWALL, so it acts on whichever activity result arrives first.
      getReactApplicationContext().addActivityEventListener(new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
          getReactApplicationContext().removeActivityEventListener(this);
          if (resultCode == Activity.RESULT_OK) {
            promise.resolve(true);
          } else if (resultCode == Activity.RESULT_CANCELED) {
            promise.resolve(false);
          } else {
            // Any code other than OK or cancelled rejects with the returned intent's ERROR_MESSAGE
            // extra as the message.
            promise.reject(new Throwable(data.getStringExtra("ERROR_MESSAGE")));
          }
        }

        @Override
        public void onNewIntent(Intent intent) {
        }
      });

      GenericPaywallRequestModel genericPaywallRequestModel =
          serializer.deserialize(requestData, GenericPaywallRequestModel.class);
      Intent intent = new Intent(getReactApplicationContext(), PaywallActivity.class);
      intent.putExtra("paywallRequestModel", genericPaywallRequestModel);
      getReactApplicationContext().startActivityForResult(intent, OPEN_PAYWALL, null);
    }
  }

  @Override
  @ReactMethod
  public void getCountryCode(Promise promise) {
    promise.reject(new Error("Not implemented"));
  }
}
