package f.a.b;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the shrunk event bus that part of the SDK imports as f.a.b.c_2: the short names
 * map onto EventBus 2 (de.greenrobot, served), and every call goes to EventBus.getDefault(), so
 * events reach the subscribers registered through either name.
 */
public class c_2 {

    private static final c_2 DEFAULT = new c_2();

    private final java.util.Set<Object> subscribers =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<Object, Boolean>());

    /** getDefault */
    public static c_2 c() {
        return DEFAULT;
    }

    private static EventBus bus() {
        return EventBus.getDefault();
    }

    /** post */
    public void l(Object event) {
        bus().post(event);
    }

    /** register */
    public void q(Object subscriber) {
        bus().register(subscriber);
        subscribers.add(subscriber);
    }

    /** unregister */
    public void u(Object subscriber) {
        bus().unregister(subscriber);
        subscribers.remove(subscriber);
    }

    /** isRegistered */
    public boolean j(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    /** hasSubscriberForEvent */
    public boolean f(Class<?> eventClass) {
        return bus().hasSubscriberForEvent(eventClass);
    }

    /** hasSubscribers: whether any subscriber registered through this bus is still registered */
    public boolean i() {
        return !subscribers.isEmpty();
    }
}
