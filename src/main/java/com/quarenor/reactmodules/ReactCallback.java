/*
 * Callback contract whose single method reports a failure as a Throwable.
 */
package com.quarenor.reactmodules;

public interface ReactCallback {
    void reject(Throwable e);
}
