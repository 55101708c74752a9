package lib.common.user.event;

/**
 * Posted on the event bus when a group's name, description or cover has been saved.
 */
public class GroupInfoUpdatedEvent {
}
