package com.quarenor;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * The React share sheet for a stream or an invite, laid out by TwooShareActivityDelegate
 * (activity_share). Started by CalvaTraLiveInterfaceImpl.shareWithContent with the share extras.
 */
public class ShareActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Share";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new TwooShareActivityDelegate(this, getMainComponentName());
    }
}
