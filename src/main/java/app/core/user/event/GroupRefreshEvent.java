package app.core.user.event;

/**
 * EventBus event: my group details must be refetched.
 */
public class GroupRefreshEvent {
}
