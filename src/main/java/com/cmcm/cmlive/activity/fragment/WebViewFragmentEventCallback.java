/*
 * Notified by WebViewFragment.finish when the page is closed.
 */
package com.cmcm.cmlive.activity.fragment;

public interface WebViewFragmentEventCallback{
    void onFinish();
}
