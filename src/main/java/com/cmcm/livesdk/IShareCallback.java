/*
 * Single-method callback whose onSuccess takes no arguments and returns nothing.
 */
package com.cmcm.livesdk;

public interface IShareCallback {
    void onSuccess();
}
