package core.app.user.event;

/**
 * EventBus event: one of my groups changed; the invite list reloads its group details.
 */
public class GroupChangedEvent {
}
