package app.core.user.event;

/**
 * EventBus event: my family list must be refetched, with the group details.
 */
public class FamRefreshEvent {
}
