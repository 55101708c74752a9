package app.core.user.event;

/**
 * Posted on the event bus when the user has created a group from the invite screen.
 */
public class GroupCreatedEvent {
}
