/*
 * Turns a forward time in milliseconds and a prior on/off state into a float ratio.
 */
package com.cmcm.kewlplayer;

public interface IKewlPlayerChasingPolicy {

    float getChasingRatio(int forwardTimeMs, boolean priorState);
}
