/*
 * Default event type whose constructor only passes the event name to EventBuilder.
 */
package analytics;

public class DefaultEvent extends EventBuilder {
    public DefaultEvent(String eventName) {
        super(eventName);
    }
}
