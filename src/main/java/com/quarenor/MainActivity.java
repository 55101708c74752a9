package com.quarenor;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * The launcher: one React screen, laid out by TwooReactActivityDelegate (activity_main).
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Twoo";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new TwooReactActivityDelegate(this, getMainComponentName());
    }
}
