package app.letter.dispatch;

/**
 * The listener ChatModelHolder starts with: every call does nothing and answers the defaults.
 */
public class EmptyLetterListener implements LetterListener {
}
