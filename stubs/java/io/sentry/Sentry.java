// Stand-in for the Sentry 1.x client's static entry point (io.sentry:sentry-android 1.x, not
// served by the registry; its server can't be had here): captured events that the client's
// callbacks let through are kept in memory for the process instead of being sent.
package io.sentry;

import io.sentry.event.Event;

import java.util.ArrayList;
import java.util.List;

public final class Sentry {
    private static final List<Event> captured = new ArrayList<>();
    private static SentryClient client;

    private Sentry() {
    }

    public static synchronized SentryClient init(String dsn, SentryClientFactory factory) {
        client = factory.createSentryClient(dsn);
        return client;
    }

    public static void capture(Throwable throwable) {
        capture(new Event(throwable.getMessage(), throwable));
    }

    public static void capture(String message) {
        capture(new Event(message, null));
    }

    private static synchronized void capture(Event event) {
        if (client == null || client.shouldSend(event)) {
            captured.add(event);
        }
    }

    /** The events captured so far, oldest first. */
    public static synchronized List<Event> getCaptured() {
        return new ArrayList<>(captured);
    }
}
