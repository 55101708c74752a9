/*
 * Wraps one Throwable, fixed at construction and readable through the public final field or the
 * getter.
 */
package app.config;

public class ThrowableHolder {
    public final Throwable throwable;
    public ThrowableHolder(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
