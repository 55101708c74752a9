package com.app.livesdk;

/**
 * Declares no methods. Implementers share only this type.
 */
public interface OnCompletionCallback {
}
