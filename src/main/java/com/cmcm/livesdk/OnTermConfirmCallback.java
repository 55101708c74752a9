/*
 * Callback that receives whether the user confirmed the terms.
 */
package com.cmcm.livesdk;

public interface OnTermConfirmCallback {
    void onTermConfirmed(boolean confirmed);
}
