/*
 * Declares two React Native calls that answer through a Promise.
 */
package com.quarenor.proto;

import com.facebook.react.bridge.Promise;

public interface PaywallModuleInterface {
  void showPaywall(String productName, Promise promise);

  void getCountryCode(Promise promise);
}
