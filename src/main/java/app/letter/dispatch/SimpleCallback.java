/*
 * A single no-argument notification that some operation has completed.
 */
package app.letter.dispatch;

public interface SimpleCallback {
    void onComplete();
}
