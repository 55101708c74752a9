package events.bus.core;

/**
 * The app's event bus under the name its callers use: one bus for the whole app, the default
 * de.greenrobot EventBus, so that events posted here reach subscribers registered elsewhere.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static de.greenrobot.event.EventBus getDefault() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    public static de.greenrobot.event.EventBus getInstance() {
        return de.greenrobot.event.EventBus.getDefault();
    }
}
