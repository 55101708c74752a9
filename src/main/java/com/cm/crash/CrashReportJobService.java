/*
 * Handles queued work whose action is the crash-report action by requesting the URL in extra_url
 * on a new thread, reading only the response code. Other actions and empty URLs are ignored.
 */
package com.cm.crash;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.net.HttpURLConnection;
import java.net.URL;

public class CrashReportJobService extends JobIntentService {

    public static final String ACTION_CRASH_REPORT = "com.shine.crash.report";
    private static final String EXTRA_URL = "extra_url";

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        if (ACTION_CRASH_REPORT.equals(intent.getAction())) {
            final String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                // The request runs on its own thread, so onHandleWork returns before the request
                // completes.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pingUrl(url);
                    }
                });
                thread.start();
            }
        }
    }

    private void pingUrl(String url) {
        HttpURLConnection urlConn = null;
        try {
            URL connUrl = new URL(url);
            urlConn = (HttpURLConnection) connUrl.openConnection();
            // Both the connect and read timeouts are 30 seconds.
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            // getResponseCode sends the request; any failure is only printed, and the connection
            // is always disconnected.
            if (null != urlConn && urlConn != null)
                urlConn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

}
