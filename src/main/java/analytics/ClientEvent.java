/*
 * Client event type whose constructor only passes the event name to EventBuilder.
 */
package analytics;

public class ClientEvent extends EventBuilder {
    public ClientEvent(String eventName) {
        super(eventName);
    }
}
