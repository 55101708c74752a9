/*
 * Single callback reporting each change of the loading flag as a boolean.
 */
package com.cmcm.kewlplayer;

public interface IKewlPlayerLoadingCallback {

    void onLoadingChanged(boolean isLoading);
}
