// Stand-in for Sentry 1.x's Android client factory (io.sentry:sentry-android 1.x, not served by the
// registry): makes a client that sends nothing.
package io.sentry.android;

import android.content.Context;

import io.sentry.SentryClientFactory;

public class AndroidSentryClientFactory extends SentryClientFactory {
    /** Milliseconds the client may take to send its queue when the process shuts down. */
    public static final long ASYNC_SHUTDOWN_TIMEOUT_DEFAULT = 1000;

    private final Context context;

    public AndroidSentryClientFactory(Context context) {
        this.context = context;
    }
}
