package app.linkv;

/**
 * The app-to-background event under the name ForegroundHandler first imported; it carries nothing.
 * ForegroundHandler posts com.app.live.BackgroundPlayEvent, the name the player fragment listens to.
 */
public class UnusedStub {
}
