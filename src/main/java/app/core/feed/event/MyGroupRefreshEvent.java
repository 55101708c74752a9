package app.core.feed.event;

/**
 * Posted on the event bus when a group's tags have been saved, so lists of the user's groups can
 * reload.
 */
public class MyGroupRefreshEvent {
}
