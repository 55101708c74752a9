/*
 * Listens for the broadcast with action "com.app.live.me.twitter.share" and passes its "result"
 * and "message" extras to the callback in shareListener; if no callback is set, the broadcast is
 * dropped.
 */
package com.app.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TwitterResultReceiver extends BroadcastReceiver {
    public TwitterShareCallback shareListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.app.live.me.twitter.share".equals(intent.getAction())) {
            if (shareListener != null) {
                String message = intent.getStringExtra("message");
                // A broadcast without a "result" extra counts as a failure (false).
                boolean result = intent.getBooleanExtra("result", false);
                shareListener.onShareResult(result, message);
            }
        }
    }

    public interface TwitterShareCallback {
        void onShareResult(boolean success, String message);
    }
}
