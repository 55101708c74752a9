// Stand-in for Sentry 1.x's send filter (not served by the registry).
package io.sentry.event.helper;

import io.sentry.event.Event;

public interface ShouldSendEventCallback {
    boolean shouldSend(Event event);
}
