/*
 * Declares one callback, onFinish, for a web view fragment's finish event.
 */
package com.app.live.activity.fragment;

public interface WebViewFragmentEventCallback {

    void onFinish();
}
