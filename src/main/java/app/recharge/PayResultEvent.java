package app.recharge;

/**
 * Posted on the event bus when a recharge flow ends, paid or not.
 */
public class PayResultEvent {

    private final boolean success;
    private final int source;

    public PayResultEvent(boolean success, int source) {
        this.success = success;
        this.source = source;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSource() {
        return source;
    }
}
