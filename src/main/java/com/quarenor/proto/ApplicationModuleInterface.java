package com.quarenor.proto;

import com.facebook.react.bridge.Promise;

/**
 * Implementations receive a React Native Promise and should resolve or reject it so the JavaScript
 * caller's await finishes.
 */
public interface ApplicationModuleInterface {

    /**
     * Called once the splash screen has been mounted.
     */
    void onSplashScreenMounted(Promise promise);


}
