// Stand-in for the Sentry 1.x client (io.sentry:sentry-android 1.x, not served by the registry;
// its server can't be had here): holds the DSN it was made for and the callbacks that decide which
// captured events are kept.
package io.sentry;

import io.sentry.event.Event;
import io.sentry.event.helper.ShouldSendEventCallback;

import java.util.ArrayList;
import java.util.List;

public class SentryClient {
    private final String dsn;
    private final List<ShouldSendEventCallback> callbacks = new ArrayList<>();

    public SentryClient(String dsn) {
        this.dsn = dsn;
    }

    public void addShouldSendEventCallback(ShouldSendEventCallback callback) {
        callbacks.add(callback);
    }

    boolean shouldSend(Event event) {
        for (ShouldSendEventCallback callback : callbacks) {
            if (!callback.shouldSend(event)) {
                return false;
            }
        }
        return true;
    }
}
