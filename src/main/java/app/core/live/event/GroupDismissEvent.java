package app.core.live.event;

/**
 * Posted on the event bus when the user has dismissed a group (family) from its info screen.
 */
public class GroupDismissEvent {
}
