/*
 * Callback that reports a finished operation with one boolean result.
 */
package app.letter.chat2;

public interface FlagCallback {

    public void onFinished(boolean val);
}
