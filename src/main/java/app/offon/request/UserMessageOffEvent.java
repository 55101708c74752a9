/*
 * Event carrying an integer state that OffonSync posts on the event bus.
 */
package app.offon.request;

public class UserMessageOffEvent {
    public int state;

    public UserMessageOffEvent(String desc, int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
