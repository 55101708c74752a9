/*
 * Single-method callback interface whose implementers receive onSuccess with no arguments.
 */
package com.app.livesdk;

public interface IShareCallback {
    public void onSuccess();
}
