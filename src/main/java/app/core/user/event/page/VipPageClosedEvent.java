package app.core.user.event.page;

/**
 * EventBus event posted when the VIP page closes.
 */
public class VipPageClosedEvent {
}
