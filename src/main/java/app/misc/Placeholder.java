/*
 * A call to stop never returns normally, since throw null raises NullPointerException.
 */
package app.misc;

public class Placeholder {
    public void stop() {
        throw null;
    }
}
