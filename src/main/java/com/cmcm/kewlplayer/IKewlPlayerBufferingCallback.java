/*
 * Callback contract with separate start and end notifications for buffering.
 */
package com.cmcm.kewlplayer;

public interface IKewlPlayerBufferingCallback {

    void onBufferingStart();

    void onBufferingEnd();
}
