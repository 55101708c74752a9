package app.linkv;

/**
 * Posted on the event bus when a share succeeds (ForegroundHandler.onShareSuccess); it carries
 * nothing.
 */
public class UnusedStub {
}
