package app.core.live.event;

/**
 * Posted on the event bus when the user has left a group (family) from its info screen.
 */
public class GroupQuitEvent {
}
