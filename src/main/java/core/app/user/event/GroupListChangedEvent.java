package core.app.user.event;

/**
 * EventBus event: my group list changed; the invite list reloads its group details.
 */
public class GroupListChangedEvent {
}
