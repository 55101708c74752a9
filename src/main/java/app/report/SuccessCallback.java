/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package app.report;

public interface SuccessCallback {
    void success(Object obj);
}
