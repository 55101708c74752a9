// Stand-in for the Sentry 1.x client's static entry point (io.sentry:sentry-android 1.x, not
// served by the registry; its server can't be had here): captured events are kept in memory for the
// process instead of being sent.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public final class Sentry {
    private static final List<Object> captured = new ArrayList<>();

    private Sentry() {
    }

    public static synchronized void capture(Throwable throwable) {
        captured.add(throwable);
    }

    public static synchronized void capture(String message) {
        captured.add(message);
    }

    /** The events captured so far, oldest first. */
    public static synchronized List<Object> getCaptured() {
        return new ArrayList<>(captured);
    }
}
