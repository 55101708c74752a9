package app.letter.dispatch;

/**
 * Marks a message receiver that handles a family-upgrade notice itself; GroupMsg then leaves the
 * upgrade to it instead of asking the letter host.
 */
public interface LetterCallbackMarker {
}
