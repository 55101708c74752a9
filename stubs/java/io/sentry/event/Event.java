// Stand-in for Sentry 1.x's event (not served by the registry): a captured message or throwable.
package io.sentry.event;

public class Event {
    private final String message;
    private final Throwable throwable;

    public Event(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
